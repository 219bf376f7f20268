/*
 * Holds the string keys shared across the SDK: the names of common events and the field names
 * under which parameters and results are stored and looked up. Every member is a public static
 * final String set from a literal, so each is a compile-time constant that Java copies into the
 * classes that use it; a changed value reaches those classes only when they are recompiled. The
 * class has no methods or mutable state, and keys differ by case as well as spelling, e.g.
 * "eventType" and "EventKey".
 */
package com.telvonix.sdk.constant;

public final class TPFParamKey {
    /**
     * COMMON_EVENT_KEY is the bare prefix: every COMMON_EVENT_KEY_* value in this class is this
     * string followed by an underscore and a suffix, e.g. "CommonEventKey" + "_Weather" gives
     * COMMON_EVENT_KEY_WEATHER.
     */
    public static final String COMMON_EVENT_KEY = "CommonEventKey";
    public static final String COMMON_EVENT_KEY_PUSH_MSG = "CommonEventKey_Push_Msg";
    public static final String COMMON_EVENT_KEY_ANTI_ADDICTION = "CommonEventKey_Anti_Addiction";
    public static final String COMMON_EVENT_KEY_ANNOUNCEMENT = "CommonEventKey_Announcement";
    public static final String COMMON_EVENT_KEY_VISITOR_TIMEOVER = "CommonEventKey_Visitor_TimeOver";
    public static final String COMMON_EVENT_KEY_PRIVATE_PROTOCOL = "CommonEventKey_Private_Protocol";
    public static final String COMMON_EVENT_KEY_MAIL_BRIEF = "CommonEventKey_Mail_Brief";
    public static final String COMMON_EVENT_KEY_MAIL_DETAIL = "CommonEventKey_Mail_Detail";
    /**
     * The two resume keys differ in value more than in name:
     * COMMON_EVENT_KEY_RESUME_CONSUME_ORDERS ends in "ConsumableOrders" and
     * COMMON_EVENT_KEY_RESUME_ORDERS ends in "NonConsumableOrders", so the shorter constant name
     * maps to the longer value.
     */
    public static final String COMMON_EVENT_KEY_RESUME_CONSUME_ORDERS = "CommonEventKey_Resume_ConsumableOrders";
    public static final String COMMON_EVENT_KEY_RESUME_ORDERS = "CommonEventKey_Resume_NonConsumableOrders";
    public static final String COMMON_EVENT_KEY_WEATHER = "CommonEventKey_Weather";
    public static final String COMMON_EVENT_KEY_PUSH_REG_ID = "CommonEventKey_PushRegId";
    public static final String COMMON_EVENT_KEY_CUSTOMER_SERVICE = "CommonEventKey_Customer_Service";
    public static final String COMMON_EVENT_KEY_PREPAY = "CommonEventKey_PrePay";
    public static final String COMMON_EVENT_KEY_CONFIRMORDER = "CommonEventKey_ConfirmOrder";
    public static final String COMMON_EVENT_KEY_QUERYORDER = "CommonEventKey_QueryOrder";
    public static final String COMMON_EVENT_KEY_QUERYORDERLIST = "CommonEventKey_QueryOrderList";
    public static final String COMMON_EVENT_KEY_WEB_URL = "CommonEventKey_WEB_URL";
    public static final String COMMON_EVENT_KEY_QQ = "CommonEventKey_QQ";

    /**
     * User query event keys; the values leave out the USER part of the constant name, so
     * COMMON_EVENT_KEY_USER_GETUSERINFO is "CommonEventKey_GetUserInfo".
     */
    public static final String COMMON_EVENT_KEY_USER_GETUSERINFO = "CommonEventKey_GetUserInfo";
    public static final String COMMON_EVENT_KEY_USER_GETCHANNELINFO = "CommonEventKey_GetChannelInfo";
    public static final String COMMON_EVENT_KEY_USER_QUERYANTIADDICTION = "CommonEventKey_QueryAntiAddiction";

    /**
     * Game-info event keys; as with the user group, the KV part of the constant name does not
     * appear in the value.
     */
    public static final String COMMON_EVENT_KEY_KV_SAVE_GAMEINFO  = "CommonEventKey_SaveGameInfo";
    public static final String COMMON_EVENT_KEY_KV_REMOVE_GAMEINFO  = "CommonEventKey_RemoveGameInfo";
    public static final String COMMON_EVENT_KEY_KV_VERIFY_PERMISSION  = "CommonEventKey_VerifyPermission";
    public static final String COMMON_EVENT_KEY_KV_QUERY_GAMEINFO  = "CommonEventKey_QueryGameInfo";

