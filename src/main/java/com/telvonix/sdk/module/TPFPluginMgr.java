/*
 * Singleton module that declares no calls of its own: init() from TPFAbsModule stores the facade
 * registered for FACADE_TYPE_TPF_PLUGIN_MGR, and isSupportMethod is all that reaches it through
 * this class.
 */
package com.telvonix.sdk.module;

import com.telvonix.sdk.constant.TPFDefine;
import com.telvonix.sdk.facade.IPluginMgr;

/**
 * Only fetches its facade in init(); the SDK calls nothing else on it.
 */
public final class TPFPluginMgr extends TPFAbsModule<IPluginMgr> {

    private static volatile TPFPluginMgr instance;

    public static TPFPluginMgr getInstance() {
        if (null == instance) {
            synchronized (TPFPluginMgr.class) {
                if (null == instance) {
                    instance = new TPFPluginMgr();
                }
            }
        }
        return instance;
    }

    private TPFPluginMgr() {
    }

    @Override
    protected int getType() {
        return TPFDefine.FACADE_TYPE_TPF_PLUGIN_MGR;
    }
}
