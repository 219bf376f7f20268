// Stand-in for the Umeng game analytics agent (com.umeng.analytics.game.UMGameAgent): keeps and
// prints each call instead of sending it.
package com.umeng.analytics.game;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UMGameAgent {

    /** Every call received, in order: "init", "onPause", "onResume". */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<>());

    public static void init(Context context) {
        record("init");
    }

    public static void onPause(Context context) {
        record("onPause");
    }

    public static void onResume(Context context) {
        record("onResume");
    }

    private static void record(String event) {
        events.add(event);
        System.out.println("[UMGameAgent] " + event);
    }
}
