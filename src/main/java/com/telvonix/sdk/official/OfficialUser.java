/*
 * Exposes the official login features through the TPFDefaultUser facade, and each method delegates
 * to the OfficialSDK singleton. The constructor registers the SDK and activity listeners for the
 * given activity, so payment results and pause/resume events reach OfficialSDK only once an
 * instance exists. isSupportMethod answers from the fixed list of names.
 */
package com.telvonix.sdk.official;

import android.app.Activity;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.TPFDefaultUser;
import com.telvonix.sdk.util.TPFUtil;

public class OfficialUser extends TPFDefaultUser {

    private final String[] supportedMethods = {
            "login",
            "logout",
            "queryAntiAddiction",
            "exit",
            "openUserCenter"
    };

    public OfficialUser(Activity activity) {
        super(activity);

        OfficialSDK.getInstance().registerListener(activity);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return TPFUtil.contain(supportedMethods, methodName);
    }

    @Override
    public boolean login() {
        // Returns true even when OfficialSDK drops the call because a login is already pending.
        OfficialSDK.getInstance().login();
        return true;
    }

    @Override
    public void loginCallback(TPFSdkInfo loginInfo) {
        OfficialSDK.getInstance().loginCallback(loginInfo);
    }

    @Override
    public boolean queryAntiAddiction(TPFSdkInfo queryInfo) {
        OfficialSDK.getInstance().queryAntiAddiction(queryInfo);
        return true;
    }

    @Override
    public boolean exit() {
        OfficialSDK.getInstance().exit();
        return true;
    }

    @Override
    public boolean logout() {
        OfficialSDK.getInstance().logout();
        return true;
    }

    @Override
    public void openUserCenter() {
        OfficialSDK.getInstance().openUserCenter();
    }

}
