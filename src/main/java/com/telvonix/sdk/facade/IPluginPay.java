/*
 * Two payment entry points, payWechat and payAli, each given a TPFSdkInfo bag.
 */
package com.telvonix.sdk.facade;

import com.telvonix.sdk.constant.TPFSdkInfo;

public interface IPluginPay extends IFacade {
    void payWechat(TPFSdkInfo payInfo);

    void payAli(TPFSdkInfo payInfo);
}
