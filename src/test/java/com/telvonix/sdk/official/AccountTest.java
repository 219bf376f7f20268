/*
 * Drives the official account screens end to end. Each test starts the app, seeds an account in
 * PlatformServer, logs in from a saved tokenL through startLogin or login, then clicks real views
 * of the dialog fragments found by tag. It checks the toasts, the Unity callbacks and the server's
 * account record. The static helpers here are also used by AccountRulesTest: view waits for the
 * tagged fragment's view, enter types into a TextView, and awaitNew waits for the next callback
 * after a counted baseline. Tests that log in again count OnLoginResult entries first, because the
 * list keeps every result since startApp.
 */
package com.telvonix.sdk.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.ZenbeZa.GameMaker.AppTestBase;
import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.official.ui.user.CustomServiceActivity;
import com.telvonix.sdk.protocol.PrivateContentActivity;
import com.telvonix.sdk.unity.TPFUnitySdk;
import com.telvonix.sdk.util.EncryptUtils;
import com.telvonix.sdk.util.SPUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import platform.stub.PlatformServer;

/**
 * The official account screens driven as a player would, from the launcher activity and
 * TPFUnitySdk against the stand-in server. A session starts from a saved tokenL (token login).
 */
public class AccountTest extends AppTestBase {
    /**
     * One number serves for the SMS lookup, the bound phone and the prefilled field, so each can
     * be compared to it.
     */
    static final String PHONE = "13800138000";

    /** Saves the account's tokenL as an earlier session would, calls login and confirms the tip. */
    static void startLogin(String id) throws Exception {
        // Without the saved token, login would open the login panel instead of the token path.
        saveToken(id);
        TPFUnitySdk.getInstance().login();
        // idle lets the tip dialog show before its confirm button is looked up.
        idle();
        // Confirming the tip starts the token login; startLogin returns without waiting for the
        // result.
        click(dialogView("positive_btn"));
    }

    static JSONObject login(String id) throws Exception {
        // The count is taken before startLogin, so a result that arrives during it is still
        // caught.
        int before = unity("OnLoginResult").size();
        startLogin(id);
        return awaitNew("OnLoginResult", before);
    }

    /** The payload of a callback method that arrives after the given count (it may come at once). */
    static JSONObject awaitNew(String method, int before) {
        waitFor(method, () -> unity(method).size() > before);
        // Indexing by the old count returns the first new payload, not the latest one, if several
        // arrive.
        return unity(method).get(before);
    }

    static DialogFragment fragment(String tag) {
        // The lookup uses the fragment manager of the context TPFSdk currently holds, and gives
        // null when no fragment has the tag.
        return (DialogFragment) TPFSdk.getInstance().getContext().getFragmentManager().findFragmentByTag(tag);
    }

    /** A view of the shown dialog fragment with that tag, waiting for it to appear. */
    @SuppressWarnings("unchecked")
    static <T extends View> T view(String tag, String name) {
        // A fragment may not exist or have its view yet right after the call that shows it, so the
        // wait covers both. The unchecked cast lets callers assign the result to any View type.
        waitFor(tag, () -> fragment(tag) != null && fragment(tag).getView() != null);
        return (T) fragment(tag).getView().findViewById(id(name));
    }

    static String text(String tag, String name) {
        return ((TextView) view(tag, name)).getText().toString();
    }

    static void enter(String tag, String name, String value) {
        ((TextView) view(tag, name)).setText(value);
    }

    /**
     * The tests compare server password fields against this hash of the typed text.
     */
    static String md5(String s) {
        return EncryptUtils.encryptMD5ToString(s);
    }

