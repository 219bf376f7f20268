/*
 * Runs one payment order at a time, from creation to a final result. createOrder stores the order
 * and posts a create request, and resolveCreateOrder hands the returned order id to a pay channel.
 * The result is then confirmed by querying the server, either when the pay callback reaches
 * queryOrderAfterPay or when a timeout fires after the activity resumes. The order bundle, query
 * counter and pay start time are shared state guarded by synchronized methods, and a main-looper
 * handler carries the retry and timeout messages. onPayResult reports to TPFSdk and, for every
 * code except 10081, clears the state so a new order can start. Order-list and confirm requests
 * are passed straight through.
 */
package com.telvonix.sdk.net.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.listen.TPFDefaultActivityListener;
import com.telvonix.sdk.module.TPFEventAgent;
import com.telvonix.sdk.module.TPFPay;
import com.telvonix.sdk.module.TPFPluginPay;
import com.telvonix.sdk.util.EncryptUtils;
import com.telvonix.sdk.util.TPFLog;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentService {

    /**
     * privateKey is the MD5 string of the tpf_pt_key config value, and both it and appId are
     * handed to every request built here.
     */
    private final String privateKey, appId;
    /**
     * The order in progress, or null when there is none; it gains an OrderId entry only after the
     * create request succeeds.
     */
    private volatile TPFSdkInfo mOrderInfo;
    /**
     * Counts query attempts for the current order; zero means confirmation has not started, which
     * confirmOrderStatus uses to run only once per order.
     */
    private final AtomicInteger mQueryTime = new AtomicInteger(0);
    /**
     * Uptime at which doPay handed the order to a pay channel, or zero when no payment has
     * started.
     */
    private final AtomicLong mPayTime = new AtomicLong(0);
    private final TimeHandler sTimeHandler;
    private static volatile PaymentService instance;

    /**
     * An onResume within this many milliseconds of doPay does not arm the timeout timer.
     */
    private static final long MIN_TIME_PAY = 1000L;
    /**
     * Retry n waits n times this unit, so the three retries wait 5, 10 and 15 seconds.
     */
    private static final long QUERY_DELAY_MILLS_UNIT = 5000L;
    /**
     * Delay after a qualifying resume before a missing pay callback is treated as a timeout and a
     * query is forced.
     */
    private static final long TIMEOUT_DELAY_MILLS = 5000L;
    private static final String TAG = "TPF_PayService";
    /**
     * The first query sets the counter to 1, and reQueryOrder retries only while the value it
     * reads is below 4, so there are at most four queries per order.
     */
    private static final int QUERY_MAX_TIME = 4;

    private static final int MSG_QUERY_ORDER_RETRY = 1;
    private static final int MSG_QUERY_ORDER_TIMEOUT = 2;

    private PaymentService() {
        TPFSdk.getInstance().setActivityListener(new TPFDefaultActivityListener() {
            @Override
            public void onResume() {
                // Each resume of the activity may arm the pay timeout; startTimerForPay decides
                // whether it applies.
                startTimerForPay();
            }
        });
        privateKey = EncryptUtils.encryptMD5ToString(TPFSdk.getInstance().getTpfSdkConfigParam("tpf_pt_key"));
        appId = TPFSdk.getInstance().getAppIDEx();
        // The handler uses the main looper, so retries and timeouts run on the main thread.
        sTimeHandler = new TimeHandler(Looper.getMainLooper());
    }

    public static PaymentService getInstance() {
        // Double-checked locking on the volatile field creates the single instance only once.
        if (instance == null) {
            synchronized (PaymentService.class) {
                if (instance == null) {
                    instance = new PaymentService();
                }
            }
        }
        return instance;
    }

    private synchronized void startTimerForPay() {
        TPFLog.d(TAG, "startTimerForPay");
        // There is nothing to wait for until resolveCreateOrder has stored an OrderId.
        if (mOrderInfo == null || !mOrderInfo.contains("OrderId")) {
            return;
        }
        TPFLog.d(TAG, "startTimer order is valid");
        long currentMills = SystemClock.uptimeMillis();
        long payStartMills = mPayTime.get();
        // Example: doPay at uptime 20000 and a resume at 20400 give 400 < 1000, so no timer is
        // set; a zero start time skips this check.
        if (payStartMills != 0 && currentMills - payStartMills < MIN_TIME_PAY) {
            TPFLog.d(TAG, "invalid payDuration");
            return;
        }
        // Removing first keeps a single pending timeout, so each qualifying resume restarts the
        // 5-second window.
        sTimeHandler.removeMessages(MSG_QUERY_ORDER_TIMEOUT);
        Message message = Message.obtain();
        message.what = MSG_QUERY_ORDER_TIMEOUT;
        sTimeHandler.sendMessageDelayed(message, TIMEOUT_DELAY_MILLS);
    }

    public synchronized void createOrder(TPFSdkInfo orderInfo) {
        // Only one order may be in flight. The new order is reported with 10081, which onPayResult
        // does not treat as final, so the current order keeps running.
        if (mOrderInfo != null) {
            // 有订单正在查询
            onPayResult(10081, "\u6b63\u5728\u67e5\u8be2\u652f\u4ed8\u7ed3\u679c", orderInfo);
            return;
        }
        // Clears any pending timeout message before the new order is stored.
        sTimeHandler.removeMessages(MSG_QUERY_ORDER_TIMEOUT);
        mOrderInfo = orderInfo;
        new CreateOrderRequest(orderInfo, privateKey, appId).post();
    }

    public void queryOrderAfterPay(int retCode, String msg, String orderId) {
        TPFLog.d(TAG, "queryOrderAfterPay:" + retCode + "," + msg + "," + orderId);
        // The pay callback has arrived, so the pending timeout is cancelled before confirming.
        sTimeHandler.removeMessages(MSG_QUERY_ORDER_TIMEOUT);
        confirmOrderStatus(retCode, msg, orderId);
    }

    private synchronized void confirmOrderStatus(int payCode, String msg, String orderId) {
        if (mOrderInfo == null || !mOrderInfo.contains("OrderId")) {
            // 没有订单
            return;
        }
        TPFLog.d(TAG, "confirmOrderStatus" + payCode);
        TPFSdkInfo orderInfo = mOrderInfo;
        TPFEventAgent.payTrack("10005", orderInfo, orderId, null);
        // Both the pay callback and the timeout can reach this point. The first call sets the
        // counter to 1, and later calls stop at this check.
        if (mQueryTime.get() != 0) {
            // 正在查询订单
            TPFLog.w(TAG, "order is querying");
            return;
        }
        mQueryTime.incrementAndGet();
        // Codes 10 and 10080 go to the server for the real status; any other code is reported as
        // the final result without a query.
        if (checkQuery(payCode)) {
            sendQueryOrderRequest(orderInfo);
        } else {
            // 支付失败
            onPayResult(payCode, msg, orderInfo);
        }
    }

    void sendQueryOrderRequest(TPFSdkInfo orderInfo) {
        new QueryOrderRequest(orderInfo, privateKey, appId).post();
    }

    public void doQueryOrderList(TPFSdkInfo bundle) {
        new QueryOrderListRequest(bundle, privateKey, appId).post();
    }

    public void doConfirmOrder(TPFSdkInfo bundle) {
        new ConfirmOrderRequest(bundle, privateKey, appId).post();
    }

    /**
     * Returns to the idle state, so createOrder accepts a new order.
     */
    private synchronized void resetOrder() {
        mOrderInfo = null;
        mQueryTime.set(0);
        mPayTime.set(0L);
    }

    private void doPay(TPFSdkInfo params, String pay_type) {
        // Recorded before the hand-off, for the MIN_TIME_PAY check in startTimerForPay.
        mPayTime.set(SystemClock.uptimeMillis());
        // Types 1 and 2 go to the plugin channels; any other type goes to TPFPay.
        switch (pay_type) {
            case "1":
                TPFPluginPay.getInstance().payWechat(params);
                break;
            case "2":
                TPFPluginPay.getInstance().payAli(params);
                break;
            default:
                TPFPay.getInstance().pay(params);
                break;
        }
    }

    /**
     * Handles the create response. Retcode 0 stores order_id in the current order and starts
     * payment with the server's extra data. Any other retcode, including a missing one read as -1,
     * is mapped by PaymentDataResolver to an error code and message, and that result ends the
     * order.
     */
    synchronized void resolveCreateOrder(TPFSdkInfo params, String pay_type) {
        int retCode = params.getInt("retcode", -1);
        if (retCode == 0) {
            String orderId = params.getString("order_id");
            // Storing OrderId here is what lets startTimerForPay and confirmOrderStatus act on
            // this order.
            mOrderInfo.put("OrderId", orderId);
            String extra = params.getString("extra");
            TPFSdkInfo purchaseInfo = new TPFSdkInfo();
            purchaseInfo.put("Extra", extra);
            purchaseInfo.put("OrderId", orderId);
            doPay(purchaseInfo, pay_type);
            TPFEventAgent.payTrack("10002", mOrderInfo, null, pay_type);
        } else {
            TPFSdkInfo bundle = mOrderInfo;
            PaymentDataResolver.OrderError orderError = PaymentDataResolver.getCreateOrderErrCode(retCode);
            onPayResult(orderError.errCode, orderError.errMsg, bundle);
            TPFEventAgent.payTrack("10002", bundle, Integer.toString(retCode), pay_type);
        }
    }

    /**
     * Reports code 49 with the parsed orders under Extra on retcode 0, or code 50 on any other
     * retcode, where a missing retcode reads as -1.
     */
    void resolveQueryOrderList(TPFSdkInfo params) {
        int retCode = params.getInt("retcode", -1);
        String msg = params.getString("msg", "");
        if (retCode == 0) {
            JSONArray orders = new JSONArray();
            Object order_list = params.get("order");
            // If order is absent or not an array, an empty list is still reported with code 49.
            if (order_list instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) order_list;
                int length = jsonArray.length();
                try {
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        orders.put(PaymentDataResolver.parseOrder(jsonObject));
                    }
                } catch (JSONException e) {
                    msg = "query order list json exception, " + e.getMessage();
                    TPFLog.e(TAG, msg);
                    TPFSdk.getInstance().onCommonResult(50, msg, "CommonEventKey_QueryOrderList", null);
                }
            }
            TPFSdkInfo extra = new TPFSdkInfo();
            extra.put("Extra", orders);
            TPFSdk.getInstance().onCommonResult(49, msg, "CommonEventKey_QueryOrderList", extra);
        } else {
            TPFSdk.getInstance().onCommonResult(50, msg, "CommonEventKey_QueryOrderList", null);
        }
    }

    void resolveQueryOrder(TPFSdkInfo bundle, TPFSdkInfo params) {
        if (params.getInt("retcode", -1) == 0) {
            resolveByOrderStatus(params, bundle);
        } else {
            String msg = params.getString("msg", "fail");
            resolveQueryOrderFail(bundle, msg);
        }
    }

    /**
     * An order without ok_at is not yet paid, so another query is scheduled. A non-empty ok_at
     * ends with success code 10 and the response itself as the reported data.
     */
    private void resolveByOrderStatus(TPFSdkInfo params, TPFSdkInfo bundle) {
        JSONObject jsonOrder = params.getJson("order");
        String okAtStr = jsonOrder.optString("ok_at", "");
        if (TextUtils.isEmpty(okAtStr)) {
            // still querying
            reQueryOrder(bundle);
        } else {
            onPayResult(10, "success", params);
        }
    }

    void reQueryOrder(TPFSdkInfo orderInfo) {
        // Example: after the first query the counter is 1, so retries run with readings 1, 2 and 3
        // at 5000, 10000 and 15000 ms; the call that reads 4 reports failure 11.
        int currentQueryTime = mQueryTime.getAndIncrement();
        if (currentQueryTime < QUERY_MAX_TIME) {
            // retry query
            Message message = Message.obtain();
            message.obj = orderInfo;
            message.what = MSG_QUERY_ORDER_RETRY;
            long sendDelay = currentQueryTime * QUERY_DELAY_MILLS_UNIT;
            sTimeHandler.sendMessageDelayed(message, sendDelay);
        } else {
            onPayResult(11, "fail", orderInfo);
        }
    }

    public void resolveQueryOrderFail(TPFSdkInfo bundle, String msg) {
        onPayResult(11, msg, bundle);
    }

    private void onPayResult(int retCode, String msg, TPFSdkInfo info) {
        // 10081 only signals a rejected second order, so it must not clear the order that is still
        // in flight.
        if (retCode != 10081) {
            // clear bundle
            resetOrder();
            sTimeHandler.removeMessages(MSG_QUERY_ORDER_TIMEOUT);
        }
        TPFSdkInfo extra = new TPFSdkInfo();
        // The payload is the given bundle as JSON under Extra.
        extra.put("Extra", info.toJson());
        TPFSdk.getInstance().onPaymentResult(retCode, msg, extra);
        // Success is tracked with a null reason; any other code is tracked as tpf followed by the
        // code.
        TPFEventAgent.payTrack("10006", info, (retCode == 10) ? null : "tpf" + retCode, null);
    }

    private class TimeHandler extends Handler {

        TimeHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Retry messages carry the order bundle in obj. Any other message is the timeout,
            // which confirms with 10080 so that checkQuery sends a query.
            if (msg.what == MSG_QUERY_ORDER_RETRY) {
                TPFSdkInfo info = (TPFSdkInfo) msg.obj;
                getInstance().sendQueryOrderRequest(info);
            } else {
                TPFLog.d(TAG, "pay result timeout");
                // order query timeout
                confirmOrderStatus(10080, "pay timeout", "tpf10080");
            }
        }
    }

    private boolean checkQuery(int retCode) {
        // Code 10 is the success code and 10080 is the timeout; both need confirmation from the
        // server.
        return retCode == 10 || retCode == 10080;
    }

}
