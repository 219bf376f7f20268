/*
 * Checks the pay retry timing by swapping TPFPluginPay's facade for a test channel and reading
 * PaymentService's private timer Handler. start logs in, installs the channel, places ORDER and
 * waits until the channel has been called once; each test calls it first. Timer message 1 is the
 * query retry and message 2 the resume timeout, as the tests arm and check them.
 */
package com.telvonix.sdk.net.pay;

import static com.telvonix.sdk.NetworkJobsTest.ORDER;
import static com.telvonix.sdk.NetworkJobsTest.field;
import static com.telvonix.sdk.NetworkJobsTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;

import com.ZenbeZa.GameMaker.AppTestBase;
import com.telvonix.sdk.module.TPFAbsModule;
import com.telvonix.sdk.module.TPFPluginPay;
import com.telvonix.sdk.official.PayTest;
import com.telvonix.sdk.unity.TPFUnitySdk;

import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Field;

import platform.stub.PlatformServer;

/** The pay state machine: query after the channel's answer, retries at 5/10/15 s, the resume timeout. */
public class PayRulesTest extends AppTestBase {

    private Handler timer;

    private PayTest.TestChannel start(boolean answers) throws Exception {
        startApp();
        login("player01");
        awaitUnity("OnLoginResult");
        // 10 gives a channel that answers and 0 a silent one; these are the two cases the tests
        // below cover.
        PayTest.TestChannel channel = new PayTest.TestChannel(answers ? 10 : 0);
        // Replaces the module's facade by reflection, so prePay launches the test channel.
        Field f = TPFAbsModule.class.getDeclaredField("mFacade");
        f.setAccessible(true);
        f.set(TPFPluginPay.getInstance(), channel);
        TPFUnitySdk.getInstance().prePay(ORDER);
        waitFor("channel launched", () -> channel.calls.size() == 1);
        timer = (Handler) field(PaymentService.getInstance(), null, "sTimeHandler");
        return channel;
    }

    /** The next query is due exactly after the delay; then its answer arms the next retry. */
    private void retryAfter(long delay, boolean answerArmsRetry) {
        // Stopping one ms short shows the retry still pending; the last ms then fires it.
        advance(delay - 1);
        assertTrue(timer.hasMessages(1));
        synchronized (PlatformServer.class) {
            // the server answers only once this is released, so its answer cannot re-arm the retry first
            advance(1);
            assertFalse(timer.hasMessages(1));
        }
        if (answerArmsRetry) {
            waitFor("retry armed", () -> timer.hasMessages(1));
        }
    }

    @Test
    public void channelSuccessIsQueriedUntilPaid() throws Exception {
        start(true);
        waitFor("first query answered unpaid", () -> timer.hasMessages(1));
        assertTrue(unity("OnPayResult").isEmpty());
        PlatformServer.markPaid(PlatformServer.orderIds().get(0));
        retryAfter(5000, false);
        JSONObject result = awaitUnity("OnPayResult");
        assertEquals("10", result.getString("ErrorCode"));
        assertFalse(result.getJSONObject("Extra").getJSONObject("order").getString("ok_at").isEmpty());
    }

    @Test
    public void fourUnpaidQueriesFail() throws Exception {
        start(true);
        waitFor("first query answered unpaid", () -> timer.hasMessages(1));
        retryAfter(5000, true);
        retryAfter(10000, true);
        // Retries come at 5, 10 and then 15 s; after the last unpaid answer no retry is armed, and
        // a single 11 "fail" result is sent.
        retryAfter(15000, false);
        JSONObject result = awaitUnity("OnPayResult");
        assertEquals("11", result.getString("ErrorCode"));
        assertEquals("fail", result.getString("ErrorMsg"));
        assertEquals(1, unity("OnPayResult").size());
    }

    @Test
    public void silentChannelIsQueriedAfterResumeTimeout() throws Exception {
        start(false);
        controller.pause().resume();
        assertFalse("a resume within 1 s of launch arms nothing", timer.hasMessages(2));
        advance(1000);
        controller.pause().resume();
        assertTrue(timer.hasMessages(2));
        PlatformServer.markPaid(PlatformServer.orderIds().get(0));
        // Once a resume arms the timeout, the query comes 5000 ms later: nothing is sent at 4999
        // ms, and at 5000 ms the paid order reports 10.
        advance(4999);
        assertTrue(unity("OnPayResult").isEmpty());
        advance(1);
        JSONObject result = lastUnity("OnPayResult");
        assertEquals("10", result.getString("ErrorCode"));
    }
}
