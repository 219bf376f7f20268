/*
 * Base for official-account requests that carry an areaId and areaKey. Subclasses supply only
 * path(), and url() prefixes it with the proxy host and "/httpForward".
 */
package com.telvonix.sdk.official.request;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.constant.TPFUrl;
import com.telvonix.sdk.net.BaseRequest;

/** 登录操作基类.
 */
public abstract class LoginBaseRequest extends BaseRequest {

    /**
     * In the subclasses, areaKey is used only as the suffix of MD5 sign strings and is never put
     * into a body.
     */
    final String areaId, areaKey;
    protected final TPFSdkInfo info;

    LoginBaseRequest(String areaId, String areaKey, TPFSdkInfo info) {
        this.areaId = areaId;
        this.areaKey = areaKey;
        this.info = info;
    }

    @Override
    protected String url() {
        return TPFUrl.Host.NEW_TPF_PROXY + "/httpForward" + path();
    }

    abstract String path();
}
