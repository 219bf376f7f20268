/*
 * Hosts the login dialog: it swaps phone-login, account-login, register and a fourth sign-in
 * screen inside one container, and runs the login and visitor-registration requests those screens
 * start. On view creation it loads server config into static flags, then picks the first screen
 * and the protocol checkbox state from those flags and saved preferences. The child screens call
 * loginByPhoneNumber, loginByAccount or quickRegister. Each builds a TPFSdkInfo, shows the
 * progress dialog and posts a request. Its callback either hands the server data to TPFLogin or
 * sends a message code to a main-looper Handler, which closes the progress dialog and turns the
 * code into a toast, a tips dialog or a screen switch. The config flags, mIsPhoneAndPwdLogin and
 * mTempPassword are static, so every instance shares them.
 */
package com.telvonix.sdk.official.ui.login;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFCode;
import com.telvonix.sdk.constant.TPFDefine;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.module.TPFPrivateProtocol;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.official.OfficialParseHelper;
import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.Utils;
import com.telvonix.sdk.official.bean.TouristInfo;
import com.telvonix.sdk.official.bean.UserInfo;
import com.telvonix.sdk.official.request.LoginRequest;
import com.telvonix.sdk.official.request.RegisterRequest;
import com.telvonix.sdk.official.ui.BaseDialogFragment;
import com.telvonix.sdk.official.ui.TipsDialogFragment;
import com.telvonix.sdk.official.ui.user.HelpDialogFragment;
import com.telvonix.sdk.official.widget.CustomProgressDialog;
import com.telvonix.sdk.util.ResourceUtils;
import com.telvonix.sdk.util.TPFLog;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录弹窗，含短信和账号登录注册
 *
 */
public class LoginFragment extends BaseDialogFragment {

    /**
     * Used both as the log tag and as the dialog tag returned by getDialogTag.
     */
    private static final String TAG = "TPF.LoginFragment";

    //手机号码登录
    public static final int FRAGMENT_LOGIN_BY_PHONE = 0;
    //账号登录
    public static final int FRAGMENT_LOGIN_BY_ACCOUNT = 1;
    // 注册账号
    public static final int FRAGMENT_REGISTER = 2;
    // taptap登录
    public static final int FRAGMENT_LOGIN_BY_TAPTAP = 3;

    // 验证码登录
    public static final int VERIFY_CODE = 1;
    // 密码登录
    public static final int PASSWORD = 0;
    // 手机号码登录
    private static final int PHONE_LOGIN = 0;
    // taptap登录
    private static final int TAPTAP_LOGIN = 2;

    // 协议文本
    private static final String USER_PROTOCOL = "《用户协议》";
    /**
     * setClickSpan finds both markers with indexOf, so they must appear word for word in
     * R.string.agree_protocols. USER_PROTOCOL is also compared in the span's onClick to choose the
     * protocol type.
     */
    private static final String PRIVATE_POLICY = "《隐私政策》";

    private ImageView mIvHelp;
    private ImageView mIvLogo;
    private TextView mTvLoginByPhoneNumber;
    private TextView mTvLoginOrRegisterByAccount;
    private View mTvLine;
    private RelativeLayout mRlAccountTab;

    /**
     * Protocol type passed to TPFPrivateProtocol when a span is clicked: 1 for the USER_PROTOCOL
     * span, 2 for any other span.
     */
    public static final int TYPE_PROTOCOL_USER = 1;
    public static final int TYPE_PROTOCOL_PRIVATE = 2;
    /**
     * 是否为手机号加密码登录
     */
    public static boolean mIsPhoneAndPwdLogin;
    /**
     * Visitor account generated by quickRegister. It is read back when TouristRegisterCallback
     * reports success; the handler then saves it and logs in with it.
     */
    private TouristInfo mQuickLoginUserInfo;
    /**
     * Account and hashed password of the last non-quick account login. After a wrong-password
     * reply, the handler uses it to delete the saved password.
     */
    private UserInfo mLoginByAccountUserInfo;
    /**
     * Phone number and password sent by the last phone-plus-password login. After a successful
     * login it is used to refresh the saved visitor info.
     */
    private UserInfo mLoginByPhoneNumberAndPasswordUserInfo;

    /**
     * 缓存的密码，输入框中显示为*时使用
     */
    public static String mTempPassword;

    /**
     * Protocol checkbox state. setUiStateByConfig seeds it, and setCheckBoxListener then keeps it
     * in step with the checkbox.
     */
    private boolean mIsChecked;

