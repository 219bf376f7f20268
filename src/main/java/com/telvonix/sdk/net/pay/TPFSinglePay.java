/*
 * A lazily created singleton that keeps no state of its own: each of its four public calls hands
 * its argument straight to the matching PaymentService method, and prePay first turns the raw JSON
 * text into a TPFSdkInfo.
 */
package com.telvonix.sdk.net.pay;

import com.telvonix.sdk.constant.TPFSdkInfo;

/**
 * Fallback for the deprecated order calls when TPFPay's facade declines them. Each call goes to
 * its PaymentService twin.
 */
public final class TPFSinglePay {

    /**
     * volatile so a thread in getInstance's unlocked first check never sees a partly built
     * instance.
     */
    private static volatile TPFSinglePay instance;

    public static TPFSinglePay getInstance() {
        if (null == instance) {
            synchronized (TPFSinglePay.class) {
                if (null == instance) {
                    instance = new TPFSinglePay();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to get one.
     */
    private TPFSinglePay() {
    }

    public boolean prePay(String json) {
        PaymentService.getInstance().createOrder(new TPFSdkInfo(json));
        // Always true, without waiting for or checking the order's outcome.
        return true;
    }

    public void queryOrder(TPFSdkInfo info) {
        PaymentService.getInstance().sendQueryOrderRequest(info);
    }

    public void queryOrderList(TPFSdkInfo info) {
        PaymentService.getInstance().doQueryOrderList(info);
    }

    public void confirmOrder(TPFSdkInfo info) {
        PaymentService.getInstance().doConfirmOrder(info);
    }
}
