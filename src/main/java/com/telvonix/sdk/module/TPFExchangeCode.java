/*
 * Singleton module that forwards gift card and activation code calls to the IExchangeCode facade
 * fetched by init(). Calls made before init(), or after an init() that found nothing registered
 * for FACADE_TYPE_PLUGIN_EXCHANGE_CODE, do nothing because isSupportMethod sees a null facade.
 * Every method is void, so no result comes back through this class.
 */
package com.telvonix.sdk.module;

import com.telvonix.sdk.constant.TPFDefine;
import com.telvonix.sdk.facade.IExchangeCode;

/**
 * Each call is gated by isSupportMethod with the matching METHOD_NAME_ constant. When the
 * facade is absent or declines the method, void calls do nothing.
 */
public final class TPFExchangeCode extends TPFAbsModule<IExchangeCode> {

    public static final String METHOD_NAME_USE_GIFT_CARD = "useGiftCard";
    public static final String METHOD_NAME_USE_ACTIVATE_CODE = "useActivateCode";
    public static final String METHOD_NAME_CHECK_ACTIVATE_CODE_STATUS = "checkActivateCodeStatus";

    private static volatile TPFExchangeCode instance;

    public static TPFExchangeCode getInstance() {
        if (null == instance) {
            synchronized (TPFExchangeCode.class) {
                if (null == instance) {
                    instance = new TPFExchangeCode();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the module, and the facade stored by
     * init() is shared by all callers.
     */
    private TPFExchangeCode() {
    }

    public void useGiftCard(String params) {
        if (isSupportMethod(METHOD_NAME_USE_GIFT_CARD)) {
            mFacade.useGiftCard(params);
        }
    }

    /**
     * The argument is passed through as appId; this module neither checks nor changes it.
     */
    public void useActivateCode(String appId) {
        if (isSupportMethod(METHOD_NAME_USE_ACTIVATE_CODE)) {
            mFacade.useActivateCode(appId);
        }
    }

    public void checkActivateCodeStatus() {
        if (isSupportMethod(METHOD_NAME_CHECK_ACTIVATE_CODE_STATUS)) {
            mFacade.checkActivateCodeStatus();
        }
    }

    @Override
    protected int getType() {
        return TPFDefine.FACADE_TYPE_PLUGIN_EXCHANGE_CODE;
    }
}
