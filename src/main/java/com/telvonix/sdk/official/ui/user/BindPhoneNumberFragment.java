/*
 * Lets a logged-in user bind a phone number by requesting an SMS code and then submitting the
 * phone and the code; tourist accounts also send a generated password in the same request. onClick
 * validates input, shows the progress dialog and starts a network call. The three callback classes
 * turn each outcome into a Message for mHandler, which runs on the main thread, closes the
 * progress dialog and updates the UI. A successful code request starts mCountDownTimer, which
 * locks the resend button for 60 seconds. A successful bind marks the phone as bound in
 * OfficialSDK, reports the number through the parcelable callback and dismisses the dialog.
 */
package com.telvonix.sdk.official.ui.user;

import android.annotation.SuppressLint;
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
import android.widget.EditText;

import com.telvonix.sdk.constant.TPFDefine;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.official.OfficialParseHelper;
import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.Utils;
import com.telvonix.sdk.official.bean.TouristInfo;
import com.telvonix.sdk.official.request.BindPhoneRequest;
import com.telvonix.sdk.official.request.TouristBindPhoneAndPwdRequest;
import com.telvonix.sdk.official.ui.BaseDialogFragment;
import com.telvonix.sdk.official.ui.DialogFragmentCallbackWithParcelable;
import com.telvonix.sdk.official.utils.input.SoftInputManager;
import com.telvonix.sdk.official.widget.CustomProgressDialog;
import com.telvonix.sdk.util.TPFLog;

import java.util.Locale;
import java.util.Map;

@SuppressWarnings("DefaultLocale")
public class BindPhoneNumberFragment extends BaseDialogFragment {

    private static final String TAG = "BindPhoneNumber";
    /**
     * Message codes posted by the callbacks and dispatched in mHandler; each request type has its
     * own success and failure pair.
     */
    private static final int GET_VERIFY_CODE_SUCCESS = 1;
    private static final int GET_VERIFY_CODE_FAILED = 2;
    private static final int BIND_SUCCESS = 3;
    private static final int BIND_FAILED = 4;
    private static final int TOURIST_BIND_SUCCESS = 5;
    private static final int TOURIST_BIND_FAILED = 6;

    private EditText mEtPhoneNumber;
    private EditText mEtVerifyCode;
    private Button mBtnGetVerifyCode;
    private DialogFragmentCallbackWithParcelable<String> mCallback;
    /**
     * This is a compile-time constant, so it is already 60 when mCountDownTimer is built: 60 *
     * 1000 gives 60000 ms in total, ticking every 1000 ms.
     */
    private final int mDifferTime = 60;
    /**
     * Set from the phone field on each click and read later by mHandler, so the number reported on
     * success is the one taken at the last click.
     */
    String mPhoneNumber;
    String mPassword;
    // 游客账号升级 直接手机号加密码
    TouristInfo mTouristInfo;
    