    public static final int FLAG_LOGIN = 1;
    public static final int FLAG_REGISTER = 2;
    /**
     * FLAG_REGISTER when there are no saved users, otherwise FLAG_LOGIN. It decides whether the
     * account tab opens login or registration, and which background that tab uses.
     */
    public int mShowLoginOrRegisterPanel;
    /**
     * These public static flags are refilled by initSettingData on every view creation, so their
     * values outlive this instance.
     */
    public static boolean mIsCheckPrivateProtocol;
    public static boolean mIsShowAccountRegister;
    public static boolean mIsShowQuickLogin;
    public static int mShowDefault;
    public static boolean mIsShowTaptapLogin;
    public static boolean mShowHelp;


    // 登录状态
    public static final int LOGIN_FAILED_LESS_THAN_FOURTH = 5;
    /**
     * Message codes handled by mHandler. LoginCallback maps the two password-error TPFCode values
     * onto the first two codes.
     */
    public static final int LOGIN_FAILED_MORE_THAN_FOURTH = 6;
    public static final int LOGIN_FAILED = 7;

    public static final int TOURIST_REGISTER_SUCCESS = 8;
    public static final int TOURIST_REGISTER_FAILED = 9;

    /**
     * Bound to the main looper, so messages sent from any thread are handled where views may be
     * touched. Each message first closes the progress dialog that was opened before its request.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            CustomProgressDialog.closeDialog();
            // Wrong password with attempts left. The saved passwords of both cached logins are
            // deleted, so the masked field cannot resend a rejected hash. The account screen's
            // fields are cleared, and setData refills the password with asterisks.
            if (LOGIN_FAILED_LESS_THAN_FOURTH == msg.what) {
                // 小于4次
                Utils.showToast("密码错误，请重新输入密码。密码输入错误4次后账号将被冻结！");
                // 清数据
                if (mCurrentFragment instanceof LoginByAccountFragment) {
                    if (mLoginByAccountUserInfo != null) {
                        Utils.deleteUserPasswordFromSp(mActivity, mLoginByAccountUserInfo);
                    }
                    if (mLoginByPhoneNumberAndPasswordUserInfo != null) {
                        Utils.deleteUserPasswordFromSp(mActivity, mLoginByPhoneNumberAndPasswordUserInfo);
                    }
                    ((LoginByAccountFragment) mCurrentFragment).clearText();
                    // 重新给密码赋值*
                    ((LoginByAccountFragment) mCurrentFragment).setData();
                }

                // A password error that arrives while the phone screen (with the account tab
                // enabled) or the register screen is showing moves the user to account login.
                if (((mCurrentFragment instanceof LoginByPhoneFragment) && mIsShowAccountRegister) || mCurrentFragment instanceof RegisterFragment) {
                    switchFragment(FRAGMENT_LOGIN_BY_ACCOUNT);
                }
                return;
            }
            if (LOGIN_FAILED_MORE_THAN_FOURTH == msg.what) {
                // 大于4次
                int minute = (int) msg.obj / 60;
                String minuteString = minute >= 1 ? String.valueOf(minute) : "少于1";
                TipsDialogFragment tipsDialogFragment
                        = TipsDialogFragment.newInstance(String.format(mActivity.getResources().getString(R.string.password_error_more_than_fourth), minuteString)
                        , "等待", "验证码登录", Gravity.CENTER, 14);
                // onPositiveBtnClick opens the phone screen; onNegativeBtnClick only clears the
                // account screen's fields, and only when that screen is current.
                TipsDialogFragment.setClick(new TipsDialogFragment.OnTipsBtnClickListener() {
                    @Override
                    public void onPositiveBtnClick() {
                        switchFragment(FRAGMENT_LOGIN_BY_PHONE);
                    }

                    @Override
                    public void onNegativeBtnClick() {
                        if (mCurrentFragment instanceof LoginByAccountFragment) {
                            ((LoginByAccountFragment) mCurrentFragment).clearText();
                        }
                    }
                });
                tipsDialogFragment.show();
                return;
            }

            if (LOGIN_FAILED == msg.what) {
                Utils.showToast((String) msg.obj);
                return;
            }

            // Visitor registration succeeded. The generated account is saved to preferences first,
            // then logged in as QUICK, which sends the account without a password.
            if (TOURIST_REGISTER_SUCCESS == msg.what) {
                Utils.saveTouristInfo2Sp(mActivity, mQuickLoginUserInfo);

                loginByAccount(mQuickLoginUserInfo.getAccount(), "", LoginType.QUICK);
                Utils.showToast("当前为游客账号，为了您的账号安全，请前往用户中心绑定手机！");
                return;
            }

            if (TOURIST_REGISTER_FAILED == msg.what) {
                Utils.showToast((String) msg.obj);
            }
        }
    };

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    /**
     * Order matters. initView must bind the views before setUiStateByConfig enables, hides or
     * restyles them, and initSettingData must fill the static flags before setUiStateByConfig
     * reads mShowDefault, mIsShowAccountRegister and mShowHelp.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        OfficialSDK.getInstance().setLoginFragment(this);

        initView(view);

        initSettingData();

        reSize();

        setUiStateByConfig(view);
    }

    /**
     * 根据配置初始化UI状态
     */
    private void setUiStateByConfig(View root) {

        List<UserInfo> userHistoryInfo = Utils.getUserInfosFromSp(mActivity);
        // A null or empty history counts as a new user, so the account tab will open registration.
        mShowLoginOrRegisterPanel = userHistoryInfo == null || userHistoryInfo.isEmpty() ? FLAG_REGISTER : FLAG_LOGIN;

        //SDK已经同意用户协议则勾选框默认为勾选并保存状态，否则勾选框默认状态取决于配置
        if (!TPFSdk.getInstance().isAgreeProtocol()) {
            if (!Utils.isExistFlag(mActivity, "FLAG_CHECK_LOGIN_PROTOCOL")) {
                mIsChecked = mIsCheckPrivateProtocol;
                if (mIsCheckPrivateProtocol) {
                    Utils.writeFlag2Sp(mActivity, "FLAG_CHECK_LOGIN_PROTOCOL");
                }
            } else {
                mIsChecked = Utils.readFlagFromSp(mActivity, "FLAG_CHECK_LOGIN_PROTOCOL");
            }
        } else {
            if (!Utils.isExistFlag(mActivity, "FLAG_CHECK_LOGIN_PROTOCOL")) {
                mIsChecked = true;
                Utils.writeFlag2Sp(mActivity, "FLAG_CHECK_LOGIN_PROTOCOL");
            } else {
                mIsChecked = Utils.readFlagFromSp(mActivity, "FLAG_CHECK_LOGIN_PROTOCOL");
            }
        }

        // A default of FRAGMENT_REGISTER hides the tab row and opens the FRAGMENT_LOGIN_BY_TAPTAP
        // screen; any other default goes through the tabs below.
        if (FRAGMENT_REGISTER == mShowDefault) {
            root.findViewById(R.id.ll_tab).setVisibility(View.GONE);
            switchFragment(FRAGMENT_LOGIN_BY_TAPTAP);
        } else {
            // With the account tab present, a default of 0 opens phone login; any other value
            // opens account login or registration, depending on mShowLoginOrRegisterPanel.
            if (mIsShowAccountRegister) {
                if (mShowDefault == FRAGMENT_LOGIN_BY_PHONE) {
                    // 手机号码登录
                    mTvLoginByPhoneNumber.setEnabled(false);
                    mTvLoginOrRegisterByAccount.setEnabled(true);
                    switchFragment(FRAGMENT_LOGIN_BY_PHONE);
                } else {
                    mTvLoginOrRegisterByAccount.setEnabled(false);
                    mTvLoginByPhoneNumber.setEnabled(true);

                    switchFragment(mShowLoginOrRegisterPanel == FLAG_LOGIN ? FRAGMENT_LOGIN_BY_ACCOUNT : FRAGMENT_REGISTER);
                }
                // Style 2 marks the account tab as login and style 3 as register; switchFragment
                // applies the same pairing.
                if (mShowLoginOrRegisterPanel == FLAG_LOGIN) {
                    mTvLoginOrRegisterByAccount.setBackgroundResource(R.drawable.tpf_radiobutton_background_style_2);

                } else {
                    mTvLoginOrRegisterByAccount.setBackgroundResource(R.drawable.tpf_radiobutton_background_style_3);
                }
            } else {
                // Without account registration, the divider and account tab are hidden and phone
                // login is the only screen.
                mTvLine.setVisibility(View.GONE);
                mRlAccountTab.setVisibility(View.GONE);
                // 手机号码登录
                mTvLoginByPhoneNumber.setEnabled(false);
                mTvLoginOrRegisterByAccount.setEnabled(true);
                switchFragment(FRAGMENT_LOGIN_BY_PHONE);
            }
        }

        if (!mShowHelp) {
            mIvHelp.setVisibility(View.GONE);
        }

    }

