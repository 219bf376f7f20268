/*
 * Singleton module that passes OAID requests to its facade of type FACADE_TYPE_PLUGIN_OAID.
 */
package com.telvonix.sdk.module;

import com.telvonix.sdk.constant.TPFDefine;
import com.telvonix.sdk.facade.IOaid;
import com.telvonix.sdk.listen.IOaidUpdater;

public class TPFOaid extends TPFAbsModule<IOaid> {

    public static final String GET_OAID = "getOaiding";

    private static volatile TPFOaid instance;

    public static TPFOaid getInstance() {
        if (null == instance) {
            synchronized (TPFOaid.class) {
                if (null == instance) {
                    instance = new TPFOaid();
                }
            }
        }
        return instance;
    }

    /**
     * When isSupportMethod fails for the empty name, the request is dropped and the listener is
     * never called, so a caller waiting on it gets no result.
     */
    public void getOAID(IOaidUpdater listener){
        if (isSupportMethod("")){
            mFacade.getOAID(listener);
        }
    }

    @Override
    protected int getType() {
        return TPFDefine.FACADE_TYPE_PLUGIN_OAID;
    }
}
