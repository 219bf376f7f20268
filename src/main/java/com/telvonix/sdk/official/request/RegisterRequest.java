/*
 * Builds a registration request in one of four forms, chosen by info's integer "type": account,
 * phone, email, or tourist for any other value. postBody and path switch on the same type, so the
 * body builder and the endpoint stay matched. Each builder signs areaId, an identifier and areaKey
 * with MD5, fills "phone" with the device brand and "imei" with the device id, and stores the
 * identifier in the static account field.
 */
package com.telvonix.sdk.official.request;

import android.text.TextUtils;

import com.telvonix.sdk.constant.TPFDefine;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.util.EncryptUtils;
import com.telvonix.sdk.util.TPFDevice;

import org.json.JSONException;
import org.json.JSONObject;

/** 注册.
 */
public class RegisterRequest extends LoginBaseRequest {

    private final TPFHttpCallback callback;
    /**
     * Static, so this field is shared by every RegisterRequest. It holds the identifier from the
     * most recent postBody call on any instance.
     */
    private static String account;

    public RegisterRequest(String areaId, String areaKey, TPFSdkInfo info, TPFHttpCallback callback) {
        super(areaId, areaKey, info);
        this.callback = callback;
    }

    @Override
    public String postBody() {
        // Any value other than the three register constants falls to the tourist body, and path()
        // maps the same value to the tourist endpoint.
        int type = info.getInt("type");
        String body = "";
        switch (type) {
            case TPFDefine.TPF_REGISTER_ACCOUNT: {//账号方式注册
                body = getAccountRegisterBody();
            }
            break;
            case TPFDefine.TPF_REGISTER_PHONE: {//手机方式注册
                body = getPhoneRegisterBody();
            }
            break;
            case TPFDefine.TPF_REGISTER_EMAIL: {//邮箱方式注册
                body = getEmailRegisterBody();
            }
            break;
            default: {
                body = getVisitorRegisterBody();
            }
        }
        return body;
    }

    /**
     * Email form. The address is read from "account", sent as "email" and signed as "email="
     * followed by it. Password and msgCode are added only when non-empty, and the password is
     * MD5-hashed.
     */
    private String getEmailRegisterBody() {
        account = info.getString("account");
        String password = info.getString("password");
        String msgCode = info.getString("msgCode");
        String lastSign = "areaId=" + areaId  + "email=" + account + areaKey;

        JSONObject obj = new JSONObject();
        try {
            obj.put("areaId", areaId);
            // This key carries the device brand, not the user's number; the phone form sends the
            // number under phoneNum.
            obj.put("phone", TPFDevice.getDeviceBrand());//手机型号
            obj.put("imei",  TPFDevice.getUniqueDeviceId(true));//设备码
            obj.put("sign", EncryptUtils.encryptMD5ToString(lastSign));
            obj.put("email", account);
            if (!TextUtils.isEmpty(password)) {
                obj.put("password", EncryptUtils.encryptMD5ToString(password));
            }
            if (!TextUtils.isEmpty(msgCode)) {
                obj.put("msgCode", msgCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Tourist form. Only the account is signed and sent, with no password or verification code.
     */
    private String getVisitorRegisterBody() {
        account = info.getString("account");
        String lastSign = "areaId=" + areaId + "account=" + account  + areaKey;

        JSONObject obj = new JSONObject();
        try {
            obj.put("areaId", areaId);
            obj.put("account", account);
            obj.put("phone", TPFDevice.getDeviceBrand());//手机型号
            obj.put("imei", TPFDevice.getUniqueDeviceId(true));//设备码
            obj.put("sign", EncryptUtils.encryptMD5ToString(lastSign));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Phone form. The number is both the stored account and the signed identifier. msgCode is
     * always sent, and the password only when non-empty.
     */
    private String getPhoneRegisterBody() {
        String phoneNum = info.getString("phoneNum");
        account = phoneNum;
        String password = info.getString("password");
        String msgCode = info.getString("msgCode");//手机验证码
        String lastSign = "areaId=" + areaId + "sphoneNum=" + phoneNum  + areaKey;

        JSONObject obj = new JSONObject();
        try {
            obj.put("areaId", areaId);
            obj.put("phone", TPFDevice.getDeviceBrand());//手机型号
            obj.put("imei",  TPFDevice.getUniqueDeviceId(true));//设备码
            obj.put("sign", EncryptUtils.encryptMD5ToString(lastSign));
            obj.put("phoneNum", phoneNum);
            obj.put("msgCode", msgCode);
            if (!TextUtils.isEmpty(password)) {
                obj.put("password", EncryptUtils.encryptMD5ToString(password));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Account form. The sign covers "account=" plus the name, and an optional password is sent
     * MD5-hashed.
     */
    private String getAccountRegisterBody() {
        account = info.getString("account");
        String password = info.getString("password");
        // For areaId "7", account "bob" and key K, the signed text is "areaId=7account=bobK".
        String lastSign = "areaId=" + areaId + "account=" + account + areaKey;

        JSONObject obj = new JSONObject();
        try {
            obj.put("areaId", areaId);
            obj.put("phone", TPFDevice.getDeviceBrand());//手机型号
            obj.put("imei", TPFDevice.getUniqueDeviceId(true));//设备码
            obj.put("sign", EncryptUtils.encryptMD5ToString(lastSign));
            obj.put("account", account);
            if (!TextUtils.isEmpty(password)) {
                obj.put("password", EncryptUtils.encryptMD5ToString(password));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    @Override
    public String path() {
        // Mirrors the switch in postBody; when a register type is added, both switches must gain
        // the same case.
        int type = info.getInt("type");
        String path = "";
        switch (type) {
            case TPFDefine.TPF_REGISTER_ACCOUNT: {//账号方式注册
                path = "/official/register/register";
            }
            break;
            case TPFDefine.TPF_REGISTER_PHONE: {//手机方式注册
                path = "/official/register/phone";
            }
            break;
            case TPFDefine.TPF_REGISTER_EMAIL: {//邮箱方式注册
                path = "/official/register/email";
            }
            break;
            // Same default as postBody, which sends the tourist body.
            default: {//游客
                path = "/official/register/tourist";
            }
        }
        return path;
    }

    @Override
    public TPFHttpCallback callback() {
        return callback;
    }
}
