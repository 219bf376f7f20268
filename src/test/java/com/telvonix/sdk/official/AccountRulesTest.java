/*
 * Checks the account rules of the official SDK in two kinds of test. The pure Utils checks for
 * real names, ID numbers and their masking run without the app. The countdown, password-change and
 * real-name tests call startApp, seed an account in PlatformServer before logging in, and drive
 * the dialogs through the static helpers shared with AccountTest. The countdown test steps a
 * simulated clock with advance and reads getRemainTime after each step.
 */
package com.telvonix.sdk.official;

import static com.telvonix.sdk.official.AccountTest.fragment;
import static com.telvonix.sdk.official.AccountTest.login;
import static com.telvonix.sdk.official.AccountTest.enter;
import static com.telvonix.sdk.official.AccountTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ZenbeZa.GameMaker.AppTestBase;
import com.telvonix.sdk.unity.TPFUnitySdk;

import org.junit.Test;

import platform.stub.PlatformServer;

/**
 * Rules under the account screens: real-name input checks, masking, the anti-addiction countdown,
 * and the error paths of password change, real-name submission and binding from the pay tip.
 */
public class AccountRulesTest extends AppTestBase {

    @Test
    public void realNameInputRules() {
        // Two Chinese characters pass, and so does a name joined by a middle dot; one character,
        // Latin letters, a digit and null are refused.
        assertTrue(Utils.isNameLegal("张三"));
        assertTrue(Utils.isNameLegal("阿卜杜·热合曼"));
        assertFalse(Utils.isNameLegal("张"));
        assertFalse(Utils.isNameLegal("Tom"));
        assertFalse(Utils.isNameLegal("张3"));
        assertFalse(Utils.isNameLegal(null));
        // 18 characters, the last the MOD 11-2 check character of the first 17 (X for 10)
        assertTrue(Utils.isIdCardNumberLegal("110105199003071239"));
        // The check character X is accepted in either case.
        assertTrue(Utils.isIdCardNumberLegal("11010519491231002X"));
        assertTrue(Utils.isIdCardNumberLegal("11010519491231002x"));
        // This differs from the first valid number only in its last digit, so the check character
        // alone decides the refusal.
        assertFalse(Utils.isIdCardNumberLegal("110105199003071238"));
        // A 17-character number, a 19-character number, a letter other than X in the check place,
        // and null are each refused.
        assertFalse(Utils.isIdCardNumberLegal("11010519900307123"));
        assertFalse(Utils.isIdCardNumberLegal("1101051990030712391"));
        assertFalse(Utils.isIdCardNumberLegal("11010519900307123A"));
        assertFalse(Utils.isIdCardNumberLegal(null));
    }

    @Test
    public void maskingKeepsFirstNameCharacterAndIdEnds() {
        // hideName keeps the first character and puts one star for each remaining one, so a
        // one-character name comes back unchanged.
        assertEquals("张**", Utils.hideName("张三丰"));
        assertEquals("张*", Utils.hideName("张三"));
        assertEquals("张", Utils.hideName("张"));
        // hideIdNumber keeps the first three and the last four characters and stars the rest. 18
        // characters give 11 stars and 8 give one. 7 characters leave nothing between the ends, so
        // the number comes back whole.
        assertEquals("110***********1239", Utils.hideIdNumber("110105199003071239"));
        assertEquals("110*3456", Utils.hideIdNumber("11023456"));
        assertEquals("1234567", Utils.hideIdNumber("1234567"));
    }

