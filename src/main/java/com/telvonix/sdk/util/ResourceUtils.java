/*
 * Resolves resource ids by name in the package of the Application that TPFSdk holds, and reads the
 * screen size in pixels from a Context's display metrics.
 */
package com.telvonix.sdk.util;

import android.app.Application;
import android.content.Context;

import com.telvonix.sdk.TPFSdk;

/**
 * Looks resources up by name in the application's package; 0 when there is none.
 */
public final class ResourceUtils {

    private ResourceUtils() {}

    public static int getResIdByName(String type, String name) {
        Application app = TPFSdk.getInstance().getApplication();
        // getIdentifier takes the name first and the type second, the reverse of this method's
        // parameters, and gives 0 when nothing matches, so callers must test for 0.
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }

    public static int getDrawableIdByName(String name) {
        return getResIdByName("drawable", name);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
