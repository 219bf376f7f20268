// Stand-in for the Umeng analytics agent (com.umeng.analytics.MobclickAgent): keeps and prints
// each event instead of sending it.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    public enum PageMode {
        LEGACY_MANUAL
    }

    /** Every call received, in order, e.g. "onEvent(level_up, hard)". */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<>());

    public static void onEvent(Context context, String eventId, String label) {
        record("onEvent(" + eventId + ", " + label + ")");
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        record("onEventValue(" + eventId + ", " + map + ", " + value + ")");
    }

    public static void setPageCollectionMode(PageMode mode) {
        record("setPageCollectionMode(" + mode + ")");
    }

    private static void record(String event) {
        events.add(event);
        System.out.println("[Umeng] " + event);
    }
}
