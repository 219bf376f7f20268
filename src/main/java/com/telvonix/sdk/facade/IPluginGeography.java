/*
 * Weather lookup, forwarded by TPFPluginGeography after an isSupportMethod check.
 */
package com.telvonix.sdk.facade;

public interface IPluginGeography extends IFacade {
    void getLiveWeather();
}
