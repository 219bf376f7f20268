package com.telvonix.sdk.module;

import com.telvonix.sdk.constant.TPFDefine;
import com.telvonix.sdk.facade.IQQ;

/**
 * Each call is gated by isSupportMethod with the matching METHOD_NAME_ constant. When the
 * facade is absent or declines the method, boolean calls return false and void calls do nothing.
 */
public final class TPFQQ extends TPFAbsModule<IQQ> {

    public static final String METHOD_NAME_GET_QQ_CONFIG = "getQQConfig";
    public static final String METHOD_NAME_JOIN_QQ_GROUP = "joinQQGroup";

    private static volatile TPFQQ instance;

    public static TPFQQ getInstance() {
        if (null == instance) {
            synchronized (TPFQQ.class) {
                if (null == instance) {
                    instance = new TPFQQ();
                }
            }
        }
        return instance;
    }

    private TPFQQ() {
    }

    public void getQQConfig() {
        if (isSupportMethod(METHOD_NAME_GET_QQ_CONFIG)) {
            mFacade.getQQConfig();
        }
    }

    public boolean joinQQGroup() {
        return isSupportMethod(METHOD_NAME_JOIN_QQ_GROUP) && mFacade.joinQQGroup();
    }

    @Override
    protected int getType() {
        return TPFDefine.FACADE_TYPE_PLUGIN_QQ;
    }
}
