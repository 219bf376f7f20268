/*
 * Routes payment requests through the TPFDefaultPay facade to OfficialSDK.pay and lists only "pay"
 * as supported. pay returns true once the request is handed on, whether or not the payment panel
 * then opens.
 */
package com.telvonix.sdk.official;

import android.app.Activity;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.TPFDefaultPay;
import com.telvonix.sdk.util.TPFUtil;

public class OfficialPay extends TPFDefaultPay {

    private final String[] supportedMethods = {
            "pay"
    };

    public OfficialPay(Activity activity) {
        super(activity);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return TPFUtil.contain(supportedMethods, methodName);
    }

    @Override
    public boolean pay(TPFSdkInfo tpfSdkInfo) {
        OfficialSDK.getInstance().pay(tpfSdkInfo);
        return true;
    }
}
