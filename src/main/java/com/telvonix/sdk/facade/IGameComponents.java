/*
 * Web pages, announcements, mail, customer service and push-read calls; TPFGameComponents forwards
 * each only after isSupportMethod agrees.
 */
package com.telvonix.sdk.facade;

public interface IGameComponents extends IFacade {
    void showWeb(String params);

    void getWebUrls(String params);

    void getAnnounceList(String params);

    void getMailsBriefInfo(long lastGetTimestamp);

    void getMailsDetailInfo(String uids);

    void getCustomerServiceConfig();

    void onPushMsgRead(int msgId);
}