    @Test
    public void userCenterShowsAccountAfterLoginAndStartsLoginBefore() throws Exception {
        startApp();
        String id = PlatformServer.addAccount("player01", "secret1", null);
        login(id);
        TPFUnitySdk.getInstance().openUserCenter();
        // The user id line shows the account name after a fixed prefix.
        assertEquals("玩家player01", text("UserCenter", "tv_user_id"));
        // All five entries are visible for a freshly added account without a phone.
        for (String item : new String[]{"common_bind_account", "common_real_name", "common_private_policy",
                "common_passord_manager", "common_contact_customer_service"}) {
            assertEquals(item, View.VISIBLE, view("UserCenter", item).getVisibility());
        }
        click(view("UserCenter", "common_private_policy"));
        // The privacy entry starts PrivateContentActivity with target private_policy, taken from
        // the Robolectric shadow's queue of started activities.
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivateContentActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("private_policy", policy.getStringExtra("target"));
        click(view("UserCenter", "iv_close"));
        assertNull(fragment("UserCenter"));

        TPFUnitySdk.getInstance().logout();
        // Logout answers ErrorCode 8. Opening the user center afterwards shows the tip, and after
        // confirming it no user center appears.
        assertEquals(8, awaitNew("OnLogoutResult", 0).getInt("ErrorCode"));
        TPFUnitySdk.getInstance().openUserCenter();
        idle();
        click(dialogView("positive_btn"));
        assertNull(fragment("UserCenter"));
        // no saved session any more: the login panel, whose help opens the help dialog
        click(view("TPF.LoginFragment", "iv_help"));
        assertEquals(View.VISIBLE, view("HelpDialog", "tv_custom_service_time").getVisibility());
        click(view("HelpDialog", "ll_online_customer_service"));
        assertEquals(CustomServiceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bindPhoneFromUserCenter() throws Exception {
        startApp();
        String id = PlatformServer.addAccount("player01", "secret1", null);
        login(id);
        TPFUnitySdk.getInstance().openUserCenter();
        click(view("UserCenter", "common_bind_account"));
        enter("BindPhoneNumber", "et_phone_number", PHONE);
        click(view("BindPhoneNumber", "btn_get_verify_code"));
        awaitToast("验证码已发送");
        String code = PlatformServer.lastSmsCode(PHONE);
        // A code chosen to differ from the issued one makes the first bind fail, and the phone
        // field stays empty.
        enter("BindPhoneNumber", "et_verify_code", code.equals("000000") ? "111111" : "000000");
        click(view("BindPhoneNumber", "btn_bind"));
        awaitToast("验证码错误");
        assertEquals("", PlatformServer.account(id).getString("phone"));

        // The issued code binds the phone, closes the bind dialog, and hides both the bind tip and
        // the bind entry in the user center.
        enter("BindPhoneNumber", "et_verify_code", code);
        click(view("BindPhoneNumber", "btn_bind"));
        awaitToast("账号绑定成功");
        assertNull(fragment("BindPhoneNumber"));
        assertEquals(PHONE, PlatformServer.account(id).getString("phone"));
        assertEquals(View.GONE, view("UserCenter", "ll_bind_phone_tips").getVisibility());
        assertEquals(View.GONE, view("UserCenter", "common_bind_account").getVisibility());
    }

    @Test
    public void changePasswordByAccountThenLogInWithIt() throws Exception {
        startApp();
        String id = PlatformServer.addAccount("player01", "secret1", null);
        login(id);
        TPFUnitySdk.getInstance().openUserCenter();
        click(view("UserCenter", "common_passord_manager"));
        enter("ModifyPwdByAccount", "et_password", "secret1");
        enter("ModifyPwdByAccount", "et_new_password", "newpass1");
        // A mismatched confirmation is refused before anything changes.
        enter("ModifyPwdByAccount", "et_new_password2", "newpass2");
        click(view("ModifyPwdByAccount", "btn_confirm"));
        awaitToast("密码不一致，请重新输入");
        enter("ModifyPwdByAccount", "et_new_password2", "newpass1");
        click(view("ModifyPwdByAccount", "btn_confirm"));
        awaitToast("密码修改成功");
        assertEquals(md5("newpass1"), PlatformServer.account(id).getString("password"));

        TPFUnitySdk.getInstance().logout();
        // Logout cleared the saved token, so after the tip this login shows the panel.
        TPFUnitySdk.getInstance().login();
        idle();
        click(dialogView("positive_btn"));
        click(view("TPF.LoginFragment", "tv_account_login_or_register"));
        // The account tab is prefilled with the saved account name.
        assertEquals("player01", text("TPF.LoginFragment", "et_sp"));
        enter("TPF.LoginFragment", "et_password", "newpass1");
        click(view("TPF.LoginFragment", "btn_login"));
        // Index 1 is used because index 0 holds the token login from before the change.
        JSONObject result = awaitNew("OnLoginResult", 1);
        assertEquals(4, result.getInt("ErrorCode"));
        assertEquals(id, result.getJSONObject("Extra").getString("Id"));
    }

    @Test
    public void changePasswordByPhoneCodeEndsTheOldSession() throws Exception {
        startApp();
        String id = PlatformServer.addAccount("player01", "secret1", PHONE);
        // The tokenL from before the change is kept so the test can later show it no longer opens
        // a session.
        String oldTokenL = PlatformServer.account(id).getString("tokenL");
        login(id);
        TPFUnitySdk.getInstance().openUserCenter();
        // With a phone bound, the bind entry is hidden and the password entry opens the by-phone
        // screen, prefilled with the number.
        waitFor("bound phone", () -> view("UserCenter", "common_bind_account").getVisibility() == View.GONE);
        click(view("UserCenter", "common_passord_manager"));
        assertEquals(PHONE, text("ModifyPwdByPhoneNumber", "et_phone_number"));
        click(view("ModifyPwdByPhoneNumber", "btn_get_verify_code"));
        awaitToast("验证码已发送");
        enter("ModifyPwdByPhoneNumber", "et_verify_code", PlatformServer.lastSmsCode(PHONE));
        enter("ModifyPwdByPhoneNumber", "et_new_password", "newpass1");
        enter("ModifyPwdByPhoneNumber", "et_new_password2", "newpass1");
        click(view("ModifyPwdByPhoneNumber", "btn_confirm"));
        awaitToast("密码设置成功");
        assertEquals(md5("newpass1"), PlatformServer.account(id).getString("password"));
        // the SDK logs in again with the new password and keeps the new session
        String newTokenL = PlatformServer.account(id).getString("tokenL");
        // The new tokenL is read from the server, and the saved FLAG_TOKENL must come to equal it.
        waitFor("new session", () -> newTokenL.equals(SPUtils.getInstance().getString("FLAG_TOKENL")));

        TPFUnitySdk.getInstance().logout();
        // Putting the old token and id back imitates a session that was saved before the change.
        SPUtils.getInstance().put("FLAG_TOKENL", oldTokenL);
        SPUtils.getInstance().put("FLAG_ID", id);
        int results = unity("OnLoginResult").size();
        TPFUnitySdk.getInstance().login();
        idle();
        click(dialogView("positive_btn"));
        view("TPF.LoginFragment", "ll_content");   // the old session is refused: login panel
        // No login result was added, so the refused session reached Unity as nothing.
        assertEquals(results, unity("OnLoginResult").size());
    }

    @Test
    public void realNameFormVerifiesAndFinishesFirstLogin() throws Exception {
        startApp();
        String id = PlatformServer.addAccount("player01", "secret1", null);
        // With this seeding the RealName form stands between the token check and the login result.
        PlatformServer.setRealName(id, 3, -1, -1);
        startLogin(id);
        enter("RealName", "et_name", "张三");
        // The last digit is a wrong check character, so the form refuses it and the login stays
        // pending.
        enter("RealName", "et_id_card_number", "110105199003071238");
        click(view("RealName", "btn_real_name_register"));
        awaitToast("身份证信息不准确，请重新确认");
        assertTrue(unity("OnLoginResult").isEmpty());

        enter("RealName", "et_id_card_number", "110105199003071239");
        click(view("RealName", "btn_real_name_register"));
        // A valid number finishes the first login with ErrorCode 4 and sets the server account's
        // status to 1.
        assertEquals(4, awaitNew("OnLoginResult", 0).getInt("ErrorCode"));
        awaitToast("实名认证成功");
        assertEquals(1, PlatformServer.account(id).getInt("status"));

        TPFUnitySdk.getInstance().openUserCenter();
        click(view("UserCenter", "common_real_name"));
        // The info screen shows the masked forms that AccountRulesTest checks.
        assertEquals("张*", text("RealNameInfo", "tv_name"));
        assertEquals("110***********1239", text("RealNameInfo", "tv_id_card"));
    }

    @Test
    public void realNameSkipEndsLoginOnceAndShowsThePanelOnlyWhileAllowed() throws Exception {
        startApp();
        // With force-auth off, the form offers a skip while play time remains.
        TPFSdk.getInstance().getTpfConfig().put("Official_Force_Auth", false);
        String id = PlatformServer.addAccount("player01", "secret1", null);
        PlatformServer.setRealName(id, 3, -1, 60);
        startLogin(id);
        // skipped while the verification is on its way: login ends once
        enter("RealName", "et_name", "张三");
        enter("RealName", "et_id_card_number", "110105199003071239");
        // performClick submits without idling, so the skip lands while the submission is in
        // flight. Exactly one login result must follow.
        view("RealName", "btn_real_name_register").performClick();
        click(view("RealName", "btn_skip"));
        awaitToast("实名认证成功");
        idle();
        assertEquals(1, unity("OnLoginResult").size());
        assertEquals(4, unity("OnLoginResult").get(0).getInt("ErrorCode"));

        // a panel meant for the first login only: a later login goes straight through
        TPFUnitySdk.getInstance().logout();
        idle();
        // The account is seeded again with setShowPanelFirstTime(true); this second login gets
        // ErrorCode 4 without a RealName fragment.
        PlatformServer.setRealName(id, 3, -1, 60);
        PlatformServer.setShowPanelFirstTime(true);
        assertEquals(4, login(id).getInt("ErrorCode"));
        assertNull(fragment("RealName"));

        // no play time left: no way around the form
        TPFUnitySdk.getInstance().logout();
        idle();
        PlatformServer.setRealName(id, 3, -1, -1);
        PlatformServer.setShowPanelFirstTime(false);
        startLogin(id);
        assertEquals(View.GONE, view("RealName", "btn_skip").getVisibility());
        assertEquals(View.GONE, view("RealName", "iv_close").getVisibility());
        // The form shows with no skip or close, and the count stays at the two earlier results.
        assertEquals(2, unity("OnLoginResult").size());
    }

    @Test
    public void confirmScreenFinishesFirstLoginUnderReview() throws Exception {
        startApp();
        String id = PlatformServer.addAccount("player01", "secret1", null);
        // This seeding shows the under-review confirm screen, and only its button releases the
        // login result.
        PlatformServer.setRealName(id, 15, -1, -1);
        startLogin(id);
        assertEquals(string("confirm_content_real_name_ing"), text("ConfirmRealNameInfo", "tv_content"));
        assertTrue(unity("OnLoginResult").isEmpty());
        click(view("ConfirmRealNameInfo", "btn_confirm"));
        assertEquals(4, awaitNew("OnLoginResult", 0).getInt("ErrorCode"));
        assertNull(fragment("ConfirmRealNameInfo"));
    }

    @Test
    public void minorCountdownEndsPlayAndNoTimeLeftBlocksReviewedLogin() throws Exception {
        startApp();
        String id = PlatformServer.addAccount("player01", "secret1", null);
        PlatformServer.setRealName(id, 2, 12, 2);
        assertEquals(4, login(id).getInt("ErrorCode"));
        // The minor tip is formatted with 2, the last seeded argument.
        assertEquals(string("anti_addict_minor_login_tips", 2), text("Tips", "tpf_tips_content_tv"));
        click(view("Tips", "positive_btn"));

        // queryRealName takes a JSON string with the userId and answers through OnRealNameResult,
        // with Status as a string.
        TPFUnitySdk.getInstance().queryRealName("{\"userId\":\"" + id + "\"}");
        JSONObject real = awaitNew("OnRealNameResult", 0);
        assertEquals("2", real.getJSONObject("Extra").getString("Status"));

        // After one minute no tip shows. After the second minute the over-time tip appears, and
        // its confirm logs out with ErrorCode 8.
        advance(60_000);
        assertNull(fragment("Tips"));
        advance(60_000);
        assertEquals(string("anti_addicted_minor_over_time_tip"), text("Tips", "tpf_tips_content_tv"));
        click(view("Tips", "positive_btn"));
        assertEquals(8, awaitNew("OnLogoutResult", 0).getInt("ErrorCode"));

        // an account under review with no time left today cannot play
        PlatformServer.setRealName(id, 15, -1, 0);
        startLogin(id);
        assertEquals(string("real_name_ing_over_time_tips", string("no_real_name_cannot_over_one_hour")),
                text("NoRemainTime", "tv_tips"));
        assertEquals(1, unity("OnLoginResult").size());
    }

    @Test
    public void customerServiceAndSwitchAccountFromUserCenter() throws Exception {
        startApp();
        String id = PlatformServer.addAccount("player01", "secret1", null);
        login(id);
        // The role name contains an ampersand, an equals sign, a space and a hash, so the parsed
        // query values prove it was encoded.
        TPFUnitySdk.getInstance().submitInfo("{\"RoleId\":\"r7\",\"RoleName\":\"A&B=C #1\",\"ServerId\":\"3\"}");
        TPFUnitySdk.getInstance().openUserCenter();
        click(view("UserCenter", "common_contact_customer_service"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomServiceActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("url");
        // The URL must begin with the configured Official_CustomService base and the account id as
        // its first parameter.
        assertTrue(url, url.startsWith(TPFSdk.getInstance().getTpfConfig().getString("Official_CustomService")
                + "?account=" + id + "&"));
        assertEquals("A&B=C #1", Uri.parse(url).getQueryParameter("role_name"));
        assertEquals("3", Uri.parse(url).getQueryParameter("server_id"));
        CustomServiceActivity page = Robolectric.buildActivity(CustomServiceActivity.class, intent).setup().get();
        WebView web = page.findViewById(id("webview"));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The page's WebView loads exactly that URL and refuses mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // an answer the page did not ask for is passed over
        shadowOf(page).callOnActivityResult(1, Activity.RESULT_OK, null);

        // Switch account logs out and closes the user center, then offers LoginByToken for the
        // same account. Its button logs in again, and the saved token matches the server's.
        click(view("UserCenter", "btn_change_account"));
        assertEquals(8, awaitNew("OnLogoutResult", 0).getInt("ErrorCode"));
        assertNull(fragment("UserCenter"));
        assertEquals("玩家player01", text("LoginByToken", "tv_account"));
        click(view("LoginByToken", "btn_login"));
        JSONObject result = awaitNew("OnLoginResult", 1);
        assertEquals(4, result.getInt("ErrorCode"));
        assertEquals(id, result.getJSONObject("Extra").getString("Id"));
        assertEquals(PlatformServer.account(id).getString("tokenL"), SPUtils.getInstance().getString("FLAG_TOKENL"));
    }
}
