/*
 * Sharing facade; isShareEnable returns nothing, so the interface itself carries no answer.
 */
package com.telvonix.sdk.facade;

public interface IShare extends IFacade {
    void isShareEnable();

    void share(String gameInfo);
}
