package com.ZenbeZa.GameMaker.delegate;

import android.util.Log;

/**
 * Calls back into Unity without letting a missing or failing callback break the ad flow.
 */
public class DelegateHelper {

    private static final String TAG = DelegateHelper.class.getName();

    public static void SafeCallback(CallbackWithCode callback, String code) {
        if (callback == null) {
            return;
        }
        try {
            callback.OnCallback(code);
        } catch (Exception e) {
            Log.e(TAG, "callback failed: " + code, e);
        }
    }
}
