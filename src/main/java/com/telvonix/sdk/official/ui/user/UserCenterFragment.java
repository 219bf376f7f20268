/*
 * A dialog-style user center: it shows the player's account, decides which rows are visible from
 * the kind of login (tourist, TapTap or account), and sends row clicks to other dialogs.
 * Bound-phone and real-name lookups run through the HTTP callback classes at the bottom, which
 * post results to a main-looper Handler; the Handler then hides rows or opens the real-name
 * dialogs. mAccount and mPhoneNumber are set in onViewCreated and updated by the Handler and the
 * bind callback. Click handlers read them later to choose and fill the follow-up dialogs.
 */
package com.telvonix.sdk.official.ui.user;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.module.TPFPrivateProtocol;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.official.OfficialParseHelper;
import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.Utils;
import com.telvonix.sdk.official.ui.BaseDialogFragment;
import com.telvonix.sdk.official.ui.DialogFragmentCallbackWithParcelable;
import com.telvonix.sdk.official.ui.login.LoginFragment;
import com.telvonix.sdk.official.ui.login.SwitchAccountFragment;
import com.telvonix.sdk.official.ui.password.ModifyPwdByAccountDialogFragment;
import com.telvonix.sdk.official.ui.password.ModifyPwdByPhoneNumberDialogFragment;
import com.telvonix.sdk.official.ui.realname.RealNameFragment;
import com.telvonix.sdk.official.ui.realname.RealNameInfoFragment;
import com.telvonix.sdk.official.widget.CommonUserCenterItem;
import com.telvonix.sdk.util.SPUtils;
import com.telvonix.sdk.util.TPFLog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows are CommonUserCenterItem views that report to onItemClick, while the close icon and the
 * change-account button report to onClick.
 */
