/*
 * Builds the signed order-list query for the logged-in user, with optional start and end times and
 * a query type. It routes the server's answer to PaymentService.resolveQueryOrderList and reports
 * code 50 under CommonEventKey_QueryOrderList when the HTTP call fails.
 */
package com.telvonix.sdk.net.pay;

import android.text.TextUtils;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.BasePayRequest;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.net.login.TPFLogin;

public final class QueryOrderListRequest extends BasePayRequest {
    private final String appId;

    public QueryOrderListRequest(TPFSdkInfo bundle, String privateKey, String appId) {
        super(bundle, privateKey, appId);
        this.appId = appId;
    }

    @Override
    protected String postBody() {
        TPFSdkInfo dataBundle = new TPFSdkInfo();
        String account = TPFLogin.getInstance().getUserId();
        String queryStartTime = params.getString("StartTime");
        String queryEndTime = params.getString("EndTime");
        String queryOrderStatus = params.getString("QueryType");
        // The signature covers only account and query_status, in this fixed order with a trailing
        // ampersand; app_id and the time range are sent unsigned.
        String signParams = "account=" + account + "&query_status=" + queryOrderStatus + "&";
        dataBundle.put("app_id", appId);
        dataBundle.put("account", account);
        // the time range is only sent when both ends are given
        if (!TextUtils.isEmpty(queryEndTime) && !TextUtils.isEmpty(queryStartTime)) {
            dataBundle.put("end_time", queryEndTime);
            dataBundle.put("start_time", queryStartTime);
        }
        dataBundle.put("query_status", queryOrderStatus);
        dataBundle.put("sign", sign(signParams));
        return dataBundle.toString();
    }

    @Override
    protected TPFHttpCallback callback() {
        return new TPFHttpCallback() {
            @Override
            public void onSuccess(String response) {
                // The retcode of the parsed response decides, in resolveQueryOrderList, between
                // codes 49 and 50.
                TPFSdkInfo info = PaymentDataResolver.resolveResponse(response);
                PaymentService.getInstance().resolveQueryOrderList(info);
            }

            @Override
            public void onFailure(int errCode, String msg) {
                TPFSdk.getInstance().onCommonResult(50, msg, "CommonEventKey_QueryOrderList", null);
            }
        };
    }

    @Override
    protected String getPath() {
        return "/query_order_list";
    }
}
