package com.telvonix.sdk.module;

import com.telvonix.sdk.constant.TPFDefine;
import com.telvonix.sdk.facade.IPush;

/**
 * Each call is gated by isSupportMethod with the matching METHOD_NAME_ constant. When the
 * facade is absent or declines the method, void calls do nothing.
 */
public final class TPFPush extends TPFAbsModule<IPush> {

    public static final String METHOD_NAME_ADD_TAGS = "addTags";

    private static volatile TPFPush instance;

    public static TPFPush getInstance() {
        if (null == instance) {
            synchronized (TPFPush.class) {
                if (null == instance) {
                    instance = new TPFPush();
                }
            }
        }
        return instance;
    }

    private TPFPush() {
    }

    public void addTags(String... tags) {
        if (isSupportMethod(METHOD_NAME_ADD_TAGS)) {
            mFacade.addTags(tags);
        }
    }

    @Override
    protected int getType() {
        return TPFDefine.FACADE_TYPE_PUSH;
    }
}
