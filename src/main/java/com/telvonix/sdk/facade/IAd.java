/*
 * Ad operations that TPFAd forwards, each after an isSupportMethod check.
 */
package com.telvonix.sdk.facade;

public interface IAd extends IFacade {
    void loadAd(int adType, String params);

    void showAd(int adType, String params);

    void clickAd(String params);

    String getAdPosId(int adType);
}
