/*
 * Routes the game's user-account requests (login, logout, account center, gift codes, passwords,
 * phone and account binding, community and user center) to one user facade, gated by
 * isSupportMethod with a METHOD_NAME key. Fire-and-forget operations check support, post the
 * facade call to the main thread through TPFSdk and return true at once, so true only means the
 * call was queued. Query-style operations call the facade on the caller's thread and return its
 * boolean. When unsupported, they return false without touching the facade. Login also checks
 * TPFLogin's state when the posted task runs.
 */
package com.telvonix.sdk.module;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFCode;
import com.telvonix.sdk.constant.TPFDefine;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.IUser;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.util.TPFLog;

public class TPFUser extends TPFAbsModule<IUser> {

    /**
     * Keys passed to isSupportMethod. Some wrappers use a key that differs from their own name:
     * checkAccountBind uses queryAccountBind, fetchPhoneCode and checkPhoneCode use
     * fetchVerifyCode and checkVerifyCode, and jumpToCommunity uses openCommunity.
     */
    public static final String METHOD_NAME_LOGIN = "login";
    public static final String METHOD_NAME_LOGOUT = "logout";
    public static final String METHOD_NAME_ANTI_ADDICT = "antiAddict";
    public static final String METHOD_NAME_START_AUTH = "startAuth";
    public static final String METHOD_NAME_SHOWACCOUNTCENTER = "showAccountCenter";
    public static final String METHOD_NAME_SUBMITEXTRADATA = "submitExtraData";
    public static final String METHOD_NAME_EXIT = "exit";
    public static final String METHOD_NAME_QUERYGIFTCODE = "queryGiftCode";
    public static final String METHOD_NAME_POSTGIFTCODE = "postGiftCode";
    public static final String METHOD_NAME_GETUSERINFO = "getUserInfo";
    public static final String METHOD_NAME_QUERYANTIADDICTION = "queryAntiAddiction";
    public static final String METHOD_NAME_REALNAME_VERIFY = "realNameVerify";
    public static final String METHOD_NAME_REGISTER = "register";
    public static final String METHOD_NAME_VERIFY_CODE = "verifyCode";
    public static final String METHOD_NAME_FORGET_PWD = "forgetPwd";
    public static final String METHOD_NAME_CHANGE_PWD = "changePwd";
    public static final String METHOD_NAME_QUERY_ACCOUNT_BIND = "queryAccountBind";
    public static final String METHOD_NAME_BIND_ACCOUNT = "bindAccount";

    public static final String METHOD_NAME_QUERY_PHONE = "queryPhoneNum";
    public static final String METHOD_NAME_AUTO_POP_AUTH = "autoPopAuth";

