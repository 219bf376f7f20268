/*
 * Resets a password by SMS code: the user asks for a code for a phone number, then enters the code
 * and a new password twice, and the password is checked locally before a ForgetPwdRequest is
 * posted. Request callbacks on other code paths only post Messages to mHandler, so every UI change
 * runs on the main thread after the progress dialog is closed. On success the hashed password is
 * stored for mAccount. When a phone number was passed in, a login request with the new hash is
 * also posted, and the caller's callback fires the first time a password is set. mAccount,
 * mPhoneNumber and mIsNeedReLogin are filled in onViewCreated, and the get-code click may
 * overwrite the first two.
 */
package com.telvonix.sdk.official.ui.password;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.telvonix.sdk.constant.TPFCode;
import com.telvonix.sdk.constant.TPFDefine;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.official.OfficialParseHelper;
import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.Utils;
import com.telvonix.sdk.official.bean.UserInfo;
import com.telvonix.sdk.official.request.ForgetPwdRequest;
import com.telvonix.sdk.official.request.LoginRequest;
import com.telvonix.sdk.official.ui.BaseDialogFragment;
import com.telvonix.sdk.official.ui.DialogFragmentCallbackWithParcelable;
import com.telvonix.sdk.official.utils.input.SoftInputManager;
import com.telvonix.sdk.official.widget.CustomProgressDialog;
import com.telvonix.sdk.util.TPFLog;

import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the click listener for the close, get-code and confirm views, and as the checked-change
 * listener for the two show-password checkboxes.
 */
