/*
 * Runs the official login flows starting from Unity's login call. The private login helper checks
 * and confirms the minor tip; after that, panel, view and set reach into the LoginFragment dialog
 * found by the TPF.LoginFragment tag. Results are read back from the OnLoginResult and
 * OnLogoutResult callbacks Unity receives. count tells whether a flow produced a new success (4);
 * the tests also expect 8 on logout and 7 when the panel is closed. The float ball helper is a
 * singleton that outlives each test, so its fields are reset before each one.
 */
package com.telvonix.sdk.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ZenbeZa.GameMaker.AppTestBase;
import com.telvonix.sdk.official.bean.UserInfo;
import com.telvonix.sdk.official.utils.FloatBallUtils;
import com.telvonix.sdk.official.widget.FloatBallView;
import com.telvonix.sdk.official.widget.CustomProgressDialog;
import com.telvonix.sdk.unity.TPFUnitySdk;
import com.telvonix.sdk.util.OkHttpUtil;
import com.telvonix.sdk.util.SPUtils;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import platform.stub.PlatformServer;

/**
 * The official login jobs, from the launcher activity through TPFUnitySdk, clicking the real views
 * of the login panel against the stand-in server and reading what Unity receives.
 */
public class LoginTest extends AppTestBase {
    private static final String PANEL = "TPF.LoginFragment";

    /** The float ball helper is a final singleton; forget the view it added to an earlier activity. */
    @Before
    public void forgetFloatBall() throws Exception {
        // Both fields are private, hence the reflection; setting them to null on INSTANCE resets
        // the shared singleton.
        for (String name : new String[] {"mBallView", "mContent"}) {
            Field f = FloatBallUtils.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(FloatBallUtils.INSTANCE, null);
        }
    }

    /** Unity asks to log in; the minor tip shows first (Official_Auth_Tip) and its confirm goes on. */
    private void login() {
        TPFUnitySdk.getInstance().login();
        idle();
        TextView tip = dialogView("tpf_tips_content_tv");
        // Every login() asserts the first-login minor tip text before confirming, so a flow that
        // shows another dialog fails here.
        assertEquals(string("first_login_minor_tips"), tip.getText().toString());
        click(dialogView("positive_btn"));
    }

    private DialogFragment panel() {
        // The lookup uses the test's own activity, so after recreate the activity field must be
        // reassigned first.
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(PANEL);
    }

    private boolean panelShown() {
        DialogFragment p = panel();
        // A fragment can outlive its dismissed dialog, so the dialog's showing state is checked as
        // well.
        return p != null && p.getDialog() != null && p.getDialog().isShowing();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(String name) {
        T v = (T) panel().getView().findViewById(id(name));
        // The assertion message is the id name, so a wrong id fails here by name rather than later
        // on a null.
        assertNotNull(name, v);
        return v;
    }

    private void set(String name, String text) {
        ((TextView) view(name)).setText(text);
    }

    private static String code(JSONObject result) {
        return result.optString("ErrorCode");
    }

    private static int count(String method, String code) {
        int n = 0;
        for (JSONObject o : unity(method)) {
            // Counts the callbacks of one method whose ErrorCode equals the given string; for
            // example, after a second token login the count of "4" is 2.
            n += code.equals(code(o)) ? 1 : 0;
        }
        return n;
    }

    private boolean floatBallShown() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Only the direct children of the content frame are searched, and a ball counts only while
        // it is visible.
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof FloatBallView && child.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void registerOnRegisterTabThenLogInByAccount() throws Exception {
        startApp();
        login();
        assertTrue(panelShown());
        // no saved account yet, so the account tab opens on the register page
        click(view("tv_account_login_or_register"));
        set("et_username", "player01");
        set("et_password", "secret01");
        click(view("btn_register"));

        // The result is read straight after the click; registration then sends success with the
        // new id and tokenL.
        JSONObject result = lastUnity("OnLoginResult");
        JSONObject extra = result.getJSONObject("Extra");
        JSONObject account = PlatformServer.account("player01");
        assertEquals("4", code(result));
        assertEquals(account.getString("id"), extra.getString("UserId"));
        assertEquals(account.getString("tokenL"), extra.getString("TokenL"));
        // Both the server and the history keep md5Password of the typed password, not the text
        // itself.
        assertEquals(Utils.md5Password("secret01"), account.getString("password"));

        List<UserInfo> history = Utils.getUserInfosFromSp(activity);
        assertEquals("player01", history.get(0).getAccount());
        assertEquals(Utils.md5Password("secret01"), history.get(0).getPassword());
        assertEquals(account.getString("tokenL"), SPUtils.getInstance().getString("FLAG_TOKENL"));
        assertFalse(Utils.isFirstLogin(account.getString("id")));

        // idle lets the panel close and the welcome toast and float ball appear.
        idle();
        assertFalse(panelShown());
        Toast welcome = ShadowToast.getLatestToast();
        assertEquals(string("welcome", "player01"), ((TextView) welcome.getView().findViewById(id("tv"))).getText().toString());
        assertTrue(floatBallShown());

        // the player logs out and the game's activity is destroyed with the loading dialog still up;
        // the next activity gets a loading dialog and, after login, a float ball of its own
        CustomProgressDialog.showDialog(activity);
        TPFUnitySdk.getInstance().logout();
        idle();
        // The first activity is fully destroyed before a new one starts, and the saved token then
        // logs in without the panel.
        controller.pause().stop().destroy();
        startApp();
        saveToken(account.getString("id"));
        login();
        // The test waits for the second success overall.
        waitFor("token login", () -> count("OnLoginResult", "4") == 2);
        assertTrue(floatBallShown());
        Dialog loading = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            loading = d instanceof CustomProgressDialog ? d : loading;
        }
        // The last CustomProgressDialog found must wrap the new activity, not the destroyed one.
        assertSame(activity, ((ContextWrapper) loading.getContext()).getBaseContext());
    }