    public static final String METHOD_NAME_BIND_PHONE = "bindPhone";
    public static final String METHOD_NAME_FETCH_VERIFY_CODE = "fetchVerifyCode";
    public static final String METHOD_NAME_CHECK_VERIFY_CODE = "checkVerifyCode";
    public static final String METHOD_NAME_RELATE_ACCOUNT = "relateAccount";
    public static final String METHOD_NAME_CURRENT_USER_TYPE = "getCurrentUserType";
    public static final String METHOD_NAME_OPEN_COMMUNITY = "openCommunity";
    public static final String METHOD_NAME_OPEN_USER_CENTER = "openUserCenter";



    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object;
     * otherwise another thread could see a non-null reference to a half-constructed instance.
     */
    private static volatile TPFUser instance;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static TPFUser getInstance() {
        if (instance == null) {
            synchronized (TPFUser.class) {
                if (instance == null) {
                    instance = new TPFUser();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to get the module.
     */
    private TPFUser() {
        super();
    }

    public boolean login() {
        if (!isSupportMethod(METHOD_NAME_LOGIN)) {
            return false;
        }

        // The login-state check runs inside the posted task, so it sees the state at run time; the
        // true returned below does not show whether the facade was actually called.
        TPFSdk.getInstance().runOnMainThread(() -> {
            if (isCanLogin()) {
                mFacade.login();
            }
        });

        return true;
    }

    /**
     * Same flow as login(), but forwards the caller's params to the facade.
     */
    @Deprecated
    public boolean login(TPFSdkInfo param) {
        if (!isSupportMethod(METHOD_NAME_LOGIN)) {
            return false;
        }

        TPFSdk.getInstance().runOnMainThread(() -> {
            if (isCanLogin()) {
                mFacade.login(param);
            }
        });

        return true;
    }

    /**
     * Returns true only for NOT_LOGIN, and in that case also starts login tracking, so calling it
     * has a side effect; any other state returns false without tracking.
     */
    public boolean isCanLogin() {
        int loginState = TPFLogin.getInstance().getLoginState();
        TPFLog.d(TAG, "loginState=" + loginState);
        if(loginState == TPFLogin.NOT_LOGIN){
            TPFLogin.getInstance().startLoginTrack();
            return true;
        }
        return false;
    }

    /**
     * Passes the login result straight to the facade, with no support check and no thread switch,
     * so it runs on the caller's thread.
     */
    public void loginCallback(TPFSdkInfo res) {
        mFacade.loginCallback(res);
    }

    public boolean showAccountCenter() {
        if (!isSupportMethod(METHOD_NAME_SHOWACCOUNTCENTER)) {
            return false;
        }
        TPFSdk.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mFacade.showAccountCenter();
            }
        });
        return true;
    }

    /**
     * Always returns true. When logout is unsupported, it reports TPFCODE_LOGOUT_SUCCESS to TPFSdk
     * at once on the calling thread, with an empty message and null data, so listeners still get a
     * logout result.
     */
    public boolean logout() {
        if (isSupportMethod(METHOD_NAME_LOGOUT)) {
            TPFSdk.getInstance().runOnMainThread(() -> {
                mFacade.logout();
            });
        } else {
            TPFSdk.getInstance().onLogoutResult(TPFCode.TPFCODE_LOGOUT_SUCCESS, "", null);
        }
        return true;
    }

    public boolean submitExtraData(TPFSdkInfo params) {
        if (!isSupportMethod(METHOD_NAME_SUBMITEXTRADATA)) {
            return false;
        }
        TPFSdk.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mFacade.submitExtraData(params);
            }
        });
        return true;
    }

    public boolean exit() {
        if (!isSupportMethod(METHOD_NAME_EXIT)) {
            return false;
        }
        TPFSdk.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mFacade.exit();
            }
        });
        return true;
    }

    public boolean queryGiftCode(TPFSdkInfo info) {
        // The && skips the facade when the operation is unsupported, so false means either
        // unsupported or a false facade result; the same pattern is used by the other one-line
        // query wrappers below.
        return isSupportMethod(METHOD_NAME_QUERYGIFTCODE) && mFacade.queryGiftCode(info);
    }

    public boolean postGiftCode(TPFSdkInfo info) {
        return isSupportMethod(METHOD_NAME_POSTGIFTCODE) && mFacade.postGiftCode(info);
    }

    public boolean getUserInfo() {
        if (!isSupportMethod(METHOD_NAME_GETUSERINFO)) {
            return false;
        }
        TPFSdk.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mFacade.getUserInfo();
            }
        });
        return true;
    }

    public boolean queryAntiAddiction(TPFSdkInfo info) {
        if (!isSupportMethod(METHOD_NAME_QUERYANTIADDICTION)) {
            return false;
        }
        TPFSdk.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mFacade.queryAntiAddiction(info);
            }
        });
        return true;
    }

    public boolean realNameVerify(TPFSdkInfo info) {
        if (!isSupportMethod(METHOD_NAME_REALNAME_VERIFY)) {
            return false;
        }
        TPFSdk.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The facade method called is realNameRegister, while the public name and support
                // key are realNameVerify.
                mFacade.realNameRegister(info);
            }
        });
        return true;
    }

    public boolean register(TPFSdkInfo info) {
        if (!isSupportMethod(METHOD_NAME_REGISTER)) {
            return false;
        }
        TPFSdk.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mFacade.register(info);
            }
        });
        return true;
    }

    public boolean verifyCode(TPFSdkInfo info) {
        return isSupportMethod(METHOD_NAME_VERIFY_CODE) && mFacade.verifyCode(info);
    }

    public boolean forgetPwd(TPFSdkInfo info) {
        return isSupportMethod(METHOD_NAME_FORGET_PWD) && mFacade.forgetPwd(info);
    }

    public boolean changePwd(TPFSdkInfo info) {
        return isSupportMethod(METHOD_NAME_CHANGE_PWD) && mFacade.changePwd(info);
    }

    public boolean bindAccount(TPFSdkInfo info) {
        return isSupportMethod(METHOD_NAME_BIND_ACCOUNT) && mFacade.bindAccount(info);
    }

    public boolean checkAccountBind(TPFSdkInfo info) {
        return isSupportMethod(METHOD_NAME_QUERY_ACCOUNT_BIND) && mFacade.checkAccountBind(info);
    }

    public boolean queryPhoneNum(TPFSdkInfo info) {
        return isSupportMethod(METHOD_NAME_QUERY_PHONE) && mFacade.queryPhoneNum(info);
    }

    public boolean fetchPhoneCode(TPFSdkInfo info) {
        return isSupportMethod(METHOD_NAME_FETCH_VERIFY_CODE) && mFacade.fetchPhoneCode(info);
    }

    public boolean checkPhoneCode(TPFSdkInfo info) {
        return isSupportMethod(METHOD_NAME_CHECK_VERIFY_CODE) && mFacade.checkPhoneCode(info);
    }

    public boolean bindPhone(TPFSdkInfo info) {
        return isSupportMethod(METHOD_NAME_BIND_PHONE) && mFacade.bindPhone(info);
    }

    public boolean relateAccount() {
        if (!isSupportMethod(METHOD_NAME_RELATE_ACCOUNT)) {
            return false;
        }
        TPFSdk.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mFacade.relateAccount();
            }
        });
        return true;
    }

    public int getCurrentUserType() {
        // There is no support check here, so the facade is always asked.
        return mFacade.getCurrentUserType();
    }


    /**
     * Returns nothing, so a caller cannot tell an unsupported request from a queued one;
     * openUserCenter behaves the same way.
     */
    public void jumpToCommunity() {
        if (!isSupportMethod(METHOD_NAME_OPEN_COMMUNITY)) {
            return;
        }
        TPFSdk.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mFacade.jumpToCommunity();
            }
        });
    }


    public void openUserCenter() {
        if (!isSupportMethod(METHOD_NAME_OPEN_USER_CENTER)) {
            return;
        }
        TPFSdk.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mFacade.openUserCenter();
            }
        });
    }

    @Override
    protected int getType() {
        return TPFDefine.FACADE_TYPE_USER;
    }
}
