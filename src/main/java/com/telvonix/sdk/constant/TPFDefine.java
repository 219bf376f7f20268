/*
 * String keys and file names for SDK configuration, plus integer and string enumerations for user
 * age type, pay and ad channels, order status, registration and verification-code modes, ad slots
 * and types, orientation, user type, payment strategy, fixed game app ids and facade service
 * types. Each group is its own numbering space, so the same value recurs across groups, for
 * example "1" as both a pay channel and an ad channel. The meaning of a value therefore comes from
 * the field it is compared against.
 */
package com.telvonix.sdk.constant;

/**
 * 配置参数key定义
 */
public final class TPFDefine {

    /**
     * app相关
     * 游戏应用名
     */
    public static final String TPF_APP_NAME = "tpf_app_name";
    /**
     * 主Activity
     */
    public static final String TPF_MAIN_ACTIVITY = "tpf_main_activity";
    /**
     * 启动横竖屏配置
     */
    public static final String TPF_ORIENTATION = "tpf_orientation";
    /**
     * 包名后缀
     */
    public static final String TPF_PACKAGE_SUFFIX = "tpf_package_suffix";
    /**
     * 代理Application类名
     */
    public static final String TPF_SDK_APPLICATION_PROXY_CONFIG = "TPF_PROXY_APPLICATION_NAME";

    /**
     * FacadeConfig
     * Facade注册文件
     */
    public static final String TPF_FACADE_CONFIG = "tpf_facade.config";

    /**
     * sdk相关
     * TPFConfig
     * TPF配置文件
     */
    public static final String TPF_SDK_CONFIG = "tpf_sdk.config";
    public static final String TPF_SDK_NON_UPDATE_CONFIG = "tpf_sdk_noupdate.config";
    public static final String TPF_APP_ID = "tpf_app_id";
    public static final String TPF_APP_KEY = "tpf_app_key";
    public static final String TPF_APP_SECRET = "tpf_app_secret";
    public static final String TPF_CHANNEL_ID = "tpf_channel_id";
    public static final String TPF_SUB_CHANNEL_ID = "tpf_sub_channel_id";
    public static final String TPF_PROXY_HOST = "tpf_proxy_host";
    public static final String TPF_DATA_HOST = "tpf_data_host";
    public static final String TPF_PAY_HOST = "tpf_pay_host";
    public static final String TPF_IS_OFFICIAL = "tpf_is_official";
    public static final String TPF_PAY_ID = "tpf_pay_id";
    public static final String TPF_PT_KEY = "tpf_pt_key";
    public static final String TPF_LOGIN = "tpf_login";
    /**
     * The key string spells app_key with an underscore while the field name does not; config files
     * must match the string value.
     */
    public static final String TPF_LOGIN_APPKEY = "tpf_login_app_key";
    public static final String TPF_LOGIN_AREA_KEY = "tpf_login_area_key";
    public static final String TPF_LOGIN_AREA_ID = "tpf_login_area_id";
    public static final String TPF_PAYMENT_PATTERN = "tpf_payment_pattern";
    public static final String TPF_PF_ID = "tpf_pf_id";
    public static final String TPF_PK_ID = "tpf_pk_id";
    public static final String TPF_ANDROID_CALLBACK = "tpf_android_callback";
    /**
     * The field is named FLAG but the key string is tpf_privacy_switch; lookups use the string, so
     * renaming the field changes nothing in config files.
     */
    public static final String TPF_PRIVACY_FLAG = "tpf_privacy_switch";
    public static final String TPF_LOG_DEBUG = "tpf_log_debug";
    public static final String TPF_CHANNEL_ANTI_ADDICT = "tpf_channel_anti_addict";

    /**
     * 打点相关
     */
    public static final String TPF_EVENT_REPORT = "tpf_event_report";
    /**
     * Companion key to TPF_EVENT_REPORT, told apart by its _app_key suffix.
     */
    public static final String TPF_EVENT_REPORT_APP_KEY = "tpf_event_report_app_key";

    /**
     * 启动页图片
     */
    public static final String TPF_SPLASH_XML = "tpf_splash";
    public static final String TPF_SPLASH_IMG = "tpf_splash_img";

