/*
 * Shows a help dialog with back and change-password entries, plus an online customer service entry
 * when the configured service URL is non-empty. Back reopens the login dialog and closes this one,
 * change-password opens the phone-based password dialog with empty arguments, and customer service
 * launches CustomServiceActivity.
 */
package com.telvonix.sdk.official.ui.user;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.ui.BaseDialogFragment;
import com.telvonix.sdk.official.ui.login.LoginFragment;
import com.telvonix.sdk.official.ui.password.ModifyPwdByPhoneNumberDialogFragment;

public class HelpDialogFragment extends BaseDialogFragment {

    private static final String TAG = "HelpDialog";

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        view.findViewById(R.id.ll_modify_password).setOnClickListener(this);
        initView(view);
    }

    private void initView(View view) {
        String officialCustomService = TPFSdk.getInstance().getTpfConfig().getString("Official_CustomService");
        LinearLayout llOnlineCustomService = view.findViewById(R.id.ll_online_customer_service);
        // With no Official_CustomService value, the entry and its time and tip texts are hidden
        // and get no click listener, so onClick never sees that id.
        if (TextUtils.isEmpty(officialCustomService)) {
            view.findViewById(R.id.tv_custom_service_time).setVisibility(View.GONE);
            view.findViewById(R.id.tv_custom_service_tips).setVisibility(View.GONE);
            llOnlineCustomService.setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.ll_online_customer_service).setOnClickListener(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tpf_dialog_fragment_help;
    }

    @Override
    protected double[] getDialogWidth() {
        return new double[] { 0.86111, 0.42839 };
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            // The login dialog is shown before this one is dismissed; the password dialog, by
            // contrast, opens while this one stays.
            LoginFragment.newInstance().show();
            dismissAllowingStateLoss();
        } else if (viewId == R.id.ll_modify_password) {
            ModifyPwdByPhoneNumberDialogFragment.newInstance("", "", null).show();
        } else if (viewId == R.id.ll_online_customer_service) {
            CustomServiceActivity.startActivity(mActivity);
        }
    }

    @Override
    protected String getDialogTag() {
        return TAG;
    }
}