    /**
     * This fragment is the click listener for the help, close and both tab views; onClick routes
     * them by view id.
     */
    private void initView(View root) {
        mIvHelp = root.findViewById(R.id.iv_help);
        mIvLogo = root.findViewById(R.id.iv_logo);

        //手机号登录
        mTvLoginByPhoneNumber = root.findViewById(R.id.tv_phone_number_login);
        mTvLoginOrRegisterByAccount = root.findViewById(R.id.tv_account_login_or_register);
        //tab
        mTvLine = root.findViewById(R.id.tv_line);
        mRlAccountTab = root.findViewById(R.id.rl);

        mIvHelp.setOnClickListener(this);
        root.findViewById(R.id.iv_close).setOnClickListener(this);
        mTvLoginByPhoneNumber.setOnClickListener(this);
        mTvLoginOrRegisterByAccount.setOnClickListener(this);
    }

    /**
     * 初始化服务端配置数据
     */
    private void initSettingData() {
        // Each value is read from the SDK config into a static field. mShowDefault is later
        // compared with the FRAGMENT_* indices 0 and 2.
        mIsCheckPrivateProtocol = TPFSdk.getInstance().getTpfConfig()
                .getBoolean("Official_Check_Private_Protocol_Switch");
        TPFLog.d(TAG, "mIsCheckPrivateProtocol: " + mIsCheckPrivateProtocol);

        mIsShowAccountRegister = TPFSdk.getInstance().getTpfConfig().getBoolean("Official_Show_Account_register");
        TPFLog.d(TAG, "mIsShowAccountRegister: " + mIsShowAccountRegister);

        mIsShowQuickLogin = TPFSdk.getInstance().getTpfConfig().getBoolean("Official_Show_Quick_Login");
        TPFLog.d(TAG, "mIsShowQuickLogin: " + mIsShowQuickLogin);

        mShowDefault = TPFSdk.getInstance().getTpfConfig().getInt("Official_Show_Default");
        TPFLog.d(TAG, "mShowDefault: " + mShowDefault);

        mShowHelp = TPFSdk.getInstance().getTpfConfig().getBoolean("Official_Show_Help");
        TPFLog.d(TAG, "mShowHelp: " + mShowHelp);

        mIsShowTaptapLogin = TPFSdk.getInstance().getTpfConfig().getBoolean("Official_Show_Taptap_Login");
        TPFLog.d(TAG, "mIsShowTaptapLogin: " + mIsShowTaptapLogin);
    }


