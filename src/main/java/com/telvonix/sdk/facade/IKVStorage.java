/*
 * Key/value storage of game info; TPFKVStorage returns false without calling it when the facade
 * declines a method.
 */
package com.telvonix.sdk.facade;

import com.telvonix.sdk.constant.TPFSdkInfo;

public interface IKVStorage extends IFacade {
    boolean kvSaveGameInfo(TPFSdkInfo gameInfo, long expireTime);

    boolean kvQueryGameInfo(String key);

    boolean kvRemoveGameInfo(String key);

    boolean kvBatchSaveGameInfo(TPFSdkInfo gameInfo, long expireTime);
}
