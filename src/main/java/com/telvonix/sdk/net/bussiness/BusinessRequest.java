package com.telvonix.sdk.net.bussiness;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.constant.TPFUrl;
import com.telvonix.sdk.net.BaseRequest;
import com.telvonix.sdk.net.TPFHttpCallback;

/**
 * Posts the game's request, as given, through the platform proxy. The answer body, or on failure
 * a JSON text {"ErrorCode":code,"ErrorMsg":msg}, goes to the game through TPFSdk.onGameResult.
 */
public class BusinessRequest extends BaseRequest {

    private final TPFSdkInfo info;

    public BusinessRequest(TPFSdkInfo info) {
        this.info = info;
    }

    @Override
    protected String url() {
        return TPFUrl.Host.NEW_TPF_PROXY + TPFUrl.FORWARD + "/game/request";
    }

    @Override
    protected String postBody() {
        return info.toString();
    }

    @Override
    protected TPFHttpCallback callback() {
        return new TPFHttpCallback() {
            @Override
            public void onSuccess(String response) {
                TPFSdk.getInstance().onGameResult(response);
            }

            @Override
            public void onFailure(int code, String msg) {
                TPFSdkInfo error = new TPFSdkInfo();
                error.put("ErrorCode", code);
                error.put("ErrorMsg", msg);
                TPFSdk.getInstance().onGameResult(error.toString());
            }
        };
    }
}
