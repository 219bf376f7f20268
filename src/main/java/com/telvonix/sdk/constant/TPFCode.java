/*
 * Integer result codes, one per outcome of an SDK operation, plus one platform string. Values from
 * -4 to 52 cover general outcomes such as login, payment, sharing, update, exit and orders. The
 * 10000s are split into blocks of about ten per feature, where success is usually the even value
 * and failure the next odd one. A separate group from 1005 to 1452, plus 15160, sits outside both
 * ranges. Every int here is distinct, so a receiver can switch on the value alone, but declaration
 * order does not follow numeric order.
 */
package com.telvonix.sdk.constant;

/**
 * 状态码
 */
public final class TPFCode {
    /**
     * 成功
     */
    public static final int TPFCODE_SUCCESS = 0;
    /**
     * 失败
     */
    public static final int TPFCODE_FAIL = -1;
    /**
     * 无网络
     */
    public static final int TPFCODE_NO_NETWORK = -2;

    /**
     * 代码调用错误
     */
    public static final int TPFCODE_PARAM_ERROR = -4;

    /**
     * 登录成功
     */
    public static final int TPFCODE_LOGIN_SUCCESS = 4;
    /**
     * 登录失败
     */
    public static final int TPFCODE_LOGIN_FAIL = 5;
    /**
     * 登录超时
     */
    public static final int TPFCODE_LOGIN_TIMEOUT = 6;
    /**
     * 登录取消
     */
    public static final int TPFCODE_LOGIN_CANCEL = 7;
    /**
     * 登出成功
     */
    public static final int TPFCODE_LOGOUT_SUCCESS = 8;
    /**
     * 登出失败
     */
    public static final int TPFCODE_LOGOUT_FAIL = 9;
    /**
     * 支付成功
     */
    public static final int TPFCODE_PAY_SUCCESS = 10;
    /**
     * 支付失败
     */
    public static final int TPFCODE_PAY_FAIL = 11;
    /**
     * 分享成功
     */
    public static final int SHARE_SUCCESS = 12;
    /**
     * 分享失败
     */
    public static final int SHARE_FAILED = 13;
    /**
     * 分享可用
     */
    public static final int SHARE_ENABLE = 14;
    /**
     * 分享不可用
     */
    public static final int SHARE_UNABLE = 15;
    /**
     * 更新成功
     */
    public static final int TPFCODE_UPDATE_SUCCESS = 18;
    /**
     * 更新失败
     */
    public static final int TPFCODE_UPDATE_FAILED = 19;
    /**
     * 退出成功
     */
    public static final int TPFCODE_EXIT_SUCCESS = 33;
    /**
     * 退出取消
     */
    public static final int TPFCODE_EXIT_CANCEL = 34;
    /**
     * 支付重复
     */
    public static final int TPFCODE_PAY_REPEAT = 35;
    /**
     * 退出失败
     */
    public static final int TPFCODE_EXIT_FAILED = 36;
    /**
     * 下载失败
     */
    public static final int TPFCODE_DOWNLOAD_ERROR = 37;
    /**
     * md5检验失败
     */
    public static final int TPFCODE_DOWNLOAD_FILE_MD5_ERROR = 38;

    /**
     * 文件copy失败
     */
    public static final int TPFCODE_DOWNLOAD_FILE_COPY_ERROR = 39;

    /**
     * 下单成功
     */
    public static final int ORDER_SUCCESS = 47;

    /**
     * 下单失败
     */
    public static final int ORDER_FAIL = 48;

    /**
     * 查询成功
     */
    public static final int ORDER_QUERY_SUCCESS = 49;
    /**
     * 查询失败
     */
    public static final int ORDER_QUERY_FAIL = 50;
    /**
     * 订单确认成功
     */
    public static final int TPFCODE_ORDER_CONFIRM_SUCCESS = 51;
    /**
     * 订单确认失败
     */
    public static final int TPFCODE_ORDER_CONFIRM_FAIL = 52;


    /*---------------- SDKPlugin  ---------------*/
    /**
     * 账户使用手机号注册成功
     */
    public static final int TPFCODE_REGISTER_SUCCESS = 10010;
    /**
     * 账户使用手机号注册失败
     */
    public static final int TPFCODE_REGISTER_FAIL = 10011;
    /**
     * 账户已存在
     */
    public static final int TPFCODE_REGISTER_FAIL_ACCOUNT_EXIST = 10012;

