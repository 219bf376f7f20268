/*
 * Singleton module forwarding web page, announcement, mail, customer service and push-read
 * requests to the IGameComponents facade chosen by init() for FACADE_TYPE_PLUGIN_GAME_COMPONENTS.
 * All seven methods return void, so any data they fetch reaches the game by another route, not
 * through this class. Until init() has run, or when no facade is registered, isSupportMethod is
 * false and each call is dropped without notice.
 */
package com.telvonix.sdk.module;

import com.telvonix.sdk.constant.TPFDefine;
import com.telvonix.sdk.facade.IGameComponents;

/**
 * Each call is gated by isSupportMethod with the matching METHOD_NAME_ constant. When the
 * facade is absent or declines the method, void calls do nothing.
 */
public final class TPFGameComponents extends TPFAbsModule<IGameComponents> {

    /**
     * Each constant is the name handed to the facade's isSupportMethod before the matching call,
     * so a facade receives a call only if it answers true for that exact string.
     */
    public static final String METHOD_NAME_SHOW_WEB = "showWeb";
    public static final String METHOD_NAME_GET_WEB_URLS = "getWebUrls";
    public static final String METHOD_NAME_GET_ANNOUNCE_LIST = "getAnnounceList";
    public static final String METHOD_NAME_GET_MAILS_BRIEF_INFO = "getMailsBriefInfo";
    public static final String METHOD_NAME_GET_MAILS_DETAIL_INFO = "getMailsDetailInfo";
    public static final String METHOD_NAME_GET_CUSTOMER_SERVICE_CONFIG = "getCustomerServiceConfig";
    public static final String METHOD_NAME_ON_PUSH_MSG_READ = "onPushMsgRead";

    private static volatile TPFGameComponents instance;

    public static TPFGameComponents getInstance() {
        if (null == instance) {
            synchronized (TPFGameComponents.class) {
                if (null == instance) {
                    instance = new TPFGameComponents();
                }
            }
        }
        return instance;
    }

    private TPFGameComponents() {
    }

    public void showWeb(String params) {
        if (isSupportMethod(METHOD_NAME_SHOW_WEB)) {
            mFacade.showWeb(params);
        }
    }

    public void getWebUrls(String params) {
        if (isSupportMethod(METHOD_NAME_GET_WEB_URLS)) {
            mFacade.getWebUrls(params);
        }
    }

    public void getAnnounceList(String params) {
        if (isSupportMethod(METHOD_NAME_GET_ANNOUNCE_LIST)) {
            mFacade.getAnnounceList(params);
        }
    }

    /**
     * The timestamp is passed through untouched; its unit and epoch are left to the facade.
     */
    public void getMailsBriefInfo(long lastGetTimestamp) {
        if (isSupportMethod(METHOD_NAME_GET_MAILS_BRIEF_INFO)) {
            mFacade.getMailsBriefInfo(lastGetTimestamp);
        }
    }

    public void getMailsDetailInfo(String uids) {
        if (isSupportMethod(METHOD_NAME_GET_MAILS_DETAIL_INFO)) {
            mFacade.getMailsDetailInfo(uids);
        }
    }

    public void getCustomerServiceConfig() {
        if (isSupportMethod(METHOD_NAME_GET_CUSTOMER_SERVICE_CONFIG)) {
            mFacade.getCustomerServiceConfig();
        }
    }

    /**
     * msgId goes straight to the facade; no range check happens here.
     */
    public void onPushMsgRead(int msgId) {
        if (isSupportMethod(METHOD_NAME_ON_PUSH_MSG_READ)) {
            mFacade.onPushMsgRead(msgId);
        }
    }

    @Override
    protected int getType() {
        return TPFDefine.FACADE_TYPE_PLUGIN_GAME_COMPONENTS;
    }
}
