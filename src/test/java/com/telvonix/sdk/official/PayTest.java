/*
 * Tests drive the official pay panel through the Unity bridge. Each test logs in (or only starts
 * the app) and calls doPay with a JSON order. It then clicks panel views by their id names and
 * reads the last OnPayResult message sent to Unity. useChannel swaps a TestChannel into
 * TPFPluginPay by reflection, so the channel's reply code decides the result. PlatformServer
 * supplies accounts, orders, real-name state, SMS codes and the tracked events that are checked
 * afterward. The UnityPlayer message list is shared by all helpers, so pay() clears it before each
 * attempt.
 */
package com.telvonix.sdk.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ZenbeZa.GameMaker.AppTestBase;
import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.IPluginPay;
import com.telvonix.sdk.module.TPFPluginPay;
import com.telvonix.sdk.official.ui.pay.PayFragment;
import com.telvonix.sdk.unity.TPFUnitySdk;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import platform.stub.PlatformServer;

/**
 * The official pay panel, from Unity's doPay to OnPayResult, against the stand-in server and pay
 * channel.
 */
public class PayTest extends AppTestBase {

    /** Test-only pay channel: records each call and reports code (0: never answers). */
    public static class TestChannel implements IPluginPay {
        /**
         * Code handed to onPayResult. 0 means the channel never answers, which leaves the order
         * open; secondPanelAndSecondOrderAreRefused relies on that.
         */
        final int code;
        /**
         * Method names in call order, compared as a whole list in payMethodMapsToChannelAndOrder.
         */
        public final List<String> calls = new ArrayList<>();

        public TestChannel(int code) {
            this.code = code;
        }

        @Override
        public boolean isSupportMethod(String methodName) {
            // Claims support for every method name, whatever is asked.
            return true;
        }

        @Override
        public void payWechat(TPFSdkInfo payInfo) {
            answer("payWechat", payInfo);
        }

        @Override
        public void payAli(TPFSdkInfo payInfo) {
            answer("payAli", payInfo);
        }

        /**
         * Records the call, then, unless code is 0, posts onPayResult on the main thread with an
         * info carrying back the OrderId taken from the pay info it was given.
         */
        private void answer(String method, TPFSdkInfo payInfo) {
            calls.add(method);
            if (code != 0) {
                TPFSdkInfo info = new TPFSdkInfo();
                info.put("OrderId", payInfo.getString("OrderId"));
                TPFSdk.getInstance().runOnMainThread(() -> TPFSdk.getInstance().onPayResult(code, "test", info));
            }
        }
    }

    /**
     * Amount is in fen: 1999 shows as "￥ 19.99", 5 as "￥ 0.05".
     */
    private static String order(int amount) {
        return "{\"ProductId\":\"gem60\",\"ProductName\":\"60 Gems\",\"Amount\":" + amount + ",\"CpExtra\":\"cp1\"}";
    }

    /** Logs in with a saved tokenL (a returning player) and returns the user id. */
    private String login(String phone) throws Exception {
        // phone may be null, giving an account with no bound phone;
        // chargeBindPhoneAsksForAPhoneFirst depends on that.
        String id = PlatformServer.addAccount("player01", "secret01", phone);
        saveToken(id);
        startApp();
        TPFUnitySdk.getInstance().login();
        idle();
        click(dialogView("positive_btn"));
        // A first login may stop on the real-name confirm screen instead of answering, so the wait
        // ends on either outcome.
        waitFor("login", () -> !unity("OnLoginResult").isEmpty() || dialogView("btn_confirm") != null);
        if (dialogView("btn_confirm") != null) {
            click(dialogView("btn_confirm"));   // real-name confirm screen on a first login
        }
        // Every test that logs in stops here unless the login reported ErrorCode 4.
        assertEquals(4, lastUnity("OnLoginResult").getInt("ErrorCode"));
        return id;
    }

    /**
     * Overwrites the private mFacade field declared on the superclass of TPFPluginPay's singleton.
     * Pay calls then reach the TestChannel for the rest of the test.
     */
    private static TestChannel useChannel(int code) throws Exception {
        TestChannel channel = new TestChannel(code);
        Field f = TPFPluginPay.getInstance().getClass().getSuperclass().getDeclaredField("mFacade");
        f.setAccessible(true);
        f.set(TPFPluginPay.getInstance(), channel);
        return channel;
    }

    /** Opens the panel for the amount, picks the method (null: none) and pays; returns OnPayResult. */
    private static JSONObject pay(int amount, String method) {
        // Without this, lastUnity could return the result of an earlier pay in the same test.
        UnityPlayer.messages.clear();
        TPFUnitySdk.getInstance().doPay(order(amount));
        idle();
        RadioGroup group = dialogView("tpf_pay_method_rg");
        // null clears the group so no method is checked; payMethodMapsToChannelAndOrder shows that
        // this still goes out as "2" through payAli.
        if (method == null) {
            group.clearCheck();
        } else {
            click(dialogView(method));
        }
        click(dialogView("tpf_pay_btn"));
        return lastUnity("OnPayResult");
    }

