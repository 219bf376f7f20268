/*
 * Reads the app's manifest meta-data and a JSON config asset, and tests whether a string array
 * holds a value. Both readers return empty values instead of throwing, so a missing meta-data
 * block or asset leaves the caller with defaults.
 */
package com.telvonix.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.telvonix.sdk.constant.TPFSdkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class TPFUtil {

    private TPFUtil() {}

    /**
     * The application's manifest meta-data; an empty Bundle when it has none.
     */
    public static Bundle getMetaData(Context base) {
        try {
            ApplicationInfo info = base.getPackageManager()
                    .getApplicationInfo(base.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none, so the empty Bundle at the end
            // covers both that case and an unknown package.
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new Bundle();
    }

    /**
     * The JSON asset fileName; an empty TPFSdkInfo when it is missing or not a JSON object.
     */
    public static TPFSdkInfo getTpfConfig(Context base, String fileName) {
        // try-with-resources closes the asset stream on every exit, including the IOException
        // raised for a missing asset.
        try (InputStream in = base.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read gives -1 only at the end of the stream, and copying n bytes keeps a short last
            // read: 5000 bytes arrive as 4096 and then 904.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // The bytes are decoded only after the whole file is read, so a UTF-8 character split
            // across two buffers stays intact.
            return new TPFSdkInfo(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            TPFLog.w("TPFUtil", "no config " + fileName);
            return new TPFSdkInfo();
        }
    }

    public static boolean contain(String[] arr, String s) {
        // asList wraps arr without copying it, and contains compares with equals, so a null s
        // matches a null element, while a null arr throws.
        return Arrays.asList(arr).contains(s);
    }
}