    /**
     * 游戏App类型 - 成年
     */
    public static final int ADULT = 1;
    /**
     * 游戏App类型 - 未成年
     */
    public static final int MINOR = 2;
    /**
     * 游戏App类型 - 匿名
     */
    public static final int UNNAMED = 3;
    /**
     * 支付渠道约束
     */
    public static final String PAY_CHANNEL = "0";
    /**
     * Pay channel values are the strings "0" to "2", not ints, so compare them with equals.
     */
    public static final String PAY_WECHAT = "1";
    public static final String PAY_ALIPAY = "2";

    /**
     * 广告渠道定义
     */
    public static final String GDT_AD = "2";
    /**
     * Ad channel strings do not follow line order: this is "1", GDT_AD above is "2" and TOP_ON_AD
     * "3".
     */
    public static final String TT_AD = "1";
    public static final String TOP_ON_AD = "3";

    /*************************  订单状态定义 **************************/
    public static final int ORDER_NOT_PAY = 0; // 订单未支付，可以重新下单
    /**
     * ORDER_NOT_PAY 0 and this value 1 form the two payment states; REAL_AUTH_ING on the next line
     * jumps to 15, outside that pair.
     */
    public static final int ORDER_PAID = 1; // 订单已经支付
    /**
     * This is 15, while TPFCode.ORDER_REAL_AUTH_ING is 10089; the two belong to different
     * numbering spaces.
     */
    public static final int REAL_AUTH_ING = 15; //实名认证中

    /*************************  注册方式定义  ****************************/
    public static final int TPF_REGISTER_ACCOUNT = 0;// 用户名方式
    /**
     * Registration modes run from 0 to 3, starting with TPF_REGISTER_ACCOUNT = 0 on the line
     * above.
     */
    public static final int TPF_REGISTER_PHONE = 1;// 手机方式
    public static final int TPF_REGISTER_EMAIL = 2;// 邮箱方式
    public static final int TPF_REGISTER_VISITOR = 3;// 游客方式

    /**************************  验证码请求类型定义 ********************************/
    public static final int TPF_VERIFY_CODE_LOGIN = 0; // 登录
    /**
     * Verification-code request types run from 0 to 4 starting at TPF_VERIFY_CODE_LOGIN; they are
     * separate from the registration modes even though both start at 0.
     */
    public static final int TPF_VERIFY_CODE_REGISTER = 1; // 注册
    public static final int TPF_VERIFY_CODE_BIND_ACCOUNT = 2; // 绑定账号
    public static final int TPF_VERIFY_CODE_MODIFY_PWD = 3; // 修改密码
    public static final int TPF_VERIFY_CODE_FORGET_PWD = 4; // 忘记密码

    /**
     * Ad slot id keys are camel-case strings, unlike the lowercase tpf_ config keys above.
     */
    public static final String INTER_AD_ID = "InterAdId"; // 插屏广告ID
    public static final String SPLASH_AD_ID = "SplashAdId"; // 开屏广告ID
    public static final String BANNER_AD_ID = "BannerAdId"; // Banner广告ID
    public static final String VIDEO_AD_ID = "VideoAdId"; // 视频广告ID
    public static final String FEED_AD_ID = "FeedAdId"; // Feed广告ID
    public static final String FULL_SCREEN_AD_ID = "FullScreenAdId"; // 全屏广告ID

    /**
     * Ad types run from 1 to 7 with no gap; each ad id key above has a matching type, except
     * native (4), which has no id key here.
     */
    public static final int TPF_AD_TYPE_SPLASH = 1; // 开屏广告
    public static final int TPF_AD_TYPE_BANNER = 2; // banner广告
    public static final int TPF_AD_TYPE_INTERSTITIAL = 3; // 插屏广告
    public static final int TPF_AD_TYPE_NATIVE = 4; // 原生广告
    public static final int TPF_AD_TYPE_VIDEO = 5; // 视频广告
    public static final int TPF_AD_TYPE_FEED = 6; // Feed广告
    public static final int TPF_AD_TYPE_FULL_SCREEN = 7; // 全屏广告

