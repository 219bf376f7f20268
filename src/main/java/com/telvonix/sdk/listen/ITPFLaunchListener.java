package com.telvonix.sdk.listen;

import android.app.Activity;
import android.content.Intent;

/**
 * Launch activity events, forwarded by TPFSdk.onLaunchCreate and onLaunchNewIntent.
 */
public interface ITPFLaunchListener {
    void onCreate(Activity activity);
    void onNewIntent(Intent intent);
}
