package com.telvonix.sdk.module;

import com.telvonix.sdk.constant.TPFDefine;
import com.telvonix.sdk.facade.IShare;

/**
 * Each call is gated by isSupportMethod with the matching METHOD_NAME_ constant. When the
 * facade is absent or declines the method, void calls do nothing.
 */
public final class TPFShare extends TPFAbsModule<IShare> {

    public static final String METHOD_NAME_IS_SHARE_ENABLE = "isShareEnable";
    public static final String METHOD_NAME_SHARE = "share";

    private static volatile TPFShare instance;

    public static TPFShare getInstance() {
        if (null == instance) {
            synchronized (TPFShare.class) {
                if (null == instance) {
                    instance = new TPFShare();
                }
            }
        }
        return instance;
    }

    private TPFShare() {
    }

    public void isShareEnable() {
        if (isSupportMethod(METHOD_NAME_IS_SHARE_ENABLE)) {
            mFacade.isShareEnable();
        }
    }

    public void share(String gameInfo) {
        if (isSupportMethod(METHOD_NAME_SHARE)) {
            mFacade.share(gameInfo);
        }
    }

    @Override
    protected int getType() {
        return TPFDefine.FACADE_TYPE_SHARE;
    }
}
