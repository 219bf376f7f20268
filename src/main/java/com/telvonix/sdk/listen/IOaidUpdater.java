/*
 * Callback that receives an OAID string through onOaidUpdate; IOaid.getOAID takes one of these.
 */
package com.telvonix.sdk.listen;

public interface IOaidUpdater {
    void onOaidUpdate(String oaid);
}
