package com.telvonix.sdk.module;

import com.telvonix.sdk.TPFFacade;
import com.telvonix.sdk.facade.IFacade;

/**
 * Base of the modules. init() fetches the facade registered for getType(); every facade call is
 * gated by isSupportMethod.
 */
public abstract class TPFAbsModule<T extends IFacade> {

    protected final String TAG = getClass().getSimpleName();

    protected T mFacade;

    /**
     * Replaces the facade on every call; null when none is registered for this type.
     */
    public void init() {
        mFacade = TPFFacade.getInstance().initFacade(getType());
    }

    protected abstract int getType();

    /**
     * False without a facade, otherwise the facade's answer.
     */
    public boolean isSupportMethod(String methodName) {
        if (mFacade == null) {
            return false;
        }
        return mFacade.isSupportMethod(methodName);
    }
}
