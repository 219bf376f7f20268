/*
 * Facade module that delivers an OAID through a callback: getOAID returns nothing, and the value
 * reaches the caller via IOaidUpdater.onOaidUpdate.
 */
package com.telvonix.sdk.facade;

import com.telvonix.sdk.listen.IOaidUpdater;

public interface IOaid extends IFacade {
    void getOAID(IOaidUpdater updater);
}
