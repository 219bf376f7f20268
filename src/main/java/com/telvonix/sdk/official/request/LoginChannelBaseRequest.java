/*
 * Base for channel-login requests that identify the app rather than an area. It reads appId,
 * channelId and the login app key from the TPFSdk singleton at construction and sends appId and
 * channelId as headers. The URL is built the same way as in LoginBaseRequest.
 */
package com.telvonix.sdk.official.request;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.constant.TPFUrl;
import com.telvonix.sdk.net.BaseRequest;

import java.util.HashMap;
import java.util.Map;

/** 使用渠道登录的基类.
 */
public abstract class LoginChannelBaseRequest extends BaseRequest {

    protected final TPFSdkInfo info;
    final String appId, channelId;
    final String loginAppKey;

    LoginChannelBaseRequest(TPFSdkInfo info) {
        this.info = info;

        // These values are read once here, while header() reads appId and channelId again from
        // TPFSdk on every call.
        appId = TPFSdk.getInstance().getAppIDEx();
        channelId = TPFSdk.getInstance().getChannelIDEx();

        // Subclasses append this key to the end of their sign strings.
        loginAppKey = TPFSdk.getInstance().getTpfSdkConfigParam("tpf_login_app_key");
    }

    @Override
    public Map<String, String> header() {
        Map<String, String> map = new HashMap<>();
        map.put("appId",TPFSdk.getInstance().getAppIDEx());
        map.put("channelId",TPFSdk.getInstance().getChannelIDEx());
        return map;
    }

    @Override
    protected String url() {
        return TPFUrl.Host.NEW_TPF_PROXY + "/httpForward" + path();
    }

    abstract String path();
}
