/*
 * Collects the base hosts and relative request paths for the SDK's HTTP calls. Path holds
 * compile-time constants that Java copies into callers, while Host holds mutable static fields,
 * three of them read from TPFSdk.getInstance() during Host's initialisation. That initialisation
 * runs on the first read or write of any Host field, so TPFSdk must be ready to report its pay,
 * proxy and data hosts by then; the values are captured once, and later changes inside TPFSdk do
 * not reach these fields unless code assigns them again.
 */
package com.telvonix.sdk.constant;

import com.telvonix.sdk.TPFSdk;

public final class TPFUrl {

    /**
     * FORWARD sits outside Path, so it is reached as TPFUrl.FORWARD; like the Path values it
     * begins with a slash and names no host.
     */
    public static final String FORWARD = "/httpForward";

    /**
     * Nothing here is final, so any class may reassign a host at run time, and later reads of that
     * field return the new value.
     */
    public static class Host {
        /**
         * REGION_INDEX has no initialiser, so it is 0 until some code assigns it.
         */
        public static int REGION_INDEX;
        /**
         * The first three hosts start from literals and need nothing else to be ready; TPF_PROXY
         * differs by using plain http and an explicit port.
         */
        public static         String TPF_LOGIN = "https://official.example";
        public static         String TPF_LOGIN_AUTH = "https://game-login.example/tpf-login";
        public static         String TPF_PROXY = "http://api.example:20010";
        /**
         * The remaining three are evaluated in textual order when Host is initialised; if
         * getInstance() or one of the getters throws, Host fails to initialise and every later use
         * of it throws NoClassDefFoundError.
         */
        public static         String TPF_PAY = TPFSdk.getInstance().getPayHost();
        public static         String NEW_TPF_PROXY = TPFSdk.getInstance().getProxyHost();
        public static         String TPF_DATA = TPFSdk.getInstance().getDataHost();
    }

    /**
     * Every value starts with '/' and holds no scheme or host, so a full address needs one of the
     * Host bases in front of it.
     */
    public static class Path {
        public static final String LOGIN = "/official/authentication/login";
        public static final String LOGIN_TOKENL = "/official/authentication/check_tokenL";
        public static final String LOGIN_VERIFY_CODE ="/official/auxiliary/fetch_phone/login";
        public static final String FORGET_PWD ="/official/additional/forget_pass";
        public static final String FORGET_VERIFY_CODE ="/official/auxiliary/fetch_phone/forget_pass";
        public static final String FORGET_VERIFY_CODE_CHECK ="/official/auxiliary/fetch_phone/forget_pass_check";
        public static final String QUERY_PHONE_NUM ="/official/additional/q_related_phone";
        public static final String PROXY_QUERY_PHONE_NUM ="/login/fn/phoneNum";
        public static final String BIND_PHONE_NUM ="/official/additional/binding/phone";
        public static final String PROXY_BIND_PHONE_NUM ="/login/fn/collect";
        public static final String BIND_VERIFY_CODE = "/official/auxiliary/fetch_phone/bind";
        public static final String CHANGE_VERIFY_CODE = "/official/auxiliary/fetch_phone/change";
        /**
         * Several PROXY_ paths are the plain path with "/login" in front, e.g.
         * PROXY_FETCH_PHONE_CODE is "/login" + FETCH_PHONE_CODE; not all are, since
         * PROXY_REAL_NAME_VERIFY prefixes "/official" and PROXY_CHANNEL_AUTH shares nothing with
         * CHANNEL_AUTH.
         */
        public static final String PROXY_FETCH_PHONE_CODE = "/login/fn/fetchPhone";
        public static final String PROXY_CHECK_PHONE_CODE = "/login/fn/codeCheck";
        public static final String FETCH_PHONE_CODE = "/fn/fetchPhone";
        public static final String CHECK_PHONE_CODE = "/fn/codeCheck";
        public static final String YYB_MIDAS = "/yyb_pay";
        public static final String YYB_QUERY_ORDER = "/yyb_query_pay";
        public static final String TOURIST_BIND_ACCOUNT = "/official/additional/binding/tourist/account";
        public static final String TOURIST_BIND_PHONE = "/official/additional/binding/tourist/phone";
        public static final String MODIFY_PWD ="/official/additional/change_pass";
        public static final String DATA_REPORT = "/bigdata/record/gameEvent";
        public static final String PRE_PAY = "/pre_buy_request";
        /**
         * CONFIRM_ORDER and NEW_CONFIRM_ORDER, and the three QUERY_ORDER variants, are separate
         * endpoints; NEW_CONFIRM_ORDER's path does not contain "confirm".
         */
        public static final String CONFIRM_ORDER = "/confirm_order";
        public static final String NEW_CONFIRM_ORDER = "/sdk_replenish_order";
        public static final String QUERY_ORDER = "/query_order";
        public static final String NEW_QUERY_ORDER = "/new_query_order";
        public static final String CHN_QUERY_ORDER = "/chn_query_order";
        public static final String QUERY_ORDER_LIST = "/query_order_list";
        public static final String CHANNEL_AUTH = "/auth/channelAuth";
        public static final String AGREE_LAW_INFO = "/auth/agreeLawInfo";
        public static final String PROXY_CHANNEL_AUTH = "/jsonMsgCheckSign";
        public static final String PROXY_AGREE_LAW_INFO = "/login/auth/agreeLawInfo";
        public static final String QUERY_ACCOUNT = "/official/auxiliary/query/account";
        public static final String REAL_NAME_VERIFY = "/register/identityVerification";
        public static final String CHECK_REAL_NAME_NEW = "/channel/identityS";
        public static final String PROXY_CHECK_REAL_NAME_NEW = "/login/channel/identityS";
        public static final String PROXY_REAL_NAME_VERIFY = "/official/register/identityVerification";
        public static final String CHECK_TOKEN = "/official/authentication/check/channel/token";
        public static final String CHECK_USER_BIND = "/official/additional/q_info_bt";

        /**
         * Shares the /bigdata/record prefix with DATA_REPORT and differs only in the last segment.
         */
        public static final String DATA_BATCH_REPORT = "/bigdata/record/batchGameEvent";

        //激活码使用状态检测
        public static final String CHECK_ACTIVATE_CODE_STATUS = "/platform-card/is_used_cdkey";

        //兑换使用激活码
        public static final String USE_ACTIVATE_CODE = "/platform-card/use_cdkey";

        //use_card
        public static final String USE_GIFT_CARD =  "/platform-card/use_card";

        //卡包查询礼品卡  qActivecode
        public static final String QUERY_GIFT_CARD =  "/official/auxiliary/qActivecode";
        //useActiveCode
        public static final String POST_GIFT_CARD =  "/official/auxiliary/useActiveCode";

        //手机号注册
        public static final String MOBILE_REGISTER = "/official/register/phone";
        //邮箱注册
        public static final String EMAIL_REGISTER = "/official/register/email";
        //游客注册
        public static final String GUEST_REGISTER = "/official/register/tourist";
        //sdk注册
        public static final String REGISTER = "/official/register/register";
        //sdk注册验证码
        public static final String REGISTER_VERIFY_CODE = "/official/auxiliary/fetch_phone/register";

    }
}
