/*
 * Hosts the Unity player as the whole content view and forwards lifecycle, configuration,
 * permission, activity-result and input events to it, to the Umeng analytics agents and to
 * TPFUnitySdk. A static current instance lets callers reach the analytics event methods and the
 * reward-video methods. Reward videos are kept in a map keyed by code id: loadRewardVideo creates
 * and loads one entry per id, isVideoReady checks that entry's loaded id, and showRewardVideo
 * plays it and then removes it so the next load starts fresh. Map work runs on the main thread
 * through a handler created in onCreate, so onCreate must run before any load or show call.
 */
package com.ZenbeZa.GameMaker;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.ZenbeZa.GameMaker.ad.Interaction;
import com.ZenbeZa.GameMaker.ad.RewardVideo;
import com.ZenbeZa.GameMaker.delegate.CallbackWithCode;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.telvonix.sdk.unity.TPFUnitySdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;
    private boolean ShowBugMsg = false;
    private TTAdNative mTTAdNative;
    private Handler mMainThreadHandler;

    private Interaction mInteraction;

    private RewardVideo mRewardVideo;
    /**
     * One RewardVideo per code id. An entry is added when loading starts, not when it finishes,
     * and it is removed when it is shown.
     */
    Map<String,RewardVideo> RewardVideoMap;
    /**
     * Assigned in onCreate and cleared in that activity's onDestroy.
     */
    private static UnityPlayerActivity currInstance;
    /**
     * This uses RewardVideo's class name, so log lines from this activity and from RewardVideo
     * share one tag.
     */
    private static final String TAG = RewardVideo.class.getName();


    /**
     * Returns null until the first onCreate has run, and after that activity is destroyed.
     */
    public static UnityPlayerActivity  getCurrInstance()
    {
        return currInstance;
    }

    /**
     * Called from onCreate. Until then RewardVideoMap is null, and the reward-video methods would
     * throw NullPointerException on it.
     */
    void InitRewardVideoMap()
    {
        RewardVideoMap =new HashMap<>();
    }

    public void SetYMEvent(String eventID,String m_Label)
        {
            Log.d(TAG ,"YMEvent:eventID = "+eventID+"  m_Label = "+m_Label);
            MobclickAgent.onEvent(this,eventID,m_Label);
        }

    public void SetYMEventWithPara(String eventID,String m_paraName,String m_para)
        {
            Log.d(TAG ,"YMEvent:eventID = "+eventID+"  m_paraName = "+m_paraName+"   m_para = "+m_para);
            Map<String, String>  map =new HashMap<>();
            map.put("ParaName",m_paraName);
            // m_para is parsed as a decimal int, so "12" is sent as 12, and a non-numeric value
            // throws NumberFormatException before anything is sent. The map carries m_paraName
            // under the fixed key "ParaName".
            MobclickAgent.onEventValue(this,eventID,map,Integer.parseInt(m_para));
        }
    // Setup activity layout
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before any content is set, so it runs before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题

        super.onCreate(savedInstanceState);

        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        TTAdManagerHolder.init(this);
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);

        // loadRewardVideo and showRewardVideo post their map work through this main-looper
        // handler, so callers on other threads still touch the map and the ad objects on the main
        // thread.
        mMainThreadHandler = new Handler(Looper.getMainLooper());
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);

        currInstance = this;
        InitRewardVideoMap();


        //umeng
        UMConfigure.init(this, "UMENG_APPKEY_PLACEHOLDER", "Android", UMConfigure.DEVICE_TYPE_PHONE, null);
        //关闭Umeng日志
        UMConfigure.setLogEnabled(false);
        //小游戏加入
        UMGameAgent.init(this);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        UMConfigure.setProcessEvent(true);


        /***TPF**/
        TPFUnitySdk.getInstance().onCreate(this);
    }



    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Only ACTION_MULTIPLE events are injected here. Down and up events go through normal
        // dispatch and reach onKeyDown and onKeyUp, which inject them into Unity.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event){
        // Each touch goes to the normal view dispatch first and then to TPFUnitySdk. The method
        // reports false whatever either one returned.
        super.dispatchTouchEvent(event);
        TPFUnitySdk.getInstance().dispatchTouchEvent(event);
        return false;
    }

    // Quit Unity
    @Override
    protected void onDestroy ()
    {
        // The Unity player is shut down before the superclass teardown runs.
        mUnityPlayer.quit();

        super.onDestroy();
        // The static reference is cleared only if it still points here, so a newer instance
        // created before this one is destroyed keeps its reference.
        if (currInstance == this) {
            currInstance = null;
        }
        /***TPF**/
        TPFUnitySdk.getInstance().onDestroy();
    }



    // Pause Unity
    @Override
    protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();
        UMGameAgent.onPause(this);
        /***TPF**/
        TPFUnitySdk.getInstance().onPause();
    }

    protected void onRestart()
    {
        super.onRestart();

        /***TPF**/
        TPFUnitySdk.getInstance().onRestart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,   String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        /***TPF**/
        TPFUnitySdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    // Resume Unity
    @Override
    protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
        UMGameAgent.onResume(this);
        /***TPF**/
        TPFUnitySdk.getInstance().onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode,resultCode,data);
        /***TPF**/
        TPFUnitySdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
        /***TPF**/
        TPFUnitySdk.getInstance().onConfigurationChanged(newConfig);
    }

    // Notify Unity of the focus change.
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
    public boolean onKeyUp(int keyCode, KeyEvent event)  { return mUnityPlayer.injectEvent(event); }
    public boolean onTouchEvent(MotionEvent event)        { return mUnityPlayer.injectEvent(event); }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the critical running level is passed on to Unity. Other trim levels reach only the
        // superclass.
        if(level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }
    /***TPF**/
    @Override
    protected void onNewIntent(Intent intent) {
        // Keep the latest intent available through getIntent().
        setIntent(intent);
        TPFUnitySdk.getInstance().onNewIntent(intent);
    }
    /***TPF**/
    @Override
    protected void onStart(){
        super.onStart();
        TPFUnitySdk.getInstance().onStart();
    }
    /***TPF**/
    @Override
    protected void onStop(){
        super.onStop();
        TPFUnitySdk.getInstance().onStop();
    }



    /**********接口相关******************/
    public boolean isVideoReady(String m_CodeId)
    {
        // The looked-up entry is also stored in mRewardVideo. The method returns false when no
        // entry exists or its load has not yet succeeded (_codeId still null). After a successful
        // load, _codeId equals the key, so the result is true.
        mRewardVideo = RewardVideoMap.get(m_CodeId);
        if (mRewardVideo== null)
            return false;

        if (mRewardVideo._codeId == null)
            return false;
        Log.d(TAG,"@@UP.isVideoReady   _codeId = "+mRewardVideo._codeId+"  m_CodeId = "+m_CodeId);
        if (mRewardVideo._codeId.equals(m_CodeId))
            return true;
        return false;
    }


    public void loadRewardVideo(final String m_CodeId, final String m_RewardName, final CallbackWithCode callback)
    {

        Log.d(TAG,"m_CodeId = "+m_CodeId+"   m_RewardName = "+m_RewardName+"   callback = "+callback);
        mMainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only showRewardVideo removes an entry. Until it runs, repeated calls with the
                // same id are logged and ignored, whatever the first load's outcome was. That
                // outcome reaches callback as "Success" or "Fail" from RewardVideo.
                if (RewardVideoMap.containsKey(m_CodeId) == false)
                {
                    Log.d(TAG,"RewardV m_CodeId = "+m_CodeId+" load");
                    RewardVideo mVideo = new RewardVideo(UnityPlayerActivity.this);
                    mVideo.loadAd(m_CodeId,1,m_RewardName,callback);
                    RewardVideoMap.put(m_CodeId,mVideo);
                }else
                {
                    Log.d(TAG,"RewardV m_CodeId = "+m_CodeId+" has load");
                }
            }
        });

    }

    public void showRewardVideo(final String m_CodeId, final CallbackWithCode callback)
    {

        Log.d(TAG,"m_CodeId = "+m_CodeId+"   callback = "+callback);
        mMainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (RewardVideoMap.containsKey(m_CodeId) == true)
                {
                    Log.d(TAG,"RewardV m_CodeId = "+m_CodeId+" show");
                    if (RewardVideoMap.get(m_CodeId).showAd(m_CodeId,callback) == true)
                    Log.d(TAG,"RewardV m_CodeId = "+m_CodeId+" show succ");
                    else
                    Log.d(TAG,"RewardV m_CodeId = "+m_CodeId+" show Fail");

                    // The entry is removed whether or not showAd succeeded, so the next
                    // loadRewardVideo for this id builds a new RewardVideo.
                    RewardVideoMap.remove(m_CodeId);
                }else
                {
                    Log.d(TAG,"RewardV m_CodeId = "+m_CodeId+" not find");
                }
            }
        });

    }




}
