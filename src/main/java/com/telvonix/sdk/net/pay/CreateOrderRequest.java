/*
 * Builds and posts the pre-buy order request to "/pre_buy_request". It gathers product fields from
 * params, the current user id from TPFLogin, stored pay info plus the role id as an extra JSON,
 * real-name info from TPFPay, and device and app data. It signs a fixed subset of these fields.
 * Both the parsed success response and a failure carrying only retcode go to
 * PaymentService.resolveCreateOrder, together with the pay method. That pay method is captured in
 * postBody, so postBody must run before either callback.
 */
package com.telvonix.sdk.net.pay;

import android.content.Context;
import android.text.TextUtils;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.module.TPFPay;
import com.telvonix.sdk.net.BasePayRequest;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.util.TPFDevice;

import org.json.JSONException;
import org.json.JSONObject;

public final class CreateOrderRequest extends BasePayRequest {
    private final String appId;
    /**
     * Written in postBody and read by the callbacks, so it cannot be final.
     */
    private String payMethod;

    public CreateOrderRequest(TPFSdkInfo data, String payUrl, String appId) {
        super(data, payUrl, appId);
        this.appId = appId;
    }

    @Override
    protected String postBody() {
        TPFSdk tpf = TPFSdk.getInstance();

        payMethod = params.getString("PayMethod", "0"); // 官方渠道下 1 为微信支付，其余为支付宝
        String productId = params.getString("ProductId");
        String productName = params.getString("ProductName");
        String totalFee = params.getString("Amount");
        String buyNum = params.getString("BuyNum", "1");
        // BuyNum defaults to "1" and Price to Amount, so a single-item order needs only Amount.
        String price = params.getString("Price", totalFee);
        String productType = params.getString("ProductType");

        String regionId = params.getString("RegionId");
        String account = TPFLogin.getInstance().getUserId();

        String cpExtra = params.getString("CpExtra");
        String roleId = params.getString("RoleId");

        // In official mode, pk_id and pay_id both equal the pay method, and pf_id is "wechat" for
        // "1" and "alipay" for anything else, including the default "0". Otherwise all three ids
        // come from the SDK.
        String pkId = tpf.isOfficial() ? payMethod : tpf.getPKID();
        String payId = tpf.isOfficial() ? payMethod : tpf.getPayID();
        String pfId = tpf.isOfficial() ? ("1".equals(payMethod) ? "wechat" : "alipay") : tpf.getPFID();

        JSONObject payExtra = new JSONObject();
        try {
            // Starts from the stored pay info when it is non-empty, then adds roleId. If that info
            // is not valid JSON, the exception is printed and extra stays an empty object without
            // roleId.
            String payInfo = TPFPay.getInstance().getPayInfo();
            if (!TextUtils.isEmpty(payInfo))
                payExtra = new JSONObject(payInfo);
            payExtra.put("roleId", roleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The signature covers only account, item_id, pay_id, pf_id, pk_id and total_price, in
        // this fixed order with a trailing ampersand. All other fields are sent unsigned, and
        // reordering these fields changes the signature.
        String orderStr = "account=" + account + "&item_id=" + productId + "&pay_id=" + payId + "&pf_id=" + pfId + "&pk_id=" + pkId + "&total_price=" + totalFee + "&";
        TPFSdkInfo d = new TPFSdkInfo();
        d.put("pk_id", pkId);
        d.put("pay_id", payId);
        d.put("pf_id", pfId);
        d.put("app_id", appId);
        d.put("region_id", regionId);
        d.put("account", account);
        d.put("third_account", account);//同account
        d.put("item_id", productId);//商品id
        d.put("item_name", productName);
        d.put("item_count", buyNum);
        d.put("item_type", productType);
        d.put("item_price", price);
        d.put("total_price", totalFee);//总价
        d.put("cp_param", cpExtra); //cpExtra
        d.put("extra", payExtra.toString());
        d.put("user_info", TPFPay.getInstance().getPayRealNameInfo());
        d.put("device_id", TPFDevice.getUniqueDeviceId(true));
        d.put("imei", TPFDevice.getImei());
        d.put("ryos", "Android");

        try {
            // If the package lookup throws, app_version is left out and the body is still sent.
            Context ctx = TPFSdk.getInstance().getApplication();
            d.put("app_version", ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        d.put("rydevicetype", TPFDevice.getDeviceBrand());
        d.put("ryosversion", TPFDevice.getSystemVersion());
        d.put("androidid", TPFDevice.getAndroidId());
        d.put("channelId", tpf.getChannelIDEx());
        d.put("adId", tpf.getSubChannelID());
        d.put("sign", sign(orderStr)); //签名
        return d.toString();
    }

    @Override
    protected TPFHttpCallback callback() {
        return new TPFHttpCallback() {
            @Override
            public void onSuccess(String resp) {
                PaymentService.getInstance().resolveCreateOrder(PaymentDataResolver.resolveResponse(resp), payMethod);
            }

            @Override
            public void onFailure(int retCode, String err) {
                // A failure is wrapped as a TPFSdkInfo holding only retcode, so resolveCreateOrder
                // handles it through the same path as a response.
                TPFSdkInfo data = new TPFSdkInfo();
                data.put("retcode", retCode);

                PaymentService.getInstance().resolveCreateOrder(data, payMethod);
            }
        };
    }

    @Override
    protected String getPath() {
        return "/pre_buy_request";
    }
}
