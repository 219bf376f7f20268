/*
 * Message strings for order, query, network and repeat-payment failures; REPEAT_PAY is Chinese
 * text, the rest English.
 */
package com.telvonix.sdk.constant;

public final class TPFError {
    public static final String CREATE_ORDER_FAIL = "create order fail";
    public static final String QUERY_ORDER_FAIL = "query order fail";
    public static final String NETWORK_ERROR = "network error";
    public static final String REPEAT_PAY = "正在查询支付结果";
}
