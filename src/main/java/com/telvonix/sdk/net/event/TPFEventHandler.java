/*
 * Builds analytics events as JSON, signs each body into an Authorization header and posts it with
 * OkHttp to the data host. SDK events go through reportEvent, which shapes a per-type context in
 * eventBody and generateEventObject. Game events go through gameReportEvent and eventGameBody.
 * Both kinds get the same device and user fields from baseEventParam and are sent by sendReq.
 * Non-heart events whose request fails at the network level wait in mFailList until
 * reportBatchEvent gets them accepted. Start, login and register events built before the OAID
 * arrives are posted again in a batch once its callback fires.
 */
package com.telvonix.sdk.net.event;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.constant.TPFUrl;
import com.telvonix.sdk.module.TPFEventAgent;
import com.telvonix.sdk.module.TPFOaid;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.util.EncryptUtils;
import com.telvonix.sdk.util.OkHttpUtil;
import com.telvonix.sdk.util.TPFDevice;
import com.telvonix.sdk.util.TPFLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TPFEventHandler {

    private static final String TAG = "TPF_Event";
    /**
     * appKey only goes into the signed text in eventHeader and is never sent; appId, channelId and
     * version are stamped on every event.
     */
    private final String appKey, channelId, appId;
    private final String adChannelId;
    private final OkHttpClient client;
    /**
     * Set by resolveHeartBeat each time a login or logout body is built and read through isLogin;
     * volatile because the builder and the reader may be on different threads.
     */
    private volatile boolean mLoginFlag;
    /**
     * Events whose send failed with an IOException; copy-on-write because OkHttp callbacks add to
     * it on background threads while reportBatchEvent copies it.
     */
    private final CopyOnWriteArrayList<JSONObject> mFailList;
    /**
     * Stays empty if the package lookup fails.
     */
    private String version = "";
    /**
     * Null until the OAID callback delivers it; while it is null, baseEventParam's put removes the
     * oaid key, so early events carry none.
     */
    private volatile String oaid;
    /**
     * Start, login and register events created while oaid was null, kept for checkOaid.
     */
    private final CopyOnWriteArrayList<JSONObject> mOaidList;

    public TPFEventHandler(Activity context) {
        TPFSdk sdk = TPFSdk.getInstance();
        appId = sdk.getAppIDEx();
        appKey = sdk.getTpfSdkConfigParam("tpf_event_report_app_key");
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        channelId = sdk.getChannelIDEx();
        adChannelId = sdk.getSubChannelID();
        TPFLog.d(TAG,"event adId="+adChannelId);

        mFailList = new CopyOnWriteArrayList<>();
        client = OkHttpUtil.getOkHttpClient();

        // Created before asking for the OAID because the callback runs checkOaid, which reads this
        // list, and it could fire as soon as getOAID is called.
        mOaidList = new CopyOnWriteArrayList<>();
        TPFOaid.getInstance().getOAID(s -> {
            oaid = s;
            checkOaid();
        });
    }

    /**
     * Writes the current OAID into the context of each waiting event and posts them together to
     * the batch endpoint. These are the same objects sendReq already sent without an OAID, so this
     * is a second report of them. Objects that also sit in mFailList pick up the OAID for their
     * retry.
     */
    private void checkOaid() {
        try {
            if (mOaidList.isEmpty()) {
                return;
            }
            String oaidStr = oaid;
            JSONArray array = new JSONArray();
            for (JSONObject jsonObject : mOaidList) {
                // getJSONObject throws if an event has no context object, and that aborts the
                // whole batch.
                JSONObject context = jsonObject.getJSONObject("context");
                context.put("oaid", oaidStr);
                array.put(jsonObject);
            }
            String json = array.toString();
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            Request.Builder builder = new Request.Builder()
                    .url(TPFUrl.Host.TPF_DATA + "/bigdata/record/batchGameEvent")
                    .post(body)
                    .headers(Headers.of(eventHeader(json)));
            client.newCall(builder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    TPFLog.e(TAG, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    TPFLog.d(TAG, "batch event_resp:" + response.code());
                    response.close();
                }
            });
        } catch (JSONException e) {
            TPFLog.e(TAG, e.getMessage());
        }
    }

    public boolean isLogin() {
        return mLoginFlag;
    }

    private void resolveHeartBeat(int type) {
        TPFLog.d(TAG, "resolveHeart:" + type);
        // Type 0 (login) sets the flag and starts the heartbeat; type 1 (logout) only clears the
        // flag.
        mLoginFlag = type == 0;
        if (mLoginFlag) {
            TPFEventAgent.startHeart();
        }
    }

    public void reportHeart() {
        // Passes null params; the heart branch never reads them, so no NullPointerException
        // arises.
        reportEvent("heart", null);
    }

    public void reportEvent(String eventType, TPFSdkInfo params) {
        // The event is sent right away whatever the OAID state; the queueing below only adds a
        // later resend for the three listed types.
        JSONObject jsonObject = eventBody(eventType, params);
        if ("app_start".equals(eventType) || "login".equals(eventType) || "register".equals(eventType)) {
            if (oaid == null) {
                mOaidList.add(jsonObject);
            }
        }
        sendReq(eventType, jsonObject);
    }

    public void gameReportEvent(String eventType, String contextStr) {
        JSONObject event = eventGameBody(eventType, contextStr);
        // An event whose body could not be built is dropped without a send.
        if (event != null) {
            sendReq(eventType, event);
        }
    }

    /**
     * Unlike eventBody, marks source as client and reports game_user_event as user_event. The
     * three structured types rebuild their context from TPFSdkInfo fields; any other type must
     * pass a context string that is itself a JSON object, which is used as is.
     */
    private JSONObject eventGameBody(String eventType, String context) {
        JSONObject event = new JSONObject();
        try {
            event.put("appId", appId);
            event.put("channelId", channelId);
            event.put("version", version);
            if ("game_user_event".equals(eventType)) {
                event.put("event", "user_event");
            } else {
                event.put("event", eventType);
            }
            event.put("source", "client");
            event.put("ettime", System.currentTimeMillis());
            event.put("sversion", TPFSdk.getInstance().getSDKVersionCode());

            JSONObject contextJo;
            if (eventType.equals("coin_trade") || eventType.equals("item_trade") || eventType.equals("game_user_event")) {
                contextJo = new JSONObject();
                parseGameParamsFromJson(eventType, context, contextJo);
            } else {
                contextJo = new JSONObject(context);
            }
            baseEventParam(contextJo);

            event.put("context", contextJo);
        } catch (JSONException e) {
            // A context that is not JSON gives no event to send.
            e.printStackTrace();
            return null;
        }
        return event;
    }

    /**
     * Maps game-side keys to report field names, for example TradeType to type, PropId to itemId
     * and AccountType to acType. coin_trade adds coin fields on top of the item fields that
     * item_trade also has.
     */
    private void parseGameParamsFromJson(String eventType, String context, JSONObject contextJo) throws JSONException {
        TPFSdkInfo params = new TPFSdkInfo(context);
        switch (eventType) {
            case "coin_trade":
                contextJo.put("type", params.getString("TradeType"));
                contextJo.put("orderId", params.getString("OrderId"));
                contextJo.put("tag", params.getString("TradeTag"));
                contextJo.put("free", params.getInt("Free"));
                contextJo.put("acType", params.getInt("AccountType"));

                contextJo.put("coinId", params.getString("CoinId"));
                contextJo.put("coinAmount", params.getLong("CoinAmount"));

                contextJo.put("itemId", params.getString("PropId"));
                contextJo.put("itemAmount", params.getLong("PropAmount"));

                contextJo.put("balanceAmount", params.getLong("BalanceAmount"));
                break;
            case "item_trade":
                contextJo.put("type", params.getString("TradeType"));
                contextJo.put("orderId", params.getString("OrderId"));
                contextJo.put("tag", params.getString("TradeTag"));
                contextJo.put("free", params.getInt("Free"));
                contextJo.put("acType", params.getInt("AccountType"));

                contextJo.put("itemId", params.getString("PropId"));
                contextJo.put("itemAmount", params.getLong("PropAmount"));

                contextJo.put("balanceAmount", params.getLong("BalanceAmount"));
                break;
            case "game_user_event":
                contextJo.put("eventId", params.getString("eventId"));
                contextJo.put("eventType", params.getString("eventType"));
                contextJo.put("extra", params.getString("eventExtra"));
                break;
        }
    }

    private void sendReq(final String eventType, JSONObject event) {
        // The body string is taken before enqueueing, so later changes to the same JSONObject,
        // such as checkOaid adding the OAID, do not change this request.
        String json = event.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request.Builder builder = new Request.Builder()
                .url(TPFUrl.Host.TPF_DATA + "/bigdata/record/gameEvent")
                .post(body)
                .headers(Headers.of(eventHeader(json)));
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // Only network failures are queued for retry, and heartbeats never are; a response
                // with an error status is logged but not retried.
                if (!"heart".equals(eventType)) {
                    mFailList.add(event);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                TPFLog.d(TAG, eventType + ",respCode:" + response.code());

                if (!response.isSuccessful() && response.body() != null) {
                    // string() reads the whole body, so it is called at most once and only on
                    // error responses, before close().
                    TPFLog.d(TAG, "resp=" + response.body().string() + ",req=" + json);
                }
                response.close();
            }
        });
    }

    /**
     * Works on a snapshot so that events added during the request stay queued. If the request
     * fails or the server does not accept it, nothing is removed, so the next call sends the same
     * events plus any new ones.
     */
    public void reportBatchEvent() {
        if (!mFailList.isEmpty()) {
            JSONArray array = new JSONArray();
            List<JSONObject> sent = new ArrayList<>(mFailList);
            for (JSONObject jsonObject : sent) {
                array.put(jsonObject);
            }

            String json = array.toString();
            TPFLog.d(TAG, "reportBatchEvent:" + json);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            Request.Builder builder = new Request.Builder()
                    .url(TPFUrl.Host.TPF_DATA + "/bigdata/record/batchGameEvent")
                    .post(body)
                    .headers(Headers.of(eventHeader(json)));
            client.newCall(builder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    TPFLog.d(TAG, "batch event_resp:" + response.code());
                    // Only the events this batch carried, and only once the server took them.
                    if (response.isSuccessful()) {
                        mFailList.removeAll(sent);
                    }
                    response.close();
                }
            });
        }
    }

    /**
     * Signs appId, the exact body, a random int and the millisecond timestamp, with appKey
     * appended last, as an uppercase MD5. The header repeats appId, random and timestamp but not
     * the body or the appKey. Example: appId A, random -7, timestamp 1000 give
     * "appId=A&random=-7&timestamp=1000&sign=<MD5>"; nextInt can be negative.
     */
    private HashMap<String, String> eventHeader(String json) {
        Random random = new Random();
        int rand = random.nextInt();
        long timestamp = System.currentTimeMillis();
        String signText = "appId=" + appId + "&json=" + json +
                "&random=" + rand + "&timestamp=" + timestamp + "&appKey=" + appKey;
        String sign = EncryptUtils.encryptMD5ToString(signText).toUpperCase();

        StringBuilder sb = new StringBuilder();
        sb.append("appId=").append(appId).append("&")
                .append("random=").append(rand).append("&")
                .append("timestamp=").append(timestamp).append("&")
                .append("sign=").append(sign);

        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("Authorization", sb.toString());
        return headerMap;
    }

    /**
     * Event names are rewritten here, while generateEventObject still sees the original type:
     * logout is reported as a login event with context type 1, and pay_track and share_track as
     * user_event. After a JSONException the partly filled object is still returned and sent.
     */
    private JSONObject eventBody(String type, TPFSdkInfo params) {
        JSONObject bodyObject = new JSONObject();
        try {
            bodyObject.put("appId", appId);
            bodyObject.put("channelId", channelId);
            bodyObject.put("version", version);
            bodyObject.put("event", type);
            if ("logout".equals(type)) {
                bodyObject.put("event", "login");
            } else if ("pay_track".equals(type) || "share_track".equals(type)) {
                bodyObject.put("event", "user_event");
            }
            bodyObject.put("source", "tpfsdk");
            bodyObject.put("ettime", System.currentTimeMillis());
            bodyObject.put("sversion", TPFSdk.getInstance().getSDKVersionCode());

            JSONObject context = generateEventObject(type, params);
            bodyObject.put("context", context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bodyObject;
    }

    /**
     * Maps the type name to an index, then fills the context by index. An unknown type stays at -1
     * and, like app_start and heart, gets only base fields. Branches that read params leave the
     * object without base fields when params is null, because the broad catch swallows the error.
     */
    private JSONObject generateEventObject(String eventType, TPFSdkInfo params) {
        JSONObject jsonObject = new JSONObject();
        try {
            int index = -1;
            switch (eventType) {
                case "register":
                    index = 4;
                    break;
                case "heart":
                    index = 1;
                    break;
                case "login":
                    index = 5;
                    break;
                case "logout":
                    index = 6;
                    break;
                case "app_start":
                    index = 0;
                    break;
                case "pay_track":
                    index = 3;
                    break;
                case "ad":
                    index = 7;
                    break;
                case "share_track":
                    index = 2;
                    break;
                case "user_event":
                    index = 8;
                    break;
                case "login_track":
                    index = 9;
                    break;
            }
            switch (index) {
                case 0: //launch
                    break;
                case 1: //heart
                    break;
                case 2: //share
                case 3: //pay
                    // The caller's params become the context itself, and the base fields are added
                    // on top of their JSON.
                    jsonObject = params.toJson();
                    break;
                case 4: //register
                    jsonObject.put("account", params.getString("ChannelUid"));
                    break;
                case 5: //login
                case 6: //logout
                    // login gives 0 and logout 1; building this body also updates the login flag
                    // and may start the heartbeat.
                    int type = eventType.equals("login") ? 0 : 1;
                    resolveHeartBeat(type);
                    jsonObject.put("type", type);
                    break;
                case 7: //ad
                    jsonObject.put("adtype", params.getString("AdType"));
                    jsonObject.put("method", "1");
                    jsonObject.put("ad", params.getString("AdId"));
                    jsonObject.put("adpos", "0");
                    jsonObject.put("adevent", "0");
                    jsonObject.put("adscene", "0");
                    // adclient carries the sub-channel id read in the constructor.
                    jsonObject.put("adclient", adChannelId);
                    String errCode = params.getString("SdkErrCode");
                    // A -1 error code is sent as tpf_-1; other codes pass through unchanged, and a
                    // null code leaves adresult out.
                    jsonObject.put("adresult", "-1".equals(errCode) ? "tpf_-1" : errCode);
                    jsonObject.put("extra", params.getString("AdResult"));
                    break;
                case 8: //user_event
                    jsonObject.put("eventId", params.getString("eventId"));
                    jsonObject.put("eventType", params.getString("eventType"));
                    jsonObject.put("extra", params.getString("eventExtra"));
                    jsonObject.put("str1", params.getString("eventStr1"));
                    jsonObject.put("str2", params.getString("eventStr2"));
                    break;
                case 9://login_track
                    String stepVal = params.getString("loginStep");
                    // loginType falls back to 0 when absent.
                    jsonObject.put("type", params.getInt("loginType", 0));
                    jsonObject.put("track", stepVal);
                    jsonObject.put("extra", params.getString("logId"));
                    jsonObject.put("extra3", params.getString("statusCode"));
                    jsonObject.put("error", params.getString("SdkErrMsg"));
                    jsonObject.put("param1", params.getString("SdkErrCode"));
                    jsonObject.put("param2", params.getString("loginResult"));
                    break;
            }

            baseEventParam(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Shared by SDK and game events. serverId is always the string 1, userId is read from TPFLogin
     * when the event is built, and oaid is whatever the callback has delivered so far.
     */
    private void baseEventParam(JSONObject jsonObject) throws JSONException {
        jsonObject.put("userId", TPFLogin.getInstance().getUserId());
        jsonObject.put("serverId", "1");
        jsonObject.put("deviceId", TPFDevice.getUniqueDeviceId(true));
        jsonObject.put("deviceInfo", TPFDevice.getSystemModel());
        jsonObject.put("osInfo", TPFDevice.getDeviceBrand());
        jsonObject.put("androidId", TPFDevice.getAndroidId());
        jsonObject.put("imei", TPFDevice.getImei());
        jsonObject.put("opInfo", "android_" + TPFDevice.getSystemVersion());
        jsonObject.put("net", TPFDevice.getNetworkType());
        jsonObject.put("oaid", oaid);
        jsonObject.put("adId", adChannelId);
    }
}
