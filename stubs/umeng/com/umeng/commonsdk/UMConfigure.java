// Stand-in for the Umeng SDK setup (com.umeng.commonsdk.UMConfigure): keeps and prints each call.
package com.umeng.commonsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    /** Every call received, in order, e.g. "init(key, Android, 1, null)". */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<>());

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        record("init(" + appKey + ", " + channel + ", " + deviceType + ", " + pushSecret + ")");
    }

    public static void setLogEnabled(boolean enabled) {
        record("setLogEnabled(" + enabled + ")");
    }

    public static void setProcessEvent(boolean enabled) {
        record("setProcessEvent(" + enabled + ")");
    }

    private static void record(String event) {
        events.add(event);
        System.out.println("[UMConfigure] " + event);
    }
}
