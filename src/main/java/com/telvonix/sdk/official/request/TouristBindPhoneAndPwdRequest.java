/*
 * Upgrades a tourist account by binding a phone number and setting a password in one call. id,
 * tokenL, phone, password and msgCode come from TPFSdkInfo, and the password is MD5-hashed. The
 * body adds areaId and the device id.
 */
package com.telvonix.sdk.official.request;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.util.EncryptUtils;
import com.telvonix.sdk.util.TPFDevice;

import org.json.JSONException;
import org.json.JSONObject;

/** 游客绑定手机号并设置密码
 */
public class TouristBindPhoneAndPwdRequest extends LoginBaseRequest {

    private final TPFHttpCallback callback;

    public TouristBindPhoneAndPwdRequest(String areaId, String areaKey, TPFSdkInfo info, TPFHttpCallback callback) {
        super(areaId, areaKey, info);
        this.callback = callback;
    }

    @Override
    public String postBody() {
        String id = info.getString("id");//用户id
        String tokenL = info.getString("tokenL");//用户标识
        String phone = info.getString("phone");//手机号码
        String password = info.getString("password");//密码
        String msgCode = info.getString("msgCode");//手机验证码

        // As in BindPhoneRequest, the account is identified by the id and tokenL pair rather than
        // by a sign.
        JSONObject body = new JSONObject();
        try {
            body.put("areaId", areaId);
            body.put("id", id);
            body.put("tokenL", tokenL);
            body.put("phone", phone);
            // Hashed with no empty check, unlike in RegisterRequest, so info is expected to hold a
            // password here.
            body.put("password", EncryptUtils.encryptMD5ToString(password));
            body.put("msgCode", msgCode);
            body.put("imei", TPFDevice.getUniqueDeviceId(true));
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
        return "/official/additional/binding/tourist/phone";
    }




}
