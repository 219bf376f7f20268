/*
 * Singleton module passing download, pause and APK install requests to the IPluginDownload facade
 * fetched by init(). Each request is a TPFSdkInfo bag handed on unread and unchanged. The &&
 * short-circuit means a null mFacade, as before init(), is never dereferenced.
 */
package com.telvonix.sdk.module;

import com.telvonix.sdk.constant.TPFDefine;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.IPluginDownload;

/**
 * Each call is gated by isSupportMethod with the matching METHOD_NAME_ constant. When the
 * facade is absent or declines the method, boolean calls return false.
 */
public final class TPFPluginDownload extends TPFAbsModule<IPluginDownload> {

    public static final String METHOD_NAME_DOWNLOAD = "download";
    public static final String METHOD_NAME_PAUSE = "pause";
    public static final String METHOD_NAME_INSTALL_APK = "installApk";

    private static volatile TPFPluginDownload instance;

    public static TPFPluginDownload getInstance() {
        if (null == instance) {
            synchronized (TPFPluginDownload.class) {
                if (null == instance) {
                    instance = new TPFPluginDownload();
                }
            }
        }
        return instance;
    }

    private TPFPluginDownload() {
    }

    public boolean download(TPFSdkInfo info) {
        return isSupportMethod(METHOD_NAME_DOWNLOAD) && mFacade.download(info);
    }

    public boolean pause(TPFSdkInfo info) {
        return isSupportMethod(METHOD_NAME_PAUSE) && mFacade.pause(info);
    }

    /**
     * installApk is gated by its own name, so a facade may support downloads yet decline installs,
     * which then return false here.
     */
    public boolean installApk(TPFSdkInfo info) {
        return isSupportMethod(METHOD_NAME_INSTALL_APK) && mFacade.installApk(info);
    }

    @Override
    protected int getType() {
        return TPFDefine.FACADE_TYPE_PLUGIN_DOWNLOAD;
    }
}