    /**
     * 获取验证码成功
     */
    public static final int TPFCODE_VERIFY_CODE_SUCCESS = 10020;
    /**
     * 获取验证码失败
     */
    public static final int TPFCODE_VERIFY_CODE_FAIL = 10021;
    /**
     * 获取手机验证码成功
     */
    public static final int TPFCODE_FETCH_PHONE_CODE_SUCCESS = 10022;
    /**
     * 获取手机验证码失败
     */
    public static final int TPFCODE_FETCH_PHONE_CODE_FAIL = 10023;

    /**
     * 修改密码成功
     */
    public static final int TPFCODE_PWD_CHANGE_SUCCESS = 10040;
    /**
     * 修改密码失败
     */
    public static final int TPFCODE_PWD_CHANGE_FAIL = 10041;

    /**
     * 实名认证成功
     */
    public static final int TPFCODE_REAL_NAME_SUCCESS = 10060;
    /**
     * 实名认证失败
     */
    public static final int TPFCODE_REAL_NAME_FAIL = 10061;
    /**
     * 实名认证检测成功
     */
    public static final int TPFCODE_CHECK_VERIFY_SUCCESS = 10062;
    /**
     * 实名认证检测失败
     */
    public static final int TPFCODE_CHECK_VERIFY_FAIL = 10063;
    /**
     * 不支持实名认证
     */
    public static final int TPFCODE_REAL_NAME_UNABLE = 10064;
    /**
     * 广告准备就绪
     */
    public static final int TPFCODE_AD_READY = 10030;
    /**
     * 开始展示广告
     */
    public static final int TPFCODE_AD_SHOW = 10031;
    /**
     * 点击广告
     */
    public static final int TPFCODE_AD_CLICK = 10032;
    /**
     * 广告主动关闭
     */
    public static final int TPFCODE_AD_CLOSE = 10035;
    /**
     * 播放广告发生错误
     */
    public static final int TPFCODE_AD_ERROR = 10036;
    /**
     * 关闭广告失败
     */
    public static final int TPFCODE_AD_CLOSE_FAILED = 10038;
    /**
     * 观看完整视频
     */
    public static final int TPFCODE_AD_COMPLETE = 10033;
    /**
     * 广告播放失败
     */
    public static final int TPFCODE_AD_FAILED = 10037;

    /**
     * 奖励触发
     */
    public static final int TPFCODE_AD_REWARD = 10034;

    /**
     * 账户绑定/解绑/修改成功
     */
    public static final int TPFCODE_BIND_ACCOUNT_SUCCESS = 10050;
    /**
     * 账户绑定/解绑/修改失败
     */
    public static final int TPFCODE_BIND_ACCOUNT_FAIL = 10051;

    /**
     * 账户已经绑定
     */
    public static final int TPFCODE_BIND_ACCOUNT_BINDED = 10052;

    /**
     * 账户未绑定
     */
    public static final int TPFCODE_BIND_ACCOUNT_NOT_BIND = 10053;

    /**
     * 账户绑定查询失败
     */
    public static final int TPFCODE_BIND_ACCOUNT_QUERY_FAIL = 10054;

    /**
     * 获取用户信息
     */
    public static final int TPFCODE_GET_USER_INFO_FAIL = 10071;
    /**
     * Declared after its failure code, but the values still follow the even-success, odd-failure
     * pattern: success is 10070 and failure 10071.
     */
    public static final int TPFCODE_GET_USER_INFO_SUCCESS = 10070;

    /**
     * 支付取消
     */
    public static final int TPFCODE_PAY_CANCEL = 10082;

    /**
     * 绑定手机号成功
     */
    public static final int TPFCODE_BIND_PHONE_SUCCESS = 10120;
    /**
     * 绑定手机号失败
     */
    public static final int TPFCODE_BIND_PHONE_FAIL = 10121;

    /**
     * 获取用户协议
     */
    public static final int TPFCODE_USER_PROTOCOL_SUCCESS = 10140;
    /**
     * Failure for the user-protocol fetch, one above the success value 10140; it has no Javadoc of
     * its own and shares the one on the success constant.
     */
    public static final int TPFCODE_USER_PROTOCOL_FAIL = 10141;

    /**
     * 领取礼包 成功
     */
    public static final int TPFCODE_POST_GIFTCODE_SUCCESS = 10132;
    /**
     * 领取礼包 失败
     */
    public static final int TPFCODE_POST_GIFTCODE_FAIL = 10133;
    /**
     * 查询礼包 成功
     */
    public static final int TPFCODE_QUERY_GIFTCODE_SUCCESS = 10130;
    /**
     * 查询礼包 失败
     */
    public static final int TPFCODE_QUERY_GIFTCODE_FAIL = 10131;

