/*
 * Facade with getQQConfig, which returns nothing, and joinQQGroup, which returns a boolean.
 */
package com.telvonix.sdk.facade;

public interface IQQ extends IFacade {
    void getQQConfig();

    boolean joinQQGroup();
}