public class ModifyPwdByPhoneNumberDialogFragment extends BaseDialogFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Bundle keys written by newInstance and read back in onViewCreated.
     */
    public static final String ACCOUNT = "account";
    public static final String PHONE_NUMBER = "phoneNumber";

    /**
     * Also returned as the dialog tag and used in LoginCallback's error log.
     */
    private static final String TAG = "ModifyPwdByPhoneNumber";

    /**
     * 手机验证码总的倒计时的时间
     */
    private final int mDifferTime = 60;

    /**
     * Message codes for mHandler; the two FAILED codes carry the toast text as a String in
     * msg.obj.
     */
    private static final int GET_VERIFY_CODE_SUCCESS = 1;
    private static final int GET_VERIFY_CODE_FAILED = 2;
    private static final int SET_PASSWORD_SUCCESS = 3;
    private static final int SET_PASSWORD_FAILED = 4;

    /**
     * 回话账号
     */
    private String mAccount;

    /**
     * When non-empty in the arguments, the phone field is locked to this value; otherwise it is
     * set from the field on a valid get-code click.
     */
    private String mPhoneNumber;
    /**
     * 是否需要在修改密码成功后重新登录（传入了手机号时为true）
     */
    private boolean mIsNeedReLogin;

    /**
     * 验证码输入框
     */
    private EditText mEtVerifyCode;

    /**
     * 获取验证码按钮
     */
    private Button mBtnGetVerifyCode;

    /**
     * 一次新密码输入框
     */
    private EditText mEtNewPassword;

    /**
     * 确认密码输入框（与新密码保持一致）
     */
    private EditText mEtNewPassword2;

    /**
     * 输入手机号的输入框
     */
    private EditText mEtPhoneNumber;

    /**
     * 密码修改成功后，给平台层结果回调
     */
    private DialogFragmentCallbackWithParcelable<String> mCallback;

    /**
     * 处理获取验证码和设置新密码结果的UI变化
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        // Closes the progress dialog for every message, because each request is posted right after
        // CustomProgressDialog.showDialog.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CustomProgressDialog.closeDialog();
            if (msg.what == GET_VERIFY_CODE_SUCCESS) {
                // 获取验证码成功
                if (mCountDownTimer != null) {
                    // Starts the 60 s countdown that relabels the button each second.
                    mCountDownTimer.start();
                }
                // Stays disabled until the countdown's onFinish, so no second code can be
                // requested during the wait.
                mBtnGetVerifyCode.setEnabled(false);
                // 显示接收短信验证吗的文案
                Utils.showToast("验证码已发送");
            } else if (msg.what == GET_VERIFY_CODE_FAILED) {
                // 获取验证码失败
                Utils.showToast((String) msg.obj);
            } else if (msg.what == SET_PASSWORD_SUCCESS) {
                //设置新密码成功
                dismissAllowingStateLoss();
                // The input fields still hold their text after dismissal, so the password is read
                // here. Trimming matches the trimmed value sent in the request, so the stored hash
                // is of the same password.
                Utils.showToast("密码设置成功");
                // 根据账号更新新密码
                String md5Pwd = Utils.md5Password(mEtNewPassword.getText().toString().trim());
                // Stored under mAccount, which is the argument account, or the typed phone number
                // when the field was editable.
                UserInfo userInfo = new UserInfo();
                userInfo.setAccount(mAccount);
                userInfo.setPassword(md5Pwd);

                Utils.addUserInfo2Sp(mActivity, userInfo);

                /*
                 * 修改密码成功后，根据情况重新登录
                 * 1、游戏帮助页面时调用用户中心手机改密码，不需要重新自动登录；
                 * 2、普通登录页面时调用用户中心手机改密码，需要在修改密码成功后重新自动登录；
                 */
                if (mIsNeedReLogin) {
                    TPFLog.i(TAG, "用户中心手机改密，准备重新登录");
                    // Logs in with the phone number as the account and the new hash as the
                    // password; the other values are passed as given.
                    TPFSdkInfo loginInfoCache = new TPFSdkInfo();
                    loginInfoCache.put("account", mPhoneNumber);
                    loginInfoCache.put("accountType", 2);
                    loginInfoCache.put("password", md5Pwd);
                    loginInfoCache.put("type", 1);
                    loginInfoCache.put("checkType", 0);
                    // LoginCallback holds no reference to this fragment, so it can finish after
                    // the dialog is dismissed; it only updates the SDK token.
                    new LoginRequest(mAreaId, mAreaKey, loginInfoCache, new LoginCallback()).post();

                    // Fires only while mHasPassword is false, and the flag is set first, so a
                    // later success does not call the callback again; code 0 and the hash are
                    // passed on.
                    if (mCallback != null && !OfficialSDK.getInstance().mHasPassword) {
                        // 首次设置密码，标记已有密码并回调结果
                        OfficialSDK.getInstance().mHasPassword = true;
                        mCallback.onComplete(0, md5Pwd, "密码设置成功");
                    }
                } else {
                    TPFLog.i(TAG, "帮助页面手机改密，不需要重新登录");
                }
            } else if (msg.what == SET_PASSWORD_FAILED) {
                // 设置新密码失败
                Utils.showToast((String) msg.obj);
            }
        }
    };
    /**
     * Runs for 60 × 1000 = 60000 ms and ticks every 1000 ms. Integer division gives whole seconds:
     * 42300 ms left shows "42秒重发".
     */
    private final CountDownTimer mCountDownTimer = new CountDownTimer(mDifferTime * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mBtnGetVerifyCode.setText(String.format(Locale.US, "%d秒重发", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            mBtnGetVerifyCode.setEnabled(true);
            // Restores the button label from the string resource once the countdown ends.
            mBtnGetVerifyCode.setText(mActivity.getResources().getText(R.string.get_verify_code));
        }
    };

    /**
     * The callback travels in the arguments Bundle as a Parcelable, so it is stored with the
     * fragment's other arguments.
     */
    public static ModifyPwdByPhoneNumberDialogFragment newInstance(String account, String phoneNumber,
                                                                   DialogFragmentCallbackWithParcelable<String> callback) {
        ModifyPwdByPhoneNumberDialogFragment fragment = new ModifyPwdByPhoneNumberDialogFragment();
        Bundle args = new Bundle();
        args.putString(ACCOUNT, account);
        args.putString(PHONE_NUMBER, phoneNumber);
        args.putParcelable("callback", callback);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no arguments all three fields stay null, so the phone field opens editable, no
        // re-login follows and no callback is made.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mAccount = arguments.getString(ACCOUNT);
            mPhoneNumber = arguments.getString(PHONE_NUMBER);
            mCallback = arguments.getParcelable("callback");
        }

        view.findViewById(R.id.iv_close).setOnClickListener(this);
        mEtVerifyCode = view.findViewById(R.id.et_verify_code);
        mBtnGetVerifyCode = view.findViewById(R.id.btn_get_verify_code);
        mBtnGetVerifyCode.setOnClickListener(this);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);

        mEtNewPassword = view.findViewById(R.id.et_new_password);
        mEtNewPassword2 = view.findViewById(R.id.et_new_password2);
        CheckBox cbShowPassword = view.findViewById(R.id.cb_show_password);
        CheckBox cbShowPassword2 = view.findViewById(R.id.cb_show_password2);
        cbShowPassword.setOnCheckedChangeListener(this);
        cbShowPassword2.setOnCheckedChangeListener(this);

        mEtPhoneNumber = view.findViewById(R.id.et_phone_number);
        // A null or empty number gives the editable mode; any other value fixes the field to it
        // and turns on re-login after success.
        if (TextUtils.isEmpty(mPhoneNumber)) {
            mIsNeedReLogin = false;
            mEtPhoneNumber.setEnabled(true);
            mEtPhoneNumber.setBackgroundResource(R.drawable.tpf_edittext_background_border_gray_2);
            mEtPhoneNumber.setTextColor(getResources().getColor(R.color.edittext_text_color));
            mEtPhoneNumber.setSingleLine(true);
        } else {
            mIsNeedReLogin = true;
            mEtPhoneNumber.setEnabled(false);
            mEtPhoneNumber.setBackgroundResource(R.drawable.tpf_edittext_background_gray_2);
            mEtPhoneNumber.setTextColor(getResources().getColor(R.color.black));
            mEtPhoneNumber.setText(mPhoneNumber);
        }

        // 点击时弹出软键盘输入，结果写回输入框
        mEtPhoneNumber.setOnClickListener(v -> {
            TPFSdkInfo info = new TPFSdkInfo();
            EditText et = (EditText) v;
            info.put("content", et.getText().toString());
            info.put("digits", "");
            info.put("inputType", InputType.TYPE_CLASS_PHONE);
            SoftInputManager.showSoftInput(info, et::setText);
        });

        // 点击时弹出软键盘输入，结果写回输入框
        mEtVerifyCode.setOnClickListener(v -> {
            TPFSdkInfo info = new TPFSdkInfo();
            EditText et = (EditText) v;
            info.put("content", et.getText().toString());
            info.put("digits", "");
            info.put("inputType", InputType.TYPE_CLASS_TEXT);
            SoftInputManager.showSoftInput(info, et::setText);
        });

        // 点击时弹出软键盘输入，结果写回输入框
        mEtNewPassword.setOnClickListener(v -> {
            TPFSdkInfo info = new TPFSdkInfo();
            EditText et = (EditText) v;
            info.put("content", et.getText().toString());
            // Limits input to ASCII digits and letters, the same set the confirm check's message
            // asks for.
            info.put("digits", "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
            info.put("inputType", InputType.TYPE_TEXT_VARIATION_PASSWORD);
            SoftInputManager.showSoftInput(info, et::setText);
        });

        // 点击时弹出软键盘输入，结果写回输入框
        mEtNewPassword2.setOnClickListener(v -> {
            TPFSdkInfo info = new TPFSdkInfo();
            EditText et = (EditText) v;
            info.put("content", et.getText().toString());
            info.put("digits", "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
            info.put("inputType", InputType.TYPE_TEXT_VARIATION_PASSWORD);
            SoftInputManager.showSoftInput(info, et::setText);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tpf_dialog_fragmentmodify_pwd_by_phone_number;
    }

    /**
     * A checked box sets TYPE_TEXT_VARIATION_PASSWORD, so checked means hidden and unchecked means
     * visible. Any box other than cb_show_password is treated as the second one.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.cb_show_password) {
            if (isChecked) {
                mEtNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                mEtNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }

            // Focuses the field and puts the cursor after its last character after the input type
            // changes.
            mEtNewPassword.requestFocus();
            mEtNewPassword.setSelection(mEtNewPassword.getText().toString().length());
        } else {
            if (isChecked) {
                mEtNewPassword2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                mEtNewPassword2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }

            mEtNewPassword2.requestFocus();
            mEtNewPassword2.setSelection(mEtNewPassword2.getText().toString().length());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling stops onTick and onFinish from touching the button after the fragment is
        // destroyed.
        mCountDownTimer.cancel();
    }

    @Override
    protected double[] getDialogWidth() {
        return new double[]{0.86111, 0.46484};
    }

    @Override
    public void onClick(View v) {
        // The base class's handler runs first for every click, including the close icon, which is
        // registered with this listener.
        super.onClick(v);
        int vId = v.getId();
        // Get-code flow: the number must be non-empty and pass Utils.isChinaPhoneLegal, or a toast
        // is shown and no request is sent.
        if (vId == R.id.btn_get_verify_code) {
            // 输入手机号
            String phoneNumber = mEtPhoneNumber.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNumber)) {
                Utils.showToast("请输入手机号");
                return;
            }

            //判断手机号格式是否正确
            if (!Utils.isChinaPhoneLegal(phoneNumber)) {
                Utils.showToast("手机号码输入有误，请重新输入");
                return;
            }

            // Enabled only in the mode with no phone number passed in, so the typed number becomes
            // both the account and the target number for later steps.
            if (mEtPhoneNumber.isEnabled()) {
                mAccount = phoneNumber;
                mPhoneNumber = phoneNumber;
            }

            CustomProgressDialog.showDialog(mActivity);
            TPFSdkInfo info = new TPFSdkInfo();
            // Requests a code of the forget-password type for mPhoneNumber; the reply reaches
            // mHandler through VerifyCodeCallback.
            info.put("type", TPFDefine.TPF_VERIFY_CODE_FORGET_PWD);
            info.put("phoneNum", mPhoneNumber);
            OfficialSDK.getInstance().verifyCode(info, new VerifyCodeCallback());
        } else if (vId == R.id.btn_confirm) {
            // 验证码
            String verifyCode = mEtVerifyCode.getText().toString().trim();
            // 新密码
            String newPassword = mEtNewPassword.getText().toString().trim();
            // 确认密码
            String newPassword2 = mEtNewPassword2.getText().toString().trim();

            // 手机验证码非空验证，判断手机验证码是否输入完整
            if (TextUtils.isEmpty(verifyCode)) {
                Utils.showToast("验证码未填写，请填写验证码");
                return;
            }

            // 新密码非空验证，判断是否为空
            if (TextUtils.isEmpty(newPassword)) {
                Utils.showToast("请输入新密码");
                return;
            }

            // 确认密码非空验证，判断是否为空
            if (TextUtils.isEmpty(newPassword2)) {
                Utils.showToast(getResources().getString(R.string.hint_password_again));
                return;
            }

            if (!newPassword.equals(newPassword2)) {
                Utils.showToast("密码不一致，请重新输入");
                // On a mismatch only the confirmation is cleared, and the first entry is kept.
                mEtNewPassword2.setText("");
                return;
            }

            // Both passwords are equal here, so the second pair of checks gives the same result as
            // the first. For example "abc12" has 5 characters, fails, and both fields are cleared.
            if (newPassword.length() < 6 || newPassword.length() > 18 ||
                newPassword2.length() < 6 || newPassword2.length() > 18) {
                Utils.showToast("密码需要6-18个字母或数字");
                mEtNewPassword.setText("");
                mEtNewPassword2.setText("");
                mEtNewPassword.requestFocus();
                return;
            }

            //判断密码是否合法
            if (!Utils.isAccountOrPasswordLegal(newPassword)) {
                Utils.showToast("密码只能由数字和大小写字母组成");
                return;
            }

            CustomProgressDialog.showDialog(mActivity);
            TPFSdkInfo info = new TPFSdkInfo();
            // Both account and phone are sent as mPhoneNumber, and the password is sent as typed;
            // hashing happens only in the success handler.
            info.put("account", mPhoneNumber);
            info.put("phone", mPhoneNumber);
            info.put("newPassword", newPassword);
            info.put("msgCode", verifyCode);
            new ForgetPwdRequest(mAreaId, mAreaKey, info, new ForgetPwdCallback()).post();
        }
    }

    @Override
    protected String getDialogTag() {
        return TAG;
    }

    /**
     * 获取验证码的回调实现
     */
    private class VerifyCodeCallback implements TPFHttpCallback {
        @Override
        public void onSuccess(String result) {
            Map<String, Object> map = OfficialParseHelper.parseOfficialResult(result);
            int errCode = (int) map.get("errCode");
            String errMsg = (String) map.get("errMsg");

            if (errCode == 0) {
                mHandler.sendEmptyMessage(GET_VERIFY_CODE_SUCCESS);
            } else if (TPFCode.GET_VERIFY_CODE_ACCOUNT_NOT_EXIST == errCode) {
                // 1350：该手机号码没有登录过游戏
                sendResult("该手机号码没有登录过游戏，请前往手机登录");
            } else {
                sendResult(errMsg);
            }
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            sendResult(errMsg);
        }

        /**
         * Message.obtain takes a message from the shared pool instead of allocating one; the
         * handler shows obj as a toast.
         */
        private void sendResult(String resultMsg) {
            Message msg = Message.obtain();
            msg.what = GET_VERIFY_CODE_FAILED;
            msg.obj = resultMsg;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 忘记密码网络请求的实现
     */
    private class ForgetPwdCallback implements TPFHttpCallback {
        @Override
        public void onSuccess(String result) {
            Map<String, Object> map = OfficialParseHelper.parseOfficialResult(result);
            int errCode = (int) map.get("errCode");
            String errMsg = (String) map.get("errMsg");

            if (errCode == 0) {
                mHandler.sendEmptyMessage(SET_PASSWORD_SUCCESS);
            } else {
                sendResult(errMsg);
            }
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            sendResult(errMsg);
        }

        private void sendResult(String resultMsg) {
            Message msg = Message.obtain();
            msg.what = SET_PASSWORD_FAILED;
            msg.obj = resultMsg;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Success needs errCode 0 and a non-null data object; anything else is only logged, so a
     * failed re-login leaves the saved password change in place.
     */
    public static class LoginCallback implements TPFHttpCallback {
        @Override
        public void onSuccess(String result) {
            Map<String, Object> map = OfficialParseHelper.parseOfficialResult(result);
            int errCode = (int) map.get("errCode");
            String errMsg = (String) map.get("errMsg");
            JSONObject data = (JSONObject) map.get("data");
            if (errCode != 0 || data == null) {
                // 登录失败
                sendResult(errCode, errMsg);
                return;
            }

            //解析,并缓存数据
            OfficialSDK.getInstance().mTokenL = data.optString("tokenL");
            OfficialSDK.getInstance().saveToken();

            OfficialSDK.getInstance().mIsTouristLogin = data.optInt("type") == 0;
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            sendResult(errCode, errMsg);
        }

        /**
         * Failures are logged as an error and nothing else happens: no toast and no callback.
         */
        private void sendResult(int errCode, String errMsg) {
            TPFLog.e(TAG, "密码修改后，登录失败（" + errCode + ": " + errMsg + "）。");
        }
    }
}