    /**
     * 支付超时
     */
    public static final int PAY_TIMEOUT = 10080;
    /**
     * 未支付成功
     */
    public static final int PAY_NOT_FINISH = 10081;
    /**
     * 手机验证码验证成功
     */
    public static final int TPFCODE_VERIFY_CODE_CHECK_SUCCESS = 10110;
    /**
     * 手机验证码验证失败
     */
    public static final int TPFCODE_VERIFY_CODE_CHECK_FAIL = 10111;

    /**
     * Phone-query failure, 10091, declared before its success code 10090, so code should compare
     * against the named constant and not rely on declaration order.
     */
    public static final int TPFCODE_QUERY_PHONE_FAIL = 10091;
    /**
     * Phone-query success, opening the 10090 block; 10080 to 10089 below are all taken by payment
     * and order-restriction codes, and the next free values in this block are 10092 to 10099.
     */
    public static final int TPFCODE_QUERY_PHONE_SUCCESS = 10090;

    // 临时账号，未成年
    public static final int UNDERAGE_NEED_ADDICTION = 10226;
    // 临时账号，成年
    public static final int ADULTS_NO_NEED_ADDICTION = 10225;
    //未通过实名认证
    public static final int ORDER_NO_REAL_AUTH = 10088;
    //未满16
    public static final int ORDER_UNDER_16 = 10084;
    //未满18
    public static final int ORDER_UNDER_18 = 10085;
    //未满200
    public static final int ORDER_UNDER_200 = 10086;
    //未满400
    public static final int ORDER_UNDER_400 = 10087;
    //未满8
    public static final int ORDER_UNDER_8 = 10083;
    // 实名认证中
    public static final int ORDER_REAL_AUTH_ING = 10089;

    /**
     * 手机号登录失败
     */
    public static final int LOGIN_FAIL_WITH_PHONE = 10150;
    /**
     * 手机号登录取消
     */
    public static final int LOGIN_CANCEL_WITH_PHONE = 10151;
    /**
     * 第三方平台登录失败
     */
    public static final int LOGIN_FAIL_WITH_THIRD_PLATFORM = 10152;
    /**
     * 第三方平台登录取消
     */
    public static final int LOGIN_CANCEL_WITH_THIRD_PLATFORM = 10153;

    /**
     * 客服配置读取成功
     */
    public static final int CUSTOMER_SERVICE_CONFIG_SUC = 10180;

    /**
     * 客服配置读取失败
     */
    public static final int CUSTOMER_SERVICE_CONFIG_FAIL = 10181;

    /**
     * 上报服务器消息
     */
    public static final int PUSH_MSG_CUSTOMER = 10190;
    /* ---------------- QQ  ---------------*/
    /**
     * QQ激活了
     */
    public static final int QQ_ACTIVATE = 10200;
    /**
     * QQ 未激活
     */
    public static final int QQ_NOT_ACTIVATE = 10201;
    /**
     * QQ跳转成功
     */
    public static final int QQ_JUMP = 10202;
    /**
     * QQ未安装
     */
    public static final int QQ_NOT_INSTALL = 10203;
    /* ---------------- GeographyPlugin  ---------------*/
    /**
     * 地理位置权限问题
     */
    public static final int GEO_LOCATION_PERMISSION = 10211;
    /**
     * 获取地理位置失败
     */
    public static final int GEO_LOCATION_FAIL = 10212;

    /* ---------------- GameComponentsPlugin  ---------------*/
    /**
     * 保存key-value
     */
    public static final int TPFCODE_KV_SAVE_SUCCESS = 10170;
    /**
     * KV save failure. The key-value codes run from 10170 to 10177 in four success/failure pairs:
     * save, query, verify and remove, each success even and its failure the next odd number.
     */
    public static final int TPFCODE_KV_SAVE_FAIL = 10171;
    /**
     * 查询key-value
     */
    public static final int TPFCODE_KV_QUERY_SUCCESS = 10172;
    /**
     * KV query failure, 10173, paired with query success 10172.
     */
    public static final int TPFCODE_KV_QUERY_FAIL = 10173;
    /**
     * 校验key-value存储
     */
    public static final int TPFCODE_KV_VERIFY_SUCCESS = 10174;
    /**
     * KV verify failure, 10175, the third pair of the 10170 block.
     */
    public static final int TPFCODE_KV_VERIFY_FAIL = 10175;
    /**
     * 移除KV键值对
     */
    public static final int TPFCODE_KV_REMOVE_SUCCESS = 10176;
    /**
     * KV remove failure, 10177, the last used value of its block; 10178 and 10179 stay unused
     * before the customer-service codes start at 10180.
     */
    public static final int TPFCODE_KV_REMOVE_FAIL = 10177;

