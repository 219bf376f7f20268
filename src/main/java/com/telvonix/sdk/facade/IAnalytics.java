package com.telvonix.sdk.facade;

import com.telvonix.sdk.constant.TPFSdkInfo;

/**
 * An analytics backend; TPFAnalytics sends each event to every backend present.
 */
public interface IAnalytics extends IFacade {
    void register(TPFSdkInfo info);
    void login(TPFSdkInfo info);
    void logout();
    void order(TPFSdkInfo info);
    void pay(TPFSdkInfo info);
    void customEvent(TPFSdkInfo info);
}
