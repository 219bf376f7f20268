/*
 * Fallback IPay with no behaviour. Every boolean method returns false, both string getters return
 * an empty string, and every void method does nothing. The constructor keeps nothing from its
 * Activity, so instances hold no state and need no call order.
 */
package com.telvonix.sdk.facade;

import android.app.Activity;

import com.telvonix.sdk.constant.TPFSdkInfo;

import java.util.List;

public class TPFDefaultPay implements IPay {
    /**
     * The activity argument is ignored and no field is set.
     */
    public TPFDefaultPay(Activity activity) {
    }

    @Override
    public boolean pay(TPFSdkInfo info) {
        return false;
    }

    @Override
    public boolean queryOrder(TPFSdkInfo info) {
        return false;
    }

    @Override
    public boolean queryOrderList(TPFSdkInfo info) {
        return false;
    }

    @Override
    public boolean confirmOrder(TPFSdkInfo info) {
        return false;
    }

    /**
     * Returns an empty string rather than null, so callers can use the result without a null
     * check.
     */
    @Override
    public String getRealNameInfo() {
        return "";
    }

    @Override
    public String getPrePayInfo() {
        return "";
    }

    /**
     * Discards its argument, so getRealNameInfo still returns an empty string afterwards.
     */
    @Override
    public void setRealNameInfo(String info) {

    }

    @Override
    public void resumeNonConsumableOrders(List<String> skuList) {

    }

    @Override
    public void resumeConsumableOrders() {

    }

    @Override
    public void doQueryOrder(TPFSdkInfo info) {

    }

    @Override
    public void doQueryOrderList(TPFSdkInfo info) {

    }

    @Override
    public void doConfirmOrder(TPFSdkInfo info) {

    }

    /**
     * False for any name, null included, since the argument is never read.
     */
    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }
}
