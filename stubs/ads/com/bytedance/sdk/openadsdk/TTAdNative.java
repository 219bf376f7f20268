// Stand-in for the ad SDK's ad loader (com.bytedance.sdk.openadsdk.TTAdNative). A load for a
// non-empty code id succeeds; an empty or null code id gets onError(ERROR_EMPTY_CODE_ID, ...).
// Like a network load, the result is posted to the main looper, never delivered inside the call.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class TTAdNative {

    /** Error code of the stand-in for a request without a code id. */
    public static final int ERROR_EMPTY_CODE_ID = -1;
    private static final String ERROR_EMPTY_CODE_ID_MSG = "code id is empty";

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface InteractionAdListener {
        void onError(int code, String message);

        void onInteractionAdLoad(TTInteractionAd ad);
    }

    TTAdNative() {
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adSlot.getCodeId())) {
                listener.onError(ERROR_EMPTY_CODE_ID, ERROR_EMPTY_CODE_ID_MSG);
                return;
            }
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(adSlot));
            listener.onRewardVideoCached();
        });
    }

    public void loadInteractionAd(AdSlot adSlot, InteractionAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adSlot.getCodeId())) {
                listener.onError(ERROR_EMPTY_CODE_ID, ERROR_EMPTY_CODE_ID_MSG);
                return;
            }
            listener.onInteractionAdLoad(new TTInteractionAd());
        });
    }
}
