/*
 * Forwards each lifecycle, result, configuration and touch callback this Unity player activity
 * receives to the TPFUnitySdk singleton, so the SDK sees the same activity events as the game.
 * Every override calls the superclass first and the SDK second, except touch dispatch, where the
 * SDK sees the event before the superclass handles it.
 */
package com.telvonix.sdk.unity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import com.unity3d.player.UnityPlayerActivity;

public class GameActivity extends UnityPlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing this activity makes TPFUnitySdk call TPFSdk.init with it and then
        // TPFSdk.onCreate; if nothing earlier called getInstance, this call also creates the
        // singleton and registers its listener with TPFSdk.
        TPFUnitySdk.getInstance().onCreate(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TPFUnitySdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TPFUnitySdk.getInstance().onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TPFUnitySdk.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TPFUnitySdk.getInstance().onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        TPFUnitySdk.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        TPFUnitySdk.getInstance().onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TPFUnitySdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        TPFUnitySdk.getInstance().onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TPFUnitySdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TPFUnitySdk.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The SDK handler returns nothing, so it cannot consume the touch; the value returned to
        // the window comes only from the Unity player activity.
        TPFUnitySdk.getInstance().dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }
}
