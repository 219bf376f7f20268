package com.telvonix.sdk.util;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.telvonix.sdk.TPFSdk;

import java.util.UUID;

/**
 * Device facts, read through TPFSdk's Application.
 */
public final class TPFDevice {
    private static final String KEY_DEVICE_ID = "tpf_device_id";
    private static volatile String deviceId;

    private TPFDevice() {}

    /**
     * The Android id, or else a random id kept in the preferences, so it stays the same across
     * starts. With useCache the id found by an earlier call is returned as it is.
     */
    public static String getUniqueDeviceId(boolean useCache) {
        if (useCache && deviceId != null) {
            return deviceId;
        }
        String id = getAndroidId();
        if (TextUtils.isEmpty(id)) {
            id = SPUtils.getInstance().getString(KEY_DEVICE_ID);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                SPUtils.getInstance().put(KEY_DEVICE_ID, id);
            }
        }
        deviceId = id;
        return id;
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(app().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * "" when the IMEI may not be read (apps without READ_PHONE_STATE, and every app since
     * Android 10).
     */
    @SuppressWarnings("deprecation")
    public static String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceBrand() {
        return Build.MANUFACTURER;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * "wifi", "mobile", or "none" without a connection.
     */
    @SuppressWarnings("deprecation")
    public static String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * Free bytes of the internal data partition.
     */
    public static long getInternalAvailableSize() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }

    @SuppressWarnings("deprecation")
    public static void vibrate(long milliseconds) {
        Vibrator vibrator = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(milliseconds);
        }
    }

    private static Application app() {
        return TPFSdk.getInstance().getApplication();
    }
}
