/*
 * Reports SDK and game events through one shared TPFEventHandler and drives two repeating timers
 * on a Handler. init must be called first: it reads the "tpf_event_report" config flag, and when
 * that flag is false no handler is created and every report and timer call does nothing. When the
 * flag is true, init starts a 15 s retry loop that flushes batched events, reports app_start and
 * registers an activity listener that tracks foreground state and stops the loop when the activity
 * finishes. startHeart adds a 60 s heartbeat that is sent only while the app is in the foreground
 * and logged in. All state is static and shared.
 */
package com.telvonix.sdk.module;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.listen.TPFDefaultActivityListener;
import com.telvonix.sdk.net.event.TPFEventHandler;
import com.telvonix.sdk.net.login.TPFLogin;

public class TPFEventAgent {

    /**
     * Created only in init when reporting is on, so it stays null otherwise. The no-argument
     * Handler constructor binds it to the Looper of the thread that calls init.
     */
    private static TimerHandler mHandler;

    private static final int MSG_RETRY = 1;
    private static final int MSG_HEAT_BEAT = 2;

    /**
     * 15 * 1000 = 15000 ms between batch flushes. The heartbeat below is 60000 ms.
     */
    private static final long FAIL_RETRY_INTERVAL = 15 * 1000L;
    private static final long HEART_BEAT_INTERVAL = 60 * 1000L;

    private static TPFEventHandler sEventHandler;

    /**
     * Set only by init; startTimer and each report method check it, because mHandler and
     * sEventHandler exist only when it is true.
     */
    private static boolean eventFlag = false;

    /**
     * Written by the listener's onResume and onPause and read by the heartbeat branch, so
     * heartbeats are sent only between a resume and the next pause.
     */
    private static boolean sIsForeground = false;


    public static void init(Activity activity) {
        eventFlag = TPFSdk.getInstance().getTpfConfig().getBoolean("tpf_event_report");
        if (eventFlag) {
            sEventHandler = new TPFEventHandler(activity);
            mHandler = new TimerHandler();
            startTimer(MSG_RETRY, FAIL_RETRY_INTERVAL);
            eventReport("app_start",null);
            TPFSdk.getInstance().setActivityListener(new TPFDefaultActivityListener() {
                @Override
                public void onResume() {
                    sIsForeground = true;
                }

                @Override
                public void onPause() {
                    sIsForeground = false;
                }


                @Override
                public void onStop() {
                    // The retry loop is stopped only when the activity is finishing, so an
                    // ordinary stop, such as moving to the background, keeps flushing events.
                    if (activity != null && activity.isFinishing()) {
                        stopTimer(MSG_RETRY);
                    }
                }


            });
        }


    }

    private static void startTimer(int what, long delay) {
        if (eventFlag) {
            mHandler.sendEmptyMessageDelayed(what, delay);
        }
    }

    /**
     * Reached only from the listener that init registers when reporting is on, so mHandler is set
     * by then.
     */
    private static void stopTimer(int what) {
        mHandler.removeMessages(what);
        if (mHandler.getLooper() == Looper.myLooper()) { //如果已经是UI线程，直接进行
            mHandler.removeMessages(what);
        } else { //如果是子线程，通过handler传递进行
            mHandler.post(() -> mHandler.removeMessages(what));
        }
    }

    public static void eventReport(String log_id, TPFSdkInfo tpfInfo) {
        if (eventFlag) {
            sEventHandler.reportEvent(log_id, tpfInfo);
        }
    }

    public static void gameEventReport(String gameLogId, String gameLogExt) {
        if (eventFlag) {
            sEventHandler.gameReportEvent(gameLogId, gameLogExt);
        }
    }

    private static class TimerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // MSG_RETRY re-queues itself on every run, which gives a fixed 15 s loop until
            // stopTimer removes it.
            switch (msg.what) {
                case MSG_RETRY:
                    sEventHandler.reportBatchEvent();
                    sendEmptyMessageDelayed(MSG_RETRY, FAIL_RETRY_INTERVAL);
                    break;
                case MSG_HEAT_BEAT:
                    // A skipped heartbeat still schedules the next one, so the chain keeps running
                    // while backgrounded or logged out.
                    if (sIsForeground && sEventHandler.isLogin()) {
                        sEventHandler.reportHeart();
                    }
                    startTimer(MSG_HEAT_BEAT, HEART_BEAT_INTERVAL);
                    break;
            }
        }
    }

    /**
     * Makes repeated startHeart calls no-ops, so only one heartbeat message chain is queued.
     */
    private static volatile boolean startHeart = false;

    public static void startHeart() {
        if (!startHeart) {
            startHeart = true;
            startTimer(MSG_HEAT_BEAT, HEART_BEAT_INTERVAL);
        }
    }

    /**
     * Numbers are turned into strings, for example loginStep 3 becomes "3". The event is dropped
     * inside eventReport when reporting is off.
     */
    public static void loginTrack(int loginStep,long statusCode,String sdkErrCode,String sdkErrMsg) {
        TPFSdkInfo tpfInfo = new TPFSdkInfo();
        tpfInfo.put("logId", TPFLogin.sLogId);
        tpfInfo.put("loginStep", Integer.toString(loginStep));
        tpfInfo.put("statusCode", Long.toString(statusCode));
        tpfInfo.put("SdkErrCode", sdkErrCode);
        tpfInfo.put("SdkErrMsg", sdkErrMsg);
        eventReport("login_track", tpfInfo);
    }

    /**
     * Unlike the other overload, loginType is stored as an int and there is no statusCode key.
     */
    public static void loginTrack(int loginType, String loginStep, String sdkErrCode,String loginResult) {
        TPFSdkInfo tpfInfo = new TPFSdkInfo();
        tpfInfo.put("logId", TPFLogin.sLogId);
        tpfInfo.put("loginType", loginType);
        tpfInfo.put("loginStep", loginStep);
        tpfInfo.put("SdkErrCode", sdkErrCode);
        tpfInfo.put("loginResult", loginResult);
        eventReport("login_track", tpfInfo);
    }

    /**
     * @param payClass 支付平台类型
     * @param errMsg null == 成功 非null 失败
     */
    public static void payTrack(String payClass,TPFSdkInfo payInfo, String errMsg, String placeType) {
        if (eventFlag) {
            TPFSdkInfo tpfInfo = new TPFSdkInfo();
            tpfInfo.put("eventId", "pay_process");
            tpfInfo.put("eventType", "pay_process");
            tpfInfo.put("eventClass", payClass);
            // A null placeType leaves the key out, and "0" is replaced by the SDK pay ID. For
            // example "0" becomes getPayID(), while "5" is stored unchanged.
            if (placeType != null) {
                tpfInfo.put("placeType", placeType.equals("0") ? TPFSdk.getInstance().getPayID() : placeType);
            }
            tpfInfo.put("extra", payInfo.getString("ProductId"));
            // Missing values fall back to 1 for BuyNum and "" for OrderId, and str3 becomes "fail"
            // whenever errMsg is non-null.
            tpfInfo.put("extra2", payInfo.getInt("BuyNum", 1));
            tpfInfo.put("extra3", payInfo.getLong("Amount"));

            tpfInfo.put("str1", payInfo.getString("OrderId", ""));
            tpfInfo.put("str2", errMsg);
            tpfInfo.put("str3",errMsg==null?"success":"fail");
            sEventHandler.reportEvent("pay_track", tpfInfo);
        }

    }




}
