/*
 * Lets the user sign in with a mobile number and SMS code, or start quick registration or TapTap
 * plugin login, all gated by an agreement checkbox whose state is shared with the parent
 * LoginFragment. Requesting a code validates the number, shows a progress dialog and calls
 * OfficialSDK.verifyCode. VerifyCodeCallback turns the reply into a message for mHandler on the
 * main looper, which closes the dialog and either starts the 60-second countdown that disables the
 * button or shows the error. The login itself is handed to the parent through loginByPhoneNumber.
 * Both text fields are edited through SoftInputManager, which gets the current text and writes the
 * result back with setText.
 */
package com.telvonix.sdk.official.ui.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telvonix.sdk.constant.TPFDefine;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.module.TPFPluginLogin;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.official.OfficialParseHelper;
import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.Utils;
import com.telvonix.sdk.official.utils.input.SoftInputManager;
import com.telvonix.sdk.official.widget.CustomProgressDialog;

import java.util.Locale;
import java.util.Map;

/**
 * 手机或快速注册
 */
public class LoginByPhoneFragment extends LoginBaseFragment {
    /**
     * Message what codes sent by VerifyCodeCallback and matched in mHandler.handleMessage.
     */
    private static final int GET_VERIFY_CODE_SUCCESS = 1;
    private static final int GET_VERIFY_CODE_FAILED = 2;
    /**
     * 获取验证码倒计时时间差
     */
    private final int mDifferTime = 60;

    private EditText mEtPhoneNumber;
    private EditText mEtVerifyCode;
    private Button mBtnGetVerifyCode;
    private CheckBox mCbProtocol;
    /**
     * 登录/注册碎片类
     */
    LoginFragment mLoginFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The parent fragment must be a LoginFragment, or the cast throws. It is set here, before
        // onViewCreated, because initView and every click handler use it.
        mLoginFragment = (LoginFragment) getParentFragment();
        return inflater.inflate(R.layout.tpf_fragment_login_by_phone, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-reads the shared agreement state when this panel is shown or hidden, so a box ticked
        // on a sibling panel shows as ticked here.
        mCbProtocol.setChecked(mLoginFragment.getCheckStatus());
    }

