package com.ZenbeZa.GameMaker.delegate;

/**
 * Implemented on the Unity side; receives the result text of an ad call.
 */
public interface CallbackWithCode {
    void OnCallback(String code);
}