    /**
     * Child screen currently shown. It is null until the first setIndexSelected call on this
     * instance, and again after the dialog is recreated.
     */
    private Fragment mCurrentFragment = null;

    /**
     * Each child is tagged with its index as a string, e.g. index 1 gets tag "1". A lookup by tag
     * reuses a fragment the child manager already holds, for example after recreation, instead of
     * adding a second copy. An index outside 0 to 3 returns without changing anything.
     */
    public void setIndexSelected(int index) {
        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentByTag(index + "");
        if (fragment == null) {
            if (index == FRAGMENT_LOGIN_BY_PHONE) {
                fragment = new LoginByPhoneFragment();
            } else if (index == FRAGMENT_LOGIN_BY_ACCOUNT) {
                fragment = new LoginByAccountFragment();
            } else if (index == FRAGMENT_REGISTER) {
                fragment = new RegisterFragment();
            } else if (index == FRAGMENT_LOGIN_BY_TAPTAP) {
                fragment = new LoginTapTapFragment();
            } else {
                return;
            }
        }
        //开启事务
        FragmentTransaction ft = fm.beginTransaction();
        //判断Fragment是否已经添加
        if (fragment.isAdded()) {
            //已经添加则直接hide和show (after recreation nothing is current yet)
            if (mCurrentFragment != null) {
                // Hiding rather than removing the previous child keeps its input and state for
                // when the user switches back.
                ft.hide(mCurrentFragment);
            }
            ft.show(fragment).commit();
        } else {
            //没有添加
            if (mCurrentFragment != null) {
                //hide并添加到Activity里面
                ft.hide(mCurrentFragment).add(R.id.ll_content, fragment, index + "").commit();
            } else {
                //只添加，此时没有界面显示
                ft.add(R.id.ll_content, fragment, index + "").commit();
            }
        }
        // Recorded after the commit, so the next switch hides this fragment.
        mCurrentFragment = fragment;

    }

