/*
 * Builds and posts the analytics event sent when the user refuses the privacy protocol. The JSON
 * body carries app and channel identifiers, the version, a timestamp and a context object whose
 * identity fields are blank. header signs that body together with a random number, a timestamp and
 * the app key. Whether the post succeeds or fails, the callback logs the response and ends the app
 * process.
 */
package com.telvonix.sdk.protocol;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFUrl;
import com.telvonix.sdk.net.BaseRequest;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.util.EncryptUtils;
import com.telvonix.sdk.util.TPFDevice;
import com.telvonix.sdk.util.TPFLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolEventRequest extends BaseRequest {
    private String body;
    private final String appId;
    private final String appKey;
    private final String channelId;
    private final String version;
    private final String adChannelId;

    ProtocolEventRequest(String version) {
        TPFSdk sdk = TPFSdk.getInstance();
        this.appId = sdk.getAppIDEx();
        // The app key enters only the MD5 input in header and is never placed in the header
        // itself.
        this.appKey = sdk.getTpfSdkConfigParam("tpf_event_report_app_key");
        this.channelId = sdk.getChannelIDEx();
        this.adChannelId = sdk.getSubChannelID();
        this.version = version;
    }


    @Override
    protected String url() {
        return TPFUrl.Host.TPF_DATA + "/bigdata/record/gameEvent";
    }


    @Override
    protected String postBody() {
        // The body is built once and cached. ettime reads the clock, so rebuilding could produce
        // different JSON; caching keeps the string signed in header identical to the body this
        // method returns.
        if (this.body == null) {
            this.body = eventBody().toString();
        }
        return this.body;
    }

    private JSONObject eventBody() {

        JSONObject bodyObj = new JSONObject();

        try {
            bodyObj.put("appId", appId);
            bodyObj.put("channelId", channelId);
            bodyObj.put("version", version);
            bodyObj.put("event", "login_track");
            bodyObj.put("source", "tpfsdk");
            bodyObj.put("ettime", System.currentTimeMillis());
            bodyObj.put("sversion", TPFSdk.getInstance().getSDKVersionCode());
            bodyObj.put("context", generateEventObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bodyObj;
    }

    private JSONObject generateEventObject() {

        JSONObject contextObject = new JSONObject();

        try {
            // Type 1001 and track Privacy_Protocol match the agree path in the dialog. That path
            // reports param1 "101" through TPFEventAgent, whereas refusal sends "102".
            contextObject.put("type", 1001);
            contextObject.put("track", "Privacy_Protocol");
            contextObject.put("param1", "102");
            baseEventParam(contextObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return contextObject;
    }


    /** The user refused the privacy protocol, so no user or device identifier is sent. */
    private void baseEventParam(JSONObject contextObject) throws JSONException {
        contextObject.put("userId", "");
        contextObject.put("serverId", "1");
        contextObject.put("deviceId", "");
        contextObject.put("deviceInfo", TPFDevice.getSystemModel());
        contextObject.put("osInfo", TPFDevice.getDeviceBrand());
        contextObject.put("androidId", "");
        contextObject.put("imei", "");
        contextObject.put("opInfo", "android_" + TPFDevice.getSystemVersion());
        contextObject.put("net", TPFDevice.getNetworkType());
        contextObject.put("oaid", "");
        contextObject.put("adId", adChannelId);
    }

    @Override
    protected Map<String, String> header() {
        // nextInt can be negative and is appended with its sign. The same random and timestamp go
        // into both the signed string and the header, so the receiver can rebuild the input.
        int random = new Random().nextInt();
        long timestamp = System.currentTimeMillis();
        StringBuilder authorizationSb = new StringBuilder();

        StringBuilder uriBuilder = new StringBuilder();
        uriBuilder.append("appId=").append(appId);
        uriBuilder.append("&json=").append(postBody());
        uriBuilder.append("&random=").append(random);
        uriBuilder.append("&timestamp=").append(timestamp);
        uriBuilder.append("&appKey=").append(appKey);

        // For example, the input "appId=A&json={...}&random=-5&timestamp=T&appKey=K" is hashed
        // with MD5 and uppercased into hex, and the Authorization value then becomes
        // "appId=A&random=-5&timestamp=T&sign=<hash>".
        String sign = EncryptUtils.encryptMD5ToString(uriBuilder.toString()).toUpperCase();

        authorizationSb.append("appId=").append(appId);
        authorizationSb.append("&random=").append(random);
        authorizationSb.append("&timestamp=").append(timestamp);
        authorizationSb.append("&sign=").append(sign);

        Map<String, String> map = new HashMap<>();

        map.put("Authorization", authorizationSb.toString());
        return map;
    }

    @Override
    protected TPFHttpCallback callback() {
        return new TPFHttpCallback() {
            @Override
            public void onSuccess(String resp) {
                TPFLog.e("tpf", resp);
                // Both outcomes terminate the process, so refusing consent ends the app once the
                // report attempt completes.
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            @Override
            public void onFailure(int code, String failureMsg) {
                TPFLog.e("tpf", failureMsg);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        };
    }
}
