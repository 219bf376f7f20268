/*
 * Every method body is empty, so an instance registered as is reacts to nothing. A subclass that
 * overrides one event still satisfies the whole interface while ignoring the rest.
 */
package com.telvonix.sdk.listen;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.MotionEvent;

/**
 * No-op base for ITPFActivityListener: subclasses override only the events they need.
 */
public class TPFDefaultActivityListener implements ITPFActivityListener {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    /**
     * Permissions and grant results arrive as given to the activity; the base ignores them, so an
     * override need not call super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void dispatchTouchEvent(MotionEvent ev) {
    }
}
