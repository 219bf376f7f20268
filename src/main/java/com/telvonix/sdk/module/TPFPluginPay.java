package com.telvonix.sdk.module;

import com.telvonix.sdk.constant.TPFDefine;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.IPluginPay;

/**
 * Each call is gated by isSupportMethod with the matching METHOD_NAME_ constant. When the
 * facade is absent or declines the method, void calls do nothing.
 */
public final class TPFPluginPay extends TPFAbsModule<IPluginPay> {

    public static final String METHOD_NAME_PAY_WECHAT = "payWechat";
    public static final String METHOD_NAME_PAY_ALI = "payAli";

    private static volatile TPFPluginPay instance;

    public static TPFPluginPay getInstance() {
        if (null == instance) {
            synchronized (TPFPluginPay.class) {
                if (null == instance) {
                    instance = new TPFPluginPay();
                }
            }
        }
        return instance;
    }

    private TPFPluginPay() {
    }

    public void payWechat(TPFSdkInfo payInfo) {
        if (isSupportMethod(METHOD_NAME_PAY_WECHAT)) {
            mFacade.payWechat(payInfo);
        }
    }

    public void payAli(TPFSdkInfo payInfo) {
        if (isSupportMethod(METHOD_NAME_PAY_ALI)) {
            mFacade.payAli(payInfo);
        }
    }

    @Override
    protected int getType() {
        return TPFDefine.FACADE_TYPE_PLUGIN_PAY;
    }
}
