package com.telvonix.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.telvonix.sdk.constant.TPFDefine;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.TPFDefaultPay;
import com.telvonix.sdk.facade.TPFDefaultUser;
import com.telvonix.sdk.util.TPFLog;
import com.telvonix.sdk.util.TPFUtil;

/**
 * Builds facades from the registration file tpf_facade.config, a JSON object that maps a facade
 * type id (as a string) to a class with a public (Activity) constructor.
 */
public final class TPFFacade {
    private static final String TAG = TPFFacade.class.getSimpleName();

    private static volatile TPFFacade instance;
    private volatile TPFSdkInfo facadeConfig = new TPFSdkInfo();

    private TPFFacade() {}

    public static TPFFacade getInstance() {
        if (instance == null) {
            synchronized (TPFFacade.class) {
                if (instance == null) {
                    instance = new TPFFacade();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the registration file from the assets of base; a missing file registers nothing.
     */
    public void loadFacadeConfig(Context base) {
        facadeConfig = TPFUtil.getTpfConfig(base, TPFDefine.TPF_FACADE_CONFIG);
    }

    /**
     * A new instance of the class registered for type, built with TPFSdk's current Activity. Null
     * when nothing is registered or the class cannot be built, except that type 1 (user) and 2
     * (pay) then fall back to TPFDefaultUser and TPFDefaultPay.
     */
    public <T> T initFacade(int type) {
        T facade = newFacade(facadeConfig.getString(String.valueOf(type)));
        if (facade == null && type == TPFDefine.FACADE_TYPE_USER) {
            facade = newFacade(TPFDefaultUser.class.getName());
        } else if (facade == null && type == TPFDefine.FACADE_TYPE_PAY) {
            facade = newFacade(TPFDefaultPay.class.getName());
        }
        return facade;
    }

    @SuppressWarnings("unchecked")
    private <T> T newFacade(String className) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            return (T) Class.forName(className).getConstructor(Activity.class)
                    .newInstance(TPFSdk.getInstance().getContext());
        } catch (Exception e) {
            TPFLog.e(TAG, "cannot build facade " + className + ": " + e);
            return null;
        }
    }
}