    // 不支持对应功能
    public static final int NOT_SUPPORT = -2; // 不支持

    public static final String ORIENTATION_PORTRAIT = "portrait";// 竖屏
    public static final String ORIENTATION_LANDSCAPE = "landscape"; // 横屏

    /**
     * -1 means no user, 0 a visitor and 1 a registered user, so a test such as type >= 0 separates
     * any user from none.
     */
    public static final int USER_TYPE_NONE = -1; // 空用户
    public static final int USER_TYPE_VISITOR = 0; // 游客账户
    public static final int USER_TYPE_GAME_USER = 1; // 游戏用户（非游客）

    /**
     * Strategy 0 lets the client callback decide the payment state; strategy 1, on the next line,
     * has the SDK query the server after that callback.
     */
    public static final int PAYMENT_STRATEGY_NORMAL = 0; // 默认支付SDK客户端回调主导支付态
    public static final int PAYMENT_STRATEGY_SDK_QUERY = 1; // SDK根据客户端回调, 主动联系服务端查询支付态

    // 固定游戏appid
    public static final int YQQS_APP_ID = 1000003;

    public static final int PDJS_APP_ID = 1000002;

    public static final int GDZZ_APP_ID = 1000001;

    /**
     * Fixed app ids run from 1000000 to 1000003, and this one is the lowest.
     */
    public static final int DJE_APP_ID = 1000000;

    /*****************************   SDKFacade服务类型 ***********************************/
    // 核心服务
    public static final int FACADE_TYPE_USER = 1; // 帐号服务，登录，登出，角色
    /**
     * Facade service types run from 1 to 25 with no gap, starting with FACADE_TYPE_USER = 1 above,
     * so the next free value is 26.
     */
    public static final int FACADE_TYPE_PAY = 2; // 支付服务
    public static final int FACADE_TYPE_PUSH = 3; // 推送服务
    public static final int FACADE_TYPE_SHARE = 4; // 分享服务
    public static final int FACADE_TYPE_ANALYTICS_TT = 5; // 数据上报服务
    public static final int FACADE_TYPE_DROIDPLUGIN = 6; // DroidPlugin插件化服务
    public static final int FACADE_TYPE_PLUGIN_PAY = 7; // 支付中间件服务
    public static final int FACADE_TYPE_AD = 8; // 广告服务
    public static final int FACADE_TYPE_PLUGIN_DOWNLOAD = 9; //  插件下载服务
    public static final int FACADE_TYPE_PLUGIN_SCAN = 10; //  扫描服务
    public static final int FACADE_TYPE_TPF_PLUGIN_MGR = 11; //插件管理中心
    public static final int FACADE_TYPE_ANALYTICS_RY = 12; //数据上报服务
    public static final int FACADE_TYPE_PLUGIN_LOG = 13; //日志服务
    public static final int FACADE_TYPE_ANALYTICS_GDT = 14; //广点通数据上报服务
    public static final int FACADE_TYPE_PLUGIN_QQ = 15; //引导关注QQ
    public static final int FACADE_TYPE_PLUGIN_KV_STORAGE = 16; //kv storage
    public static final int FACADE_TYPE_PLUGIN_GAME_COMPONENTS = 17; //游戏组件相关
    public static final int FACADE_TYPE_PLUGIN_LOGIN = 18; //登录插件
    public static final int FACADE_TYPE_PLUGIN_GEOGRAPHY = 19; //地理位置
    public static final int FACADE_TYPE_PLUGIN_EXCHANGE_CODE = 20; //兑换码
    public static final int FACADE_TYPE_PLUGIN_OAID = 21;   //OAID获取
    public static final int FACADE_TYPE_PRIVATE = 22;   //私有化
    public static final int FACADE_TYPE_PLUGIN_LOGIN_BY_TAPTAP = 23;   //接入TapTap 登录模块
    public static final int FACADE_TYPE_CHANNEL_DIST = 24;   //渠道分发
    /**
     * The highest facade type; the four analytics types use 5, 12, 14 and 25, so they cannot be
     * picked out by a numeric range.
     */
    public static final int FACADE_TYPE_ANALYTICS_KWAI = 25;    //快手数据上报服务
}