    private void initView(View view) {
        mEtPhoneNumber = view.findViewById(R.id.et_phone_number);
        mEtVerifyCode = view.findViewById(R.id.et_verify_code);
        mBtnGetVerifyCode = view.findViewById(R.id.btn_get_verify_code);
        Button btnPhoneNumberLogin =
                view.findViewById(R.id.btn_phone_number_login);
        Button btnQuickLogin = view.findViewById(R.id.btn_quick_login);
        mCbProtocol = view.findViewById(R.id.cb1);
        TextView tvProtocol = view.findViewById(R.id.tv1);

        mBtnGetVerifyCode.setOnClickListener(this);
        btnPhoneNumberLogin.setOnClickListener(this);
        btnQuickLogin.setOnClickListener(this);

        mCbProtocol.setChecked(mLoginFragment.getCheckStatus());
        mLoginFragment.setCheckBoxListener(mCbProtocol);

        //设置是否显示快速登录
        if (!LoginFragment.mIsShowQuickLogin) {
            btnQuickLogin.setVisibility(View.GONE);
        }

        //修改协议内容颜色
        mLoginFragment.modifyText(tvProtocol);

        ImageButton ibTaptapLogin = view.findViewById(R.id.ib_taptap_login);
        //设置是否显示TapTap登录
        if (!LoginFragment.mIsShowTaptapLogin) {
            ibTaptapLogin.setVisibility(View.GONE);
        } else {
            ibTaptapLogin.setOnClickListener(this);
        }

        View vLine = view.findViewById(R.id.v_line);
        //TapTap登录或快速登录任一未显示则隐藏分割线
        if (!LoginFragment.mIsShowTaptapLogin || !LoginFragment.mIsShowQuickLogin) {
            vLine.setVisibility(View.GONE);
        }

        // Tapping the field opens SoftInputManager with the current text, an empty digits value
        // and the phone input type. The typed text comes back through et::setText and replaces the
        // field's content.
        mEtPhoneNumber.setOnClickListener(v -> {
            TPFSdkInfo tpfSdkInfo = new TPFSdkInfo();
            EditText et = (EditText) v;
            tpfSdkInfo.put("content", et.getText().toString());
            tpfSdkInfo.put("digits", "");
            tpfSdkInfo.put("inputType", InputType.TYPE_CLASS_PHONE);
            SoftInputManager.showSoftInput(tpfSdkInfo, et::setText);
        });

        // Same flow as the phone field, but with the plain text input type.
        mEtVerifyCode.setOnClickListener(v -> {
            TPFSdkInfo tpfSdkInfo = new TPFSdkInfo();
            EditText et = (EditText) v;
            tpfSdkInfo.put("content", et.getText().toString());
            tpfSdkInfo.put("digits", "");
            tpfSdkInfo.put("inputType", InputType.TYPE_CLASS_TEXT);
            SoftInputManager.showSoftInput(tpfSdkInfo, et::setText);
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a running countdown so onTick and onFinish no longer touch the button of a
        // destroyed view.
        mCountDownTimer.cancel();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.btn_get_verify_code) {
            String phoneNumber = mEtPhoneNumber.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNumber)) {
                Utils.showToast("请输入手机号");
            } else if (Utils.isChinaPhoneLegal(phoneNumber)) {
                CustomProgressDialog.showDialog(getActivity());
                TPFSdkInfo tpfSdkInfo = new TPFSdkInfo();
                // The type marks the code as one for login, and the number goes along as phoneNum.
                tpfSdkInfo.put("type", TPFDefine.TPF_VERIFY_CODE_LOGIN);
                tpfSdkInfo.put("phoneNum", phoneNumber);
                OfficialSDK.getInstance().verifyCode(tpfSdkInfo, new VerifyCodeCallback());
            } else {
                Utils.showToast("手机号码输入有误，请重新输入");
            }
        } else if (id == R.id.btn_phone_number_login) {
            String phoneNumber = mEtPhoneNumber.getText().toString().trim();
            String verifyCode = mEtVerifyCode.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNumber)) {
                Utils.showToast("请输入手机号");
            } else if (!Utils.isChinaPhoneLegal(phoneNumber)) {
                Utils.showToast("手机号码输入有误，请重新输入");
            } else if (TextUtils.isEmpty(verifyCode)) {
                Utils.showToast("验证码未填写，请填写验证码");
            } else if (mCbProtocol.isChecked()) {
                mLoginFragment.loginByPhoneNumber(phoneNumber, verifyCode, LoginFragment.VERIFY_CODE);
            } else {
                Utils.showToast("请先勾选协议");
            }
        } else if (id == R.id.btn_quick_login) {
            if (mCbProtocol.isChecked()) {
                mLoginFragment.quickRegister();
            } else {
                Utils.showToast("请先勾选协议");
            }
        } else if (id == R.id.ib_taptap_login) {
            if (mCbProtocol.isChecked()) {
                // The flag is cleared before the plugin login starts. The login type is the same
                // one LoginTapTapFragment passes.
                LoginFragment.mIsPhoneAndPwdLogin = false;
                CustomProgressDialog.showDialog(getActivity());
                TPFPluginLogin.getInstance().login(TPFPluginLogin.LOGIN_TYPE_WITH_TAPTAP);
            } else {
                Utils.showToast("请先勾选协议");
            }
        }
    }

    /**
     * 验证码发送Handler
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is closed for every message, whatever its what value. A reply that
            // arrives after the view is gone starts no countdown.
            CustomProgressDialog.closeDialog();
            if (getView() == null) {
                return;
            }
            if (msg.what == GET_VERIFY_CODE_SUCCESS) {
                // 开始倒数计时，将按钮变为灰色不可点击
                if (mCountDownTimer != null) {
                    mCountDownTimer.start();
                }
                // The button stays disabled until the timer's onFinish enables it again, 60
                // seconds later.
                mBtnGetVerifyCode.setEnabled(false);
                Utils.showToast("验证码已发送");
            } else if (msg.what == GET_VERIFY_CODE_FAILED) {
                // msg.obj is either the server's errMsg or the network error string from
                // onFailure, appended to the fixed prefix.
                Utils.showToast("验证码获取失败，" + msg.obj);
            }
        }
    };

    /**
     * 验证码发送回调
     */
    private class VerifyCodeCallback implements TPFHttpCallback {

        @Override
        public void onSuccess(String response) {
            Map<String, Object> result = OfficialParseHelper.parseOfficialResult(response);
            // An errCode of 0 means the code was sent. Any other value sends errMsg as a failure
            // message.
            int errCode = (int) result.get("errCode");
            String errMsg = (String) result.get("errMsg");
            if (errCode == 0) {
                mHandler.sendEmptyMessage(GET_VERIFY_CODE_SUCCESS);
            } else {
                sendResult(errMsg);
            }
        }

        @Override
        public void onFailure(int statusCode, String error) {
            sendResult(error);
        }

        private void sendResult(String errorMsg) {
            // Message.obtain takes a message from the pool. The error text rides in obj, and the
            // handler reads it back for the toast.
            Message message = Message.obtain();
            message.what = GET_VERIFY_CODE_FAILED;
            message.obj = errorMsg;
            mHandler.sendMessage(message);
        }
    }

    /**
     * 验证码倒计时
     */
    private final CountDownTimer mCountDownTimer = new CountDownTimer(mDifferTime * 1000L,
            1000) {
        /**
         * 每次计时会回调
         */
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, truncated. For example, 59,800 ms remaining shows as "59秒重发".
            mBtnGetVerifyCode.setText(String.format(Locale.US, "%d秒重发",
                    millisUntilFinished / 1000));
        }

        /**
         * 计时完毕后回调
         */
        public void onFinish() {
            // 重新激活该按钮，将原来的文字还原
            mBtnGetVerifyCode.setEnabled(true);
            // Restores the label from the get_verify_code string resource, replacing the last
            // countdown text.
            mBtnGetVerifyCode.setText(
                    getActivity().getResources().getText(R.string.get_verify_code));
        }
    };
}
