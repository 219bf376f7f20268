/*
 * Asks the server for the status of one order by its OrderId and feeds the answer back into the
 * confirmation loop of PaymentService.
 */
package com.telvonix.sdk.net.pay;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.BasePayRequest;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.util.TPFLog;

public final class QueryOrderRequest extends BasePayRequest {
    private static final String TAG = "tpf.DoQueryOrderRequest";
    private final String appId;

    public QueryOrderRequest(TPFSdkInfo bundle, String privateKey, String appId) {
        super(bundle, privateKey, appId);
        this.appId = appId;
    }

    @Override
    protected String postBody() {
        TPFSdkInfo dataBundle = new TPFSdkInfo();
        String orderId = params.getString("OrderId");
        // Only order_id is signed, followed by a trailing ampersand.
        String signParams = "order_id=" + orderId + "&";
        dataBundle.put("app_id", appId);
        dataBundle.put("order_id", orderId);
        dataBundle.put("sign", sign(signParams));
        return dataBundle.toString();
    }

    @Override
    protected TPFHttpCallback callback() {
        return new TPFHttpCallback() {
            @Override
            public void onSuccess(String response) {
                TPFLog.d(TAG, "onSuccess: " + response);
                TPFSdkInfo resp = PaymentDataResolver.resolveResponse(response);
                // The request's own bundle is passed on as the order info, so any retry queries
                // the same OrderId.
                PaymentService.getInstance().resolveQueryOrder(QueryOrderRequest.this.params, resp);
            }

            @Override
            public void onFailure(int errCode, String msg) {
                // A failed HTTP call is treated like an unpaid order. It uses up one of the four
                // query attempts via reQueryOrder and ends in failure 11 once they run out.
                PaymentService.getInstance().reQueryOrder(QueryOrderRequest.this.params);
            }
        };
    }

    @Override
    protected String getPath() {
        return "/new_query_order";
    }

}