    /**
     * Looks up the logo drawable by name, so it can be overridden through resources. An id of 0 or
     * below means no such drawable, and the logo's height is set to 0 to collapse its space.
     */
    private void reSize() {
        int logo = ResourceUtils.getDrawableIdByName("tpf_icon_logo");
        if (logo > 0) {
            mIvLogo.setImageResource(logo);
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mIvLogo.getLayoutParams();
            lp.height = 0;
            mIvLogo.setLayoutParams(lp);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tpf_dialog_fragment_login;
    }

    @Override
    protected double[] getDialogWidth() {
        return new double[]{0.86111, 0.5651};
    }

    /**
     * 设置点击事件，包含高亮，不设置不会有高亮
     */
    private void setClickSpan(SpannableString ss, final String target, String content) {
        // The span covers the first occurrence of target. For example, the 6-character
        // USER_PROTOCOL found at index 7 spans [7, 13). Spanned.SPAN_INCLUSIVE_EXCLUSIVE makes
        // text inserted at the start join the span but not text at the end.
        int start = content.indexOf(target);
        int end = target.length() + start;

        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // target is final and captured, so each span remembers which protocol it opens.
                int type = USER_PROTOCOL.equals(target) ? TYPE_PROTOCOL_USER : TYPE_PROTOCOL_PRIVATE;
                TPFPrivateProtocol.getInstance().showPrivateProtocolContent(type);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Drops the default link underline and colors the marker with
                // R.color.protocol_blue.
                ds.setUnderlineText(false);
                ds.setColor(mActivity.getResources().getColor(R.color.protocol_blue));
            }
        }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Keeps the tab states in step with the screen: the tab for the shown screen is disabled and
     * the other is enabled. Account login and register share one tab, told apart by background.
     * The FRAGMENT_LOGIN_BY_TAPTAP case leaves the tabs as they are, and any other value does
     * nothing.
     */
    public void switchFragment(int type) {
        switch (type) {
            case FRAGMENT_LOGIN_BY_PHONE:
                // 短信登录
                mTvLoginByPhoneNumber.setEnabled(false);
                mTvLoginOrRegisterByAccount.setEnabled(true);
                setIndexSelected(FRAGMENT_LOGIN_BY_PHONE);
                break;
            case FRAGMENT_LOGIN_BY_ACCOUNT:
                mTvLoginByPhoneNumber.setEnabled(true);
                mTvLoginOrRegisterByAccount.setEnabled(false);
                mTvLoginOrRegisterByAccount.setBackgroundResource(R.drawable.tpf_radiobutton_background_style_2);
                setIndexSelected(FRAGMENT_LOGIN_BY_ACCOUNT);
                break;
            case FRAGMENT_REGISTER:
                mTvLoginByPhoneNumber.setEnabled(true);
                mTvLoginOrRegisterByAccount.setEnabled(false);
                mTvLoginOrRegisterByAccount.setBackgroundResource(R.drawable.tpf_radiobutton_background_style_3);
                setIndexSelected(FRAGMENT_REGISTER);
                break;
            case FRAGMENT_LOGIN_BY_TAPTAP:
                setIndexSelected(FRAGMENT_LOGIN_BY_TAPTAP);
            default:
                break;
        }
    }

