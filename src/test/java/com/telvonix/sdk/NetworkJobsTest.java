/*
 * Drives the SDK through TPFUnitySdk calls as Unity would, and checks what PlatformServer records
 * and what the SDK sends back to Unity. Each test starts the app through AppTestBase and then
 * waits on server records or Unity messages, because sends run on OkHttp threads and answers
 * arrive later. Error paths are set up with PlatformServer's failNext, errorNext and answerNext
 * for a named path. The static login, field and ORDER members are shared with PayRulesTest; field
 * reads private SDK state, such as the event agent's fail list, by reflection.
 */
package com.telvonix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ZenbeZa.GameMaker.AppTestBase;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.unity.TPFUnitySdk;
import com.telvonix.sdk.util.OkHttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import platform.stub.PlatformServer;

/** The SDK's network jobs, driven as Unity drives them, against the stand-in platform server. */
public class NetworkJobsTest extends AppTestBase {

    private final TPFUnitySdk sdk = TPFUnitySdk.getInstance();

    /** Logs a new account in through channel auth, the step every official login ends in. */
    public static String login(String account) throws Exception {
        // Creates the account on the server first, so the tokenL it issued can be passed to
        // channelAuth; the other fields are fixed values, and callers then await OnLoginResult.
        String id = PlatformServer.addAccount(account, "secret1", null);
        JSONObject data = PlatformServer.account(id);
        TPFLogin.getInstance().channelAuth(new JSONObject().put("id", id).put("account", account)
                .put("tokenL", data.getString("tokenL")).put("token", "").put("type", 1)
                .put("hasPassword", true).put("sign", "sign").toString());
        return id;
    }

    static JSONObject event(String name) {
        // waitFor's condition returns no value, so find runs again after the wait to fetch the
        // record.
        waitFor("event " + name, () -> find(name) != null);
        return find(name);
    }

    /**
     * Scans in recorded order and matches on the event field, so when names repeat the earliest
     * record wins.
     */
    private static JSONObject find(String name) {
        for (JSONObject e : PlatformServer.events()) {
            if (e.optString("event").equals(name)) {
                return e;
            }
        }
        return null;
    }

    @Test
    public void gameEventsReachServerSigned() throws Exception {
        startApp();
        JSONObject start = event("app_start");
        assertEquals("tpfsdk", start.getString("source"));
        // calls and names are parallel arrays: the SDK method at each index is expected to produce
        // the server event named at the same index.
        String[] calls = {"eventReport", "coinTradeEvent", "propTradeEvent", "gameTaskEvent", "levelEvent", "adEvent",
                "heartBeatEvent", "loginEvent", "orderEvent", "payEvent", "loginTrackEvent"};
        String[] names = {"user_event", "coin_trade", "item_trade", "game_quest", "game_level", "ad", "heart", "login",
                "coin_order", "coin_pay", "login_track"};
        for (String call : calls) {
            // Reflection lets one loop cover every one-argument JSON entry point; each call gets
            // the same payload, tagged with its own method name in Mark.
            TPFUnitySdk.class.getMethod(call, String.class).invoke(sdk,
                    "{\"Mark\":\"" + call + "\",\"CoinId\":\"gem\",\"CoinAmount\":5,\"PropId\":\"sword\"}");
        }
        // The three-string eventReport also yields a user_event, but it puts eventId and extra in
        // the context, and that is how the record is told apart below.
        sdk.eventReport("lv_up", "level", "12");
        // 13 records = app_start + 11 reflective calls + the lv_up report.
        waitFor("12 game events", () -> PlatformServer.events().size() == 13);
        List<JSONObject> events = PlatformServer.events();
        // Picks the lv_up record by its eventId key, since the JSON eventReport call also produces
        // a user_event.
        JSONObject old = events.stream().filter(e -> e.optJSONObject("context").has("eventId")).findFirst().get();
        assertEquals("user_event", old.getString("event"));
        assertEquals("lv_up", old.getJSONObject("context").getString("eventId"));
        assertEquals("12", old.getJSONObject("context").getString("extra"));
        for (int i = 0; i < events.size(); i++) {
            // Each record's authorization must begin with the app id and a random part; it is
            // checked by index against the event list.
            assertTrue(PlatformServer.eventAuthorizations().get(i).startsWith("appId=1001&random="));
        }
        for (int i = 0; i < calls.length; i++) {
            String name = names[i];
            JSONObject e = events.stream().filter(x -> x.optString("event").equals(name) && x != old).findFirst().get();
            assertEquals("client", e.getString("source"));
            JSONObject context = e.getJSONObject("context");
            // Index 1 (coinTradeEvent) and index 2 (propTradeEvent) rename CoinId/CoinAmount to
            // coinId/coinAmount and PropId to itemId; the others keep the payload, so Mark is
            // still there.
            if (i == 1) {
                assertEquals("gem", context.getString("coinId"));
                assertEquals(5, context.getLong("coinAmount"));
            } else if (i == 2) {
                assertEquals("sword", context.getString("itemId"));
            } else {
                assertEquals(calls[i], context.getString("Mark"));
            }
        }
    }