    private static String text(String idName) {
        return ((TextView) dialogView(idName)).getText().toString();
    }

    private static Fragment panel() {
        // The panel is looked up by its fragment tag; null means it is closed.
        return TPFSdk.getInstance().getContext().getFragmentManager().findFragmentByTag("TPF.Pay");
    }

    /** The pay_process track events the server received, as "class/placeType/str2", sorted. */
    private static List<String> payTracks(String prefix) {
        List<String> list = new ArrayList<>();
        for (JSONObject e : PlatformServer.events()) {
            JSONObject c = e.optJSONObject("context");
            if (c == null) {
                continue;
            }
            String track = c.optString("eventClass") + "/" + c.optString("placeType") + "/" + c.optString("str2");
            if ("pay_process".equals(c.optString("eventId")) && track.startsWith(prefix)) {
                list.add(track);
            }
        }
        // Sorting gives a fixed order to compare against, e.g. "10001//" before "10002/2/".
        list.sort(null);   // they travel in parallel requests
        return list;
    }

    private static final String BIND_TIPS = "普通账号无法充值，请绑定手机账号";

    /**
     * Returns null when no tips view is showing, so it can be polled in waitFor.
     */
    private static String tips() {
        TextView tv = dialogView("tpf_tips_content_tv");
        return tv == null ? null : tv.getText().toString();
    }

    @Test
    public void payAfterLoginCreatesOrderAndEndsUnpaid() throws Exception {
        // With the SDK's own channel (no useChannel), paying with Alipay ends in ErrorCode 11. One
        // order is still created, and the panel closes.
        login(null);
        TPFUnitySdk.getInstance().doPay(order(1999));
        idle();
        assertEquals("￥ 19.99", text("tpf_pay_amount_tv"));
        assertEquals("60 Gems", text("tpf_pay_product_name_tv"));
        click(dialogView("tpf_alipay_rb"));
        click(dialogView("tpf_pay_btn"));
        JSONObject result = lastUnity("OnPayResult");
        assertEquals(11, result.getInt("ErrorCode"));
        assertEquals(1, PlatformServer.orderIds().size());
        JSONObject extra = result.getJSONObject("Extra");
        assertEquals(PlatformServer.orderIds().get(0), extra.getString("OrderId"));
        assertEquals("2", extra.getString("PayMethod"));
        assertNull(panel());
        // Tracks reach the server asynchronously, so wait for all four before comparing them; 11
        // reappears in str2 of the last two.
        waitFor("pay tracks", () -> payTracks("").size() >= 4);
        assertEquals(List.of("10001//", "10002/2/", "10005//11", "10006//tpf11"), payTracks(""));
    }

    @Test
    public void paidChannelAndOrderReport10WithTheOrder() throws Exception {
        login(null);
        // The channel answers 10 and the server marks orders paid, so the result carries the
        // server's order: total_price "600" and a non-empty ok_at.
        useChannel(10);
        PlatformServer.markAllPaid(true);
        JSONObject result = pay(600, "tpf_wechat_pay_rb");
        assertEquals(10, result.getInt("ErrorCode"));
        JSONObject order = result.getJSONObject("Extra").getJSONObject("order");
        assertEquals(PlatformServer.orderIds().get(0), order.getString("order_id"));
        assertEquals("600", order.getString("total_price"));
        assertTrue(order.getString("ok_at").length() > 0);
    }

