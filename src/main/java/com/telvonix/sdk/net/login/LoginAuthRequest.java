/*
 * Sends channel login credentials to the login host for verification, then reports a login result
 * to one of two listeners. postBody serializes the whole login info as the extension, signs it
 * with the app id, channel id and login key, and adds the app version, device id and a small
 * device and session summary. LoginAuthCallback turns the reply, or a transport failure, into a
 * TPFSdkInfo of error codes and user fields, and stores the returned user id and token in TPFLogin
 * on success. The isLoginWithMethod flag given at construction decides whether TPFPluginLogin or
 * TPFUser receives the result.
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
import com.telvonix.sdk.net.BaseRequest;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.util.EncryptUtils;
import com.telvonix.sdk.util.TPFDevice;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
final class LoginAuthRequest extends BaseRequest {
    private final TPFSdkInfo info;
    private final String appId;
    private final String channelId;
    private final String loginAppKey;
    private final LoginAuthCallback callback;

    /**
     * isLoginWithMethod is passed only to the callback, where it picks which module receives the
     * login result.
     */
    LoginAuthRequest(TPFSdkInfo info, boolean isLoginWithMethod) {
        this.info = info;
        TPFSdk sdk = TPFSdk.getInstance();
        this.appId = sdk.getAppIDEx();
        this.channelId = sdk.getChannelIDEx();
        this.loginAppKey = sdk.getTpfSdkConfigParam("tpf_login_app_key");
        this.callback = new LoginAuthCallback(this.info, isLoginWithMethod);
    }

    @Override
    protected String url() {
        return TPFUrl.Host.TPF_LOGIN_AUTH + "/auth/channelAuth";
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
        // The same serialized info string goes into both the signed text and the body, so the
        // signature is computed over exactly what is sent.
        final String extension = info.toString();
        final String signText = "appId=" + appId + "channelId=" + channelId + extension + loginAppKey;

        TPFSdkInfo loginParams = new TPFSdkInfo();
        loginParams.put("extension", extension);
        // The MD5 text is lowercased here before sending.
        loginParams.put("sign", EncryptUtils.encryptMD5ToString(signText).toLowerCase());
        loginParams.put("clientVersion", getVersionName());
        loginParams.put("deviceId", TPFDevice.getUniqueDeviceId(true));
        loginParams.put("extra", extraInfo());
        return loginParams.toString();
    }

    /**
     * Returns an empty string when the package lookup fails, so the body always has a
     * clientVersion field.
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
     * Builds a nested JSON string with network type, the log id from TPFLogin and the device id;
     * bdAppId falls back to the app id when "tpf_bg_app_id" is not configured.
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

    private static class LoginAuthCallback implements TPFHttpCallback {
        private final TPFSdkInfo params;
        private final boolean isLoginWithMethod;

        LoginAuthCallback(TPFSdkInfo params, boolean isLoginWithMethod) {
            this.params = params;
            this.isLoginWithMethod = isLoginWithMethod;
        }

        /**
         * Starts from failure defaults and upgrades to success only when meta.errCode is 0 and a
         * data object is present. Any JSONException on the way leaves those defaults in place, and
         * the result is still delivered.
         */
        @Override
        public void onSuccess(String respBody) {
            final TPFSdkInfo extra = new TPFSdkInfo();

            // stays "fail" when the response cannot be parsed
            String errMsg = "fail";
            // -1 stays when meta is missing or has no errCode; with errCode 0 but no data,
            // sdkErrCode is 0 while ErrorCode still reports login failure.
            int sdkErrCode = -1;
            int errCode = TPFCode.TPFCODE_LOGIN_FAIL;
            try {
                JSONObject resp = new JSONObject(respBody);
                JSONObject meta = resp.getJSONObject("meta");
                sdkErrCode = meta.optInt("errCode", -1);
                errMsg = meta.optString("errMsg");

                if (sdkErrCode == 0) {
                    JSONObject data = resp.optJSONObject("data");
                    if (null != data) {
                        // When the reply has no "id", the device id is used as the user id.
                        String userId = data.optString("id", TPFDevice.getUniqueDeviceId(true));
                        String token = data.optString("token");
                        TPFLogin.getInstance().setUserId(userId);
                        TPFLogin.getInstance().setToken(token);
                        String channelUid = data.optString("channelUid");
                        boolean newFlg = data.optBoolean("newFlg");
                        String sdkExtra = data.optString("extension");
                        JSONObject jsonExt = new JSONObject();
                        jsonExt.put("UserId", userId);
                        jsonExt.put("ChannelId", TPFSdk.getInstance().getChannelIDEx());
                        jsonExt.put("Token", token);
                        jsonExt.put("ChannelUid", channelUid);
                        // Official builds also copy the account and token fields out of the
                        // returned extension into Extra.
                        if (TPFSdk.getInstance().isOfficial()) {
                            getDataFromResp(sdkExtra, jsonExt);
                        }
                        extra.put("SdkExtra", sdkExtra);
                        extra.put("NewAccount", newFlg);
                        extra.put("Extra", jsonExt);
                        errCode = TPFCode.TPFCODE_LOGIN_SUCCESS;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // 构建返回结果
            extra.put("channelAuth", true);
            extra.put("SdkErrCode", String.valueOf(sdkErrCode));
            extra.put("SdkErrMsg", errMsg);
            extra.put("ErrorCode", String.valueOf(errCode));
            extra.put("ErrorMsg", errMsg);
            onLoginCallback(extra);
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            // 构建返回结果
            TPFSdkInfo loginResult = new TPFSdkInfo();
            // A transport failure has no ErrorMsg; the message travels only in SdkErrMsg.
            loginResult.put("channelAuth", true);
            loginResult.put("SdkErrCode", Integer.toString(errCode));
            loginResult.put("SdkErrMsg", errMsg);
            loginResult.put("ErrorCode", String.valueOf(TPFCode.TPFCODE_LOGIN_FAIL));
            onLoginCallback(loginResult);
        }

        /**
         * Every result, whether success, parse failure or transport failure, goes through here to
         * exactly one listener.
         */
        private void onLoginCallback(TPFSdkInfo info) {
            if (isLoginWithMethod) {
                TPFPluginLogin.getInstance().loginCallback(info);
            } else {
                TPFUser.getInstance().loginCallback(info);
            }
        }

        /**
         * Each value prefers the server's extension field and falls back to the same key in the
         * original login info. It throws when sdkExtra is not JSON object text, which includes an
         * empty string from a missing extension, and the caller's catch then reports failure.
         */
        private void getDataFromResp(String sdkExtra, JSONObject jsonExt) throws JSONException {
            JSONObject extra = new JSONObject(sdkExtra);
            jsonExt.put("TokenL", extra.optString("tokenL", params.getString("tokenL")));
            jsonExt.put("GuestToken", extra.optString("token", params.getString("token")));
            jsonExt.put("Id", extra.optString("id", params.getString("id")));
            jsonExt.put("Account", extra.optString("account", params.getString("account")));
        }
    }
}
