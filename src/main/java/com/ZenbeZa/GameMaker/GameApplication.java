/*
 * Forwards each Android Application lifecycle hook to the TPFUnitySdk singleton, passing this
 * application, after the framework's own handling of that hook has run.
 */
package com.ZenbeZa.GameMaker;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.telvonix.sdk.unity.TPFUnitySdk;

/**
 * The manifest's Application. Forwards the application hooks to the TPF SDK, which loads its
 * configs and proxy Application listeners in attachBaseContext.
 */
public class GameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        // Runs first so this application's base context is set before the SDK is handed this as a
        // context; context calls on this before that point would fail.
        super.attachBaseContext(base);
        TPFUnitySdk.getInstance().onAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TPFUnitySdk.getInstance().onCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TPFUnitySdk.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        TPFUnitySdk.getInstance().onLowMemory(this);
    }

    @Override
    public void onTrimMemory(int level) {
        // The level is passed on unchanged, so the SDK sees the same constant the framework sent.
        super.onTrimMemory(level);
        TPFUnitySdk.getInstance().onTrimMemory(this, level);
    }
}
