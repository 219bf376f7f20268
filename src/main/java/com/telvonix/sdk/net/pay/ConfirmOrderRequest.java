/*
 * Posts a confirm request for an existing order to the "/sdk_replenish_order" path and signs only
 * the order id. The response becomes a common result under "CommonEventKey_ConfirmOrder". It is 51
 * on retcode 0, with the server order fields renamed to SDK keys. It is 52 on a nonzero retcode, a
 * parse error or a network failure.
 */
package com.telvonix.sdk.net.pay;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.BasePayRequest;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.util.TPFLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfirmOrderRequest extends BasePayRequest {
    /**
     * Kept here as well as passed to the superclass, because postBody writes it into the body.
     */
    private final String appId;

    private static final String TAG = "tpf.DoConfirmOrderRequest";

    public ConfirmOrderRequest(TPFSdkInfo data, String payUrl, String appId) {
        super(data, payUrl, appId);
        this.appId = appId;
    }

    @Override
    protected String postBody() {
        TPFSdkInfo result = new TPFSdkInfo();

        String orderId = params.getString("OrderId");
        // Only the order id is signed, with a trailing ampersand, e.g. OrderId "A1" signs
        // "order_id=A1&".
        String strToSign = "order_id=" + orderId + "&";

        result.put("app_id", appId);
        result.put("order_id", orderId);
        result.put("sign", sign(strToSign));

        return result.toString();
    }

    @Override
    protected TPFHttpCallback callback() {
        return new TPFHttpCallback() {
            @Override
            public void onSuccess(String response) {
                TPFLog.d(TAG, "new_confirm_order onSuccess response: " + response);

                try {
                    JSONObject result = new JSONObject(response);
                    // optInt yields 0 when retcode is absent, so a response without retcode is
                    // treated as success.
                    int retCode = result.optInt("retcode");
                    String msg = result.optString("msg");
                    if (retCode != 0) {//确认订单失败
                        TPFSdk.getInstance().onCommonResult(52, msg, "CommonEventKey_ConfirmOrder", null);
                        return;
                    }

                    TPFSdkInfo payResp = new TPFSdkInfo();
                    // Without an "order" object, success is still reported, but payResp carries no
                    // Extra.
                    JSONObject order = result.optJSONObject("order");
                    if (order != null) {
                        JSONObject orderJson = new JSONObject();
                        orderJson.put("OrderId", order.optString("order_id"));
                        orderJson.put("ProductName", order.optString("item_name"));
                        orderJson.put("ProductId", order.optString("item_id"));
                        orderJson.put("Amount", order.optString("total_price"));
                        orderJson.put("Price", order.optString("item_price"));
                        orderJson.put("BuyNum", order.optString("item_count"));
                        orderJson.put("CpExtra", order.optString("cp_param"));
                        payResp.put("Extra", orderJson);
                    }

                    TPFSdk.getInstance().onCommonResult(51, msg, "CommonEventKey_ConfirmOrder", payResp);
                } catch (JSONException e) {
                    TPFLog.d(TAG, "newConfirmOrder result parse error, " + e.getMessage());
                    TPFSdk.getInstance().onCommonResult(52, "parse error", "CommonEventKey_ConfirmOrder", null);
                }
            }

            @Override
            public void onFailure(int retCode, String err) {
                TPFLog.d(TAG, "new_confirm_order onFailure: " + retCode + " - " + err);
                TPFSdk.getInstance().onCommonResult(52, "网络异常", "CommonEventKey_ConfirmOrder", null);
            }
        };
    }

    @Override
    protected String getPath() {
        return "/sdk_replenish_order";
    }
}
