/*
 * Payment helpers for this package. They wrap raw response text in a TPFSdkInfo, map create-order
 * retcodes to OrderError values that carry a client-facing code and message, and convert server
 * order JSON to SDK key names with a delivery status.
 */
package com.telvonix.sdk.net.pay;

import android.text.TextUtils;

import com.telvonix.sdk.constant.TPFSdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentDataResolver {

    public static final String PAY_NOT_DELIVER = "1";
    public static final String PAY_ALREADY_DELIVER = "2";

    static TPFSdkInfo resolveResponse(String str) {
        return new TPFSdkInfo(str);
    }

    /**
     * -1 returns NET_ERR directly, and 8 through 13 map in order to UNDER_8 through
     * REAL_NAME_AUTH. Any other value, 0 included, gives UNKNOWN with code 48; e.g. 10 gives
     * UNDER_18 with errCode 10085. This method never returns AUTH_VERIFY_ING.
     */
    static OrderError getCreateOrderErrCode(int retCode) {
        OrderError errType = OrderError.UNKNOWN;
        switch (retCode) {
            case -1:
                return OrderError.NET_ERR;
            case 8:
                errType = OrderError.UNDER_8;
                break;
            case 9:
                errType = OrderError.UNDER_16;
                break;
            case 10:
                errType = OrderError.UNDER_18;
                break;
            case 11:
                errType = OrderError.UNDER_200;
                break;
            case 12:
                errType = OrderError.UNDER_400;
                break;
            case 13:
                errType = OrderError.REAL_NAME_AUTH;
                break;
        }

        return errType;
    }

    static JSONObject parseOrder(JSONObject order) {
        JSONObject jsonObj = new JSONObject();
        try {
            String str;
            jsonObj.put("OrderId", order.optString("order_id"));
            jsonObj.put("ProductName", order.optString("item_name"));
            jsonObj.put("ProductId", order.optString("item_id"));
            jsonObj.put("Amount", order.optString("total_price"));
            jsonObj.put("Price", order.optString("item_price"));
            jsonObj.put("BuyNum", order.optString("item_count"));
            jsonObj.put("CpExtra", order.optString("cp_param"));
            // Status is "1" when ok_at is missing or empty and "2" when it has a value.
            str = TextUtils.isEmpty(order.optString("ok_at")) ? PAY_NOT_DELIVER : PAY_ALREADY_DELIVER;
            jsonObj.put("Status", str);
        } catch (JSONException e) {
            // If a put fails, the partly filled object is still returned, never null.
            e.printStackTrace();
        }

        return jsonObj;
    }

    enum OrderError {
        NET_ERR(-1, "网络异常"),
        UNDER_8(10083, "未满8岁,禁止购买"),
        UNDER_16(10084, "8-16岁，单笔支付不超过50元"),
        UNDER_18(10085, "16-18岁，单笔支付不超过100元"),
        UNDER_200(10086, "8-16岁，一个月总支付不超过200元"),
        UNDER_400(10087, "16-18岁，一个月总支付不超过400元"),
        REAL_NAME_AUTH(10088, "未实名认证"),
        AUTH_VERIFY_ING(10089, "目前您的实名信息正在等待审核，暂时无法充值"),
        UNKNOWN(48, "系统异常，请稍后重试");

        public int errCode;
        public String errMsg;

        OrderError(int code, String msg) {
            this.errCode = code;
            this.errMsg = msg;
        }
    }

}