    @Test
    public void secondPanelAndSecondOrderAreRefused() throws Exception {
        login(null);
        // A channel that never answers keeps the first order open for the rest of the test.
        useChannel(0);
        TPFUnitySdk.getInstance().doPay(order(600));
        idle();
        Fragment first = panel();
        // A second doPay while the panel is open leaves the same fragment in place, and exactly
        // one PayFragment exists.
        TPFUnitySdk.getInstance().doPay(order(1200));
        idle();
        assertSame(first, panel());
        assertEquals(1, TPFSdk.getInstance().getContext().getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PayFragment).count());
        click(dialogView("tpf_pay_btn"));
        waitFor("order", () -> PlatformServer.orderIds().size() == 1);
        // pay() clears messages first, so the single OnPayResult counted next is this 10081, and
        // no second order is made.
        assertEquals(10081, pay(1200, null).getInt("ErrorCode"));
        assertEquals(1, unity("OnPayResult").size());
        assertEquals(1, PlatformServer.orderIds().size());
    }

    @Test
    public void chargeBindPhoneAsksForAPhoneFirst() throws Exception {
        // With this server setting, a player with no bound phone gets the bind tips instead of the
        // panel.
        PlatformServer.setChargeBindPhone(true);
        String id = login(null);
        TPFUnitySdk.getInstance().doPay(order(600));
        waitFor("bind tips", () -> BIND_TIPS.equals(tips()));
        assertNull(panel());
        click(dialogView("positive_btn"));
        TextView code = dialogView("et_verify_code");
        View bind = dialogView("btn_bind");
        type("et_phone_number", "13800138000");
        click(dialogView("btn_get_verify_code"));
        waitFor("sms", () -> "验证码已发送".equals(toast()));
        // The code is read from what the server sent to that number rather than typed by hand.
        code.setText(PlatformServer.lastSmsCode("13800138000"));
        click(bind);
        waitFor("bound", () -> "账号绑定成功".equals(toast()));
        assertEquals("13800138000", PlatformServer.account(id).getString("phone"));
        // After binding, the same doPay opens the panel.
        TPFUnitySdk.getInstance().doPay(order(600));
        idle();
        assertNotNull(panel());
    }

    @Test
    public void unverifiedPayerIsSentToRealName() throws Exception {
        String id = login(null);
        // With this real-name state, pay is refused with 10088 and the real_auth_tip tips open;
        // their positive button leads to the ID card form.
        PlatformServer.setRealName(id, 3, -1, -1);
        assertEquals(10088, pay(600, "tpf_wechat_pay_rb").getInt("ErrorCode"));
        assertEquals(string("real_auth_tip"), tips());
        click(dialogView("positive_btn"));
        assertNotNull(dialogView("et_id_card_number"));
    }

    // ---- rules ----

    /** Amounts in fen show with two decimals; leaving asks first and then reports 10082. */
    @Test
    public void panelFormatsAmountAndConfirmsCancel() throws Exception {
        // No login here; the panel opens after startApp alone.
        startApp();
        TPFUnitySdk.getInstance().doPay(order(5));
        idle();
        assertEquals("￥ 0.05", text("tpf_pay_amount_tv"));
        View back = dialogView("tpf_back");
        click(back);
        assertEquals("是否取消支付?", tips());
        // In the cancel tips, positive keeps paying and negative cancels. No order exists because
        // the pay button was never pressed.
        click(dialogView("positive_btn"));      // go on paying
        assertNotNull(panel());
        click(back);
        click(dialogView("negative_btn"));      // cancel
        assertEquals(10082, lastUnity("OnPayResult").getInt("ErrorCode"));
        assertNull(panel());
        assertTrue(PlatformServer.orderIds().isEmpty());
        // 123456 fen shows as "￥ 1234.56", two decimals kept.
        TPFUnitySdk.getInstance().doPay(order(123456));
        idle();
        assertEquals("￥ 1234.56", text("tpf_pay_amount_tv"));
    }

    /** WeChat goes out as "1" to payWechat; Alipay and no choice as "2" to payAli. */
    @Test
    public void payMethodMapsToChannelAndOrder() throws Exception {
        login(null);
        // Channel code 11 makes each attempt end at once, so three pays in a row give three orders
        // and three 10002 tracks whose placeType is the method sent.
        TestChannel channel = useChannel(11);
        assertEquals("1", pay(600, "tpf_wechat_pay_rb").getJSONObject("Extra").getString("PayMethod"));
        assertEquals("2", pay(600, "tpf_alipay_rb").getJSONObject("Extra").getString("PayMethod"));
        assertEquals("2", pay(600, null).getJSONObject("Extra").getString("PayMethod"));
        assertEquals(List.of("payWechat", "payAli", "payAli"), channel.calls);
        assertEquals(3, PlatformServer.orderIds().size());
        waitFor("tracks", () -> payTracks("10002").size() == 3);
        assertEquals(List.of("10002/1/", "10002/2/", "10002/2/"), payTracks("10002"));
    }

    /** Under review (status 15) a 10088 is a toast instead of the tips. */
    @Test
    public void underReviewPayerGetsAToast() throws Exception {
        PlatformServer.setRealName("player01", 15, 20, -1);
        login(null);
        assertEquals(10088, pay(600, "tpf_wechat_pay_rb").getInt("ErrorCode"));
        assertEquals("目前您的实名信息正在等待审核，暂时无法充值", toast());
    }

    /** Only 10088 leads to the real-name tips: a purchase limit (server retcode 9) is 10084 alone. */
    @Test
    public void purchaseLimitReportsItsCodeWithoutTips() throws Exception {
        String id = login(null);
        PlatformServer.setRealName(id, 2, 10, 60);
        // With this real-name state and amount 6000 the result is 10084. Whatever tips show are
        // not the real-name ones.
        assertEquals(10084, pay(6000, "tpf_wechat_pay_rb").getInt("ErrorCode"));
        assertNotEquals(string("real_auth_tip"), tips());
    }

    @Test
    public void boundPhoneOpensThePanel() throws Exception {
        PlatformServer.setChargeBindPhone(true);
        login("13900139000");
        TPFUnitySdk.getInstance().doPay(order(600));
        // Polled rather than checked after idle(), as the bound-phone check has to finish first.
        waitFor("panel", () -> panel() != null);
    }
}
