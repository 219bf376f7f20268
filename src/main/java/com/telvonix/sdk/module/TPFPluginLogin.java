/*
 * Singleton that chooses between two login plugins, which init loads as separate facades.
 * login(int) starts one plugin by type constant, while loginCallback sends each result to both.
 * Calls to a plugin that failed to load do nothing. getType returns 0. logout and isTaptapLogined
 * act only on taptapLogin.
 */
package com.telvonix.sdk.module;

import com.telvonix.sdk.TPFFacade;
import com.telvonix.sdk.constant.TPFDefine;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.IPluginLogin;
import com.telvonix.sdk.util.TPFLog;

public final class TPFPluginLogin extends TPFAbsModule<IPluginLogin> {

    private static volatile TPFPluginLogin instance;

    /**
     * login(int) compares against these two values; any other value is rejected.
     */
    public static final int LOGIN_TYPE_PHONE_NUM = 0;
    public static final int LOGIN_TYPE_WITH_TAPTAP = 1;

    private IPluginLogin oneKeyLogin;
    private IPluginLogin taptapLogin;

    public static TPFPluginLogin getInstance() {
        if (null == instance) {
            synchronized (TPFPluginLogin.class) {
                if (null == instance) {
                    instance = new TPFPluginLogin();
                }
            }
        }
        return instance;
    }

    private TPFPluginLogin() {

    }

    @Override
    public void init() {
        // A null result means that plugin is absent.
        oneKeyLogin = TPFFacade.getInstance().initFacade(TPFDefine.FACADE_TYPE_PLUGIN_LOGIN);
        taptapLogin = TPFFacade.getInstance().initFacade(TPFDefine.FACADE_TYPE_PLUGIN_LOGIN_BY_TAPTAP);
    }

    @Override
    protected int getType() {
        return 0;
    }


    /**
     * 参数已不再使用，始终拉起一键登录
     *
     * @see #login(int)
     */
    @Deprecated()
    public void login(String loginType) {
        oneKeyLogin();
    }

    /**
     * 拉取插件登录
     * @param loginType
     *
     * @see #LOGIN_TYPE_PHONE_NUM
     * @see #LOGIN_TYPE_WITH_TAPTAP
     */
    public void login(int loginType){
        TPFLog.d(TAG,"login: " + loginType);
        // An unknown type, for example 2, is only logged as an error and no login is started.
        if (loginType == LOGIN_TYPE_PHONE_NUM){
            oneKeyLogin();
        } else if (loginType == LOGIN_TYPE_WITH_TAPTAP){
            taptapLogin();
        } else {
            TPFLog.e(TAG,"error login method!");
        }
    }

    /**
     * Every loaded plugin receives every login result, whichever one started the login.
     */
    public void loginCallback(TPFSdkInfo loginInfo) {
        if (oneKeyLogin!=null){
            oneKeyLogin.onLoginCallback(loginInfo);
        }
        if (taptapLogin!=null){
            taptapLogin.onLoginCallback(loginInfo);
        }
    }

    private void oneKeyLogin() {
        // A plugin that is not loaded is skipped with no log, unlike the error logged for an
        // unknown type in login(int).
        if (oneKeyLogin != null) {
            oneKeyLogin.login();
        }
    }

    private void taptapLogin(){
        if (null != taptapLogin){
            taptapLogin.login();
        }
    }

    /**
     * Only taptapLogin is signed out; oneKeyLogin gets no logout call here.
     */
    public void logout(){
        if (null != taptapLogin){
            taptapLogin.logout();
        }
    }


    /**
     * Returns false when that plugin is not loaded, the same result as not being logged in.
     */
    public boolean isTaptapLogined(){
        if (null != taptapLogin){
            return taptapLogin.isTaptapLogined();
        }
        return false;
    }
}
