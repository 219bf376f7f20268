/*
 * Base for payment requests that go through the proxy host: subclasses supply the path and body,
 * and sign() appends the private key to a JSON string before MD5-hashing it.
 */
package com.telvonix.sdk.net;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.constant.TPFUrl;
import com.telvonix.sdk.util.EncryptUtils;

public abstract class BasePayRequest extends BaseRequest {

    protected TPFSdkInfo params;
    private final String mAppId, mPrivateKey;

    public BasePayRequest(TPFSdkInfo params, String privateKey, String appId) {
        this.params = params;
        mAppId = appId;
        mPrivateKey = privateKey;
    }

    @Override
    protected String url() {
        // Example: appId "100" and getPath() "/create" give NEW_TPF_PROXY +
        // "/httpForward/pay/100/create".
        return TPFUrl.Host.NEW_TPF_PROXY.concat("/httpForward/pay/" + mAppId + getPath());
    }

    abstract protected String getPath();

    @Override
    abstract protected String postBody();

    protected String sign(String jsonStr) {
        return EncryptUtils.encryptMD5ToString(jsonStr + mPrivateKey);
    }
}
