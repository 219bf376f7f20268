package com.telvonix.sdk.net;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A call through the proxy: the body is {"method":..,"service":..,"params":[..]}, the params
 * filled in by getReqBody.
 */
public abstract class BaseNewProxyRequest extends BaseRequest {
    private final String method;
    private final String service;

    public BaseNewProxyRequest(String method, String service) {
        this.method = method;
        this.service = service;
    }

    /**
     * Appends the call's parameter objects to jsonArray.
     */
    protected abstract void getReqBody(JSONArray jsonArray);

    @Override
    protected String postBody() {
        JSONArray params = new JSONArray();
        getReqBody(params);
        JSONObject body = new JSONObject();
        try {
            body.put("method", method);
            body.put("service", service);
            body.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }
}
