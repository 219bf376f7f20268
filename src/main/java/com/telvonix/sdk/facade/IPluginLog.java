package com.telvonix.sdk.facade;

/**
 * The SDK calls nothing on this facade besides fetching it in TPFPluginLog.init().
 */
public interface IPluginLog extends IFacade {
}