    public static final String COMMON_EVENT_KEY_RELATE_ACCOUNT = "CommonEventKey_RelateAccount";

    /**
     * From here on the constants name parameter fields rather than events. Their casing is mixed:
     * a few, such as EVENT_TYPE, LOGIN_TYPE and CALLTYPE, are lower camel case, while most, such
     * as GUEST_TOKEN and AGE, start with a capital, so a key typed by hand from the constant name
     * can easily fail to match.
     */
    public static final String EVENT_TYPE = "eventType";
    public static final String GUEST_TOKEN = "GuestToken";
    public static final String LOGIN_TYPE = "loginType";
    public static final String EVENT_ID = "eventId";
    public static final String LOGIN_RESULT = "loginResult";
    public static final String LOGIN_STEP = "loginStep";
    public static final String EVENT_STR1 = "eventStr1";
    public static final String EVENT_STR2 = "eventStr2";
    public static final String ANTI_ADDICTION = "AntiAddiction";

    public static final String LAWINFO = "LawInfo";
    public static final String OVERS = "OverS";
    public static final String AGE = "Age";
    public static final String CHANNEL_ID = "ChannelId";
    public static final String CHANNEL_UID = "ChannelUid";
    public static final String USER_ID = "UserId";
    public static final String SERVER_ID = "ServerId";
    public static final String ROLE_ID = "RoleId";
    /**
     * SDK_ERRCODE and SDK_ERRMSG name different fields from ERROR_CODE and ERROR_MSG further down;
     * the values "SdkErrCode" and "ErrorCode" do not match each other.
     */
    public static final String SDK_ERRCODE = "SdkErrCode";
    public static final String SDK_ERRMSG = "SdkErrMsg";
    public static final String AMOUNT = "Amount";
    public static final String BALANCE_AMOUNT = "BalanceAmount";
    public static final String COIN_AMOUNT = "CoinAmount";
    public static final String TOKENL = "TokenL";
    public static final String SDK_PLAYERID = "SdkPlayerId";
    public static final String STATUS = "Status";
    public static final String NOTIFY_URL = "NotifyUrl";
    public static final String CP_EXTRA = "CpExtra";
    public static final String MOCK = "Mock";
    public static final String PAY_TYPE = "PayType";
    public static final String FREE = "Free";
    public static final String SIGN = "Sign";
    public static final String ID = "Id";
    public static final String PRICE = "Price";
    public static final String PRODUCT_NAME = "ProductName";
    public static final String PRODUCT_ID = "ProductId";
    public static final String SERVER_NAME = "ServerName";
    public static final String ROLE_NAME = "RoleName";
    public static final String SDK_EXTRA = "SdkExtra";
    public static final String PRODUCT_DESC = "ProductDesc";
    public static final String URL = "Url";
    public static final String ORDER_ID = "OrderId";

    /**
     * Token fields are told apart only by value: "Token", "TokenL", "SdkToken", "LoginToken",
     * "GuestToken" and "TPFInternalCallbackToken" are six separate keys.
     */
    public static final String TOKEN = "Token";
    public static final String PROP_ID = "PropId";
    public static final String PROP_AMOUNT = "PropAmount";
    public static final String EXTRA = "Extra";
    public static final String LEFT_TIME = "LeftTime";
    /**
     * COIN_ID is "CoinId", a separate key from GAME_TASK_COIN_ID, whose value is "TaskCoinId".
     */
    public static final String COIN_ID = "CoinId";
    public static final String OFFSET = "Offset";

    public static final String ACCOUNT = "Account";
    public static final String ACCOUNT_TYPE = "AccountType";
    public static final String LOGIN_TOKEN = "LoginToken";
    public static final String GAME_PROXY = "GameProxy";
    public static final String RELATE_PHONE = "RelatePhone";

    /**
     * ACTIVATION_CODE_SWITCH holds "ActivateCodeSwitch", which is not a literal spelling of its
     * own name, so callers should use the constant rather than retype the key.
     */
    public static final String ACTIVATION_CODE_SWITCH = "ActivateCodeSwitch";
    public static final String SHOW_PANNEL_FIRST_TIME = "ShowPannelFirstTime";

