package com.telvonix.sdk.module;

import com.telvonix.sdk.constant.TPFDefine;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.IPluginScan;

/**
 * Each call is gated by isSupportMethod with the matching METHOD_NAME_ constant. When the
 * facade is absent or declines the method, boolean calls return false.
 */
public final class TPFPluginScan extends TPFAbsModule<IPluginScan> {

    public static final String METHOD_NAME_SCAN_QR_CODE = "scanQRCode";

    private static volatile TPFPluginScan instance;

    public static TPFPluginScan getInstance() {
        if (null == instance) {
            synchronized (TPFPluginScan.class) {
                if (null == instance) {
                    instance = new TPFPluginScan();
                }
            }
        }
        return instance;
    }

    private TPFPluginScan() {
    }

    public boolean scanQRCode(TPFSdkInfo info) {
        return isSupportMethod(METHOD_NAME_SCAN_QR_CODE) && mFacade.scanQRCode(info);
    }

    @Override
    protected int getType() {
        return TPFDefine.FACADE_TYPE_PLUGIN_SCAN;
    }
}
