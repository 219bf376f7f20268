/*
 * Asks the server whether a user has completed real-identity checks and passes the answer to
 * TPFLogin. The constructor captures the app id, channel id, login key and target URL once. The
 * overrides of url, header, postBody and callback supply the request parts to BaseRequest.
 * RealAuthCallback reads the meta block of the reply and calls onQueryRealInfoSuccess or
 * onQueryRealInfoFail, with result codes that depend on whether the info carried a callType.
 */
package com.telvonix.sdk.net.login;

import android.text.TextUtils;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.constant.TPFUrl;
import com.telvonix.sdk.net.BaseRequest;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.util.EncryptUtils;
import com.telvonix.sdk.util.TPFDevice;
import com.telvonix.sdk.util.TPFLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class CheckRealAuthRequest extends BaseRequest {

    private final String appId;
    private final String channelId;
    private final String loginAppKey;
    private final TPFSdkInfo info;
    private final RealAuthCallback callback;
    private final String mUrl;

    CheckRealAuthRequest(TPFSdkInfo info) {
        TPFSdk sdk = TPFSdk.getInstance();
        this.appId = sdk.getAppIDEx();
        this.channelId = sdk.getChannelIDEx();
        // Used only as the trailing secret in the signature text that postBody builds; it is never
        // sent as a field of its own.
        this.loginAppKey = sdk.getTpfSdkConfigParam("tpf_login_app_key");
        this.info = info;
        // The callback is created here, so its success and fail codes are fixed by the callType
        // that info holds at construction time.
        this.callback = new RealAuthCallback(info);
        // The URL is chosen once: with no proxy host it goes straight to the login host plus
        // "/channel/identityS", otherwise it goes to the proxy host plus
        // "/httpForward/login/channel/identityS".
        mUrl = TextUtils.isEmpty(TPFUrl.Host.NEW_TPF_PROXY)
                ?
                TPFUrl.Host.TPF_LOGIN_AUTH + "/channel/identityS"
                :
                TPFUrl.Host.NEW_TPF_PROXY + "/httpForward" + "/login/channel/identityS";
    }

    @Override
    protected String url() {
        return mUrl;
    }

    @Override
    protected Map<String, String> header() {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("channelId", channelId);
        return map;
    }

    @Override
    protected String postBody() {
        // The user id travels only as the "id" field and is not part of the signature.
        final String uid = info.getString("userId");
        String extra = info.getString("extra");
        if (TextUtils.isEmpty(extra)) {
            extra = "{}";
        }
        // The signature covers the ids, the extension and the key, e.g. appId "a1", channelId
        // "c2", empty extra and key "k" give the signed text "appId=a1channelId=c2{}k".
        String sign = "appId=" + appId + "channelId=" + channelId + extra + loginAppKey;

        TPFSdkInfo loginParams = new TPFSdkInfo();
        loginParams.put("id", uid);
        loginParams.put("extension", extra);
        loginParams.put("deviceId", TPFDevice.getUniqueDeviceId(true));
        loginParams.put("sign", EncryptUtils.encryptMD5ToString(sign));
        String body = loginParams.toString();
        return body;
    }

    @Override
    protected TPFHttpCallback callback() {
        return callback;
    }

    private static class RealAuthCallback implements TPFHttpCallback {
        private final TPFSdkInfo mInfo;
        private final int successCode;
        private final int failCode;

        RealAuthCallback(TPFSdkInfo info) {
            this.mInfo = info;
            String callType = info.getString("callType");
            // With no callType the pair is 10062/10063; with any callType, even an empty one, it
            // is 10060/10061.
            successCode = callType == null ? 10062 : 10060;
            failCode = callType == null ? 10063 : 10061;
        }

        @Override
        public void onSuccess(String respBody) {
            JSONObject data;
            int errCode;
            String errMsg;
            try {
                data = new JSONObject(respBody);
                // A missing meta object, or an errCode that is not an int, throws and is reported
                // as a failure with the message "exception".
                JSONObject meta = data.getJSONObject("meta");

                errCode = meta.getInt("errCode");
                errMsg = meta.optString("errMsg");
            } catch (Exception e) {
                e.printStackTrace();
                TPFLogin.getInstance().onQueryRealInfoFail(mInfo, failCode, "exception");
                return;
            }
            // Only errCode 0 counts as success, and the whole parsed reply goes along as data.
            if (errCode == 0) {
                TPFLogin.getInstance().onQueryRealInfoSuccess(mInfo, successCode, errMsg, data);
            } else {
                TPFLogin.getInstance().onQueryRealInfoFail(mInfo, failCode, errMsg);
            }
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            // A transport failure forwards its own message but uses this request's failCode, not
            // the transport errCode.
            TPFLog.d("tpf", "RealAuthCallback:" + errCode + ",error" + errMsg);
            TPFLogin.getInstance().onQueryRealInfoFail(mInfo, failCode, errMsg);
        }
    }
}
