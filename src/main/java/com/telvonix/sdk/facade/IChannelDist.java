/*
 * Facade module that reports a channel identifier as a string through getChannelId.
 */
package com.telvonix.sdk.facade;

public interface IChannelDist extends IFacade {
    String getChannelId();
}
