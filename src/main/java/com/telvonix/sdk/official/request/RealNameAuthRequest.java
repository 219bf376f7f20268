/*
 * Submits real-name verification data. postBody edits the caller's TPFSdkInfo in place: it removes
 * userId and token, adds areaId, the device id and a sign, and serializes the whole map. The
 * headers carry appId and channelId from TPFSdk, as the channel-login requests do.
 */
package com.telvonix.sdk.official.request;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.util.TPFDevice;

import java.util.HashMap;
import java.util.Map;

/** 实名认证请求.
 */
public class RealNameAuthRequest extends LoginBaseRequest {

    private final TPFHttpCallback mCallback;

    public RealNameAuthRequest(String areaId, String areaKey, TPFSdkInfo info, TPFHttpCallback callback) {
        super(areaId, areaKey, info);
        this.mCallback = callback;
    }

    @Override
    public Map<String, String> header() {
        Map<String, String> map = new HashMap<>();
        map.put("appId",TPFSdk.getInstance().getAppIDEx());
        map.put("channelId",TPFSdk.getInstance().getChannelIDEx());
        return map;
    }

    @Override
    public String postBody() {

        // These changes are made on the shared info object, so after postBody the caller's map no
        // longer holds userId or token. A second call produces the same set of keys.
        info.remove("userId");
        info.remove("token");
        info.put("areaId", areaId);
        info.put("imei", TPFDevice.getUniqueDeviceId(true));

        //签名
        info.put("sign", "sign");
        return info.toString();
    }

    @Override
    public TPFHttpCallback callback() {
        return mCallback;
    }

    @Override
    public String path() {
        return "/official/register/identityVerification";
    }



}