    /**
     * The callback travels as a parcelable argument and is read back in onViewCreated; without it
     * the bind result is shown but not reported.
     */
    public static BindPhoneNumberFragment newInstance(DialogFragmentCallbackWithParcelable<String> aCallback) {
        BindPhoneNumberFragment fragment = new BindPhoneNumberFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("callback", aCallback);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Bound to the main looper so that network callbacks, whatever thread they run on, reach the
     * views only through this handler.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message ends a request, so the progress dialog opened in onClick is closed
            // before any branch runs.
            CustomProgressDialog.closeDialog();
            if (msg.what == GET_VERIFY_CODE_SUCCESS) {
                if (mCountDownTimer != null) {
                    mCountDownTimer.start();
                }
                // The button stays disabled until the timer's onFinish re-enables it.
                mBtnGetVerifyCode.setEnabled(false);
                Utils.showToast("验证码已发送");
            } else if (msg.what == GET_VERIFY_CODE_FAILED) {
                Utils.showToast("验证码获取失败，" + msg.obj);
            } else if (msg.what == BIND_SUCCESS) {
                Utils.showToast("账号绑定成功");
                OfficialSDK.getInstance().updateBindPhoneStatus(true);
                if (mCallback != null) mCallback.onComplete(0, mPhoneNumber, "");
                dismissAllowingStateLoss();
            } else if (msg.what == BIND_FAILED) {
                Utils.showToast((String) msg.obj);
            } else if (msg.what == TOURIST_BIND_SUCCESS) {
                Utils.showToast("账号绑定成功");
                OfficialSDK.getInstance().updateBindPhoneStatus(true);
                if (mCallback != null) mCallback.onComplete(0, mPhoneNumber, "");
                dismissAllowingStateLoss();
                // The tourist info is saved only in this success branch, so nothing is stored when
                // the tourist bind fails.
                Utils.saveTouristInfo2Sp(mActivity, mTouristInfo);
            } else if (msg.what == TOURIST_BIND_FAILED) {
                Utils.showToast((String) msg.obj);
            }
        }
    };

    private final CountDownTimer mCountDownTimer = new CountDownTimer(mDifferTime * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, truncated: 59400 ms remaining gives "59秒重发".
            mBtnGetVerifyCode.setText(String.format(Locale.US, "%d秒重发", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Restores the button's label and makes it clickable again once the 60 seconds have
            // run out.
            mBtnGetVerifyCode.setEnabled(true);
            mBtnGetVerifyCode.setText(mActivity.getResources().getText(R.string.get_verify_code));
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mCallback = args.getParcelable("callback");
        }
        mEtPhoneNumber = view.findViewById(R.id.et_phone_number);
        mEtVerifyCode = view.findViewById(R.id.et_verify_code);
        mBtnGetVerifyCode = view.findViewById(R.id.btn_get_verify_code);

        view.findViewById(R.id.iv_close).setOnClickListener(this);
        mBtnGetVerifyCode.setOnClickListener(this);
        view.findViewById(R.id.btn_bind).setOnClickListener(this);
        // Tapping either field opens SoftInputManager with the current text and an input type
        // (phone for the number, plain text for the code), and the text it returns replaces the
        // field's content.
        mEtPhoneNumber.setOnClickListener(v -> {
            TPFSdkInfo map = new TPFSdkInfo();
            map.put("content", ((EditText) v).getText().toString());
            map.put("digits", "");
            map.put("inputType", InputType.TYPE_CLASS_PHONE);
            SoftInputManager.showSoftInput(map, ((EditText) v)::setText);
        });
        mEtVerifyCode.setOnClickListener(v -> {
            TPFSdkInfo map = new TPFSdkInfo();
            map.put("content", ((EditText) v).getText().toString());
            map.put("digits", "");
            map.put("inputType", InputType.TYPE_CLASS_TEXT);
            SoftInputManager.showSoftInput(map, ((EditText) v)::setText);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tpf_dialog_fragment_bind_phone_number;
    }

    @Override
    protected double[] getDialogWidth() {
        return new double[] { 0.86111, 0.42839 };
    }

    @Override
    protected String getDialogTag() {
        return TAG;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks that would otherwise touch the button after the fragment is gone.
        mCountDownTimer.cancel();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.btn_get_verify_code) {
            // 获取验证码
            mPhoneNumber = mEtPhoneNumber.getText().toString().trim();
            // The empty check runs first so an empty field gets its own message before format
            // validation by Utils.isChinaPhoneLegal.
            if (TextUtils.isEmpty(mPhoneNumber)) {
                Utils.showToast("请输入手机号");
                return;
            } else if (!Utils.isChinaPhoneLegal(mPhoneNumber)) {
                Utils.showToast("手机号码输入有误，请重新输入");
                return;
            }
            CustomProgressDialog.showDialog(mActivity);
            // 发送短信验证码
            TPFSdkInfo params = new TPFSdkInfo();
            params.put("type", TPFDefine.TPF_VERIFY_CODE_BIND_ACCOUNT);
            params.put("phoneNum", mPhoneNumber);
            // The result arrives in VerifyCodeCallback, which posts GET_VERIFY_CODE_SUCCESS or
            // GET_VERIFY_CODE_FAILED.
            OfficialSDK.getInstance().verifyCode(params, new VerifyCodeCallback());
        } else if (viewId == R.id.btn_bind) {
            // 手机号绑定
            mPhoneNumber = mEtPhoneNumber.getText().toString().trim();
            String verifyCode = mEtVerifyCode.getText().toString().trim();
            if (TextUtils.isEmpty(mPhoneNumber)) {
                Utils.showToast("请输入手机号");
                return;
            } else if (!Utils.isChinaPhoneLegal(mPhoneNumber)) {
                Utils.showToast("手机号码输入有误，请重新输入");
                return;
            } else if (TextUtils.isEmpty(verifyCode)) {
                Utils.showToast("验证码未填写，请填写验证码");
                return;
            }
            CustomProgressDialog.showDialog(mActivity);
            // 绑定手机号
            TPFSdkInfo params = new TPFSdkInfo();
            // The bind request carries the id and tokenL that OfficialSDK holds from the current
            // login.
            params.put("id", OfficialSDK.getInstance().mId);
            params.put("tokenL", OfficialSDK.getInstance().mTokenL);
            params.put("phone", mPhoneNumber);
            params.put("msgCode", verifyCode);
            if (OfficialSDK.getInstance().mIsTouristLogin) {
                // 游客快速登录 顺带修改密码
                mPassword = Utils.generatePassword();
                TPFLog.d(TAG, "游客账号绑定手机号时已生成随机密码");
                params.put("password", mPassword);
                mTouristInfo = new TouristInfo();
                mTouristInfo.setPhoneNumber(mPhoneNumber);
                mTouristInfo.setPassword(Utils.md5Password(mPassword));
                new TouristBindPhoneAndPwdRequest(mAreaId, mAreaKey, params, new TouristBindPhoneAndPwdCallback()).post();
            } else {
                // Regular accounts send the same parameters without a password, and
                // BindPhoneCallback handles the reply.
                new BindPhoneRequest(mAreaId, mAreaKey, params, new BindPhoneCallback()).post();
            }
        }
    }

    /**
     * Maps the code request's outcome to messages: errCode 0 in the parsed reply means success,
     * while any other code or a transport failure posts errMsg as GET_VERIFY_CODE_FAILED.
     */
    private class VerifyCodeCallback implements TPFHttpCallback {

        @Override
        public void onSuccess(String response) {
            Map<String, Object> parseResult = OfficialParseHelper.parseOfficialResult(response);
            // The parsed map must hold an Integer under errCode for this unboxing cast.
            int errCode = (int) parseResult.get("errCode");
            String errMsg = (String) parseResult.get("errMsg");
            if (errCode == 0) {
                mHandler.sendEmptyMessage(GET_VERIFY_CODE_SUCCESS);
            } else {
                sendResult(errMsg);
            }
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            sendResult(errMsg);
        }

        private void sendResult(String errMsg) {
            // errMsg rides in obj; mHandler appends it to a failure prefix for this message type.
            Message msg = Message.obtain();
            msg.what = GET_VERIFY_CODE_FAILED;
            msg.obj = errMsg;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Same handling as VerifyCodeCallback, but it posts BIND_SUCCESS or BIND_FAILED, and mHandler
     * shows the failure text without a prefix.
     */
    private class BindPhoneCallback implements TPFHttpCallback {

        @Override
        public void onSuccess(String response) {
            Map<String, Object> parseResult = OfficialParseHelper.parseOfficialResult(response);
            int errCode = (int) parseResult.get("errCode");
            String errMsg = (String) parseResult.get("errMsg");
            if (errCode == 0) {
                mHandler.sendEmptyMessage(BIND_SUCCESS);
            } else {
                sendResult(errMsg);
            }
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            sendResult(errMsg);
        }

        private void sendResult(String errMsg) {
            Message msg = Message.obtain();
            msg.what = BIND_FAILED;
            msg.obj = errMsg;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Same pattern for the tourist request; on success mHandler also stores mTouristInfo.
     */
    private class TouristBindPhoneAndPwdCallback implements TPFHttpCallback {

        @Override
        public void onSuccess(String response) {
            Map<String, Object> parseResult = OfficialParseHelper.parseOfficialResult(response);
            int errCode = (int) parseResult.get("errCode");
            String errMsg = (String) parseResult.get("errMsg");
            if (errCode == 0) {
                mHandler.sendEmptyMessage(TOURIST_BIND_SUCCESS);
            } else {
                sendResult(errMsg);
            }
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            sendResult(errMsg);
        }

        private void sendResult(String errMsg) {
            Message msg = Message.obtain();
            msg.what = TOURIST_BIND_FAILED;
            msg.obj = errMsg;
            mHandler.sendMessage(msg);
        }
    }

}