    @Test
    public void failedEventIsResentByBatch() throws Exception {
        startApp();
        event("app_start");
        // Makes the next gameEvent send fail in transport (status 0, the case eventBatchRetryRules
        // calls lost in transport).
        PlatformServer.failNext("/bigdata/record/gameEvent", 0);
        sdk.levelEvent("{\"Level\":3}");
        // Reads TPFEventAgent's private static sEventHandler and then its mFailList; the live list
        // is returned, so its size can be watched while the SDK works.
        List<?> failed = (List<?>) field(field(null, "com.telvonix.sdk.module.TPFEventAgent", "sEventHandler"),
                null, "mFailList");
        waitFor("failed send", () -> failed.size() == 1);
        // The failed level event never reached the server's per-event record.
        assertEquals(null, find("game_level"));
        // The resend is awaited only after advance(15000), and it arrives as a single batch
        // holding the one failed event with its Level intact.
        advance(15000);
        waitFor("batch", () -> PlatformServer.batches().size() == 1);
        JSONArray batch = PlatformServer.batches().get(0);
        assertEquals(1, batch.length());
        assertEquals(3, batch.getJSONObject(0).getJSONObject("context").getInt("Level"));
    }

    public static Object field(Object target, String className, String name) throws Exception {
        // With className null, the field is looked up on target's own class only (getDeclaredField
        // skips superclasses); with target null, a static field of the named class is read.
        Class<?> c = className != null ? Class.forName(className) : target.getClass();
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    @Test
    public void roleInfoIsKept() throws Exception {
        startApp();
        sdk.submitInfo("{\"RoleId\":\"r7\",\"RoleName\":\"Ann\",\"RoleLevel\":\"12\",\"ServerId\":\"3\",\"ServerName\":\"S3\"}");
        // Unity's PascalCase keys come back from getSubmitInfo in camelCase, and
        // ServerId/ServerName are renamed zoneId/zoneName.
        JSONObject info = new JSONObject(sdk.getSubmitInfo());
        assertEquals("r7", info.getString("roleId"));
        assertEquals("Ann", info.getString("roleName"));
        assertEquals("12", info.getString("roleLevel"));
        assertEquals("3", info.getString("zoneId"));
        assertEquals("S3", info.getString("zoneName"));
    }

    @Test
    public void channelAuthLogsIn() throws Exception {
        startApp();
        String id = login("player01");
        JSONObject result = awaitUnity("OnLoginResult");
        // A successful channel auth reports ErrorCode 4, with Extra carrying the server's user id,
        // account and tokenL, and a Token that the SDK then also returns from getToken.
        assertEquals("4", result.getString("ErrorCode"));
        JSONObject extra = result.getJSONObject("Extra");
        assertEquals(id, extra.getString("UserId"));
        assertEquals("player01", extra.getString("Account"));
        assertEquals(PlatformServer.account(id).getString("tokenL"), extra.getString("TokenL"));
        assertTrue(extra.getBoolean("Mock"));
        assertEquals("3", extra.getString("Status"));
        assertEquals(id, sdk.getUserId());
        assertTrue(extra.getString("Token").startsWith("T"));
        assertEquals(extra.getString("Token"), sdk.getToken());

        // Makes the sign check answer with a token error, so the second login reports ErrorCode 5.
        PlatformServer.errorNext("/jsonMsgCheckSign", PlatformServer.ERR_TOKEN);
        login("player02");
        assertEquals("5", awaitUnity("OnLoginResult").getString("ErrorCode"));
    }

    @Test
    public void realNameQueryAnswersServerRecord() throws Exception {
        startApp();
        String id = login("player01");
        awaitUnity("OnLoginResult");
        // Sets the account's real-name record; the 2 and the 15 come back below as Status and Age.
        PlatformServer.setRealName(id, 2, 15, 60);
        sdk.queryRealName("{\"userId\":\"" + id + "\"}");
        JSONObject result = awaitUnity("OnRealNameResult");
        // An answered query gives 10062; after the forced account error the same call gives 10063.
        assertEquals("10062", result.getString("ErrorCode"));
        assertEquals("15", result.getJSONObject("Extra").getString("Age"));
        assertEquals("2", result.getJSONObject("Extra").getString("Status"));

        PlatformServer.errorNext("/httpForward/login/channel/identityS", PlatformServer.ERR_ACCOUNT);
        sdk.queryRealName("{\"userId\":\"" + id + "\"}");
        assertEquals("10063", awaitUnity("OnRealNameResult").getString("ErrorCode"));
    }

    @Test
    public void gameRequestAnswersServer() throws Exception {
        startApp();
        sdk.sendGameRequest("{\"op\":\"rank\",\"top\":3}");
        // The server echoes the request JSON under echo with code 0, and the SDK passes it on to
        // Unity as OnGameResult.
        JSONObject answer = awaitUnity("OnGameResult");
        assertEquals(0, answer.getInt("code"));
        assertEquals("rank", answer.getJSONObject("echo").getString("op"));
        assertEquals(3, answer.getJSONObject("echo").getInt("top"));
    }

    public static final String ORDER = "{\"PayMethod\":\"1\",\"ProductId\":\"gem60\",\"ProductName\":\"60 gems\","
            + "\"Amount\":\"600\",\"CpExtra\":\"cp1\"}";

    @Test
    public void prePayCreatesOrderAndReportsUnpaid() throws Exception {
        startApp();
        login("player01");
        awaitUnity("OnLoginResult");
        sdk.prePay(ORDER);
        // The first OnPayResult is read without waiting and must be 10081; a second then arrives
        // with 11 and the order id the server created.
        sdk.prePay(ORDER);
        assertEquals("10081", unity("OnPayResult").get(0).getString("ErrorCode"));
        waitFor("unpaid result", () -> unity("OnPayResult").size() == 2);
        JSONObject result = unity("OnPayResult").get(1);
        assertEquals("11", result.getString("ErrorCode"));
        String orderId = PlatformServer.orderIds().get(0);
        assertEquals(orderId, result.getJSONObject("Extra").getString("OrderId"));
    }

    @Test
    public void orderListAndConfirm() throws Exception {
        startApp();
        login("player01");
        awaitUnity("OnLoginResult");
        sdk.prePay(ORDER);
        waitFor("order", () -> unity("OnPayResult").size() == 1);
        String orderId = PlatformServer.orderIds().get(0);
        // Marks the order paid on the server, so the list reports Status 2 and the confirm
        // succeeds.
        PlatformServer.markPaid(orderId);

        // Both the do- and plain forms of list and confirm are exercised: 49 for a list, 51 for a
        // confirm, and 52 for an unknown order id.
        sdk.doQueryOrderList("{\"QueryType\":\"0\"}");
        JSONObject list = awaitUnity("OnCommonResult");
        assertEquals("CommonEventKey_QueryOrderList", list.getString("CommonEventKey"));
        assertEquals("49", list.getString("ErrorCode"));
        JSONObject order = list.getJSONArray("Extra").getJSONObject(0);
        assertEquals(orderId, order.getString("OrderId"));
        assertEquals("2", order.getString("Status"));
        assertEquals("cp1", order.getString("CpExtra"));

        sdk.doConfirmOrder("{\"OrderId\":\"" + orderId + "\"}");
        JSONObject confirm = awaitUnity("OnCommonResult");
        assertEquals("CommonEventKey_ConfirmOrder", confirm.getString("CommonEventKey"));
        assertEquals("51", confirm.getString("ErrorCode"));
        assertEquals("gem60", confirm.getJSONObject("Extra").getString("ProductId"));

        sdk.queryOrderList("{\"QueryType\":\"0\"}");
        assertEquals("49", awaitUnity("OnCommonResult").getString("ErrorCode"));
        sdk.confirmOrder("{\"OrderId\":\"nope\"}");
        assertEquals("52", awaitUnity("OnCommonResult").getString("ErrorCode"));
        sdk.queryOrder("{\"OrderId\":\"" + orderId + "\"}");
        JSONObject paid = awaitUnity("OnPayResult");
        // Querying the paid order reports 10 on OnPayResult.
        assertEquals("10", paid.getString("ErrorCode"));
    }

    // ---- rules ----

    private static void sendsDone() {
        // Waits until OkHttp's dispatcher has no running calls, so every send has settled before
        // the fail list is checked.
        waitFor("sends done", () -> OkHttpUtil.getOkHttpClient().dispatcher().runningCallsCount() == 0);
    }

    @Test
    public void eventBatchRetryRules() throws Exception {
        startApp();
        event("app_start");
        List<?> failed = (List<?>) field(field(null, "com.telvonix.sdk.module.TPFEventAgent", "sEventHandler"),
                null, "mFailList");
        // Set up so that both sends below fail in transport.
        PlatformServer.failNext("/bigdata/record/gameEvent", 0, 2);
        sdk.heartBeatEvent("{}");
        sdk.levelEvent("{\"Level\":3}");
        sendsDone();
        // Of the two failures only the level event is kept; a failed heartbeat is dropped.
        assertEquals("a failed heart is not kept", 1, failed.size());
        // A batch lost in transport or refused with 500 leaves the list as is; only an accepted
        // batch empties it, and an empty list sends no batch on the next 15000 ms step.
        PlatformServer.failNext("/bigdata/record/batchGameEvent", 0);
        advance(15000);
        sendsDone();
        assertEquals("a batch lost in transport is kept", 1, failed.size());
        PlatformServer.failNext("/bigdata/record/batchGameEvent", 500);
        advance(15000);
        sendsDone();
        assertEquals("a batch the server refuses is kept", 1, failed.size());
        advance(15000);
        waitFor("a batch the server takes clears the list", failed::isEmpty);
        assertEquals(1, PlatformServer.batches().size());
        advance(15000);
        sendsDone();
        assertEquals(1, PlatformServer.batches().size());
    }

    @Test
    public void loginServiceEnvelopeErrors() throws Exception {
        startApp();
        // Identity answers that are not JSON, lack meta, or carry meta with only errMsg all give
        // 10063 with ErrorMsg "exception".
        String[][] identity = {{"oops", "exception"}, {"{\"data\":{}}", "exception"},
                {"{\"meta\":{\"errMsg\":\"x\"}}", "exception"}};
        for (String[] c : identity) {
            PlatformServer.answerNext("/httpForward/login/channel/identityS", c[0]);
            sdk.queryRealName("{\"userId\":\"u_1\"}");
            JSONObject r = awaitUnity("OnRealNameResult");
            assertEquals(c[0], "10063", r.getString("ErrorCode"));
            assertEquals(c[0], c[1], r.getString("ErrorMsg"));
        }
        // Each auth case reports ErrorCode 5; SdkErrCode is the server code only when code and msg
        // are both present, -1 for bad JSON or a success without meta.errCode, and 0 when
        // msgContent's errCode is 0.
        String[][] auth = {{"oops", "-1"}, {"{\"code\":7}", "-1"}, {"{\"code\":7,\"msg\":\"no\"}", "7"},
                {"{\"code\":0,\"msg\":\"ok\",\"msgContent\":\"{}\"}", "-1"},
                {"{\"code\":0,\"msg\":\"ok\",\"msgContent\":\"{\\\"meta\\\":{\\\"errCode\\\":0}}\"}", "0"}};
        for (String[] c : auth) {
            PlatformServer.answerNext("/jsonMsgCheckSign", c[0]);
            TPFLogin.getInstance().channelAuth("{\"id\":\"u_1\",\"sign\":\"sign\"}");
            JSONObject r = awaitUnity("OnLoginResult");
            assertEquals(c[0], "5", r.getString("ErrorCode"));
            assertEquals(c[0], c[1], r.getString("SdkErrCode"));
        }
    }

    @Test
    public void payEnvelopeErrors() throws Exception {
        startApp();
        // Each pay endpoint sits under this prefix; answerNext replaces the server's reply for the
        // path it names.
        String pay = "/httpForward/pay/1001/";
        PlatformServer.answerNext(pay + "pre_buy_request", "{\"msg\":\"x\"}");
        sdk.prePay(ORDER);
        // A pre-buy reply without data gives -1, and an unparseable order query gives 11.
        assertEquals("-1", awaitUnity("OnPayResult").getString("ErrorCode"));
        PlatformServer.answerNext(pay + "new_query_order", "oops");
        sdk.queryOrder("{\"OrderId\":\"O1\"}");
        assertEquals("11", awaitUnity("OnPayResult").getString("ErrorCode"));
        // For the list, a reply without data and unparseable text both give 50; for confirm, a
        // reply without data gives 51 and unparseable text gives 52.
        String[][] common = {{"query_order_list", "{\"msg\":\"x\"}", "50"}, {"query_order_list", "oops", "50"},
                {"sdk_replenish_order", "{\"msg\":\"x\"}", "51"}, {"sdk_replenish_order", "oops", "52"}};
        for (String[] c : common) {
            PlatformServer.answerNext(pay + c[0], c[1]);
            if (c[0].startsWith("query")) {
                sdk.doQueryOrderList("{\"QueryType\":\"0\"}");
            } else {
                sdk.doConfirmOrder("{\"OrderId\":\"O1\"}");
            }
            assertEquals(c[0] + " " + c[1], c[2], awaitUnity("OnCommonResult").getString("ErrorCode"));
        }
    }
}
