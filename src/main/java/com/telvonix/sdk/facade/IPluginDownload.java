/*
 * Download, pause and APK install calls, forwarded by TPFPluginDownload.
 */
package com.telvonix.sdk.facade;

import com.telvonix.sdk.constant.TPFSdkInfo;

public interface IPluginDownload extends IFacade {
    boolean download(TPFSdkInfo info);

    boolean pause(TPFSdkInfo info);

    boolean installApk(TPFSdkInfo info);
}