    /**
     * TASK_TAG and TASK_Type keep an underscore in their values ("Task_Tag", "Task_Type"), so
     * TASK_Type is a different key from GAME_TASK_TYPE, which is "TaskType".
     */
    public static final String TASK_TAG = "Task_Tag";
    public static final String TASK_Type = "Task_Type";

    public static final String SDK_TOKEN = "SdkToken";
    public static final String PATH = "Path";
    public static final String CALLTYPE = "callType";
    public static final String TRADE_TYPE = "TradeType";
    public static final String TRADE_TAG = "TradeTag";
    public static final String AD_TYPE = "AdType";
    public static final String AD_POS_ID = "AdPosId";
    /**
     * The stored key is the literal "Actived", which differs from the constant name ACTIVATED;
     * code reading this field must use the same literal.
     */
    public static final String ACTIVATED = "Actived";
    public static final String EVENT_EXTRA = "eventExtra";
    public static final String STATUS_CODE = "statusCode";
    public static final String LOG_ID = "logId";
    public static final String QR_CODE_CONTENT = "qrCodeContent";

    public static final String ERROR_CODE = "ErrorCode";
    public static final String ERROR_MSG = "ErrorMsg";
    /**
     * EVENT_KEY's value "EventKey" is upper camel case while EVENT_TYPE and EVENT_EXTRA are lower
     * camel case; the case is part of the key.
     */
    public static final String EVENT_KEY = "EventKey";

    public static final String AD_RESULT = "AdResult";
    public static final String AD_ID = "AdId";

    public static final String TPF_INTERNAL_CALLBACK_TOKEN = "TPFInternalCallbackToken";

    /**
     * Game task fields: the values drop the GAME_ prefix of the names, and the place keys drop
     * "Task" as well, so GAME_TASK_ID is "TaskId" but GAME_TASK_PLACE_ID is just "PlaceId".
     */
    public static final String GAME_TASK_ID = "TaskId";
    public static final String GAME_TASK_RESULT = "TaskResult";
    public static final String GAME_TASK_TYPE = "TaskType";
    public static final String GAME_TASK_PLACE_ID = "PlaceId";
    public static final String GAME_TASK_PLACE_TYPE = "PlaceType";
    public static final String GAME_TASK_COIN_ID = "TaskCoinId";
    public static final String GAME_TASK_COIN_AMOUNT = "TaskCoinAmount";
    /**
     * TPFUrl.Path also declares a CHANNEL_AUTH, holding a URL path; the two differ only by
     * enclosing class, so statically importing both by simple name leaves that name ambiguous.
     */
    public static final String CHANNEL_AUTH = "channelAuth";
    public static final String ID_CARD = "IdCard";
    public static final String PRODUCT_TYPE = "ProductType";
    public static final String PAY_METHOD = "PayMethod";
    public static final String SDK_ACCOUNT = "SdkAccount";
    public static final String REGION_ID= "RegionId";
    public static final String SDK_LOGIN_DETAIL= "SdkLoginDetail";
    public static final String REAL_NAME="RealName";
    public static final String SSFLAG="SSFlg";
    public static final String ROLE_LEVEL="RoleLevel";
    public static final String ORDER_TIME="OrderTime";
    public static final String ORIGINAL_ORDER_ID="OriginalOrderId";
    public static final String MD5="Md5";
    public static final String LENGTH="Length";
    public static final String INPUT_PAY_METHOD="InputPayMethod";
    public static final String NAME="Name";
    public static final String NEW_ACCOUNT = "NewAccount";
    public static final String MAX_SPEED = "MaxSpeed";
    public static final String SPEED = "Speed";
    public static final String RETRY_NUM = "RetryNum";
    public static final String RETRY_INTERVAL = "RetryInterval";
    public static final String CHARGE_BIND_PHONE = "ChargeBindPhone";

    /**
     * Order-list query fields; the values carry no order-list prefix, so ORDER_LIST_START_TIME is
     * plain "StartTime" and ORDER_LIST_QUERY_TYPE is "QueryType".
     */
    public static final String ORDER_LIST_QUERY_TYPE = "QueryType";
    public static final String ORDER_LIST_START_TIME = "StartTime";
    public static final String ORDER_LIST_END_TIME = "EndTime";
    public static final String ORDER_LIST_TIME = "Time";

    public static final String BUY_TYPE = "BuyType";
    public static final String BUY_NUM = "BuyNum";

    public static final String CARD_TYPE = "CardType";


}
