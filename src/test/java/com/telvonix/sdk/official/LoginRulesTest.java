package com.telvonix.sdk.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ZenbeZa.GameMaker.AppTestBase;
import com.telvonix.sdk.official.bean.UserInfo;
import com.telvonix.sdk.official.ui.login.LoginFragment;
import com.telvonix.sdk.unity.TPFUnitySdk;
import com.telvonix.sdk.util.SPUtils;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import platform.stub.PlatformServer;

/** The rules the official login rests on: input checks, the saved history, first-login marks, the login lock. */
public class LoginRulesTest extends AppTestBase {

    @Test
    public void phoneAndAccountRules() {
        assertTrue(Utils.isChinaPhoneLegal("13800138000"));
        for (String bad : new String[] {null, "", "1380013800", "138001380001", "23800138000", "1380013800a", " 13800138000"}) {
            assertFalse(bad, Utils.isChinaPhoneLegal(bad));
        }
        assertTrue(Utils.isAccountOrPasswordLegal("Player01"));
        for (String bad : new String[] {null, "", "play_er", "play er", "玩家abc"}) {
            assertFalse(bad, Utils.isAccountOrPasswordLegal(bad));
        }
        // hashed passwords are told from typed ones by length (> 18)
        assertEquals(32, Utils.md5Password("").length());

        startApp();
        LoginFragment panel = LoginFragment.newInstance();
        assertTrue(panel.validateRegisterOrLoginData("abcdef", "123456"));
        assertTrue(panel.validateRegisterOrLoginData("abcdefghijklmnopqr", "********"));
        assertFalse(panel.validateRegisterOrLoginData("abcde", "123456"));
        assertEquals("用户名需要6-18个字母或数字", toast());
        assertFalse(panel.validateRegisterOrLoginData("abcdefghijklmnopqrs", "123456"));
        assertFalse(panel.validateRegisterOrLoginData("abcdef", "12345"));
        assertEquals("密码需要6-18个字母或数字", toast());
        assertFalse(panel.validateRegisterOrLoginData("abcdef", "12***6"));
        assertEquals("密码错误", toast());
    }

    private static UserInfo user(String account, String password) {
        UserInfo u = new UserInfo();
        u.setAccount(account);
        u.setPassword(password);
        return u;
    }

    private static String accounts(List<UserInfo> list) {
        StringBuilder sb = new StringBuilder();
        for (UserInfo u : list) {
            sb.append(u.getAccount()).append('=').append(u.getPassword()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void savedHistoryNewestFirstAndPasswordUpdate() {
        Context ctx = context();
        assertTrue(Utils.getUserInfosFromSp(ctx).isEmpty());
        Utils.addUserInfo2Sp(ctx, user("alpha1", "A1"));
        Utils.addUserInfo2Sp(ctx, user("bravo2", "B1"));
        Utils.addUserInfo2Sp(ctx, null);
        assertEquals("bravo2=B1 alpha1=A1", accounts(Utils.getUserInfosFromSp(ctx)));
        // a changed password updates the entry and brings it first, no duplicate
        Utils.addUserInfo2Sp(ctx, user("alpha1", "A2"));
        assertEquals("alpha1=A2 bravo2=B1", accounts(Utils.getUserInfosFromSp(ctx)));
        // a wrong password clears only the password; the entry keeps its place
        Utils.deleteUserPasswordFromSp(ctx, user("bravo2", null));
        assertEquals("alpha1=A2 bravo2=", accounts(Utils.getUserInfosFromSp(ctx)));
        Utils.deleteUserInfoFromSp(ctx, user("alpha1", null));
        List<UserInfo> left = Utils.getUserInfosFromSp(ctx);
        assertEquals("bravo2=", accounts(left));
        left.remove(0); // the spinner's adapter removes rows from the list it is given
    }

    @Test
    public void firstLoginMarksAreKeptPerAccount() {
        startApp();
        assertTrue(Utils.isFirstLogin("u_1"));
        Utils.saveAccountFirstLogin("u_1");
        assertFalse(Utils.isFirstLogin("u_1"));
        assertTrue(Utils.isFirstLogin("u_2"));
    }

    private static int tips() {
        int n = 0;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            n += d.findViewById(id("tpf_tips_content_tv")) != null ? 1 : 0;
        }
        return n;
    }

    /** login() then confirm the minor tip; returns the ErrorCode Unity receives. */
    private static String loginByToken() {
        int before = tips();
        TPFUnitySdk.getInstance().login();
        idle();
        assertEquals("a login() shows the tip", before + 1, tips());
        // while the tip or a login is under way, login() does nothing more
        TPFUnitySdk.getInstance().login();
        idle();
        assertEquals(before + 1, tips());
        int results = unity("OnLoginResult").size();
        click(dialogView("positive_btn"));
        waitFor("OnLoginResult", () -> unity("OnLoginResult").size() > results);
        return lastUnity("OnLoginResult").optString("ErrorCode");
    }

    @Test
    public void loginLockClearedAfterSuccessAndFailure() throws Exception {
        String id = PlatformServer.addAccount("player04", "secret04", null);
        startApp();
        saveToken(id);
        assertEquals("4", loginByToken());
        // logged out, login() starts again: the lock was cleared by the success
        TPFUnitySdk.getInstance().logout();
        idle();
        saveToken(id);
        // channel auth refuses the signature: the login fails and the saved token is dropped
        PlatformServer.errorNext("/jsonMsgCheckSign", 1002);
        assertEquals("5", loginByToken());
        assertEquals("", SPUtils.getInstance().getString("FLAG_TOKENL"));
        // the lock was cleared by the failure too: the next login() shows the tip, then the panel
        TPFUnitySdk.getInstance().login();
        idle();
        assertEquals(3, tips());
    }
}
