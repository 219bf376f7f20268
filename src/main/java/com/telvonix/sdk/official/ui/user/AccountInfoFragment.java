/*
 * Shows a dialog prefilled with a username and password passed as arguments, with a tip line that
 * bolds the app name. On resume it captures the activity window as a bitmap, saves it to the
 * gallery and dismisses itself. Use newInstance so the arguments exist; without them both fields
 * stay empty, but the tip and the capture still run.
 */
package com.telvonix.sdk.official.ui.user;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.Utils;
import com.telvonix.sdk.official.ui.BaseDialogFragment;

public class AccountInfoFragment extends BaseDialogFragment {

    private static final String TAG = "AccountInfo";

    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";

    /**
     * Both values go into the argument bundle under USERNAME and PASSWORD, which onViewCreated
     * reads back into the two EditTexts.
     */
    public static AccountInfoFragment newInstance(String aUsername, String aPassword) {
        AccountInfoFragment fragment = new AccountInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(USERNAME, aUsername);
        bundle.putString(PASSWORD, aPassword);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            ((EditText) view.findViewById(R.id.et_username)).setText(arguments.getString(USERNAME));
            ((EditText) view.findViewById(R.id.et_password)).setText(arguments.getString(PASSWORD));
        }

        // The bold span starts at fixed index 5 and covers the app name's length, so the formatted
        // tips text must place the name at offset 5; for a four-character name the span covers
        // indices 5 up to 9.
        String tipsFormat = mActivity.getResources().getString(R.string.tips);
        String tpfAppName = Utils.getAppName(mActivity);
        String subTips = String.format(tipsFormat, tpfAppName);
        SpannableString spannableString = new SpannableString(subTips);
        StyleSpan span = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(span, 5, 5 + tpfAppName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ((TextView) view.findViewById(R.id.tv_tips)).setText(spannableString);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tpf_dialog_fragment_account_info;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume: the image comes from the activity's decor view, a toast reports
        // success or failure, and the dialog is then dismissed allowing state loss.
        View decorView = mActivity.getWindow().getDecorView();
        // 保存到相册
        boolean success = Utils.saveImage2Gallery(mActivity, Utils.convertView2Bitmap(decorView));
        if (success) {
            Utils.showToast(mActivity.getResources().getString(R.string.account_info_saved));
        } else {
            Utils.showToast("账号信息保存失败");
        }
        dismissAllowingStateLoss();
    }

    @Override
    protected double[] getDialogWidth() {
        return new double[] { 0.86111, 0.45833 };
    }

    @Override
    protected String getDialogTag() {
        return TAG;
    }
}
