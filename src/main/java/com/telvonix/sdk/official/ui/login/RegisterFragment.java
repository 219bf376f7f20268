/*
 * Registers a new account and password, then logs in with them right away through the parent
 * LoginFragment. Clicking register first checks the agreement box and then the parent's
 * validateRegisterOrLoginData. register() then rejects phone-like or non-alphanumeric input and
 * posts a RegisterRequest. RegisterCallback turns the reply into a message for mHandler on the
 * main looper. That handler closes the dialog and either logs in with the saved credentials or
 * shows the error, recording tracking code "203" with "1" or "0". The panel can also switch to
 * account login or start quick registration.
 */
package com.telvonix.sdk.official.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.telvonix.sdk.constant.TPFCode;
import com.telvonix.sdk.constant.TPFDefine;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.official.OfficialParseHelper;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.Utils;
import com.telvonix.sdk.official.bean.UserInfo;
import com.telvonix.sdk.official.request.RegisterRequest;
import com.telvonix.sdk.official.utils.input.SoftInputManager;
import com.telvonix.sdk.official.widget.CustomProgressDialog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class RegisterFragment extends LoginBaseFragment {
    /**
     * Message what codes for mHandler. They are public, so other classes can refer to them.
     */
    public static final int COMMON_REGISTER_SUCCESS = 3;
    private EditText mEtUserName;
    private EditText mEtPassword;
    private CheckBox mCbProtocol;
    /**
     * Holds the credentials just submitted. It is set in register() before the request, and
     * mHandler reads it after a successful reply to log in.
     */
    private UserInfo mRegisterUserInfo;
    /**
     * 注册失败
     */
    public static final int REGISTER_FAILED = 4;
    /**
     * 登录/注册碎片类
     */
    LoginFragment mLoginFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mLoginFragment = (LoginFragment) getParentFragment();
        return inflater.inflate(R.layout.tpf_fragment_register, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mCbProtocol.setChecked(mLoginFragment.getCheckStatus());
    }

    private void initView(View view) {
        mEtUserName = view.findViewById(R.id.et_username);
        mEtPassword = view.findViewById(R.id.et_password);
        TextView tvProtocol = view.findViewById(R.id.tv3);
        mCbProtocol = view.findViewById(R.id.cb3);
        Button btnRegister = view.findViewById(R.id.btn_register);
        btnRegister.setOnClickListener(this);
        Button btnAccountLogin = view.findViewById(R.id.btn_account_login);
        btnAccountLogin.setOnClickListener(this);
        Button btnQuickLogin = view.findViewById(R.id.btn_quick_login_3);
        btnQuickLogin.setOnClickListener(this);

        mCbProtocol.setChecked(mLoginFragment.getCheckStatus());
        mLoginFragment.setCheckBoxListener(mCbProtocol);

        //设置是否显示快速登录
        if (!LoginFragment.mIsShowQuickLogin) {
            btnQuickLogin.setVisibility(View.GONE);
        }

        //修改协议内容颜色
        mLoginFragment.modifyText(tvProtocol);

        // The digits string limits input to ASCII digits and letters, the same set
        // isAccountOrPasswordLegal accepts in its toast text.
        mEtUserName.setOnClickListener(v -> {
            TPFSdkInfo tpfSdkInfo = new TPFSdkInfo();
            EditText et = (EditText) v;
            tpfSdkInfo.put("content", et.getText().toString());
            tpfSdkInfo.put("digits", "0123456789abcdefghijklmnopqrstuvwxyzA" +
                    "BCDEFGHIJKLMNOPQRSTUVWXYZ");
            tpfSdkInfo.put("inputType", InputType.TYPE_CLASS_TEXT);
            SoftInputManager.showSoftInput(tpfSdkInfo, et::setText);
        });

        mEtPassword.setOnClickListener(v -> {
            TPFSdkInfo tpfSdkInfo = new TPFSdkInfo();
            EditText et = (EditText) v;
            tpfSdkInfo.put("content", et.getText().toString());
            tpfSdkInfo.put("digits", "0123456789abcdefghijklmnopqrstuvwxyzA" +
                    "BCDEFGHIJKLMNOPQRSTUVWXYZ");
            // The password field asks SoftInputManager for a password-variation input type, while
            // the username field uses plain text.
            tpfSdkInfo.put("inputType", InputType.TYPE_TEXT_VARIATION_PASSWORD);
            SoftInputManager.showSoftInput(tpfSdkInfo, et::setText);
        });
    }

    /**
     * 注册
     */
    private void register(String username, String password) {
        // A username that passes isChinaPhoneLegal is refused with the register_tips message, so a
        // valid mobile number never reaches the register request.
        if (Utils.isChinaPhoneLegal(username)) {
            Utils.showToast(getResources().getString(R.string.register_tips));
        } else if (Utils.isAccountOrPasswordLegal(username) &&
                Utils.isAccountOrPasswordLegal(password)) {
            // The credentials are saved before the request, because the success path in mHandler
            // logs in with them.
            mRegisterUserInfo = new UserInfo();
            mRegisterUserInfo.setAccount(username);
            mRegisterUserInfo.setPassword(password);
            CustomProgressDialog.showDialog(getActivity());
            TPFSdkInfo tpfSdkInfo = new TPFSdkInfo();
            tpfSdkInfo.put("type", TPFDefine.TPF_REGISTER_ACCOUNT);
            tpfSdkInfo.put("account", username);
            tpfSdkInfo.put("password", password);
            // mAreaId and mAreaKey come from LoginBaseFragment. The result comes back through
            // RegisterCallback.
            new RegisterRequest(mAreaId, mAreaKey, tpfSdkInfo, new RegisterCallback()).post();
        } else {
            Utils.showToast("账号和密码只能包含数字和大小写字母");
        }
    }

    /**
     * 注册异步类
     */
    private class RegisterCallback implements TPFHttpCallback {

        @Override
        public void onSuccess(String response) {
            Map<String, Object> result = OfficialParseHelper.parseOfficialResult(response);
            int errCode = (int) result.get("errCode");
            String errMsg = (String) result.get("errMsg");
            JSONObject userObject = (JSONObject) result.get("data");

            // Success needs both an errCode of 0 and a data object. If errCode is 0 but data is
            // missing, the reply falls through to the branches below and is treated as a failure.
            if (errCode == 0 && userObject != null) {
                JSONObject extra = new JSONObject();
                try {
                    extra.put("Account", userObject.optString("account"));
                    extra.put("AccountType", userObject.optString("type"));
                    extra.put("Id", userObject.optString("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(COMMON_REGISTER_SUCCESS);
            } else if (TPFCode.REGISTER_ACCOUNT_EXIST == errCode) {
                sendResult("该账号已存在");
            } else {
                sendResult(errMsg);
            }
        }

        @Override
        public void onFailure(int statusCode, String error) {
            sendResult(error);
        }

        private void sendResult(String errorMsg) {
            // Failure text travels in msg.obj, and mHandler shows it as a toast.
            Message message = Message.obtain();
            message.what = REGISTER_FAILED;
            message.obj = errorMsg;
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_register) {
            String username = mEtUserName.getText().toString().trim();
            String password = mEtPassword.getText().toString().trim();
            // The agreement box is checked before the parent's validation. register() runs only
            // when both pass.
            if (!mCbProtocol.isChecked()) {
                Utils.showToast("请先勾选协议");
            } else if (mLoginFragment.validateRegisterOrLoginData(username, password)) {
                register(username, password);
            }
        } else if (id == R.id.btn_account_login) {
            // Sets the parent's panel flag to login before switching to the account-login
            // fragment.
            mLoginFragment.mShowLoginOrRegisterPanel = LoginFragment.FLAG_LOGIN;
            mLoginFragment.switchFragment(LoginFragment.FRAGMENT_LOGIN_BY_ACCOUNT);
        } else if (id == R.id.btn_quick_login_3) {
            if (mCbProtocol.isChecked()) {
                mLoginFragment.quickRegister();
            } else {
                Utils.showToast("请先勾选协议");
            }
        }
    }

    /**
     * 处理接口数据
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Closes the dialog for every message, including what values this handler ignores.
            CustomProgressDialog.closeDialog();
            if (msg.what == COMMON_REGISTER_SUCCESS) {
                // Logs in with the credentials just registered, as the ACCOUNT type. It then
                // records tracking code "203" with "1", while the failure branch records "0".
                mLoginFragment.loginByAccount(mRegisterUserInfo.getAccount(),
                        mRegisterUserInfo.getPassword(), LoginFragment.LoginType.ACCOUNT);
                mLoginFragment.loginTrack("203", "1");
            } else if (msg.what == REGISTER_FAILED) {
                Utils.showToast((String) msg.obj);
                mLoginFragment.loginTrack("203", "0");
            }
        }
    };
}
