/*
 * Builds the request that binds a phone number to an existing account. The caller fills a
 * TPFSdkInfo with the account id, tokenL, phone and msgCode. postBody serializes them as JSON with
 * areaId and the device id, and path selects the endpoint that LoginBaseRequest.url appends to the
 * proxy host.
 */
package com.telvonix.sdk.official.request;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.util.TPFDevice;

import org.json.JSONException;
import org.json.JSONObject;

/** 账号绑定手机号
 */
public class BindPhoneRequest extends LoginBaseRequest {

    /**
     * Supplied by the caller and only returned from callback(); the network layer reports the
     * reply through it.
     */
    private final TPFHttpCallback mCallback;

    public BindPhoneRequest(String areaId, String areaKey, TPFSdkInfo info, TPFHttpCallback callback) {
        super(areaId, areaKey, info);
        this.mCallback = callback;
    }

    @Override
    public String postBody() {
        String id = info.getString("id");//账号id
        String tokenL = info.getString("tokenL");//账号标识
        String phone = info.getString("phone");//手机号码
        String msgCode = info.getString("msgCode");//验证码

        JSONObject body = new JSONObject();
        try {
            body.put("areaId", areaId);
            body.put("id", id);
            body.put("tokenL", tokenL);
            body.put("phone", phone);
            body.put("msgCode", msgCode);
            // The device id is fetched each time postBody runs, not stored with the request.
            body.put("imei", TPFDevice.getUniqueDeviceId(true));
        } catch (JSONException e) {
            // A JSONException is only printed, and postBody still returns whatever fields were put
            // before the failure.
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
        return "/official/additional/binding/phone";
    }



}
