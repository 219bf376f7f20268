/*
 * Builds the account login request. Credentials, account type, login type and checkType are read
 * from TPFSdkInfo. A sign is taken by MD5 over areaId, account, password and areaKey, and
 * everything is sent as JSON together with the device id.
 */
package com.telvonix.sdk.official.request;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.util.EncryptUtils;
import com.telvonix.sdk.util.TPFDevice;

import org.json.JSONException;
import org.json.JSONObject;

/** 账号登录
 */
public class LoginRequest extends LoginBaseRequest {

    private final TPFHttpCallback callback;

    public LoginRequest(String areaId, String areaKey, TPFSdkInfo info, TPFHttpCallback callback) {
        super(areaId, areaKey, info);
        this.callback = callback;
    }

    @Override
    public String postBody() {
        String account = info.getString("account");
        String accountType = info.getString("accountType");
        String password = info.getString("password");
        String type = info.getString("type");//登录类型 0-游客登录
        String checkType = info.getString("checkType");
        // For tourist login (type "0"), the password becomes a single space before the sign is
        // built, so the sign and the body hold the same value. For account "g1", the signed text
        // is "areaId=" + areaId + "account=g1password= " + areaKey.
        if("0".equals(type)){
            password = " ";
        }
        // Changing the key names or their order here changes the MD5, and the server's check would
        // no longer match.
        String lastSign = "areaId=" + areaId + "account=" + account + "password=" + password + areaKey;

        JSONObject body = new JSONObject();
        try {
            body.put("areaId", areaId);
            body.put("sign", EncryptUtils.encryptMD5ToString(lastSign));
            body.put("account", account);
            body.put("accountType", accountType);
            body.put("password", password);
            body.put("type", type);
            body.put("checkType", checkType);
            body.put("imei",  TPFDevice.getUniqueDeviceId(true));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }

    @Override
    public TPFHttpCallback callback() {
        return callback;
    }

    @Override
    public String path() {
        return "/official/authentication/login";
    }

}
