/*
 * Sends channel login credentials through the newer proxy service and reports a login result to
 * one of two listeners. getReqBody adds one signed parameter object to the JSON array supplied by
 * BaseNewProxyRequest. The object carries the ids, region index, serialized login info, signature,
 * device summary, version and device id. The Callback unwraps the proxy envelope, parses the inner
 * message, and on success stores the user id and token in TPFLogin and builds the Extra object.
 * For official builds it also adds account status fields. isLoginWithMethod selects whether
 * TPFPluginLogin or TPFUser receives the result.
 */
package com.telvonix.sdk.net.login;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFCode;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.constant.TPFUrl;
import com.telvonix.sdk.module.TPFPluginLogin;
import com.telvonix.sdk.module.TPFUser;
import com.telvonix.sdk.net.BaseNewProxyRequest;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.util.EncryptUtils;
import com.telvonix.sdk.util.TPFDevice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ProxyLoginAuthRequest extends BaseNewProxyRequest {
    private final TPFSdkInfo info;
    private final String appId;
    private final String channelId;
    private final String loginAppKey;
    private final Callback callback;

    ProxyLoginAuthRequest(TPFSdkInfo info, boolean isLoginWithMethod) {
        // The two strings are handed to BaseNewProxyRequest as given; how they are used is decided
        // there.
        super("channelAuth", "common-auxiliary-service");
        this.info = info;
        TPFSdk sdk = TPFSdk.getInstance();
        this.appId = sdk.getAppIDEx();
        this.channelId = sdk.getChannelIDEx();
        this.loginAppKey = sdk.getTpfSdkConfigParam("tpf_login_app_key");
        this.callback = new Callback(this.info, isLoginWithMethod);
    }

    @Override
    protected String url() {
        return TPFUrl.Host.NEW_TPF_PROXY + "/jsonMsgCheckSign";
    }

    @Override
    protected void getReqBody(JSONArray jsonArray) {
        // As in the direct request, the serialized info is both signed and sent, keeping signature
        // and payload in step.
        final String extension = info.toString();
        final String signText = "appId=" + appId + "channelId=" + channelId + extension + loginAppKey;

        JSONObject reqParam = new JSONObject();
        // A put failure is only logged, so a partially filled object is still appended below.
        try {
            reqParam.put("appId", appId);
            reqParam.put("regionIndex", TPFUrl.Host.REGION_INDEX);
            reqParam.put("channelId", channelId);
            reqParam.put("extension", extension);
            // Unlike the direct request, the MD5 text is sent without lowercasing.
            reqParam.put("sign", EncryptUtils.encryptMD5ToString(signText));
            reqParam.put("extra", extraInfo());
            reqParam.put("clientVersion", getVersionName());
            reqParam.put("deviceId", TPFDevice.getUniqueDeviceId(true));
            reqParam.put("extraFlg", 4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(reqParam);
    }

    /**
     * Empty string when the package lookup fails.
     */
    private String getVersionName() {
        String versionName = "";
        try {
            Activity context = TPFSdk.getInstance().getContext();
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * bdAppId falls back to the app id when "tpf_bg_app_id" is empty or absent.
     */
    private String extraInfo() {
        TPFSdkInfo extraInfo = new TPFSdkInfo();
        extraInfo.put("net", TPFDevice.getNetworkType());
        extraInfo.put("extra", TPFLogin.sLogId);
        extraInfo.put("deviceId", TPFDevice.getUniqueDeviceId(true));

        String bgAppId = TPFSdk.getInstance().getTpfSdkConfigParam("tpf_bg_app_id");
        extraInfo.put("bdAppId", TextUtils.isEmpty(bgAppId) ? TPFSdk.getInstance().getAppIDEx() : bgAppId);

        return extraInfo.toString();
    }

    @Override
    protected TPFHttpCallback callback() {
        return callback;
    }

    private static class Callback implements TPFHttpCallback {
        private final TPFSdkInfo officialParams;
        private final boolean isLoginWithMethod;

        Callback(TPFSdkInfo officialParams, boolean isLoginWithMethod) {
            this.officialParams = officialParams;
            this.isLoginWithMethod = isLoginWithMethod;
        }

        @Override
        public void onSuccess(String respBody) {
            final TPFSdkInfo loginExtra = new TPFSdkInfo();

            // stays "fail" when the response cannot be parsed
            String errMsg = "fail";
            int sdkErrCode = -1;
            int errCode = TPFCode.TPFCODE_LOGIN_FAIL;
            try {
                JSONObject allRespJson = new JSONObject(respBody);
                // The reply is an envelope. A nonzero code, for example 5 with msg "x", gives
                // SdkErrCode "5", both messages "x" and a login-failure ErrorCode without reading
                // msgContent.
                int code = allRespJson.getInt("code");
                if (code != 0) {
                    errMsg = allRespJson.getString("msg");
                    sdkErrCode = code;
                } else {
                    // msgContent is a JSON string, not an object, so it is parsed a second time to
                    // reach meta and data.
                    String msgContent = allRespJson.getString("msgContent");
                    JSONObject msgJson = new JSONObject(msgContent);
                    JSONObject meta = msgJson.getJSONObject("meta");
                    sdkErrCode = meta.optInt("errCode", -1);
                    errMsg = meta.optString("errMsg");
                    if (sdkErrCode == 0) {
                        // data, serverData, id and token are required here; if any is missing, the
                        // parser throws and the defaults report failure.
                        JSONObject dataJson = msgJson.getJSONObject("data");
                        JSONObject serverData = dataJson.getJSONObject("serverData");
                        String userId = serverData.getString("id");
                        String token = serverData.getString("token");
                        TPFLogin.getInstance().setUserId(userId);
                        TPFLogin.getInstance().setToken(token);
                        String sdkExtra = serverData.optString("extension");
                        JSONObject jsonExt = new JSONObject();
                        jsonExt.put("UserId", userId);
                        jsonExt.put("Token", token);
                        jsonExt.put("ChannelId", TPFSdk.getInstance().getChannelIDEx());
                        // Only official builds copy the extra account and status fields, so Extra
                        // has fewer keys on other channels.
                        if (TPFSdk.getInstance().isOfficial()) {
                            getParamFromOfficialLoginData(sdkExtra, serverData, jsonExt);
                        }
                        // Optional; it appears in Extra as GameProxy only when the reply contains
                        // it.
                        JSONObject proxyData = dataJson.optJSONObject("proxyData");
                        if (null != proxyData) {
                            jsonExt.put("GameProxy", proxyData);
                        }
                        loginExtra.put("Extra", jsonExt);
                        loginExtra.put("SdkExtra", sdkExtra);
                        loginExtra.put("NewAccount", serverData.optBoolean("newFlg"));
                        errCode = TPFCode.TPFCODE_LOGIN_SUCCESS;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 构建返回结果
            loginExtra.put("channelAuth", true);
            loginExtra.put("ErrorCode", String.valueOf(errCode));
            loginExtra.put("ErrorMsg", errMsg);
            loginExtra.put("SdkErrCode", String.valueOf(sdkErrCode));
            loginExtra.put("SdkErrMsg", errMsg);
            onLoginCallback(loginExtra);
        }

        /**
         * Server flags use opt defaults (false or 0), but status is required and throws when
         * absent. The account and token values prefer the extension and fall back to the original
         * login info. A sdkExtra that is not JSON object text throws before any field is copied.
         */
        private void getParamFromOfficialLoginData(String sdkExtra, JSONObject serverData, JSONObject jsonExt) throws JSONException {
            JSONObject extra = new JSONObject(sdkExtra);
            jsonExt.put("AntiAddiction", serverData.optBoolean("antiAddiction"));
            jsonExt.put("ShowPannelFirstTime", serverData.optBoolean("showPannelFirstTime"));
            jsonExt.put("Mock", serverData.optBoolean("mock"));
            jsonExt.put("OverS", serverData.optInt("overS"));
            jsonExt.put("Status", serverData.getString("status"));
            jsonExt.put("ActivateCodeSwitch", serverData.optBoolean("activationCode"));
            jsonExt.put("ChargeBindPhone", serverData.optBoolean("chargeShouldBindingPhone"));
            jsonExt.put("Age", serverData.optInt("age"));

            jsonExt.put("Account", extra.optString("account", officialParams.getString("account")));
            jsonExt.put("LoginToken", extra.optString("token", officialParams.getString("token")));
            jsonExt.put("TokenL", extra.optString("tokenL", officialParams.getString("tokenL")));
            jsonExt.put("Id", extra.optString("id", officialParams.getString("id")));
        }

        /**
         * A transport failure reports its code as SdkErrCode, and ErrorMsg is left unset.
         */
        @Override
        public void onFailure(int errCode, String errMsg) {
            // 构建返回结果
            TPFSdkInfo loginResult = new TPFSdkInfo();
            loginResult.put("channelAuth", true);
            loginResult.put("SdkErrCode", Integer.toString(errCode));
            loginResult.put("SdkErrMsg", errMsg);
            loginResult.put("ErrorCode", String.valueOf(TPFCode.TPFCODE_LOGIN_FAIL));
            onLoginCallback(loginResult);
        }

        /**
         * Each result is delivered to exactly one module, chosen by the flag fixed at
         * construction.
         */
        private void onLoginCallback(TPFSdkInfo info) {
            if (isLoginWithMethod) {
                TPFPluginLogin.getInstance().loginCallback(info);
            } else {
                TPFUser.getInstance().loginCallback(info);
            }
        }
    }
}
