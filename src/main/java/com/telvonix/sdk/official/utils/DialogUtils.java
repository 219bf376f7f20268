/*
 * Builds the SDK's prompts on TipsDialogFragment. Each method creates the dialog with its message,
 * button labels, gravity and a size value, and registers the button listener through the static
 * TipsDialogFragment.setClick just before show. Where the code gives a listener, only the positive
 * button does anything.
 */
package com.telvonix.sdk.official.utils;

import android.app.Activity;
import android.os.Process;
import android.view.Gravity;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.ui.TipsDialogFragment;
import com.telvonix.sdk.official.ui.user.BindPhoneNumberFragment;

public class DialogUtils {

    public static void showExitDialog() {
        Activity activity = TPFSdk.getInstance().getContext();
        TipsDialogFragment dialog = TipsDialogFragment.newInstance("确定退出游戏?", "取消", "确定", Gravity.CENTER, 20);
        TipsDialogFragment.setClick(new TipsDialogFragment.OnTipsBtnClickListener() {
            @Override
            public void onPositiveBtnClick() {
                // Finishes the game activity and then kills the app's own process, so exit takes
                // effect at once.
                activity.finish();
                Process.killProcess(Process.myPid());
            }

            @Override
            public void onNegativeBtnClick() {
            }
        });
        dialog.show();
    }


    public static void showMinorDialog(Activity context) {
        // The message comes from the resources of the activity passed in, and no negative label is
        // given.
        TipsDialogFragment relogin = TipsDialogFragment.newInstance(context.getResources().getString(R.string.first_login_minor_tips),
                null, "确定", Gravity.START, 12);
        TipsDialogFragment.setClick(new TipsDialogFragment.OnTipsBtnClickListener() {
            @Override
            public void onPositiveBtnClick() {
                // Accepting the minor-account notice starts the login flow again.
                OfficialSDK.getInstance().startLogin();
            }

            @Override
            public void onNegativeBtnClick() {
            }
        });
        relogin.show();
    }

    /**
     * 防沉迷-小孩还能玩多久的提示对话框
     *
     * @param resId
     * @param listener
     */
    public static void showAntiAddictedMinorDialog(int resId, TipsDialogFragment.OnTipsBtnClickListener listener) {
        // resId must be a format string; the remaining play time from OfficialSDK fills its
        // placeholder. The caller's listener decides what happens on confirm.
        TipsDialogFragment tipsDialog = TipsDialogFragment.newInstance(TPFSdk.getInstance().getContext().getResources().getString(resId, OfficialSDK.getInstance().getRemainTime()), null, "确定", Gravity.START, 12);
        TipsDialogFragment.setClick(listener);
        tipsDialog.show();
    }

    public static void showBindPhoneTips() {
        TipsDialogFragment tipsDialog = TipsDialogFragment.newInstance("普通账号无法充值，请绑定手机账号", "取消", "前往", Gravity.START, 12);
        TipsDialogFragment.setClick(new TipsDialogFragment.OnTipsBtnClickListener() {
            @Override
            public void onPositiveBtnClick() {
                // Confirming opens the phone binding screen with no arguments.
                BindPhoneNumberFragment.newInstance(null).show();
            }

            @Override
            public void onNegativeBtnClick() {

            }
        });
        tipsDialog.show();
    }
}
