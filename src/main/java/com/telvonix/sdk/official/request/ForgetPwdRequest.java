/*
 * Builds the forgotten-password reset request. Account, phone, SMS code and the new password come
 * from TPFSdkInfo, and the password is MD5-hashed before sending. A sign is taken by MD5 over
 * areaId, account and the hashed new password followed by areaKey, so the server can check these
 * fields against the shared area key.
 */
package com.telvonix.sdk.official.request;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.util.EncryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** 忘记密码修改.
 */
public class ForgetPwdRequest extends LoginBaseRequest {

    private final TPFHttpCallback mCallback;

    public ForgetPwdRequest(String areaId, String areaKey, TPFSdkInfo info, TPFHttpCallback callback) {
        super(areaId, areaKey, info);
        this.mCallback = callback;
    }

    @Override
    public String postBody() {
        JSONObject body = new JSONObject();
        String account = info.getString("account");//账号名称
        String phone = info.getString("phone");//手机号码
        String newPassword = EncryptUtils.encryptMD5ToString(info.getString("newPassword"));//新密码
        String msgCode = info.getString("msgCode");//手机验证码
        // Parts are joined with no separators, and the hash from the line above goes in, not the
        // plain password. For example, areaId "7", account "bob", hash H and key K give the text
        // "areaId=7account=bobnewPassword=HK".
        String lastSign = "areaId=" + areaId + "account=" + account + "newPassword=" + newPassword + areaKey;
        try {
            body.put("areaId", areaId);
            body.put("sign", EncryptUtils.encryptMD5ToString(lastSign));
            body.put("account", account);
            body.put("phone", phone);
            body.put("newPassword", newPassword);
            body.put("msgCode", msgCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }

    @Override
    public TPFHttpCallback callback() {
        return mCallback;
    }

    @Override
    public String path() {
        return "/official/additional/forget_pass";
    }



}
