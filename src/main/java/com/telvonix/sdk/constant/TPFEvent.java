/*
 * String names for tracked events and their sources, in three groups: top-level event names, plus
 * the nested TYPE and ID tables. What gets sent is the string value, which does not always match
 * the field name.
 */
package com.telvonix.sdk.constant;

public final class TPFEvent {

    public static final String SOURCE_SDK = "tpfsdk";
    public static final String SOURCE_CLIENT = "client";
    public static final String REGISTER= "register";
    public static final String LOGIN = "login";
    public static final String LOGOUT = "logout";
    public static final String HEART = "heart";
    public static final String APP_START = "app_start";

    /**
     * Payment success is sent as coin_pay, not as anything matching the field name.
     */
    public static final String PAY_SUC = "coin_pay";
    public static final String ORDER = "coin_order";

    public static final String SHARE_TRACK = "share_track";
    public static final String LOGIN_TRACK = "login_track";
    public static final String PAY_TRACK = "pay_track";
    /**
     * The field says TASK, but the event string is game_quest.
     */
    public static final String GAME_TASK = "game_quest";
    public static final String GAME_LEVEL = "game_level";
    public static final String GAME_USER_EVENT = "game_user_event";
    public static final String AD = "ad";
    public static final String COIN_TRADE = "coin_trade";
    /**
     * The field says PROP, but the event string is item_trade.
     */
    public static final String PROP_TRADE = "item_trade";
    public static final String USER_EVENT = "user_event";


    /**
     * Five type strings; PAY and ORDER end in _fail, the other three do not.
     */
    public static final class TYPE {
        public static final String PAY = "tpf_pay_fail";
        public static final String PUSH_ID = "tpf_push_id";
        public static final String IDENTIFY_AUTH = "tpf_identify_auth";
        public static final String SHARE = "tpf_share";
        public static final String ORDER = "tpf_order_fail";
    }

    /**
     * Four ids numbered 3000 to 3003; TYPE.ORDER has no id here, and IDENTIFY takes 3001, ahead of
     * PUSH_ID at 3002.
     */
    public static final class ID {
        public static final String PAY = "tpf_3000";
        public static final String PUSH_ID = "tpf_3002";
        public static final String IDENTIFY = "tpf_3001";
        public static final String SHARE = "tpf_3003";
    }

}
