/*
 * Manages the SDK's global host settings held in static fields of TPFUrl.Host. switchEnv sets the
 * region index and proxy host from a config string, and getEnvConfig writes those same two values
 * out under the same keys. initEnvironmentConfig reads an optional config file from the
 * application's files directory and applies login and pay hosts and a debug flag from it, so it
 * needs the TPFSdk application to be available.
 */
package com.telvonix.sdk.util;

import android.text.TextUtils;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.constant.TPFUrl;

import org.json.JSONException;
import org.json.JSONObject;

public final class EnvironmentUtils {

    private static final String KEY_HOST = "host";
    private static final String KEY_REGION_INDEX = "regionIndex";

    public static void switchEnv(String env) {
        TPFSdkInfo envInfo = new TPFSdkInfo(env);
        // A missing regionIndex falls back to 0, so each switch resets the region; for example a
        // config holding only a host sets REGION_INDEX to 0.
        int index = envInfo.getInt(KEY_REGION_INDEX, 0);
        String newTpfProxy = envInfo.getString(KEY_HOST);
        TPFUrl.Host.REGION_INDEX = index;
        // An empty or missing host keeps the current proxy instead of clearing it.
        if (!TextUtils.isEmpty(newTpfProxy)) {
            TPFUrl.Host.NEW_TPF_PROXY = newTpfProxy;
        }
    }

    public static void initEnvironmentConfig() {
        // Debug logging can be turned on here by the SDK flag or later by the config file's debug
        // entry.
        if (TPFSdk.getInstance().logDebug()) {
            TPFLog.enableDebug();
        }
        // Read from the app's private files folder, which no other app can write.
        String path = TPFSdk.getInstance().getApplication().getFilesDir().getAbsolutePath() + "/tpfSdk_Env.cfg";
        String json = FileUtils.readFile2String(path);
        // With no file or an empty file, all hosts keep their built-in values.
        if (!TextUtils.isEmpty(json)) {
            updateHost(json);
        }
    }

    private static void updateHost(String config) {
        try {
            JSONObject json = new JSONObject(config);
            // Both login hosts are always overwritten, falling back to built-in defaults when
            // their keys are absent, whereas payHost changes only when present.
            TPFUrl.Host.TPF_LOGIN_AUTH = json.optString("loginHost", "https://game-login.vendor.example/tpf-login");
            TPFUrl.Host.TPF_LOGIN = json.optString("loginOfficialHost", "https://tpf-official.vendor.example");
            if (json.has("payHost"))
                TPFUrl.Host.TPF_PAY = json.getString("payHost");
            if (json.optBoolean("debug")) {
                TPFLog.enableDebug();
            }
        } catch (JSONException e) {
            // The JSONObject constructor throws before any field is set, so malformed config text
            // leaves every host unchanged.
            e.printStackTrace();
        }
    }

    public static String getEnvConfig() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_REGION_INDEX, TPFUrl.Host.REGION_INDEX);
            json.put(KEY_HOST, TPFUrl.Host.NEW_TPF_PROXY);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

}
