/*
 * Asks which phone number is bound to an account. The account id and tokenL from TPFSdkInfo are
 * sent as JSON with areaId and the device id, and the caller's callback receives the reply.
 */
package com.telvonix.sdk.official.request;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.util.TPFDevice;

import org.json.JSONException;
import org.json.JSONObject;

/** 查询绑定手机号
 */
public class QueryBindPhoneNumRequest extends LoginBaseRequest {

    /**
     * Only returned from callback(); this class never inspects the reply.
     */
    private final TPFHttpCallback mCallback;

    public QueryBindPhoneNumRequest(String areaId, String areaKey, TPFSdkInfo info, TPFHttpCallback callback) {
        super(areaId, areaKey, info);
        this.mCallback = callback;
    }

    @Override
    public String postBody() {
        String id = info.getString("id");//账号id
        String tokenL = info.getString("tokenL");//账号标识

        JSONObject body = new JSONObject();
        try {
            body.put("id", id);
            body.put("tokenL", tokenL);
            body.put("areaId", areaId);
            // The body has the same layout as BindPhoneRequest's, without phone and msgCode.
            body.put("imei", TPFDevice.getUniqueDeviceId(true));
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
        return "/official/additional/q_related_phone";
    }



}
