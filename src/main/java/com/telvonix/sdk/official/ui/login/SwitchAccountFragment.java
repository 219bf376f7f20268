/*
 * Shows a dialog that offers to continue as a previously signed-in account by its token, or to
 * open the full login dialog. newInstance packs account, token and uid into the arguments, and
 * onViewCreated reads them back and registers this dialog with OfficialSDK. It then labels the
 * account and picks a phone or account icon. The login button sets OfficialSDK.mIsTokenLogin to
 * true and posts a LoginTokenLRequest with the stored token and uid. The other-account row sets
 * the flag to false, shows LoginFragment and dismisses this dialog.
 */
package com.telvonix.sdk.official.ui.login;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.Utils;
import com.telvonix.sdk.official.request.LoginTokenLRequest;
import com.telvonix.sdk.official.ui.BaseDialogFragment;
import com.telvonix.sdk.util.ResourceUtils;

import java.util.Locale;

/**
 * 账号切换界面
 */
public class SwitchAccountFragment extends BaseDialogFragment {
    private static final String TOKEN = "token";
    private static final String UID = "uid";
    private static final String ACCOUNT = "account";
    private static final String TAG = "LoginByToken";
    private String mUid;
    private String mToken;
    private ImageView mIvLogo;

    /**
     * Passes the values through the fragment's arguments, so onViewCreated can read them back from
     * getArguments.
     */
    public static SwitchAccountFragment newInstance(String account, String token,
                                                    String uid) {
        SwitchAccountFragment fragment = new SwitchAccountFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TOKEN, token);
        bundle.putString(UID, uid);
        bundle.putString(ACCOUNT, account);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no arguments, the label shows "玩家" and nothing after it, and mUid and mToken stay
        // null.
        String account = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            account = bundle.getString(ACCOUNT);
            mUid = bundle.getString(UID);
            mToken = bundle.getString(TOKEN);
        }

        OfficialSDK.getInstance().setLoginByTokenFragment(this);

        mIvLogo = view.findViewById(R.id.iv_logo);
        view.findViewById(R.id.iv_close).setOnClickListener(this);

        view.findViewById(R.id.btn_login).setOnClickListener(this);
        view.findViewById(R.id.rl_use_other_account).setOnClickListener(this);

        ImageView ivLoginType = view.findViewById(R.id.iv_login_type);
        TextView tvAccount = view.findViewById(R.id.tv_account);
        tvAccount.setText(String.format(Locale.US, "玩家%s", account));
        // The icon depends only on whether the account string passes isChinaPhoneLegal.
        if (Utils.isChinaPhoneLegal(account)) {
            ivLoginType.setImageResource(R.drawable.tpf_icon_welcome_phone);
        } else {
            ivLoginType.setImageResource(R.drawable.tpf_icon_welcome_account);
        }

        reSize();
    }

    /**
     * 设置尺寸
     */
    private void reSize() {
        // 设置logo图，没有logo资源时将高度设为0
        int drawableId = ResourceUtils.getDrawableIdByName("tpf_icon_logo");
        // A positive id means the tpf_icon_logo drawable was found. Otherwise the logo's height is
        // set to 0, so it takes up no space.
        if (drawableId > 0) {
            //当有相应drawable时才使用的代码片段
            mIvLogo.setImageResource(drawableId);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvLogo
                    .getLayoutParams();
            layoutParams.height = 0;
            mIvLogo.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tpf_dialog_fragment_login_by_tokenl;
    }

    @Override
    protected double[] getDialogWidth() {
        return new double[]{0.86111, 0.50391};
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_login) {
            OfficialSDK.getInstance().mIsTokenLogin = true;
            // mAreaId and mAreaKey come from BaseDialogFragment. The request uses the token and
            // uid read from the arguments.
            new LoginTokenLRequest(mAreaId, mAreaKey, mToken, mUid).post();
        } else if (id == R.id.rl_use_other_account) {
            OfficialSDK.getInstance().mIsTokenLogin = false;
            LoginFragment.newInstance().show();
            // dismissAllowingStateLoss still dismisses if the host's state has already been saved.
            dismissAllowingStateLoss();
        }
    }

    @Override
    protected String getDialogTag() {
        return TAG;
    }
}