    @Test
    public void countdownTicksEachMinuteOnlyWhileTheGameIsResumed() throws Exception {
        startApp();
        String id = PlatformServer.addAccount("player01", "secret1", null);
        // The last argument, 10, is what getRemainTime reads right after login.
        PlatformServer.setRealName(id, 2, 12, 10);
        login(id);
        OfficialSDK sdk = OfficialSDK.getInstance();
        assertEquals(10, sdk.getRemainTime());
        // 59 seconds of play leave 10, and the 60th second takes it to 9, so the count drops in
        // whole minutes.
        advance(59_000);
        assertEquals(10, sdk.getRemainTime());
        advance(1_000);
        assertEquals(9, sdk.getRemainTime());
        // Three paused minutes produce no tick, so the value stays 9.
        controller.pause();
        advance(180_000);
        assertEquals(9, sdk.getRemainTime());
        // After resume, one full minute gives 8 and two more give 6.
        controller.resume();
        advance(60_000);
        assertEquals(8, sdk.getRemainTime());
        advance(120_000);
        assertEquals(6, sdk.getRemainTime());

        // logging out stops the countdown; the next account plays without anti-addiction
        TPFUnitySdk.getInstance().logout();
        idle();
        // The second account has no real-name seeding. It logs in with ErrorCode 4, and after two
        // minutes getRemainTime still reports -1.
        assertEquals(4, login(PlatformServer.addAccount("player02", "secret2", null)).getInt("ErrorCode"));
        advance(120_000);
        assertEquals(-1, sdk.getRemainTime());
    }

    @Test
    public void passwordChangeRefusesBadInput() throws Exception {
        startApp();
        String id = PlatformServer.addAccount("player01", "secret1", null);
        login(id);
        TPFUnitySdk.getInstance().openUserCenter();
        click(view("UserCenter", "common_passord_manager"));
        String tag = "ModifyPwdByAccount";
        // Confirming with every field empty shows the old-password hint first.
        click(view(tag, "btn_confirm"));
        awaitToast(string("hint_input_old_password"));
        enter(tag, "et_password", "secret1");
        // A five-character new password fails the 6 to 18 length rule.
        enter(tag, "et_new_password", "abc12");
        enter(tag, "et_new_password2", "abc12");
        click(view(tag, "btn_confirm"));
        awaitToast("密码需要6-18个字母或数字");
        // A valid length with an underscore fails the letters-and-digits rule.
        enter(tag, "et_new_password", "abc_123");
        enter(tag, "et_new_password2", "abc_123");
        click(view(tag, "btn_confirm"));
        awaitToast("密码只能由数字和大小写字母组成");
        // Well-formed new passwords with a wrong old one reach the old-password check.
        enter(tag, "et_password", "wrong11");
        enter(tag, "et_new_password", "abc1234");
        enter(tag, "et_new_password2", "abc1234");
        click(view(tag, "btn_confirm"));
        awaitToast("原密码错误，请重新输入");
        // After all three refusals the server still holds the hash of secret1.
        assertEquals(AccountTest.md5("secret1"), PlatformServer.account(id).getString("password"));
    }

    @Test
    public void realNameSubmissionRefusedByServerLocksAfterThreeTries() throws Exception {
        startApp();
        String id = PlatformServer.addAccount("player01", "secret1", null);
        // This seeding puts the RealName form in the way of login.
        PlatformServer.setRealName(id, 3, -1, -1);
        AccountTest.startLogin(id);
        // force-auth: no way around the form
        assertEquals(android.view.View.GONE, view("RealName", "btn_skip").getVisibility());
        enter("RealName", "et_name", "张三");
        enter("RealName", "et_id_card_number", "110105209901011234");  // born in the future
        click(view("RealName", "btn_real_name_register"));
        awaitToast("身份证信息不准确");
        // The submit button is disabled while a submission is under way, so each retry waits for
        // it to be enabled again.
        waitFor("button back", () -> view("RealName", "btn_real_name_register").isEnabled());
        click(view("RealName", "btn_real_name_register"));
        waitFor("button back", () -> view("RealName", "btn_real_name_register").isEnabled());
        click(view("RealName", "btn_real_name_register"));
        // The third refusal locks the form: the button stays disabled and Unity receives no login
        // result.
        awaitToast("填写错误信息次数过多，实名登记被锁。请明天再来");
        idle();
        assertFalse(view("RealName", "btn_real_name_register").isEnabled());
        assertTrue(unity("OnLoginResult").isEmpty());
    }
}
