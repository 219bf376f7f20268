package com.telvonix.sdk.unity;

/**
 * Added by the game through TPFUnitySdk.addCallback; receives each callback method name with its
 * JSON data.
 */
public interface ITPFListener {
    void sendCallback(String method, String data);
}
