// Stand-in for a loaded interaction ad (com.bytedance.sdk.openadsdk.TTInteractionAd). It is not a
// download ad; a show is posted to the main looper and fires onAdShow, then onAdDismiss.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class TTInteractionAd {

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdDismiss();

        void onAdShow();
    }

    /** Interaction type of the stand-in's ads: a landing page, not TTAdConstant.INTERACTION_TYPE_DOWNLOAD. */
    private static final int INTERACTION_TYPE_LANDING_PAGE = 3;

    private AdInteractionListener listener;

    TTInteractionAd() {
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_LANDING_PAGE;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** The stand-in has nothing to download, so the listener is never called. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showInteractionAd(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdShow();
            listener.onAdDismiss();
        });
    }
}
