/*
 * Runs the official login, real-name, anti-addiction and payment flows as a lazily created
 * singleton whose public fields hold the current session. A login goes from login to startLogin,
 * then to either a saved-token request or a login page. The result comes back through
 * loginCallback, which parses the Extra JSON into the session fields and runs the real-name and
 * anti-addiction checks before onLoginSuccess saves the token and reports through loginResult. A
 * main-looper Handler counts the remaining time down once a minute, and the activity listener
 * pauses and resumes it. resetLoginInfo clears the session on logout and on failed logins, and pay
 * gates the payment panel on a cached or queried bind-phone status.
 */
package com.telvonix.sdk.official;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFCode;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.listen.TPFDefaultActivityListener;
import com.telvonix.sdk.listen.TPFDefaultSdkListener;
import com.telvonix.sdk.module.TPFEventAgent;
import com.telvonix.sdk.module.TPFPluginLogin;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.official.request.LoginTokenLRequest;
import com.telvonix.sdk.official.request.QueryBindPhoneNumRequest;
import com.telvonix.sdk.official.request.QueryRealAuthRequest;
import com.telvonix.sdk.official.request.VerifyCodeRequest;
import com.telvonix.sdk.official.ui.TipsDialogFragment;
import com.telvonix.sdk.official.ui.login.LoginFragment;
import com.telvonix.sdk.official.ui.login.SwitchAccountFragment;
import com.telvonix.sdk.official.ui.pay.PayFragment;
import com.telvonix.sdk.official.ui.pay.PaySuccessActivity;
import com.telvonix.sdk.official.ui.realname.ConfirmRealNameInfoFragment;
import com.telvonix.sdk.official.ui.realname.NoRemainTimeFragment;
import com.telvonix.sdk.official.ui.realname.RealNameFragment;
import com.telvonix.sdk.official.ui.user.UserCenterFragment;
import com.telvonix.sdk.official.utils.DialogUtils;
import com.telvonix.sdk.official.utils.FloatBallUtils;
import com.telvonix.sdk.official.widget.CustomProgressDialog;
import com.telvonix.sdk.util.SPUtils;
import com.telvonix.sdk.util.TPFLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class OfficialSDK {
    private static final String TAG = "TPF.Official_3.0";
    /**
     * Written once under the class lock in getInstance. It is volatile so other threads see the
     * instance fully built.
     */
    private static volatile OfficialSDK instance;
    /**
     * 以下参数会随着登录在更新
     */
    public String mAccount;     //手机号或Id
    public String mTokenL;      //token
    public String mId;          //Id
    public boolean mHasPassword;              //是否有密码

    /**
     * The whole login result, kept so onLoginSuccess can pass it to loginResult; resetLoginInfo
     * does not clear it.
     */
    public TPFSdkInfo mLoginInfo;

    //是否enable充值弹出绑定手机号弹窗
    public boolean mChargeBindPhoneFlag;

    //是否enable实名认证信息
    public boolean mRealAuthFlag;

    //该账号只有首次登录弹出实名认证面板
    public boolean mIsOnlyShowFirst;

    /**
     * Read from the login plugin in getLoginInfo. When it is set, logout also logs out of that
     * plugin, and showWelcomeTips uses the user id instead of the account.
     */
    public boolean mIsTaptapLogin;

    /**
     * Never set to true in this class; when true, saveAccount stores nothing and the welcome toast
     * uses the user id.
     */
    public boolean mIsTouristLogin;

    //实名认证状态
    private volatile int mRealAuthStatus;

    //防沉迷开关
    public volatile boolean mAntiAddiction;

    //防沉迷剩余时间
    private final AtomicInteger mRemainTime = new AtomicInteger(-1);

    /**
     * Bind-phone result per account id, filled by updateBindPhoneStatus after a successful query,
     * so later pay calls for the same id skip the server.
     */
    public Map<String, Boolean> mAccountBindPhoneStatus = new ConcurrentHashMap<String, Boolean>(4);

    /**
     * 是否本次登录是使用的tokenL进行登录的
     */
    public boolean mIsTokenLogin;
    /**
     * Set by login and cleared only by loginResult, so repeated login calls are ignored until a
     * result is reported.
     */
    private volatile boolean mIsShowingLoginPanel;


    private static final int MSG_ANTI_ADDICTED = 1;
    /**
     * Each message is one tick on the main thread, and every path that wants another tick posts it
     * again itself.
     */
    private final Handler mAntiAddictedTimer = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Worked trace: starting from 3, the ticks give 2, then 1, then 0, and the 0 calls
            // antiAddictTimeOver; a start value of 1 ends after a single tick.
            int lastMins = mRemainTime.decrementAndGet();

            if (lastMins == 0) {
                //防沉迷时间到
                antiAddictTimeOver();
            } else {
                // At exactly 5 with status 3 the real-name panel opens and no further tick is
                // posted, so the count stays at 5 until startAntiAddictedTimer runs again.
                if (lastMins == 5 && mRealAuthStatus == 3) {
                    //弹出实名认证
                    RealNameFragment.newInstance(false).show();
                } else {
                    mAntiAddictedTimer.sendEmptyMessageDelayed(MSG_ANTI_ADDICTED, 60 * 1000);
                }
            }
        }
    };

    private LoginFragment mLoginFragment;
    private SwitchAccountFragment mLoginByTokenFragment;

    private final TPFSdk tpfSdk;

    /**
     * Read once in the constructor from the SDK config and passed to the token-login, verify-code
     * and bind-phone requests.
     */
    public final String areaId;
    public final String areaKey;

    private OfficialSDK() {
        tpfSdk = TPFSdk.getInstance();
        areaId = tpfSdk.getTpfSdkConfigParam("tpf_login_area_id");
        areaKey = tpfSdk.getTpfSdkConfigParam("tpf_login_area_key");
    }

    /**
     * The unsynchronised first test keeps later calls lock-free. The second test inside the lock
     * stops two threads that both saw null from building two instances.
     */
    public static OfficialSDK getInstance() {
        if (instance == null) {
            synchronized (OfficialSDK.class) {
                if (instance == null) {
                    instance = new OfficialSDK();
                }
            }
        }
        return instance;
    }

    /**
     * Only onPaymentResult is overridden on the SDK listener, and it routes to onPay. The activity
     * listener stops the countdown on pause and resumes it on resume, so time spent paused is not
     * counted.
     */
    public void registerListener(final Activity activity) {
        tpfSdk.setSdkListener(new TPFDefaultSdkListener() {
            @Override
            public void onPaymentResult(int resultCode, String resultMessage, TPFSdkInfo paymentInfo) {
                TPFLog.d(TAG, "onPaymentResult:code=" + resultCode);
                onPay(resultCode, resultMessage, paymentInfo);
            }
        });

        tpfSdk.setActivityListener(new TPFDefaultActivityListener() {

            @Override
            public void onResume() {
                FloatBallUtils.INSTANCE.showView(activity);
                //恢复防沉迷计时
                resolveAntiAddicted();
            }

            @Override
            public void onPause() {
                FloatBallUtils.INSTANCE.hideView();
                //停止计时器
                stopAntiAddictedTimer();
            }

            @Override
            public void onDestroy() {
                FloatBallUtils.INSTANCE.destroyView();
            }
        });
    }


    //支付结果
    private void onPay(int resultCode, String resultMessage, TPFSdkInfo paymentInfo) {
        TPFLog.d(TAG, "onPay" + resultCode);
        // Only result code 10088 is acted on: status 15 gets a toast, and any other status gets
        // the real-name tips dialog.
        if (resultCode == 10088) {
            if (mRealAuthStatus == 15) {
                Utils.showToast("目前您的实名信息正在等待审核，暂时无法充值");
            } else {
                showRealNameTips();
            }
        }
    }

    /**
     * The click listener is passed to the static setClick before show. Only the positive button
     * does anything, and it opens the real-name panel.
     */
    private void showRealNameTips() {
        Resources resources = TPFSdk.getInstance().getApplication().getResources();
        String content = resources.getString(R.string.real_auth_tip);

        TipsDialogFragment dialog = TipsDialogFragment.newInstance(content,
                "取消",
                "前往", Gravity.START, 20);

        TipsDialogFragment.setClick(new TipsDialogFragment.OnTipsBtnClickListener() {

            @Override
            public void onPositiveBtnClick() {
                RealNameFragment.newInstance(false).show();
            }

            @Override
            public void onNegativeBtnClick() {
            }

        });
        dialog.show();
    }

    //支付成功页面
    private void paySuccess(TPFSdkInfo paymentInfo) {
        Activity activity = TPFSdk.getInstance().getContext();
        // A destroyed activity gets no success page.
        if (activity.isDestroyed()) {
            return;
        }

        String productName = "";
        // A missing Extra or ProductName is only logged, and the page opens with an empty product
        // name.
        try {
            productName = paymentInfo.getJson("Extra").getString("ProductName");
        } catch (JSONException e) {
            TPFLog.d(TAG, e.getMessage());
        }
        PaySuccessActivity.start(activity, productName);
    }

    /**
     * 用户主动调用登录
     */
    public void login() {
        if (!mIsShowingLoginPanel) {
            mIsShowingLoginPanel = true;
            // When the config enables the pre-login dialog, startLogin is not called here.
            if (!tipBeforeLogin()) {
                startLogin();
            }
        }
    }

    /**
     * 有tokenL时用tokenL登录，否则显示登陆界面
     */
    public void startLogin() {
        if (!loginByToken()) {
            launchLoginPage();
        }
    }

    /**
     * 使用保存的tokenL登陆
     *
     * @return 是否发起了tokenL登陆
     */
    private boolean loginByToken() {
        String tokenL = SPUtils.getInstance().getString("FLAG_TOKENL");
        String id = SPUtils.getInstance().getString("FLAG_ID");

        TPFLog.d(TAG, "hasTokenL = " + !TextUtils.isEmpty(tokenL) + ", id = " + id);

        // Both the saved token and the id must be non-empty. resetLoginInfo stores empty strings,
        // so after a logout or failed login this falls through to the login page.
        if (!TextUtils.isEmpty(tokenL) && !TextUtils.isEmpty(id)) {
            // Marks the attempt as a token login, so closeLogin dismisses the token fragment and
            // saveAccount stores nothing.
            mIsTokenLogin = true;
            // This progress dialog is closed again in loginCallback or in launchLoginPage.
            CustomProgressDialog.showDialog(tpfSdk.getContext());
            LoginTokenLRequest request = new LoginTokenLRequest(areaId,
                    areaKey,
                    tokenL,
                    id);
            request.post();
            return true;
        }
        return false;
    }

    //启动登陆界面
    public void launchLoginPage() {
        // Closes any dialog left by a token attempt and clears the token flag, because this login
        // now goes through a page.
        CustomProgressDialog.closeDialog();
        mIsTokenLogin = false;

        if (mLoginByTokenFragment != null) {
            mLoginByTokenFragment.dismissAllowingStateLoss();
        }

        // The Official_Phone_Login switch chooses the login plugin's phone login over the official
        // login fragment.
        if (TPFSdk.getInstance().getTpfConfig().getBoolean("Official_Phone_Login")) {
            TPFPluginLogin.getInstance().login(0);
        } else {
            startOfficialLogin();
        }
    }

    /**
     * 登录是否弹框提示
     *
     * @return 是否弹出了提示框
     */
    public boolean tipBeforeLogin() {
        if (TPFSdk.getInstance().getTpfConfig().getBoolean("Official_Auth_Tip")) {
            DialogUtils.showMinorDialog(tpfSdk.getContext());
            return true;
        }
        return false;
    }

    public void startOfficialLogin(){
        LoginFragment.newInstance().show();
    }

    /**
     * Reached through OfficialUser.loginCallback. Phone failures and cancels reopen the login
     * fragment, and third-party failures and cancels only show a toast. Success continues to
     * onLoginAuthSuccess, and other codes end in onLoginFail, either directly or from a dialog
     * button.
     */
    void loginCallback(TPFSdkInfo tpfSdkInfo) {
        TPFLog.d(TAG, "loginCallback: " + tpfSdkInfo.toString());

        // Closed before any branch runs, whatever the result.
        CustomProgressDialog.closeDialog();
        int errorCode = tpfSdkInfo.getInt("ErrorCode");

        if (TPFCode.LOGIN_FAIL_WITH_PHONE == errorCode || TPFCode.LOGIN_CANCEL_WITH_PHONE == errorCode) {
            //重新拉起登陆界面
            startOfficialLogin();
        } else if (TPFCode.LOGIN_FAIL_WITH_THIRD_PLATFORM == errorCode) {
            Utils.showToast("第三方平台登录失败");
        } else if (TPFCode.LOGIN_CANCEL_WITH_THIRD_PLATFORM == errorCode) {
            Utils.showToast("取消登录");
        } else if (TPFCode.TPFCODE_LOGIN_SUCCESS == errorCode) {
            onLoginAuthSuccess(tpfSdkInfo);
        } else {
            // For all remaining codes, SdkErrCode 15160 first shows a dialog, and the failure is
            // reported only when its positive button is pressed.
            int sdkErrCode = tpfSdkInfo.getInt("SdkErrCode");
            if (sdkErrCode == 15160) {
                DialogUtils.showAntiAddictedMinorDialog(R.string.anti_addicted_minor_night_login_tips, new TipsDialogFragment.OnTipsBtnClickListener() {

                    @Override
                    public void onPositiveBtnClick() {
                        //关闭登录窗口
                        onLoginFail(tpfSdkInfo);
                    }

                    @Override
                    public void onNegativeBtnClick() {
                    }
                });
            } else {
                //登陆失败
                onLoginFail(tpfSdkInfo);
            }
        }
    }

    /**
     * 登陆验证通过
     *
     * @param tpfSdkInfo
     */
    private void onLoginAuthSuccess(TPFSdkInfo tpfSdkInfo) {
        // A JSONException from getLoginInfo is only printed, and closeLogin and the real-name and
        // success steps are skipped.
        try {
            getLoginInfo(tpfSdkInfo);
            closeLogin();
            //解析实名认证数据
            if (mRealAuthFlag) {
                resolveRealAuth();
            } else {
                // When Extra.Mock is true, mRealAuthFlag is false, so the real-name and
                // anti-addiction checks are skipped and login completes at once.
                onLoginSuccess();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses the throwing getters, so a missing or mistyped key stops at that field, with the fields
     * before it already overwritten. OverS seeds the countdown, and the negated Mock becomes
     * mRealAuthFlag.
     */
    private void getLoginInfo(TPFSdkInfo tpfSdkInfo) throws JSONException {
        mLoginInfo = tpfSdkInfo;
        JSONObject json = tpfSdkInfo.getJson("Extra");
        mAccount = json.getString("Account");
        mTokenL = json.getString("TokenL");
        mId = json.getString("Id");
        mIsOnlyShowFirst = json.getBoolean("ShowPannelFirstTime");
        mRealAuthFlag = !json.getBoolean("Mock");
        mRealAuthStatus = json.getInt("Status");
        mRemainTime.set(json.getInt("OverS"));
        mAntiAddiction = json.getBoolean("AntiAddiction");
        mChargeBindPhoneFlag = json.getBoolean("ChargeBindPhone");
        mIsTaptapLogin = TPFPluginLogin.getInstance().isTaptapLogined();
    }


    //保存账号信息
    private void saveAccount() {
        // Tourist and token logins store no user info here.
        if (mIsTouristLogin || mIsTokenLogin) {

        } else {
            // User info comes from the fragment registered through setLoginFragment, so nothing is
            // stored without one.
            if (mLoginFragment == null){
                return;
            }

            // When Utils.isChinaPhoneLegal accepts the account, info is stored only for
            // phone-password logins; any other account stores the account-login user info.
            if (Utils.isChinaPhoneLegal(mAccount)) {
                if (mLoginFragment.getLoginType() == LoginFragment.LoginType.PHONE_PASSWORD) {
                    Utils.addUserInfo2Sp(tpfSdk.getContext(), mLoginFragment.getLoginByPhoneNumberAndPasswordUserInfo());
                }

            } else {
                Utils.addUserInfo2Sp(tpfSdk.getContext(), mLoginFragment.getLoginByAccountUserInfo());
            }
        }
    }

    //保存tokenL和Id
    public void saveToken() {
        // Persisted so the next startLogin can log in through loginByToken.
        SPUtils.getInstance().put("FLAG_TOKENL", mTokenL);
        SPUtils.getInstance().put("FLAG_ID", mId);
    }

    //登录欢迎
    private void showWelcomeTips() {
        String welcome = tpfSdk.getContext().getResources().getString(R.string.welcome);
        // Tourist and TapTap sessions show the part of the user id after the first underscore, so
        // an id of a_b_c gives b. Other sessions show the account with a phone or account icon.
        if (mIsTouristLogin || mIsTaptapLogin) {
            welcome = String.format(welcome, TPFLogin.getInstance().getUserId().split("_")[1]);
            Utils.showCustomToast(tpfSdk.getContext(), R.drawable.tpf_icon_welcome_account, welcome);
            return;
        }

        welcome = String.format(welcome, getInstance().mAccount);
        if (Utils.isChinaPhoneLegal(mAccount)) {
            Utils.showCustomToast(tpfSdk.getContext(), R.drawable.tpf_icon_welcome_phone, welcome);
        } else {
            Utils.showCustomToast(tpfSdk.getContext(), R.drawable.tpf_icon_welcome_account, welcome);
        }
    }

    //处理实名认证
    private void resolveRealAuth() {
        // Traces for a first login: status 3 opens the real-name panel, 15 or 1 opens the
        // confirmation panel, and anything else goes to the anti-addiction check. The panel
        // branches do not call onLoginSuccess here.
        int code = mRealAuthStatus;
        // Read before onLoginSuccess calls Utils.saveAccountFirstLogin for the same id.
        if (Utils.isFirstLogin(mId)) {
            if (3 == code) {
                RealNameFragment.newInstance(true).show();
            } else if (code == 15 || code == 1) {
                //确认实名信息
                ConfirmRealNameInfoFragment.newInstance(code).show();
            } else {
                // A false result means the time-over UI is already shown and login success is not
                // reported.
                if (resolveAntiAddicted()) {
                    showMinorAntiAddictTips();
                    onLoginSuccess();
                }
            }
        } else {
            //老用户
            if (3 == code) {
                // An existing user with status 3 and mIsOnlyShowFirst set gets no panel; login
                // then finishes as for the other statuses.
                if (!mIsOnlyShowFirst) {
                    //只在首次登录弹出时不再弹出
                    RealNameFragment.newInstance(true).show();
                } else if (resolveAntiAddicted()) {
                    showMinorAntiAddictTips();
                    onLoginSuccess();
                }
            } else {
                if (resolveAntiAddicted()) {
                    showMinorAntiAddictTips();
                    onLoginSuccess();
                }
            }
        }
    }

    public void showMinorAntiAddictTips() {
        // Shows the minor tips only when anti-addiction is on and the status is 2, with no button
        // listener.
        if (mAntiAddiction && 2 == mRealAuthStatus) {
            DialogUtils.showAntiAddictedMinorDialog(R.string.anti_addict_minor_login_tips, null);
        }
    }

    //处理防沉迷
    public boolean resolveAntiAddicted() {
        int remainTime = mRemainTime.get();
        // A disabled switch, status 1 or a count of -1 means no limit. For example, a count of 30
        // starts the one-minute ticks and returns true, while 0 shows the time-over UI and returns
        // false.
        if (!mAntiAddiction || mRealAuthStatus == 1 || remainTime == -1) {
            //防沉迷开关没打开或无需限制
            return true;
        }

        if (remainTime > 0) {
            startAntiAddictedTimer();
            return true;
        }
        antiAddictTimeOver();
        return false;
    }

    //登出
    public void logout() {
        // A TapTap session is logged out of the login plugin first, then local state is cleared
        // before the logout is reported.
        if (mIsTaptapLogin) {
            TPFLog.d(TAG, "taptap已登录，准备退出登录……");
            TPFPluginLogin.getInstance().logout();
        }
        resetLoginInfo();
        onLogout();
    }

    public void onLogout() {
        FloatBallUtils.INSTANCE.hideView();
        // Reports logout success with no extra info, after the float ball is hidden.
        tpfSdk.onLogoutResult(TPFCode.TPFCODE_LOGOUT_SUCCESS, "success", null);
    }


    public void resetLoginInfo() {
        // Stores "" instead of removing the keys; loginByToken treats empty as absent. The timer
        // stops. mIsTaptapLogin, mLoginInfo and the cached bind-phone statuses are left as they are.
        stopAntiAddictedTimer();
        SPUtils.getInstance().put("FLAG_TOKENL", "");
        SPUtils.getInstance().put("FLAG_ID", "");
        mAccount = null;
        mTokenL = null;
        mId = null;
        mIsOnlyShowFirst = false;
        mAntiAddiction = false;
        mChargeBindPhoneFlag = false;
        mIsTokenLogin = false;
        mIsTouristLogin = false;
        mRealAuthFlag = false;
        mRealAuthStatus = 0;
        mHasPassword = false;
        mRemainTime.set(-1);
    }

    //处理防沉迷时间超时
    private void antiAddictTimeOver() {
        // Status 2 shows the over-time dialog, whose positive button reports a login failure when
        // TPFLogin's state is 0 and logs out otherwise. Status 15 opens the no-remaining-time
        // panel. Any other status opens the real-name panel unless a fragment tagged RealName is
        // already attached.
        if (mRealAuthStatus == 2) {
            DialogUtils.showAntiAddictedMinorDialog(R.string.anti_addicted_minor_over_time_tip, new TipsDialogFragment.OnTipsBtnClickListener() {

                @Override
                public void onPositiveBtnClick() {
                    if (TPFLogin.getInstance().getLoginState() == 0) {
                        onLoginFail(null);
                    } else {
                        logout();
                    }
                }

                @Override
                public void onNegativeBtnClick() {
                }
            });
        } else if (mRealAuthStatus == 15) {
            new NoRemainTimeFragment().show();
        } else {
            FragmentManager fragmentManager = tpfSdk.getContext().getFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag("RealName");
            if (fragment == null) {
                RealNameFragment.newInstance(false).show();
            }
        }
    }


    //开始定时器
    public void startAntiAddictedTimer() {
        // Removing first keeps a single pending tick, so each resume restarts a full minute and
        // any partial minute before a pause is not counted.
        mAntiAddictedTimer.removeMessages(MSG_ANTI_ADDICTED);
        //一分钟之后触发
        mAntiAddictedTimer.sendEmptyMessageDelayed(MSG_ANTI_ADDICTED, 60 * 1000);
    }

    public void stopAntiAddictedTimer() {
        // Leaves mRemainTime unchanged, so a resume continues from the same count.
        mAntiAddictedTimer.removeMessages(MSG_ANTI_ADDICTED);
    }

    //关闭登录框
    private void closeLogin() {
        // Dismisses the fragment that matches how this login started; dismissAllowingStateLoss
        // lets the dismissal run even after the activity state is saved.
        if (mIsTokenLogin) {
            if (mLoginByTokenFragment != null) {
                mLoginByTokenFragment.dismissAllowingStateLoss();
            }
        } else {
            if (mLoginFragment != null) {
                mLoginFragment.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Kept until replaced; after success, saveAccount reads the user info from this fragment.
     */
    public void setLoginFragment(LoginFragment fragment) {
        mLoginFragment = fragment;
    }

    public void setLoginByTokenFragment(SwitchAccountFragment fragment) {
        mLoginByTokenFragment = fragment;
    }

    /**
     * Sent as a GET with the area id and key, and the response goes to the caller's callback.
     */
    public void verifyCode(TPFSdkInfo sdkInfo, TPFHttpCallback callback) {
        TPFLog.d(TAG, "verifyCode" + sdkInfo.toJson());
        VerifyCodeRequest request = new VerifyCodeRequest(areaId, areaKey, sdkInfo, callback);
        request.get();
    }

    void queryAntiAddiction(TPFSdkInfo tpfSdkInfo) {
        TPFLog.d(TAG, "queryAntiAddiction" + tpfSdkInfo.toJson());
        TPFLogin.getInstance().checkRealName(tpfSdkInfo);
    }

    public void queryRealAuth(TPFSdkInfo sdkInfo, TPFHttpCallback callback) {
        TPFLog.d(TAG, "queryRealAuth: " + sdkInfo.toJson());
        // Unlike the other requests, this one is built without the area id or key.
        QueryRealAuthRequest request = new QueryRealAuthRequest(sdkInfo, callback);
        request.post();
    }

    public void exit() {
        DialogUtils.showExitDialog();
    }

    public void pay(TPFSdkInfo tpfSdkInfo) {
        FragmentManager fragmentManager = tpfSdk.getContext().getFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("TPF.Pay");
        // Nothing opens while a fragment tagged TPF.Pay is attached, so repeated calls do not
        // stack payment panels.
        if (fragment != null) {
            TPFLog.e(TAG, "pay is show");
            return;
        }

        // With the bind-phone switch on, a cached true opens payment and a cached false or null
        // shows the bind tips. Without a cache entry, the server is asked.
        if (mChargeBindPhoneFlag) {
            if (mAccountBindPhoneStatus.containsKey(mId)) {
                Boolean isBindPhone = mAccountBindPhoneStatus.get(mId);
                if (isBindPhone != null && isBindPhone) {
                    //已绑定手机号
                    PayFragment.newInstance(tpfSdkInfo.toString()).show();
                } else {
                    DialogUtils.showBindPhoneTips();
                }
            } else {
                queryIsBindPhone(new TPFHttpCallback() {

                    @Override
                    public void onSuccess(String jsonStr) {
                        // Parsed with the meta errorCode keys. Only errCode 0 with a data object
                        // updates the cache; any other reply or a network failure shows the tips
                        // without caching, so the next pay asks again.
                        Map<String, Object> map = OfficialParseHelper.parseOfficialResult(jsonStr);
                        int errCode = (int) map.get("errCode");
                        JSONObject data = (JSONObject) map.get("data");

                        if (errCode == 0 && data != null) {
                            String phone = data.optString("phone");
                            // A non-empty phone field counts as bound.
                            boolean isBindPhone = !TextUtils.isEmpty(phone);
                            updateBindPhoneStatus(isBindPhone);

                            if (isBindPhone) {
                                //已绑定手机号
                                PayFragment.newInstance(tpfSdkInfo.toString()).show();
                            } else {
                                DialogUtils.showBindPhoneTips();
                            }
                        } else {
                            DialogUtils.showBindPhoneTips();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        DialogUtils.showBindPhoneTips();
                    }

                });
            }
        } else {
            //充值无需绑定手机号
            PayFragment.newInstance(tpfSdkInfo.toString()).show();
        }
    }

    /**
     * Keyed by the current mId. ConcurrentHashMap throws NullPointerException for a null key, so
     * this needs a logged-in session.
     */
    public void updateBindPhoneStatus(boolean isBindPhone) {
        mAccountBindPhoneStatus.put(mId, isBindPhone);
    }


    public void openUserCenter() {
        // Both the in-memory token and id must be set; otherwise login starts, and it is ignored
        // while mIsShowingLoginPanel is set.
        if (TextUtils.isEmpty(getInstance().mTokenL)|| TextUtils.isEmpty(getInstance().mId)){
            getInstance().login();
            return;
        }


        new UserCenterFragment().show();
    }

    /**
     * 查询是否绑定过手机号
     * @param listener
     */
    public void queryIsBindPhone(TPFHttpCallback listener) {
        // Sends the session's id and tokenL, so it needs a completed login.
        TPFSdkInfo param = new TPFSdkInfo();
        param.put("id", mId);
        param.put("tokenL", mTokenL);
        QueryBindPhoneNumRequest request = new QueryBindPhoneNumRequest(areaId, areaKey, param, listener);
        request.post();
    }


    public boolean isAntiAddicted() {
        return mAntiAddiction;
    }

    public int getRemainTime() {
        return mRemainTime.get();
    }

    public void loginTrack(String type, String account, String extra) {
        TPFEventAgent.loginTrack(1001, type, account, extra);
    }

    public void onLoginSuccess() {
        // The token and account are saved before the result is reported. The first-login marker is
        // written only after resolveRealAuth has read it.
        saveToken();
        saveAccount();
        Utils.saveAccountFirstLogin(mId);
        loginResult(TPFCode.TPFCODE_LOGIN_SUCCESS, "success", mLoginInfo);
        // Only the float ball and the welcome toast go through runOnMainThread; the steps above
        // run on the caller's thread.
        tpfSdk.runOnMainThread(() -> {
            //登录球
            FloatBallUtils.INSTANCE.showView(tpfSdk.getContext());
            //显示登录欢迎
            showWelcomeTips();
        });
    }

    private void onLoginFail(TPFSdkInfo sdkInfo) {
        // Closes the login panel, clears the session including the saved token, then reports
        // failure with the given info, which is null when reached from the time-over dialog.
        closeLogin();
        resetLoginInfo();
        loginResult(TPFCode.TPFCODE_LOGIN_FAIL, "fail", sdkInfo);
    }

    public void loginResult(int code, String message, TPFSdkInfo extra){
        // Clearing the flag here allows login again after any outcome that reaches loginResult.
        mIsShowingLoginPanel = false;
        TPFSdk.getInstance().onLoginResult(code, message, extra);
    }

    public void updateRealNameInfo(int remainTime, int realAuthStatus) {
        // Only overwrites the two values; starting or stopping the countdown is left to later
        // resolveAntiAddicted or timer calls.
        mRemainTime.set(remainTime);
        mRealAuthStatus = realAuthStatus;
    }


}
