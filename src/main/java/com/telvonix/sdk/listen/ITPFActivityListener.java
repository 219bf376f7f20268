/*
 * Each method mirrors the Activity callback of the same name, except that onCreate takes no Bundle
 * and dispatchTouchEvent returns nothing, so a listener can observe touches but cannot consume
 * them.
 */
package com.telvonix.sdk.listen;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.MotionEvent;

/**
 * Activity events, forwarded by TPFSdk from the host activity.
 */
public interface ITPFActivityListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onBackPressed();
    void onCreate();
    void onConfigurationChanged(Configuration config);
    void onStart();
    void onRestart();
    void onResume();
    void onPause();
    void onStop();
    void onDestroy();
    void onNewIntent(Intent intent);
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    void dispatchTouchEvent(MotionEvent ev);
}
