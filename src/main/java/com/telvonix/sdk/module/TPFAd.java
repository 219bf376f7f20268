/*
 * Singleton ad module that passes load, show, click and position-id requests to the IAd facade
 * fetched by init(). Before init() runs, mFacade is null, so isSupportMethod returns false and
 * every call is silently skipped; init() must therefore come before use. The METHOD_NAME_ strings
 * are the names the facade is asked about, so the facade's isSupportMethod must recognise them.
 */
package com.telvonix.sdk.module;

import com.telvonix.sdk.constant.TPFDefine;
import com.telvonix.sdk.facade.IAd;

/**
 * Each call is gated by isSupportMethod with the matching METHOD_NAME_ constant. When the
 * facade is absent or declines the method, getAdPosId returns null and void calls do nothing.
 */
public final class TPFAd extends TPFAbsModule<IAd> {

    public static final String METHOD_NAME_LOAD_AD = "loadAd";
    public static final String METHOD_NAME_SHOW_AD = "showAd";
    public static final String METHOD_NAME_CLICK_AD = "clickAd";
    public static final String METHOD_NAME_GET_AD_POS_ID = "getAdPosId";

    private static volatile TPFAd instance;

    /**
     * Double-checked locking on a volatile field: the second null test inside the lock stops two
     * threads from each building an instance.
     */
    public static TPFAd getInstance() {
        if (null == instance) {
            synchronized (TPFAd.class) {
                if (null == instance) {
                    instance = new TPFAd();
                }
            }
        }
        return instance;
    }

    private TPFAd() {
    }

    public void loadAd(int adType, String params) {
        if (isSupportMethod(METHOD_NAME_LOAD_AD)) {
            mFacade.loadAd(adType, params);
        }
    }

    public void showAd(int adType, String params) {
        if (isSupportMethod(METHOD_NAME_SHOW_AD)) {
            mFacade.showAd(adType, params);
        }
    }

    public void clickAd(String params) {
        if (isSupportMethod(METHOD_NAME_CLICK_AD)) {
            mFacade.clickAd(params);
        }
    }

    public String getAdPosId(int adType) {
        if (!isSupportMethod(METHOD_NAME_GET_AD_POS_ID)) {
            return null;
        }
        return mFacade.getAdPosId(adType);
    }

    @Override
    protected int getType() {
        return TPFDefine.FACADE_TYPE_AD;
    }
}
