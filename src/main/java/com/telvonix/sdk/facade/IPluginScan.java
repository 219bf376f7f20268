/*
 * QR code scan facade, given a TPFSdkInfo bag and answering with a boolean.
 */
package com.telvonix.sdk.facade;

import com.telvonix.sdk.constant.TPFSdkInfo;

public interface IPluginScan extends IFacade {
    boolean scanQRCode(TPFSdkInfo info);
}
