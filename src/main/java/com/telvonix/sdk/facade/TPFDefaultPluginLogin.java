/*
 * Fallback IPluginLogin: login, logout and onLoginCallback do nothing, isTaptapLogined and
 * isSupportMethod both return false, and the constructor ignores its Activity.
 */
package com.telvonix.sdk.facade;

import android.app.Activity;

import com.telvonix.sdk.constant.TPFSdkInfo;

public class TPFDefaultPluginLogin implements IPluginLogin {
    public TPFDefaultPluginLogin(Activity context) {
    }

    @Override
    public void login() {
    }

    @Override
    public void logout() {
    }

    @Override
    public boolean isTaptapLogined() {
        return false;
    }

    @Override
    public void onLoginCallback(TPFSdkInfo extra) {

    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }
}
