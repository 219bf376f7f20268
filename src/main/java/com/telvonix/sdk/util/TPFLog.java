package com.telvonix.sdk.util;

import android.util.Log;

/**
 * d and i are written only after enableDebug(); w and e always. A null message is written as
 * "null".
 */
public final class TPFLog {
    private static volatile boolean debug;

    private TPFLog() {}

    public static void enableDebug() {
        debug = true;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
