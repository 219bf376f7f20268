/*
 * Lets a user change the password of a given account by entering the old password and the new one
 * twice. newInstance stores the account in the arguments, and onViewCreated reads it back and
 * wires the fields, the checkboxes and the buttons. On confirm, onClick checks the input locally
 * and posts a ModifyPwdByAccountRequest. ModifyPwdByAccountCallback turns each outcome into a
 * Message for mHandler on the main looper. On success, mHandler saves the hashed new password with
 * mAccount and sends a fresh LoginRequest.
 */
package com.telvonix.sdk.official.ui.password;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.official.OfficialParseHelper;
import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.Utils;
import com.telvonix.sdk.official.bean.UserInfo;
import com.telvonix.sdk.official.request.LoginRequest;
import com.telvonix.sdk.official.request.ModifyPwdByAccountRequest;
import com.telvonix.sdk.official.ui.BaseDialogFragment;
import com.telvonix.sdk.official.utils.input.SoftInputManager;
import com.telvonix.sdk.official.widget.CustomProgressDialog;

import java.util.Map;

/**
 * 使用账号修改密码
 */

public class ModifyPwdByAccountDialogFragment extends BaseDialogFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Returned by getDialogTag as this dialog's tag.
     */
    private static final String TAG = "ModifyPwdByAccount";

    /**
     * Bundle key that newInstance writes and onViewCreated reads to get the account.
     */
    public static final String ACCOUNT = "account";
    /**
     * Message codes: the callback sends them and mHandler switches on them.
     */
    private static final int MODIFY_PASSWORD_SUCCESS = 1;
    private static final int MODIFY_PASSWORD_FAILED = 2;

    /**
     * Read twice: at submit time for validation, and again in mHandler after success to hash the
     * new password.
     */
    private EditText mEtPassword;
    private EditText mEtNewPassword;
    private EditText mEtNewPassword2;
    //账号
    private String mAccount;

    /**
     * Puts the account in the fragment arguments instead of a field, so onViewCreated can recover
     * it when the system recreates the fragment.
     */
    public static ModifyPwdByAccountDialogFragment newInstance(String account) {
        ModifyPwdByAccountDialogFragment fragment = new ModifyPwdByAccountDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ACCOUNT, account);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //拿到上个页面传过来的账号
        Bundle arguments = getArguments();
        // With no arguments, mAccount stays null and that null is later saved and used for the
        // re-login.
        if (arguments != null) {
            mAccount = arguments.getString(ACCOUNT);
        }
        View ivClose = view.findViewById(R.id.iv_close);
        // Clicks go to onClick, which calls super.onClick before it checks for the confirm id.
        ivClose.setOnClickListener(this);
        //旧密码
        mEtPassword = view.findViewById(R.id.et_password);
        //设置新密码
        mEtNewPassword = view.findViewById(R.id.et_new_password);
        //在输入一遍新密码
        mEtNewPassword2 = view.findViewById(R.id.et_new_password2);
        //确认修改按钮
        View btnConfirm = view.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);
        //新密码明密文切换
        CheckBox cbShowPassword = view.findViewById(R.id.cb_show_password);
        //确认密码明密文切换
        CheckBox cbShowPassword2 = view.findViewById(R.id.cb_show_password2);
        cbShowPassword.setOnCheckedChangeListener(this);
        cbShowPassword2.setOnCheckedChangeListener(this);
        //点击后弹出软键盘
        mEtPassword.setOnClickListener(v -> {
            TPFSdkInfo inputInfo = new TPFSdkInfo();
            EditText editText = (EditText) v;
            inputInfo.put("content", editText.getText().toString());
            inputInfo.put("inputType", InputType.TYPE_TEXT_VARIATION_PASSWORD);
            inputInfo.put("digits", "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
            SoftInputManager.showSoftInput(inputInfo, editText::setText);
        });
        // Same soft-input setup as the old-password field, applied to the new password.
        mEtNewPassword.setOnClickListener(v -> {
            TPFSdkInfo inputInfo = new TPFSdkInfo();
            EditText editText = (EditText) v;
            inputInfo.put("content", editText.getText().toString());
            inputInfo.put("inputType", InputType.TYPE_TEXT_VARIATION_PASSWORD);
            inputInfo.put("digits", "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
            SoftInputManager.showSoftInput(inputInfo, editText::setText);
        });
        // Same setup again, for the repeated new password.
        mEtNewPassword2.setOnClickListener(v -> {
            TPFSdkInfo inputInfo = new TPFSdkInfo();
            EditText editText = (EditText) v;
            inputInfo.put("content", editText.getText().toString());
            inputInfo.put("inputType", InputType.TYPE_TEXT_VARIATION_PASSWORD);
            inputInfo.put("digits", "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
            SoftInputManager.showSoftInput(inputInfo, editText::setText);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tpf_dialog_fragment_modify_pwd_by_account;
    }

    @Override
    protected String getDialogTag() {
        return TAG;
    }

    //切换密码类型
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        // Any id other than cb_show_password falls into the else branch, so only these two
        // checkboxes should register this listener. Checked selects the hidden password variation,
        // and unchecked selects the visible one.
        if (id == R.id.cb_show_password) {//新密码
            if (isChecked) {
                mEtNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                mEtNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
            mEtNewPassword.requestFocus();
            // Puts the cursor back at the end of the text after setInputType.
            mEtNewPassword.setSelection(mEtNewPassword.getText().toString().length());
        } else {// 重新输入密码
            if (isChecked) {
                mEtNewPassword2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                mEtNewPassword2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
            mEtNewPassword2.requestFocus();
            mEtNewPassword2.setSelection(mEtNewPassword2.getText().toString().length());
        }
    }

    /**
     * 获取对话框宽度
     *
     * @return 数组里面的length为2的double数组，其中index=0的值为对话框的宽度，index=1为对话框的高度，并且返回值为百分比值
     */
    @Override
    protected double[] getDialogWidth() {
        // Width and height as fractions, following the method's javadoc.
        return new double[]{0.86111, 0.45833};
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.btn_confirm) {//点击修改密码，传递参数到ModifyPwdByAccountRequest中
            // Values are trimmed, so " abc123 " counts as the 6 characters "abc123" here and in
            // the later checks.
            String password = mEtPassword.getText().toString().trim();
            String newPassword = mEtNewPassword.getText().toString().trim();
            String newPassword2 = mEtNewPassword2.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                Utils.showToast(getResources().getString(R.string.hint_input_old_password));
                return;
            }
            if (TextUtils.isEmpty(newPassword)) {
                Utils.showToast("请输入新密码");
                return;
            }
            if (TextUtils.isEmpty(newPassword2)) {
                Utils.showToast(getResources().getString(R.string.hint_password_again));
                return;
            }
            // A mismatch clears only the repeat field and keeps the first new password.
            if (!newPassword.equals(newPassword2)) {
                Utils.showToast("密码不一致，请重新输入");
                mEtNewPassword2.setText("");
                return;
            }
            // The allowed length is 6 to 18, inclusive. For example, 5 characters fails and clears
            // both new fields, while 18 passes. Both strings are equal at this point, so the
            // newPassword2 bounds give the same result as the newPassword ones.
            if (newPassword.length() < 6 || newPassword.length() > 18 || newPassword2.length() < 6 || newPassword2.length() > 18) {
                Utils.showToast("密码需要6-18个字母或数字");
                mEtNewPassword.setText("");
                mEtNewPassword2.setText("");
                mEtNewPassword.requestFocus();
                return;
            }
            // 密码只能由字母和数字组成
            if (!Utils.isAccountOrPasswordLegal(newPassword)) {
                Utils.showToast("密码只能由数字和大小写字母组成");
                return;
            }
            // The server request identifies the user by OfficialSDK's mId, not by mAccount. The
            // passwords go in as entered, after trimming.
            TPFSdkInfo info = new TPFSdkInfo();
            info.put("id", OfficialSDK.getInstance().mId);
            info.put("password", password);
            info.put("newPassword", newPassword);
            new ModifyPwdByAccountRequest(mAreaId, mAreaKey, info, new ModifyPwdByAccountCallback()).post();
        }
    }

    private class ModifyPwdByAccountCallback implements TPFHttpCallback {

        @Override
        public void onSuccess(String result) {
            Map<String, Object> resultMap = OfficialParseHelper.parseOfficialResult(result);
            // Unboxing cast: a missing or non-Integer errCode throws here, before any message is
            // sent.
            int errCode = (Integer) resultMap.get("errCode");
            String errMsg = (String) resultMap.get("errMsg");
            if (errCode == 0) {
                mHandler.sendEmptyMessage(MODIFY_PASSWORD_SUCCESS);
            } else {
                // Code 1013 gets a fixed local message about the old password instead of the
                // server's errMsg.
                if (1013 == errCode) {
                    sendResult("原密码错误，请重新输入");
                } else {
                    sendResult(errMsg);
                }
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            // Transport failures show the error text that the HTTP layer reports.
            sendResult(errorMsg);
        }

        private void sendResult(String error) {
            // Message.obtain takes a pooled Message rather than allocating a new one.
            Message msg = Message.obtain();
            msg.what = MODIFY_PASSWORD_FAILED;
            msg.obj = error;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Bound to the main looper, so the toasts, the dismiss and the view reads run on the UI thread
     * whichever thread the callback used.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs on both outcomes, so a progress dialog shown elsewhere is closed before any
            // toast appears.
            CustomProgressDialog.closeDialog();
            if (msg.what == MODIFY_PASSWORD_SUCCESS) {//密码修改成功
                // The dismiss does not clear the fields, so mEtNewPassword can still be read a few
                // lines below.
                dismissAllowingStateLoss();
                Utils.showToast("密码修改成功");
                //用户密码变了，更新本地存储用户数据
                String newPwd = Utils.md5Password(mEtNewPassword.getText().toString().trim());
                UserInfo userInfo = new UserInfo();
                userInfo.setAccount(mAccount);
                userInfo.setPassword(newPwd);
                // Saves the account and the new hash through Utils, using the host activity as
                // context.
                Utils.addUserInfo2Sp(mActivity, userInfo);
                TPFSdkInfo info = new TPFSdkInfo();
                info.put("account", mAccount);
                info.put("accountType", 0);
                info.put("password", newPwd);
                info.put("type", 1);
                info.put("checkType", 0);
                // Logs in again with the new credentials, and the reply is handled by
                // ModifyPwdByPhoneNumberDialogFragment's LoginCallback.
                new LoginRequest(mAreaId, mAreaKey, info, new ModifyPwdByPhoneNumberDialogFragment.LoginCallback()).post();
            } else if (msg.what == MODIFY_PASSWORD_FAILED) {//密码修改失败
                // Shows the error string that sendResult attached. If the server sent no errMsg,
                // the object may be null.
                Utils.showToast((String) msg.obj);
            }
        }
    };
}
