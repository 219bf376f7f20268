/*
 * Fallback IUser whose methods all report failure or absence. Each boolean method returns false,
 * getCurrentUserType returns TPFDefine.USER_TYPE_NONE, and the void methods do nothing. The
 * constructor stores nothing from its Activity, so every instance behaves the same and needs no
 * setup or call order.
 */
package com.telvonix.sdk.facade;

import android.app.Activity;

import com.telvonix.sdk.constant.TPFDefine;
import com.telvonix.sdk.constant.TPFSdkInfo;

public class TPFDefaultUser implements IUser {
    /**
     * The activity argument is ignored; the class has no fields.
     */
    public TPFDefaultUser(Activity activity) {
    }

    @Override
    public boolean login(TPFSdkInfo info) {
        return false;
    }

    @Override
    public boolean login() {
        return false;
    }

    @Override
    public boolean logout() {
        return false;
    }

    @Override
    public boolean register(TPFSdkInfo info) {
        return false;
    }

    @Override
    public boolean bindAccount(TPFSdkInfo info) {
        return false;
    }

    @Override
    public boolean bindPhone(TPFSdkInfo info) {
        return false;
    }

    @Override
    public boolean checkPhoneCode(TPFSdkInfo info) {
        return false;
    }

    @Override
    public boolean fetchPhoneCode(TPFSdkInfo info) {
        return false;
    }

    @Override
    public boolean checkAccountBind(TPFSdkInfo info) {
        return false;
    }

    @Override
    public boolean relateAccount() {
        return false;
    }

    @Override
    public boolean queryPhoneNum(TPFSdkInfo info) {
        return false;
    }

    @Override
    public boolean queryAntiAddiction(TPFSdkInfo info) {
        return false;
    }

    @Override
    public boolean getUserInfo() {
        return false;
    }

    @Override
    public boolean exit() {
        return false;
    }

    @Override
    public void loginCallback(TPFSdkInfo info) {
    }

    @Override
    public int getCurrentUserType() {
        return TPFDefine.USER_TYPE_NONE;
    }

    @Override
    public boolean submitExtraData(TPFSdkInfo info) {
        return false;
    }

    @Override
    public boolean verifyCode(TPFSdkInfo info) {
        return false;
    }

    @Override
    public boolean realNameRegister(TPFSdkInfo info) {
        return false;
    }

    @Override
    public boolean changePwd(TPFSdkInfo info) {
        return false;
    }

    @Override
    public boolean forgetPwd(TPFSdkInfo info) {
        return false;
    }

    @Override
    public void openUserCenter() {
    }

    @Override
    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public boolean queryGiftCode(TPFSdkInfo info) {
        return false;
    }

    @Override
    public boolean postGiftCode(TPFSdkInfo info) {
        return false;
    }

    /**
     * False for any name, null included, since the argument is never read.
     */
    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }

    /**
     * Does nothing, and being void it gives the caller no failure signal.
     */
    @Override
    public void jumpToCommunity() {

    }
}
