// Stand-in for the ad SDK's entry point (com.bytedance.sdk.openadsdk.TTAdSdk): init creates the
// one ad manager, getAdManager returns it (null before init).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static TTAdManager sManager;

    public static void init(Context context) {
        sManager = new TTAdManager();
    }

    public static TTAdManager getAdManager() {
        return sManager;
    }
}
