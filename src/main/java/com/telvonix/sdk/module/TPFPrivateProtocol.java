/*
 * Singleton that shows privacy protocol screens through its facade of type FACADE_TYPE_PRIVATE.
 * Each method runs isSupportMethod("") on the calling thread and then posts the facade call
 * through runOnMainThread. Because of that, the methods return before the screen is shown, and
 * they do nothing when the check fails.
 */
package com.telvonix.sdk.module;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFDefine;
import com.telvonix.sdk.facade.IPrivateProtocol;

public class TPFPrivateProtocol extends TPFAbsModule<IPrivateProtocol> {

    private static volatile TPFPrivateProtocol instance;

    private TPFPrivateProtocol() {

    }

    public static TPFPrivateProtocol getInstance() {
        if (null == instance) {
            synchronized (TPFPrivateProtocol.class) {
                if (null == instance) {
                    instance = new TPFPrivateProtocol();
                }
            }
        }
        return instance;
    }


    public void showPrivateProtocol(){
        if (isSupportMethod("")){
            TPFSdk.getInstance().runOnMainThread(()-> mFacade.showPrivateProtocol());
        }
    }


    /**
     * type is passed on unchanged; the lambda captures it, so the value used on the main thread is
     * the one given to this call.
     */
    public void showPrivateProtocolContent(int type){
        if (isSupportMethod("")){
            TPFSdk.getInstance().runOnMainThread(()-> mFacade.showPrivateProtocolContent(type));
        }
    }


    @Override
    protected int getType() {
        return TPFDefine.FACADE_TYPE_PRIVATE;
    }
}