public class UserCenterFragment extends BaseDialogFragment implements CommonUserCenterItem.ItemClickListener {
    public static final String TAG = "UserCenter";
    /**
     * These four what-codes are the only message types the Handler acts on; each callback class
     * posts one success code and one failure code.
     */
    private static final int QUERY_PHONE_NUMBER_SUCCESS = 1;
    private static final int QUERY_PHONE_NUMBER_FAILED = 2;
    private static final int QUERY_REAL_NAME_AUTH_SUCCESS = 3;
    private static final int QUERY_REAL_NAME_AUTH_FAILED = 4;
    private LinearLayout mLlBindPhoneTips;
    private TextView mTvUserId;
    private CommonUserCenterItem mCommonBindAccount;
    private CommonUserCenterItem mCommonPasswordManager;
    /**
     * Shown after "玩家" and passed to the password and switch-account dialogs. It comes from the
     * tourist user id, a bound phone or the SDK account, and is replaced for TapTap logins and
     * after a tourist binds a phone.
     */
    private String mAccount;
    /**
     * Null or empty means no known bound phone, which makes the password row open the
     * account-based dialog instead of the phone-based one.
     */
    private String mPhoneNumber;
    private boolean mIsTaptapLogin;
    /**
     * Callback results arrive as messages on the main looper, so every view change below runs on
     * the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == QUERY_PHONE_NUMBER_SUCCESS) {
                // optString in QueryPhoneCallback yields "" when the response has no phone, so the
                // rows stay visible and mPhoneNumber counts as empty.
                mPhoneNumber = (String) msg.obj;
                if (!TextUtils.isEmpty(mPhoneNumber)) {
                    mLlBindPhoneTips.setVisibility(View.GONE);
                    mCommonBindAccount.setVisibility(View.GONE);
                }
            } else if (msg.what == QUERY_PHONE_NUMBER_FAILED) {
                Utils.showToast("绑定信息查询失败，" + msg.obj);
            } else if (msg.what == QUERY_REAL_NAME_AUTH_SUCCESS) {
                JSONObject data = (JSONObject) msg.obj;
                try {
                    // status 3: not yet verified
                    if (3 != data.getInt("status")) {
                        // A missing realName or idCard makes getString throw; the catch below then
                        // swallows it and no dialog opens.
                        RealNameInfoFragment.newInstance(data.getString("realName"), data.getString("idCard")).show();
                    } else {
                        RealNameFragment.newInstance(false).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == QUERY_REAL_NAME_AUTH_FAILED) {
                Utils.showToast("实名信息查询失败，" + msg.obj);
            }
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(false);
        // Consume the back key so the dialog is not dismissed by it
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes only the back key; every other key gets default
                // handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            // Done here, before the dialog's content view is set, because requesting a window
            // feature after that throws.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(mActivity.getResources().getColor(R.color.dialog_background_gray));
        // mIvClose belongs to the base class; its clicks reach onClick, which passes them to
        // super.onClick first.
        mIvClose = view.findViewById(R.id.iv_close);
        mLlBindPhoneTips = view.findViewById(R.id.ll_bind_phone_tips);
        mTvUserId = view.findViewById(R.id.tv_user_id);
        Button btnChangeAccount = view.findViewById(R.id.btn_change_account);
        mCommonBindAccount = view.findViewById(R.id.common_bind_account);
        CommonUserCenterItem commonRealName = view.findViewById(R.id.common_real_name);
        CommonUserCenterItem commonPrivatePolicy = view.findViewById(R.id.common_private_policy);
        mCommonPasswordManager = view.findViewById(R.id.common_passord_manager);
        CommonUserCenterItem commonCustomerService = view.findViewById(R.id.common_contact_customer_service);
        // The customer-service row is hidden when this config entry is empty or absent.
        String customService = TPFSdk.getInstance().getTpfConfig().getString("Official_CustomService");
        if (TextUtils.isEmpty(customService)) {
            commonCustomerService.setVisibility(View.GONE);
        }
        mCommonBindAccount.setAttr(R.drawable.tpf_icon_bind_account, R.string.bind_account);
        commonRealName.setAttr(R.drawable.tpf_icon_real_name, R.string.real_name);
        commonPrivatePolicy.setAttr(R.drawable.tpf_icon_private_policy, R.string.private_policy);
        mCommonPasswordManager.setAttr(R.drawable.tpf_icon_passord_manager, R.string.password_manager);
        commonCustomerService.setAttr(R.drawable.tpf_icon_contact_customer_service, R.string.contact_customer_service);
        mCommonBindAccount.setItemClickListener(this);
        commonRealName.setItemClickListener(this);
        commonPrivatePolicy.setItemClickListener(this);
        mCommonPasswordManager.setItemClickListener(this);
        commonCustomerService.setItemClickListener(this);

        mIvClose.setOnClickListener(this);
        btnChangeAccount.setOnClickListener(this);

        // There are three cases. A tourist with no bound phone gets the password row hidden and an
        // account taken from the user id. A tourist with a bound phone uses that phone for both
        // fields. An account login decides by the account's format.
        if (OfficialSDK.getInstance().mIsTouristLogin) {
            String bindPhoneNumber = Utils.getTouristBindPhone(mActivity);
            if (TextUtils.isEmpty(bindPhoneNumber)) {
                mCommonPasswordManager.setVisibility(View.GONE);
                // Takes the second "_" segment: "t_12345" gives "12345", and "a_b_c" gives "b".
                // The id must contain an underscore, or the index is out of range.
                mAccount = TPFLogin.getInstance().getUserId().split("_")[1];
            } else {
                mCommonBindAccount.setVisibility(View.GONE);
                mLlBindPhoneTips.setVisibility(View.GONE);
                mAccount = bindPhoneNumber;
                mPhoneNumber = bindPhoneNumber;
            }
        } else {
            mAccount = OfficialSDK.getInstance().mAccount;
            // An account that passes the China phone check is treated as the bound phone.
            // Otherwise the server is asked, and the Handler hides the bind rows once a phone
            // comes back.
            if (Utils.isChinaPhoneLegal(mAccount)) {
                mCommonBindAccount.setVisibility(View.GONE);
                mLlBindPhoneTips.setVisibility(View.GONE);
                mPhoneNumber = mAccount;
            } else {
                OfficialSDK.getInstance().queryIsBindPhone(new QueryPhoneCallback());
            }
        }

        mTvUserId.setText(String.format("玩家%s", mAccount));

        // Runs after the branches above so that, for TapTap logins, its account and hidden rows
        // override them.
        initTaptapPage();

        // Overwrites the label set earlier for this row, choosing between managing and setting a
        // password from the SDK flag.
        if (OfficialSDK.getInstance().mHasPassword) {
            mCommonPasswordManager.setAttr(R.drawable.tpf_icon_passord_manager, R.string.password_manager);
        } else {
            mCommonPasswordManager.setAttr(R.drawable.tpf_icon_passord_manager, R.string.set_password);
        }
    }

    /**
     * For TapTap logins it hides the bind and password rows and the bind tip, and it rebuilds the
     * shown account from the user id's second "_" segment. For other logins it only records the
     * flag.
     */
    private void initTaptapPage() {
        mIsTaptapLogin = OfficialSDK.getInstance().mIsTaptapLogin;
        TPFLog.d(TAG, "是否taptap登录：" + mIsTaptapLogin);
        if (mIsTaptapLogin) {
            mCommonBindAccount.setVisibility(View.GONE);
            mCommonPasswordManager.setVisibility(View.GONE);
            mAccount = TPFLogin.getInstance().getUserId().split("_")[1];
            mTvUserId.setText(String.format("玩家%s", mAccount));
            mLlBindPhoneTips.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tpf_dialog_fragment_user_center;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.btn_change_account) {
            // The stored token and id are read before logout runs and, together with mAccount, are
            // handed to the switch-account dialog.
            String token = SPUtils.getInstance().getString("FLAG_TOKENL");
            String userId = SPUtils.getInstance().getString("FLAG_ID");
            OfficialSDK.getInstance().logout();

            SwitchAccountFragment.newInstance(mAccount, token, userId).show();
            // dismissAllowingStateLoss does not throw if the activity has already saved its state.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onItemClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.common_bind_account) {
            BindPhoneNumberFragment.newInstance(new DialogFragmentCallbackWithParcelable<String>() {
                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {

                }

                @Override
                public void onComplete(int state, String data, String extra) {
                    // State 0 means the binding succeeded, and data carries the newly bound phone.
                    if (state == 0) {
                        mLlBindPhoneTips.setVisibility(View.GONE);
                        mCommonBindAccount.setVisibility(View.GONE);
                        mPhoneNumber = data;
                        // For a tourist, the new phone becomes the shown account, and the password
                        // row that was hidden at setup is shown again.
                        if (OfficialSDK.getInstance().mIsTouristLogin) {
                            mAccount = mPhoneNumber;
                            mTvUserId.setText(String.format("玩家%s", mPhoneNumber));
                            mCommonPasswordManager.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }).show();
        } else if (viewId == R.id.common_real_name) {
            TPFSdkInfo sdkInfo = new TPFSdkInfo();
            // The current SDK user id is the only query field; the answer comes back through
            // QueryRealAuthCallback to the Handler.
            sdkInfo.put("userId", TPFLogin.getInstance().getUserId());
            OfficialSDK.getInstance().queryRealAuth(sdkInfo, new QueryRealAuthCallback());
        } else if (viewId == R.id.common_private_policy) {
            TPFPrivateProtocol.getInstance().showPrivateProtocolContent(LoginFragment.TYPE_PROTOCOL_PRIVATE);
        } else if (viewId == R.id.common_passord_manager) {
            // Without a known phone the password dialog works from the account alone; with one,
            // the phone-based dialog is used.
            if (TextUtils.isEmpty(mPhoneNumber)) {
                ModifyPwdByAccountDialogFragment.newInstance(mAccount).show();
            } else {
                ModifyPwdByPhoneNumberDialogFragment.newInstance(mAccount, mPhoneNumber, new DialogFragmentCallbackWithParcelable<String>() {
                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {

                    }

                    @Override
                    public void onComplete(int state, String data, String extra) {
                        // The label is reset to "password manager" whatever state the dialog
                        // reports, so a first-time password set relabels the row.
                        mCommonPasswordManager.setAttr(R.drawable.tpf_icon_passord_manager, R.string.password_manager);
                    }
                }).show();
            }
        } else if (viewId == R.id.common_contact_customer_service) {
            CustomServiceActivity.startActivity(mActivity);
        }
    }

    @Override
    protected String getDialogTag() {
        return TAG;
    }

    /**
     * Parses with parseLoginResult. An errCode of 0 posts the data JSON as a success message, and
     * any other code posts errMsg as a failure. Unlike the phone callback, it does not check data
     * for null.
     */
    public class QueryRealAuthCallback implements TPFHttpCallback {

        @Override
        public void onSuccess(String result) {
            Map<String, Object> resultMap = OfficialParseHelper.parseLoginResult(result);
            int errCode = (int) resultMap.get("errCode");
            String errMsg = (String) resultMap.get("errMsg");
            JSONObject data = (JSONObject) resultMap.get("data");
            if (errCode == 0) {
                Message msg = Message.obtain();
                msg.what = QUERY_REAL_NAME_AUTH_SUCCESS;
                msg.obj = data;
                mHandler.sendMessage(msg);
            } else {
                // Both server-side errors and transport failures end up as the same failure
                // message, shown in a toast by the Handler.
                sendResult(errMsg);
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            sendResult(errorMessage);
        }

        private void sendResult(String msg) {
            Message message = Message.obtain();
            message.what = QUERY_REAL_NAME_AUTH_FAILED;
            message.obj = msg;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Parses with parseOfficialResult and needs both an errCode of 0 and a data object before it
     * reports success. The phone comes from optString, which gives "" when the key is missing.
     */
    private class QueryPhoneCallback implements TPFHttpCallback {
        @Override
        public void onSuccess(String result) {
            Map<String, Object> resultMap = OfficialParseHelper.parseOfficialResult(result);
            int errCode = (int) resultMap.get("errCode");
            String errMsg = (String) resultMap.get("errMsg");
            JSONObject data = (JSONObject) resultMap.get("data");
            if (errCode == 0 && data != null) {
                Message msg = Message.obtain();
                msg.what = QUERY_PHONE_NUMBER_SUCCESS;
                msg.obj = data.optString("phone");
                mHandler.sendMessage(msg);
            } else {
                sendResult(errMsg);
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            sendResult(errorMessage);
        }

        /**
         * The text passed here is appended to the "绑定信息查询失败" toast that the Handler shows.
         */
        private void sendResult(String msg) {
            Message message = Message.obtain();
            message.what = QUERY_PHONE_NUMBER_FAILED;
            message.obj = msg;
            mHandler.sendMessage(message);
        }
    }
}
