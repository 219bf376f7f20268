package com.telvonix.sdk.listen;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Application events for the proxies named in TPF_PROXY_APPLICATION_NAME. Implementations need a
 * public no-arg constructor.
 */
public interface ITPFApplicationListener {
    void attachBaseContext(Application application, Context base);
    void onCreate(Application application);
    void onConfigurationChanged(Application application, Configuration config);
    void onLowMemory(Application application);
    void onTrimMemory(Application application, int level);
}
