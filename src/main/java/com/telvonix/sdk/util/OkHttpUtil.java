package com.telvonix.sdk.util;

import okhttp3.OkHttpClient;

/**
 * One OkHttp client for the whole SDK, so connections and threads are shared.
 */
public final class OkHttpUtil {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private OkHttpUtil() {}

    public static OkHttpClient getOkHttpClient() {
        return CLIENT;
    }
}
