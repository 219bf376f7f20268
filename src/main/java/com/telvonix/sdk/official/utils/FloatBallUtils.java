package com.telvonix.sdk.official.utils;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.widget.FloatBallView;

public class FloatBallUtils {

    /**
     * Single shared instance. The config switch is read once, when this instance is built.
     */
    public static final FloatBallUtils INSTANCE = new FloatBallUtils();

    private FloatBallView mBallView;

    private FrameLayout mContent;

    private final boolean isShowFloatBall = TPFSdk.getInstance().getTpfConfig().getBoolean("Official_Show_Float_Ball_Switch");

    private void initView(Activity activity) {
        mBallView = new FloatBallView(activity, v -> OfficialSDK.getInstance().openUserCenter());
        mContent = activity.findViewById(android.R.id.content);
        mContent.addView(mBallView);
    }

    private boolean isLogin() {
        // 1 表示已登录
        return TPFLogin.getInstance().getLoginState() == TPFLogin.LOGIN_SUCCESS;
    }

    /**
     * Shown only when the switch is on and the login state is 1. The ball is created and added to
     * the activity passed in; later calls only change its visibility until destroyView.
     */
    public void showView(Activity activity) {
        if (isShowFloatBall && isLogin()) {
            if (mBallView == null) {
                initView(activity);
            }
            mBallView.setVisibility(View.VISIBLE);
        }
    }

    public void hideView() {
        if (mBallView != null) {
            mBallView.setVisibility(View.GONE);
        }
    }

    /**
     * Detaches the ball from the content frame it was added to and lets go of both, so the next
     * showView builds the ball again in its activity.
     */
    public void destroyView() {
        if (mContent != null && mBallView != null) {
            mContent.removeView(mBallView);
        }
        mBallView = null;
        mContent = null;
    }
}
