/*
 * Shows a TapTap-only login panel inside the parent LoginFragment. The agreement checkbox is set
 * from the parent's shared state and registered with the parent, and the parent styles the
 * protocol text. The TapTap button starts plugin login through TPFPluginLogin only while the box
 * is checked.
 */
package com.telvonix.sdk.official.ui.login;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telvonix.sdk.module.TPFPluginLogin;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.Utils;
import com.telvonix.sdk.official.widget.CustomProgressDialog;

/**
 * TapTap登录
 */
public class LoginTapTapFragment extends LoginBaseFragment {
    private CheckBox mCbProtocol;
    /**
     * 登录/注册碎片类
     */
    LoginFragment mLoginFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The parent must be a LoginFragment. It is set before onViewCreated, which calls its
        // methods.
        mLoginFragment = (LoginFragment) getParentFragment();
        return inflater.inflate(R.layout.tpf_fragment_login_by_taptap, container,
                false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mCbProtocol = view.findViewById(R.id.cb_protocol);
        TextView tvProtocol = view.findViewById(R.id.tv_protocol);
        // Starts from the parent's current agreement state, then hands the box to the parent with
        // setCheckBoxListener.
        mCbProtocol.setChecked(mLoginFragment.getCheckStatus());
        mLoginFragment.setCheckBoxListener(mCbProtocol);
        mLoginFragment.modifyText(tvProtocol);
        ImageButton ibTaptapLogin = view.findViewById(R.id.ib_taptap_login);
        ibTaptapLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ib_taptap_login) {
            // TapTap login starts only once the agreement box is checked. The progress dialog is
            // shown before the plugin login call.
            if (mCbProtocol.isChecked()) {
                CustomProgressDialog.showDialog(getActivity());
                TPFPluginLogin.getInstance().login(TPFPluginLogin.LOGIN_TYPE_WITH_TAPTAP);
            } else {
                Utils.showToast("请先勾选协议");
            }
        }
    }
}
