/*
 * Loads and plays one reward-video ad per instance through the ad SDK and reports outcomes to a
 * CallbackWithCode as plain strings. loadAd sends "Success" or "Fail" to its callback and, on
 * success, records the loaded ad and its code id. showAd needs a prior successful load with the
 * same code id. It plays the ad once, then clears the ad and sets _codeId to "0", so a repeat call
 * returns false. The callback given to showAd receives at most one result: the reward name if a
 * verified reward comes first, otherwise the requested reward name plus "Close" when the ad
 * closes.
 */
package com.ZenbeZa.GameMaker.ad;

import android.app.Activity;
import android.util.Log;

import com.ZenbeZa.GameMaker.TTAdManagerHolder;
import com.ZenbeZa.GameMaker.delegate.CallbackWithCode;
import com.ZenbeZa.GameMaker.delegate.DelegateHelper;
import com.ZenbeZa.GameMaker.utils.TToast;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class RewardVideo {

    private static final String TAG = RewardVideo.class.getName();

    private Activity mContext;

    private TTAdNative mTTAdNative;
    /**
     * This flag makes the download-active toast appear once per download; onIdle resets it.
     */
    private boolean mHasShowDownloadActive = false;

    private TTRewardVideoAd mttRewardVideoAd;

    //TPF rewardVideoAd ,  TToast
    private boolean ShowBUGMsg = false;

    /**
     * Null until a load succeeds, then the requested code id, and "0" after showAd plays the ad.
     * isVideoReady and showAd compare against this value.
     */
    public String _codeId;
    /**
     * Set only by showAd, and set back to null after the first result is delivered, so reward and
     * close cannot both report.
     */
    CallbackWithCode _callback;

    public RewardVideo(Activity activity) {
        mContext = activity;
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);
    }

    //广告加载
    public  void loadAd(String codeId ,int VideoOrientation ,String rewardName ,final CallbackWithCode callback)
    {
        //orientation
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName(rewardName)
                .setRewardAmount(3)
                .setUserID("")
                .setMediaExtra("")
                .setOrientation(VideoOrientation)
                .build();


        // adSlot is read inside the listener. Its code id becomes _codeId on load, and its reward
        // name forms the close result, so the requested values drive both of those. The reward
        // amount 3 and the orientation argument go into the request as given.
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener(){
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                Log.d(TAG,"@@rewardVideoAd loaded");
                // Every toast in this class is gated by ShowBUGMsg, which is false, so only the
                // Log output appears unless that field changes.
                if (ShowBUGMsg)
                TToast.show(mContext, "rewardVideoAd loaded");
                _codeId = adSlot.getCodeId();
                mttRewardVideoAd = ttRewardVideoAd;
                // The load callback gets "Success" here, before the interaction and download
                // listeners are attached.
                DelegateHelper.SafeCallback(callback, "Success");
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.d(TAG,"@@rewardVideoAd show");
                        if (ShowBUGMsg)
                        TToast.show(mContext, "rewardVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d(TAG,"@@rewardVideoAd bar click");
                        if (ShowBUGMsg)
                        TToast.show(mContext, "rewardVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d(TAG,"@@rewardVideoAd close");
                        if (ShowBUGMsg)
                        TToast.show(mContext, "rewardVideoAd close");

                        // Built from the requested reward name, so for a name "Gold", a close with
                        // no earlier verified reward reports "GoldClose".
                        String CloseName = adSlot.getRewardName() + "Close";
                        if (_callback != null)
                        {
                            DelegateHelper.SafeCallback(_callback, CloseName);
                            _callback = null;
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG,"@@rewardVideoAd complete");
                        if (ShowBUGMsg)
                        TToast.show(mContext, "rewardVideoAd complete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.d(TAG,"@@rewardVideoAd error");
                        if (ShowBUGMsg)
                        TToast.show(mContext, "rewardVideoAd error");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        Log.d(TAG,"@@rewardVideoAd verify      "+_callback+"-"+rewardAmount+"-"+rewardName +"-"+errorCode+"-"+errorMsg);
                        if (ShowBUGMsg)
                        TToast.show(mContext, "verify:"+rewardVerify+" amount:"+rewardAmount+" name:"+rewardName);

                        // If onAdClose already consumed the callback, the reward result is
                        // dropped. A failed verification grants nothing; the close then reports
                        // the close name.
                        if (_callback != null && rewardVerify)
                        {
                            // This uses the reward name the SDK passes to this callback, which can
                            // differ from the requested name used for the close result.
                            DelegateHelper.SafeCallback(_callback, rewardName);
                        _callback = null;}
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d(TAG,"@@rewardVideoAd Skipped");
                        if (ShowBUGMsg)
                        TToast.show(mContext, "rewardVideoAd Skipped");
                    }
                });
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            if (ShowBUGMsg)
                            TToast.show(mContext, "下载中，点击下载区域暂停");
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        if (ShowBUGMsg)
                        TToast.show(mContext, "下载暂停，点击下载区域继续");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        if (ShowBUGMsg)
                        TToast.show(mContext, "下载失败，点击下载区域重新下载");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        if (ShowBUGMsg)
                        TToast.show(mContext, "下载失败，点击下载区域重新下载");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        if (ShowBUGMsg)
                        TToast.show(mContext, "安装完成，点击下载区域打开");
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                Log.d(TAG,"@@rewardVideoAd video cached");
                if (ShowBUGMsg)
                TToast.show(mContext, "rewardVideoAd video cached");
            }

            @Override
            public void onError(int code, String message) {
                if (ShowBUGMsg)
                TToast.show(mContext, message);
                Log.d(TAG,"@@rewardVideoAd video loadFail "+message);
                //fail情况也会回调
                DelegateHelper.SafeCallback(callback, "Fail");
            }
        });
    }

    //展示广告
    public  boolean showAd(String m_CodeId,CallbackWithCode callback)
    {
        Log.d(TAG,"@@RV.showAd   _codeId = "+_codeId+"  m_CodeId = "+m_CodeId);
        // m_CodeId must be non-null, since equals is called on it. An id that differs from
        // _codeId, including any call after an earlier show reset it to "0", returns false without
        // touching the ad. Example: after loading "A", showAd("A") plays and returns true, and a
        // second showAd("A") returns false.
        if (m_CodeId.equals(_codeId) == false)
        {
            return false;
        }
        if (mttRewardVideoAd != null) {

            // The callback is stored before showing so the verify and close listeners can deliver
            // to it.
            _callback = callback;
            mttRewardVideoAd.showRewardVideoAd(mContext);
            // Clearing the ad makes each loaded ad playable once; a new loadAd is needed to show
            // again.
            mttRewardVideoAd = null;
            _codeId = "0";

            return true;

        } else {
            if (ShowBUGMsg)
            TToast.show(mContext, "请先加载广告");
        }

        return false;
    }



}
