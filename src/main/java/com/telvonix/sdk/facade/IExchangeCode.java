/*
 * Gift card and activation code calls, forwarded by TPFExchangeCode.
 */
package com.telvonix.sdk.facade;

public interface IExchangeCode extends IFacade {
    void useGiftCard(String params);

    void useActivateCode(String appId);

    void checkActivateCodeStatus();
}
