/*
 * Empty implementations of all five ITPFApplicationListener hooks.
 */
package com.telvonix.sdk.listen;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * No-op base for application proxies. Only its subclasses receive onLowMemory and onTrimMemory.
 */
public class TPFDefaultApplicationListener implements ITPFApplicationListener {
    /**
     * Public and argument-free, meeting the no-arg constructor rule of ITPFApplicationListener; a
     * subclass loses it only if it declares its own constructors without one.
     */
    public TPFDefaultApplicationListener() {
    }

    @Override
    public void attachBaseContext(Application application, Context base) {
    }

    @Override
    public void onCreate(Application application) {
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration config) {
    }

    @Override
    public void onLowMemory(Application application) {
    }

    @Override
    public void onTrimMemory(Application application, int level) {
    }
}
