/*
 * Queries a user's real-name verification status over the channel-login route. userId and an
 * extension string from TPFSdkInfo are sent with the device id and an MD5 sign. The sign is built
 * from appId, channelId, the extension and the login app key.
 */
package com.telvonix.sdk.official.request;

import android.text.TextUtils;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.util.EncryptUtils;
import com.telvonix.sdk.util.TPFDevice;

/** 查询实名认证.
 */
public class QueryRealAuthRequest extends LoginChannelBaseRequest {

    private final TPFHttpCallback callback;

    public QueryRealAuthRequest(TPFSdkInfo info, TPFHttpCallback callback) {
        super(info);
        this.callback = callback;
    }

    @Override
    public String postBody() {
        String userId = info.getString("userId");
        String extra = info.getString("extra");
        // A null or empty extra becomes "{}", and that same value goes into both the sign and the
        // body.
        if(TextUtils.isEmpty(extra)){
            extra = "{}";
        }
        // With appId "a", channelId "c", extra "{}" and key K, the signed text is
        // "appId=achannelId=c{}K"; userId is not signed.
        String lastSign = "appId=" + appId + "channelId=" + channelId +extra + loginAppKey;

        TPFSdkInfo body = new TPFSdkInfo();
        body.put("id", userId);
        body.put("extension", extra);
        body.put("deviceId",TPFDevice.getUniqueDeviceId(true));
        body.put("sign", EncryptUtils.encryptMD5ToString(lastSign));

        return body.toString();
    }

    @Override
    public TPFHttpCallback callback() {
        return callback;
    }

    @Override
    public String path() {
        return "/login/channel/identityS";
    }



}
