// Stand-in for the pay channel plugin behind TPFPluginPay (facade type 7 in tpf_facade.config).
// A billing stand-in: it takes no money and reports every payment unpaid (TPFCODE_PAY_FAIL)
// through TPFSdk.onPayResult, posted to the main thread.
package com.telvonix.sdk.plugin.pay;

import android.app.Activity;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFCode;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.IPluginPay;
import com.telvonix.sdk.module.TPFPluginPay;

public class ChannelPayPlugin implements IPluginPay {

    public ChannelPayPlugin(Activity activity) {
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return TPFPluginPay.METHOD_NAME_PAY_WECHAT.equals(methodName)
                || TPFPluginPay.METHOD_NAME_PAY_ALI.equals(methodName);
    }

    @Override
    public void payWechat(TPFSdkInfo payInfo) {
        report(payInfo);
    }

    @Override
    public void payAli(TPFSdkInfo payInfo) {
        report(payInfo);
    }

    /**
     * The result info carries SdkErrCode (the code as text), SdkErrMsg and the order's OrderId
     * ("" when the pay info has none).
     */
    private void report(TPFSdkInfo payInfo) {
        final int code = TPFCode.TPFCODE_PAY_FAIL;
        final String msg = "unpaid";
        final TPFSdkInfo info = new TPFSdkInfo();
        info.put("SdkErrCode", String.valueOf(code));
        info.put("SdkErrMsg", msg);
        info.put("OrderId", payInfo.getString("OrderId", ""));
        TPFSdk.getInstance().runOnMainThread(() -> TPFSdk.getInstance().onPayResult(code, msg, info));
    }
}
