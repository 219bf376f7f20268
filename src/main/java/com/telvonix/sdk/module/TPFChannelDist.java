/*
 * Singleton module that reads the distribution channel id from its facade of type
 * FACADE_TYPE_CHANNEL_DIST.
 */
package com.telvonix.sdk.module;

import com.telvonix.sdk.constant.TPFDefine;
import com.telvonix.sdk.facade.IChannelDist;

public class TPFChannelDist extends TPFAbsModule<IChannelDist> {

    private static volatile TPFChannelDist instance;

    private TPFChannelDist(){

    }

    public static TPFChannelDist getInstance(){
        if (null == instance){
            synchronized (TPFChannelDist.class){
                if (null == instance){
                    instance = new TPFChannelDist();
                }
            }
        }
        return instance;
    }

    /**
     * isSupportMethod gets an empty name instead of a method constant, and when it fails the
     * result is null, so callers must handle a null id.
     */
    public String getChannelId(){
        if (isSupportMethod("")){
            return mFacade.getChannelId();
        }
        return null;
    }

    @Override
    protected int getType() {
        return TPFDefine.FACADE_TYPE_CHANNEL_DIST;
    }
}
