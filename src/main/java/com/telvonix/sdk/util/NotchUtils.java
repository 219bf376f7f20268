package com.telvonix.sdk.util;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.telvonix.sdk.TPFSdk;

import org.json.JSONException;
import org.json.JSONObject;

public final class NotchUtils {

    private NotchUtils() {}

    /**
     * The display cutout of TPFSdk's current Activity as JSON: hasNotch and the four safe insets
     * in pixels. No notch (all 0) before Android 9, without an attached window or without a
     * cutout.
     */
    public static String getNotchInfo() {
        DisplayCutout cutout = null;
        Activity activity = TPFSdk.getInstance().getContext();
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            cutout = insets == null ? null : insets.getDisplayCutout();
        }
        JSONObject json = new JSONObject();
        try {
            json.put("hasNotch", cutout != null);
            json.put("safeInsetTop", cutout == null ? 0 : cutout.getSafeInsetTop());
            json.put("safeInsetBottom", cutout == null ? 0 : cutout.getSafeInsetBottom());
            json.put("safeInsetLeft", cutout == null ? 0 : cutout.getSafeInsetLeft());
            json.put("safeInsetRight", cutout == null ? 0 : cutout.getSafeInsetRight());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
