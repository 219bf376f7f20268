/*
 * Loads an interaction ad for a given code id through a TTAdNative created per instance, and shows
 * it on the held activity as soon as it arrives. Load errors are toasted with their code and
 * message. Click, show and dismiss events are reported by both a log line and a toast, and so is
 * each download stage for download-type ads. Nothing is returned to the caller and no ad is kept,
 * so each call makes one request and shows at most the one ad it receives.
 */
package com.ZenbeZa.GameMaker.ad;

import android.app.Activity;
import android.util.Log;

import com.ZenbeZa.GameMaker.TTAdManagerHolder;
import com.ZenbeZa.GameMaker.utils.TToast;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTInteractionAd;

public class Interaction {
    private static final String TAG = Interaction.class.getName();

    private Activity mContext;

    private TTAdNative mTTAdNative;

    public Interaction(Activity activity) {
        mContext = activity;
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);
    }

    public void loadInteractionAd(String codeid) {
        // Requests a 600 by 900 image and allows deep links. The code id is passed through
        // unchecked.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeid)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 900)
                .build();
        mTTAdNative.loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {
            @Override
            public void onError(int code, String message) {
                TToast.show(mContext, "code: " + code + "  message: " + message);
            }

            @Override
            public void onInteractionAdLoad(TTInteractionAd ad) {
                TToast.show(mContext, "type:  " + ad.getInteractionType());
                // These listeners are attached before the ad is shown, so they are in place for
                // its show, click and dismiss events.
                ad.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        Log.d(TAG, "被点击");
                        TToast.show(mContext, "广告被点击");
                    }

                    @Override
                    public void onAdDismiss() {
                        Log.d(TAG, "插屏广告消失");
                        TToast.show(mContext, "广告消失");
                    }

                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "被展示");
                        TToast.show(mContext, "广告被展示");
                    }
                });
                // Only download-type ads get the download listener. Other interaction types are
                // shown without download callbacks.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.d(TAG, "下载中");
                            TToast.show(mContext, "下载中");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.d(TAG, "下载失败");
                            TToast.show(mContext, "下载失败");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            Log.d(TAG, "下载完成");
                            TToast.show(mContext, "下载完成");
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.d(TAG, "下载暂停");
                            TToast.show(mContext, "下载暂停");
                        }

                        @Override
                        public void onIdle() {
                            Log.d(TAG, "点击开始下载");
                            TToast.show(mContext, "点击开始下载");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            Log.d(TAG, "安装完成");
                            TToast.show(mContext, "安装完成");
                        }
                    });
                }
                // The ad is shown right after loading, on the activity given to the constructor.
                ad.showInteractionAd(mContext);
            }
        });
    }
}