    /* ---------------- QQPlugin  ---------------*/
    /**
     * 关联账号成功
     */
    public static final int TPFCODE_RELATE_ACCOUNT_SUCCESS = 10160;
    /**
     * 账号已关联
     */
    public static final int TPFCODE_RELATED_ACCOUNT = 10161;
    /**
     * 关联账号失败
     */
    public static final int TPFCODE_RELATE_ACCOUNT_FAIL = 10162;

    /* ---------------- ExchangePlugin  ---------------*/
    /**
     * 兑换码激活成功
     */
    public static final int USE_GIFT_CARD_SUCCESS = 10230;
    /**
     * 兑换码激活失败
     */
    public static final int USE_GIFT_CARD_FAIL = 10231;
    /**
     * 激活码激活成功
     */
    public static final int USE_ACTIVATE_CODE_SUCCESS = 10232;
    /**
     * 激活码激活失败
     */
    public static final int USE_ACTIVATE_CODE_FAIL = 10233;
    /**
     * 激活码查询成功
     */
    public static final int CHECK_ACTIVATE_CODE_STATUS_SUCCESS = 10234;
    /**
     * 激活码查询失败
     */
    public static final int CHECK_ACTIVATE_CODE_STATUS_FAIL = 10235;

    /**
     * 网页关闭回调
     */
    public static final int WEB_CLOSE = 10240;

    /**
     * 获取验证码：账号不存在
     */
    public static final int GET_VERIFY_CODE_ACCOUNT_NOT_EXIST = 1350;
    /**
     * Account not found on query, 1005. This code and those down to
     * LOGIN_ANTI_ADDICTED_DISALLOW_LOGIN use four-digit values from 1005 to 1452, apart from the 0
     * to 52 general codes and the 10010 to 10240 feature codes, so they cannot collide with
     * either.
     */
    public static final int QUERY_ACCOUNT_NOT_EXIST = 1005;
    /**
     * Account already exists on registration, 1037; this is a different number from
     * TPFCODE_REGISTER_FAIL_ACCOUNT_EXIST (10012), so a handler comparing against only one of them
     * will not match the other.
     */
    public static final int REGISTER_ACCOUNT_EXIST = 1037;//账号已存在
    /**
     * Real-name action refused after too many wrong attempts, 1042; kept separate from the general
     * real-name failure 10061.
     */
    public static final int REAL_NAME_INFO_ERROR_OVER_TIMES = 1042;//实名错误超过限制,不能进行该操作
    /**
     * Verification in progress, 1045; ORDER_REAL_AUTH_ING here uses 10089 for a similar state, so
     * each value must be compared in the context that produces it.
     */
    public static final int REAL_NAME_ING = 1045;//认证中
    /**
     * Verification-code check failed at login, 1011; unlike the 10110/10111 pair it has no success
     * counterpart in this class.
     */
    public static final int LOGIN_VERIFY_CODE_CHECK_FAILED = 1011;
    /**
     * Wrong-password code for the case the name marks as fewer than four failures, 1013.
     */
    public static final int LOGIN_PASSWORD_ERROR_LESS_THAN_FOURTH = 1013;
    /**
     * Its counterpart for more than four failures is 1450, far from 1013, so the two cannot be
     * caught by one range check; compare each constant directly.
     */
    public static final int LOGIN_PASSWORD_ERROR_MORE_THAN_FOURTH = 1450;

    /**
     * Night-time login ban, 15160, is the only value above the 10000s feature block, outside both
     * the 1005 to 1452 group and the 10010 to 10240 range.
     */
    public static final int LOGIN_NIGHT_FORBIDDEN = 15160;//夜间禁止登录


    /**
     * Anti-addiction login refusal, 1452, sits next to 1450 in the four-digit group.
     */
    public static final int LOGIN_ANTI_ADDICTED_DISALLOW_LOGIN = 1452;//防沉迷禁止登录

    //平台
    public static final String PLAT_TAPTAP = "1";



}
