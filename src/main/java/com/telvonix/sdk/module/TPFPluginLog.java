/*
 * Singleton module whose only job is holding the facade registered for FACADE_TYPE_PLUGIN_LOG;
 * init(), inherited from TPFAbsModule, fetches it, and isSupportMethod is the only call this class
 * can make on it.
 */
package com.telvonix.sdk.module;

import com.telvonix.sdk.constant.TPFDefine;
import com.telvonix.sdk.facade.IPluginLog;

/**
 * Only fetches its facade in init(); the SDK calls nothing else on it.
 */
public final class TPFPluginLog extends TPFAbsModule<IPluginLog> {

    private static volatile TPFPluginLog instance;

    public static TPFPluginLog getInstance() {
        if (null == instance) {
            synchronized (TPFPluginLog.class) {
                if (null == instance) {
                    instance = new TPFPluginLog();
                }
            }
        }
        return instance;
    }

    private TPFPluginLog() {
    }

    @Override
    protected int getType() {
        return TPFDefine.FACADE_TYPE_PLUGIN_LOG;
    }
}