    /**
     * 设置协议内容
     */
    public void modifyText(TextView tv) {
        // The child screens pass their protocol TextView here to turn both markers in the
        // agreement text into clickable spans.
        String totalText = getResources().getString(R.string.agree_protocols);
        SpannableString ss = new SpannableString(totalText);
        //点击触发事件
        setClickSpan(ss, USER_PROTOCOL, totalText);
        setClickSpan(ss, PRIVATE_POLICY, totalText);


        tv.setText(ss);
        //必须要设置，否则监听无效
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_close) {
            // Closing reports TPFCODE_LOGIN_CANCEL to OfficialSDK before dismissing, so the caller
            // gets a result for the abandoned login.
            OfficialSDK.getInstance().loginResult(TPFCode.TPFCODE_LOGIN_CANCEL, "取消登录", null);
            dismissAllowingStateLoss();
        } else if (viewId == R.id.iv_help) {
            // The help dialog replaces this one; this dialog is dismissed with state loss allowed.
            HelpDialogFragment dialogFragment = new HelpDialogFragment();
            dialogFragment.show();
            dismissAllowingStateLoss();
        } else if (viewId == R.id.tv_phone_number_login) {
            switchFragment(FRAGMENT_LOGIN_BY_PHONE);
        } else if (viewId == R.id.tv_account_login_or_register) {
            switchFragment(mShowLoginOrRegisterPanel == FLAG_LOGIN ? FRAGMENT_LOGIN_BY_ACCOUNT : FRAGMENT_REGISTER);
        }
    }

    /**
     * Both values must be 6 to 18 characters long. An asterisk is accepted only as the exact
     * eight-asterisk mask shown for a cached password. For example, "abc*defg" is rejected, while
     * "********" passes on to the login methods, which replace it with mTempPassword.
     */
    public boolean validateRegisterOrLoginData(String account, String password) {
        if (account.length() < 6 || account.length() > 18) {
            Utils.showToast("用户名需要6-18个字母或数字");
            return false;
        }
        if (password.length() < 6 || password.length() > 18) {
            Utils.showToast("密码需要6-18个字母或数字");
            return false;
        }
        if (password.contains("*") && !password.contentEquals(new StringBuffer("********"))) {
            Utils.showToast("密码错误");
            return false;
        }
        return true;
    }


    /**
     * Phone login sends accountType 2 and type 1, with checkType set to the caller's type:
     * VERIFY_CODE (1) or PASSWORD (0).
     */
    public void loginByPhoneNumber(String phoneNumber, String password, int type) {
        TPFSdkInfo sdkInfo = new TPFSdkInfo();
        sdkInfo.put("account", phoneNumber);
        sdkInfo.put("accountType", 2);
        sdkInfo.put("type", 1);
        sdkInfo.put("checkType", type);

        String currentPwd = "";
        LoginType loginType;
        // A verification code is sent as typed, and mIsPhoneAndPwdLogin is cleared so a successful
        // login skips the visitor-info refresh.
        if (VERIFY_CODE == type) {// 验证码登录
            mIsPhoneAndPwdLogin = false;
            loginType = LoginType.PHONE_VERIFY_CODE;
            sdkInfo.put("password", password);
        } else {// 密码登录
            mIsPhoneAndPwdLogin = true;
            // A password containing '*' or longer than the 18-character input limit is taken to be
            // the cached value in mTempPassword; anything else is hashed with md5Password.
            if (password.contains("*") || password.length() > 18) {
                currentPwd = mTempPassword;
            } else {
                currentPwd = Utils.md5Password(password);
            }
            loginType = LoginType.PHONE_PASSWORD;
            sdkInfo.put("password", currentPwd);

            // The password that was sent is recorded so a wrong-password reply can delete it from
            // preferences and a success can update the saved visitor info.
            mLoginByPhoneNumberAndPasswordUserInfo = new UserInfo();
            mLoginByPhoneNumberAndPasswordUserInfo.setAccount(phoneNumber);
            mLoginByPhoneNumberAndPasswordUserInfo.setPassword(currentPwd);
        }
        CustomProgressDialog.showDialog(mActivity);
        new LoginRequest(mAreaId, mAreaKey, sdkInfo, new LoginCallback(loginType)).post();
    }

    /**
     * Account login always clears mIsPhoneAndPwdLogin and sends accountType 0.
     */
    public void loginByAccount(String account, String password, LoginType loginType) {
        mIsPhoneAndPwdLogin = false;

        String pwd = "";
        // Asterisks mean the field shows a cached password, so the stored mTempPassword is sent
        // instead of hashing the mask.
        if (password.contains("*")) {
            pwd = mTempPassword;
        } else {
            pwd = Utils.md5Password(password);
        }

        TPFSdkInfo sdkInfo = new TPFSdkInfo();
        sdkInfo.put("account", account);
        sdkInfo.put("accountType", 0);
        // A QUICK login sends type 0 and no password, and leaves mLoginByAccountUserInfo
        // untouched. Other logins send type 1 with checkType PASSWORD.
        if (loginType == LoginType.QUICK) {
            sdkInfo.put("type", 0);
        } else {
            sdkInfo.put("type", 1);
            sdkInfo.put("checkType", PASSWORD);
            sdkInfo.put("password", pwd);

            mLoginByAccountUserInfo = new UserInfo();
            mLoginByAccountUserInfo.setAccount(account);
            mLoginByAccountUserInfo.setPassword(pwd);
        }

        CustomProgressDialog.showDialog(mActivity);
        new LoginRequest(mAreaId, mAreaKey, sdkInfo, new LoginCallback(loginType)).post();
    }

    /**
     * 快速登录|注册
     */
    public void quickRegister() {
        // A saved visitor is logged in again rather than registered anew: by phone and password
        // once a phone number is bound, otherwise by a QUICK account login. A flag with no
        // readable info only shows a toast.
        if (Utils.isExistFlag(mActivity, "TOURIST_INFO")) {
            TouristInfo touristInfoFromSp = Utils.getTouristInfoFromSp(mActivity);
            if (touristInfoFromSp != null) {

                if (!TextUtils.isEmpty(touristInfoFromSp.getPhoneNumber())) {
                    // Setting mTempPassword first lets loginByPhoneNumber use the stored value
                    // whenever it contains '*' or is longer than 18 characters.
                    mTempPassword = touristInfoFromSp.getPassword();
                    loginByPhoneNumber(touristInfoFromSp.getPhoneNumber(), touristInfoFromSp.getPassword(), PASSWORD);
                } else {
                    loginByAccount(touristInfoFromSp.getAccount(), "", LoginType.QUICK);
                }
            } else {
                Utils.showToast("快捷登录失败，获取游客账号为空！");
            }
            return;
        }

        // No saved visitor yet: a generated account is registered with type TPF_REGISTER_VISITOR.
        // It is kept in mQuickLoginUserInfo, but saved to preferences only when the handler gets
        // TOURIST_REGISTER_SUCCESS.
        String tempAccount = Utils.generateAccount();
        TPFLog.d(TAG, "quickRegister generateAccount: " + tempAccount);
        mQuickLoginUserInfo = new TouristInfo();
        mQuickLoginUserInfo.setAccount(tempAccount);
        mQuickLoginUserInfo.setPassword("");

        CustomProgressDialog.showDialog(mActivity);
        TPFSdkInfo sdkInfo = new TPFSdkInfo();
        sdkInfo.put("account", tempAccount);
        sdkInfo.put("type", TPFDefine.TPF_REGISTER_VISITOR);
        new RegisterRequest(mAreaId, mAreaKey, sdkInfo, new TouristRegisterCallback()).post();
    }

    /**
     * Rewrites the saved visitor only when its phone number matches the one just used. The new
     * record holds just that phone number and password.
     */
    public void updateTouristInfo(String phoneNumber, String password) {
        if (Utils.isExistFlag(mActivity, "TOURIST_INFO")) {
            TouristInfo touristInfoFromSp = Utils.getTouristInfoFromSp(mActivity);
            if (touristInfoFromSp == null) {
                return;
            }
            if (phoneNumber.equals(touristInfoFromSp.getPhoneNumber())) {
                TouristInfo touristInfo = new TouristInfo();
                touristInfo.setPhoneNumber(phoneNumber);
                touristInfo.setPassword(password);
                Utils.saveTouristInfo2Sp(mActivity, touristInfo);
            }

        }
    }

    /**
     * Turns the visitor-registration reply into handler messages. errCode 0 means success; any
     * other code, or a network failure, sends TOURIST_REGISTER_FAILED carrying the error text.
     */
    private class TouristRegisterCallback implements TPFHttpCallback {

        @Override
        public void onSuccess(String data) {
            final Map<String, Object> resultMap = OfficialParseHelper.parseOfficialResult(data);
            int errCode = (int) resultMap.get("errCode");
            String errMsg = (String) resultMap.get("errMsg");

            if (errCode == 0) {
                mHandler.sendEmptyMessage(TOURIST_REGISTER_SUCCESS);
            } else {
                sendResult(errMsg);
            }
        }

        @Override
        public void onFailure(int statusCode, String error) {
            sendResult(error);

        }

        private void sendResult(String error) {
            Message message = Message.obtain();
            message.what = TOURIST_REGISTER_FAILED;
            message.obj = error;
            mHandler.sendMessage(message);
        }
    }

    /**
     * The constructor writes the outer mLoginType field, so loginTrack reads whichever type the
     * most recently created callback stored.
     */
    public class LoginCallback implements TPFHttpCallback {
        public LoginCallback(LoginType loginType) {
            mLoginType = loginType;
        }

        @Override
        public void onSuccess(String data) {
            final Map<String, Object> resultMap = OfficialParseHelper.parseOfficialResult(data);
            int errCode = (int) resultMap.get("errCode");
            String errMsg = (String) resultMap.get("errMsg");
            JSONObject jsonObject = (JSONObject) resultMap.get("data");

            // Success requires both errCode 0 and a data object. An error code, or errCode 0 with
            // no data, takes the failure branch.
            if (errCode == 0 && jsonObject != null) {
                try {
                    // A "sign" field is added to the data before it is passed to channelAuth.
                    jsonObject.put("sign", "sign");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A response type of 0 marks a visitor login; a missing hasPassword counts as
                // false.
                OfficialSDK.getInstance().mIsTouristLogin = 0 == jsonObject.optInt("type");
                OfficialSDK.getInstance().mHasPassword = jsonObject.optBoolean("hasPassword", false);
                TPFLogin.getInstance().channelAuth(jsonObject.toString());

                // 更新游客信息
                if (mIsPhoneAndPwdLogin) {
                    if (Utils.isExistFlag(mActivity, "TOURIST_INFO")) {
                        if (mLoginByPhoneNumberAndPasswordUserInfo != null) {
                            updateTouristInfo(mLoginByPhoneNumberAndPasswordUserInfo.getAccount(), mLoginByPhoneNumberAndPasswordUserInfo.getPassword());
                        }
                    }
                }

                loginTrack(mLoginType.type, "1");

            } else {
                // Server error codes are mapped to handler messages: the two password-error codes
                // get dedicated dialogs, and every other code shows a toast through LOGIN_FAILED.
                if (TPFCode.LOGIN_PASSWORD_ERROR_LESS_THAN_FOURTH == errCode) {
                    mHandler.sendEmptyMessage(LOGIN_FAILED_LESS_THAN_FOURTH);
                } else if (TPFCode.LOGIN_PASSWORD_ERROR_MORE_THAN_FOURTH == errCode) {
                    try {
                        Message message = Message.obtain();
                        message.what = LOGIN_FAILED_MORE_THAN_FOURTH;
                        // resetTime comes from the response data and is read by the handler as a
                        // number of seconds.
                        message.obj = jsonObject.getInt("resetTime");
                        mHandler.sendMessage(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (TPFCode.LOGIN_VERIFY_CODE_CHECK_FAILED == errCode) {
                    sendResult(errCode, "验证码错误，请填写正确的验证码");
                } else if (TPFCode.QUERY_ACCOUNT_NOT_EXIST == errCode) {
                    sendResult(errCode, "账号错误");
                } else {
                    sendResult(errCode, errMsg);
                }
                // Every server-side failure is tracked with result "0", whichever branch above
                // ran.
                loginTrack(mLoginType.type, "0");
            }
        }

        /**
         * A network failure only shows the error text; no tracking event is sent.
         */
        @Override
        public void onFailure(int statusCode, String error) {
            sendResult(statusCode, error);
        }

        private void sendResult(int statusCode, String error) {
            Message message = Message.obtain();
            message.what = LOGIN_FAILED;
            message.obj = error;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Records the login attempt under the "key_login" event. loginWay is a LoginType code, and
     * loginResult is "1" for success or "0" for failure.
     */
    public void loginTrack(String loginWay, String loginResult) {
        OfficialSDK.getInstance().loginTrack("key_login", loginWay, loginResult);
    }

    public LoginType getLoginType() {
        return mLoginType;
    }

    /**
     * Codes passed to login tracking. Both phone login kinds share "102", so tracking does not
     * tell them apart.
     */
    public enum LoginType {
        PHONE_PASSWORD("102"),
        PHONE_VERIFY_CODE("102"),
        ACCOUNT("201"),
        QUICK("202");

        LoginType(String type) {
            this.type = type;
        }

        String type;

    }

    public UserInfo getLoginByAccountUserInfo() {
        return mLoginByAccountUserInfo;
    }

    public UserInfo getLoginByPhoneNumberAndPasswordUserInfo() {
        return mLoginByPhoneNumberAndPasswordUserInfo;
    }


    /**
     * Set by each LoginCallback constructor; read by getLoginType and by LoginCallback when it
     * reports tracking.
     */
    public LoginType mLoginType;

    @Override
    protected String getDialogTag() {
        return TAG;
    }

    /**
     * Reports the protocol checkbox state kept in mIsChecked.
     */
    public boolean getCheckStatus() {
        return mIsChecked;
    }

    /**
     * 设置勾选框状态监听
     */
    public void setCheckBoxListener(CheckBox checkBox) {
        // Each toggle updates mIsChecked and stores the choice: checking writes
        // FLAG_CHECK_LOGIN_PROTOCOL and unchecking clears it. setUiStateByConfig reads this on the
        // next open.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mIsChecked = isChecked;
            if (isChecked) {
                Utils.writeFlag2Sp(mActivity, "FLAG_CHECK_LOGIN_PROTOCOL");
            } else {
                Utils.clearFlagFromSp(mActivity, "FLAG_CHECK_LOGIN_PROTOCOL");
            }
        });
    }
}
