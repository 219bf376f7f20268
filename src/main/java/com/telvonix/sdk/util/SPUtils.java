/*
 * Reads and writes strings in one private SharedPreferences file of the Application that TPFSdk
 * holds; the single instance keeps no state of its own and looks the preferences up again on each
 * call.
 */
package com.telvonix.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvonix.sdk.TPFSdk;

/**
 * String preferences of the application, kept in the file "tpf_sdk".
 */
public final class SPUtils {
    private static final String SP_NAME = "tpf_sdk";
    private static final SPUtils INSTANCE = new SPUtils();

    private SPUtils() {}

    public static SPUtils getInstance() {
        return INSTANCE;
    }

    /**
     * "" when the key is missing.
     */
    public String getString(String key) {
        return sp().getString(key, "");
    }

    public void put(String key, String value) {
        // apply writes to disk in the background, but a getString right after it already sees the
        // new value.
        sp().edit().putString(key, value).apply();
    }

    private SharedPreferences sp() {
        return TPFSdk.getInstance().getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