    @Test
    public void panelKeepsWorkingWhenTheActivityIsRecreated() {
        startApp();
        login();
        click(view("tv_account_login_or_register"));
        // recreate makes the controller hold a new activity, so the field is reassigned before the
        // panel is looked up.
        controller.recreate();
        activity = controller.get();
        idle();
        waitFor("panel", this::panelShown);
        click(view("tv_account_login_or_register"));
        assertTrue(panelShown());
    }

    @Test
    public void wrongPasswordKeepsPanelAndClearsSavedPassword() throws Exception {
        PlatformServer.addAccount("player02", "secret02", null);
        startApp();
        UserInfo saved = new UserInfo();
        saved.setAccount("player02");
        // A hash of an old password is saved, so the prefilled login sends a hash the server
        // refuses.
        saved.setPassword(Utils.md5Password("oldpass02"));
        Utils.addUserInfo2Sp(activity, saved);
        login();
        // a saved account: the account tab opens the login page, filled in from the history
        click(view("tv_account_login_or_register"));
        assertEquals("player02", ((TextView) view("et_sp")).getText().toString());
        // The saved password shows as eight stars rather than as its hash.
        assertEquals("********", ((TextView) view("et_password")).getText().toString());
        click(view("btn_login"));

        awaitToast("密码错误，请重新输入密码。密码输入错误4次后账号将被冻结！");
        assertTrue(panelShown());
        assertEquals(0, count("OnLoginResult", "4"));
        // Only the password is cleared from the history, and the entry stays first.
        assertEquals("", Utils.getUserInfosFromSp(activity).get(0).getPassword());
        assertEquals("", ((TextView) view("et_password")).getText().toString());
    }

    @Test
    public void quickLoginRegistersAndLogsInTourist() throws Exception {
        startApp();
        login();
        click(view("btn_quick_login"));

        JSONObject result = lastUnity("OnLoginResult");
        assertEquals("4", code(result));
        // The tourist account comes from its own saved entry, apart from the history, which stays
        // empty.
        String account = Utils.getTouristInfoFromSp(activity).getAccount();
        JSONObject tourist = PlatformServer.account(account);
        assertNotNull(tourist);
        assertEquals(tourist.getString("id"), result.getJSONObject("Extra").getString("UserId"));
        assertTrue(OfficialSDK.getInstance().mIsTouristLogin);
        // tourists are not put in the account history
        assertTrue(Utils.getUserInfosFromSp(activity).isEmpty());
    }

