/*
 * Singleton module forwarding key/value save, query, remove and batch-save requests to the
 * IKVStorage facade chosen by init(). Each method returns the facade's boolean, but false also
 * results when the facade is absent or declines the method, so a caller cannot tell refusal from
 * failure.
 */
package com.telvonix.sdk.module;

import com.telvonix.sdk.constant.TPFDefine;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.IKVStorage;

/**
 * Each call is gated by isSupportMethod with the matching METHOD_NAME_ constant. When the
 * facade is absent or declines the method, boolean calls return false.
 */
public final class TPFKVStorage extends TPFAbsModule<IKVStorage> {

    public static final String METHOD_NAME_KV_SAVE_GAME_INFO = "kvSaveGameInfo";
    public static final String METHOD_NAME_KV_QUERY_GAME_INFO = "kvQueryGameInfo";
    public static final String METHOD_NAME_KV_REMOVE_GAME_INFO = "kvRemoveGameInfo";
    public static final String METHOD_NAME_KV_BATCH_SAVE_GAME_INFO = "kvBatchSaveGameInfo";

    private static volatile TPFKVStorage instance;

    public static TPFKVStorage getInstance() {
        if (null == instance) {
            synchronized (TPFKVStorage.class) {
                if (null == instance) {
                    instance = new TPFKVStorage();
                }
            }
        }
        return instance;
    }

    private TPFKVStorage() {
    }

    public boolean kvSaveGameInfo(TPFSdkInfo gameInfo, long expireTime) {
        // The && short-circuits: when isSupportMethod is false the facade is never touched, which
        // also keeps a null mFacade from being dereferenced.
        return isSupportMethod(METHOD_NAME_KV_SAVE_GAME_INFO) && mFacade.kvSaveGameInfo(gameInfo, expireTime);
    }

    public boolean kvQueryGameInfo(String key) {
        return isSupportMethod(METHOD_NAME_KV_QUERY_GAME_INFO) && mFacade.kvQueryGameInfo(key);
    }

    public boolean kvRemoveGameInfo(String key) {
        return isSupportMethod(METHOD_NAME_KV_REMOVE_GAME_INFO) && mFacade.kvRemoveGameInfo(key);
    }

    /**
     * Same shape as kvSaveGameInfo; gameInfo and expireTime pass through unchanged, with no check
     * on a zero or negative expiry.
     */
    public boolean kvBatchSaveGameInfo(TPFSdkInfo gameInfo, long expireTime) {
        return isSupportMethod(METHOD_NAME_KV_BATCH_SAVE_GAME_INFO) && mFacade.kvBatchSaveGameInfo(gameInfo, expireTime);
    }

    @Override
    protected int getType() {
        return TPFDefine.FACADE_TYPE_PLUGIN_KV_STORAGE;
    }
}
