package com.telvonix.sdk.facade;

/**
 * The SDK calls nothing on this facade besides fetching it in TPFPluginMgr.init().
 */
public interface IPluginMgr extends IFacade {
}