    @Test
    public void phoneLoginWithIssuedSmsCode() throws Exception {
        String phone = "13800138000";
        startApp();
        login();
        set("et_phone_number", phone);
        // the panel is closed before the code's answer arrives: the answer starts no countdown
        view("btn_get_verify_code").performClick();
        click(view("iv_close"));
        // The wait ends once the code is issued and no HTTP call is running, so the late answer
        // has been handled after the panel closed.
        waitFor("answer", () -> PlatformServer.lastSmsCode(phone) != null
                && OkHttpUtil.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        advance(61_000);

        login();
        set("et_phone_number", phone);
        click(view("btn_get_verify_code"));
        awaitToast("验证码已发送");
        // The button stays disabled during the countdown started by the answer.
        assertFalse(view("btn_get_verify_code").isEnabled());
        set("et_verify_code", PlatformServer.lastSmsCode(phone));
        click(view("btn_phone_number_login"));
        waitFor("phone login", () -> count("OnLoginResult", "4") == 1);

        JSONObject result = lastUnity("OnLoginResult");
        assertEquals("4", code(result));
        assertEquals(PlatformServer.account(phone).getString("id"), result.getJSONObject("Extra").getString("UserId"));
        // A phone login records the phone number as the SDK's account.
        assertEquals(phone, OfficialSDK.getInstance().mAccount);
    }

    @Test
    public void tokenLoginRejectedTokenAndLogout() throws Exception {
        String id = PlatformServer.addAccount("player03", "secret03", null);
        startApp();
        // a token the server rejects opens the panel
        SPUtils.getInstance().put("FLAG_TOKENL", "TLrejected");
        SPUtils.getInstance().put("FLAG_ID", id);
        login();
        waitFor("login panel", this::panelShown);
        click(view("iv_close"));
        // Closing the panel ends that login with ErrorCode 7.
        assertEquals("7", code(lastUnity("OnLoginResult")));

        // a saved tokenL logs in through the server's check, no panel
        saveToken(id);
        login();
        // Two results in all: the earlier 7 and this success.
        waitFor("token login", () -> unity("OnLoginResult").size() == 2);
        JSONObject result = lastUnity("OnLoginResult");
        assertEquals("4", code(result));
        assertEquals(id, result.getJSONObject("Extra").getString("UserId"));
        assertNull(panel());

        TPFUnitySdk.getInstance().logout();
        idle();
        assertEquals("8", code(lastUnity("OnLogoutResult")));
        // Logout clears the saved token and removes the ball, so the next login shows the panel.
        assertEquals("", SPUtils.getInstance().getString("FLAG_TOKENL"));
        assertFalse(floatBallShown());
        login();
        assertTrue(panelShown());
    }

    @Test
    public void inputMistakesToastAndSendNothing() {
        startApp();
        login();
        click(view("btn_get_verify_code"));
        // An empty phone field is refused before the length check.
        assertEquals("请输入手机号", toast());
        set("et_phone_number", "1380013800");
        click(view("btn_get_verify_code"));
        assertEquals("手机号码输入有误，请重新输入", toast());
        set("et_phone_number", "23800138000");
        click(view("btn_phone_number_login"));
        assertEquals("手机号码输入有误，请重新输入", toast());

        click(view("tv_account_login_or_register"));
        set("et_password", "secret01");
        set("et_username", "");
        click(view("btn_register"));
        assertEquals("用户名需要6-18个字母或数字", toast());
        set("et_username", "13800138000");
        click(view("btn_register"));
        assertEquals(string("register_tips"), toast());
        set("et_username", "play_er");
        click(view("btn_register"));
        assertEquals("账号和密码只能包含数字和大小写字母", toast());

        idle();
        // None of the refused inputs reached the server: no code was issued and no account was
        // created.
        assertNull(PlatformServer.lastSmsCode("1380013800"));
        assertNull(PlatformServer.account("13800138000"));
        assertNull(PlatformServer.account("play_er"));
        assertTrue(panelShown());
        assertTrue(unity("OnLoginResult").isEmpty());
    }

    @Test
    public void exitDialogCancelKeepsGameConfirmFinishes() {
        startApp();
        TPFUnitySdk.getInstance().exit();
        idle();
        // The negative button only dismisses the dialog; the positive one finishes the activity.
        assertEquals("确定退出游戏?", ((TextView) dialogView("tpf_tips_content_tv")).getText().toString());
        click(dialogView("negative_btn"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());

        TPFUnitySdk.getInstance().exit();
        idle();
        click(dialogView("positive_btn"));
        assertTrue(activity.isFinishing());
    }
}
