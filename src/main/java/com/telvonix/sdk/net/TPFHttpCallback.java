package com.telvonix.sdk.net;

/**
 * Outcome of a BaseRequest, delivered on the main thread. onFailure gets -1 for a network error
 * and the HTTP status for a response that is not 2xx.
 */
public interface TPFHttpCallback {
    void onSuccess(String response);
    void onFailure(int code, String msg);
}
