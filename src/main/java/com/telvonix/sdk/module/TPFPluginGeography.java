package com.telvonix.sdk.module;

import com.telvonix.sdk.constant.TPFDefine;
import com.telvonix.sdk.facade.IPluginGeography;

/**
 * Each call is gated by isSupportMethod with the matching METHOD_NAME_ constant. When the
 * facade is absent or declines the method, void calls do nothing.
 */
public final class TPFPluginGeography extends TPFAbsModule<IPluginGeography> {

    public static final String METHOD_NAME_GET_LIVE_WEATHER = "getLiveWeather";

    private static volatile TPFPluginGeography instance;

    public static TPFPluginGeography getInstance() {
        if (null == instance) {
            synchronized (TPFPluginGeography.class) {
                if (null == instance) {
                    instance = new TPFPluginGeography();
                }
            }
        }
        return instance;
    }

    private TPFPluginGeography() {
    }

    public void getLiveWeather() {
        if (isSupportMethod(METHOD_NAME_GET_LIVE_WEATHER)) {
            mFacade.getLiveWeather();
        }
    }

    @Override
    protected int getType() {
        return TPFDefine.FACADE_TYPE_PLUGIN_GEOGRAPHY;
    }
}
