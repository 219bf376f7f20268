/*
 * Singleton that routes payment and order operations to the IPay facade of type FACADE_TYPE_PAY.
 * Each method first checks isSupportMethod with its own METHOD_NAME constant. There are three
 * result styles. pay and the do and resume methods return true only to say the call was forwarded.
 * queryOrder, queryOrderList and confirmOrder return the facade's own boolean. The info getters
 * return "" when the method is unsupported.
 */
package com.telvonix.sdk.module;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFDefine;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.IPay;

import java.util.List;

public final class TPFPay extends TPFAbsModule<IPay> {


    private static volatile TPFPay instance;
    public static final String METHOD_NAME_PAY = "pay";
    public static final String METHOD_NAME_PRE_PAY_INFO = "payInfo";
    public static final String METHOD_NAME_PAY_REAL_NAME_INFO = "payRealNameInfo";
    public static final String METHOD_NAME_QUERY_ORDER = "queryOrder";
    public static final String METHOD_NAME_QUERY_ORDER_LIST = "queryOrderList";
    public static final String METHOD_NAME_CONFIRM_ORDER = "orderQueryConfirm";
    public static final String METHOD_NAME_DO_QUERY_ORDER_LIST = "doQueryOrderList";
    public static final String METHOD_NAME_DO_CONFIRM_ORDER = "doConfirmOrder";
    public static final String METHOD_NAME_DO_QUERY_ORDER = "doQueryOrder";

    /**
     * resumeConsumableOrders checks this name, and resumeNonConsumableOrders checks
     * METHOD_NAME_RESUME_ORDER.
     */
    public static final String METHOD_NAME_RESUME_CONSUME_ORDER = "resumeConsumeOrders";
    public static final String METHOD_NAME_RESUME_ORDER = "resumeOrders";

    public static TPFPay getInstance() {
        if (null == instance) {
            synchronized (TPFPay.class) {
                if (null == instance) {
                    instance = new TPFPay();
                }
            }
        }
        return instance;
    }

    private TPFPay() {

    }



    @Override
    protected int getType() {
        return TPFDefine.FACADE_TYPE_PAY;
    }

    public boolean pay(TPFSdkInfo payInfo) {
        if (!isSupportMethod(METHOD_NAME_PAY)) {
            return false;
        }
        // The facade call is posted through runOnMainThread, so true means the payment was
        // scheduled, not that it went through. payInfo is captured and read later on the main
        // thread.
        TPFSdk.getInstance().runOnMainThread(()-> mFacade.pay(payInfo));
        return true;
    }

    public boolean queryOrder(TPFSdkInfo queryInfo){
        // && short-circuits, so the facade is not called when the method is unsupported and the
        // result is false.
        return isSupportMethod(METHOD_NAME_QUERY_ORDER) && mFacade.queryOrder(queryInfo);
    }

    public boolean queryOrderList(TPFSdkInfo queryInfo){
        return isSupportMethod(METHOD_NAME_QUERY_ORDER_LIST) && mFacade.queryOrderList(queryInfo);
    }

    public boolean confirmOrder(TPFSdkInfo confirmInfo){
        return isSupportMethod(METHOD_NAME_CONFIRM_ORDER) && mFacade.confirmOrder(confirmInfo);
    }


    /**
     * The facade method's own outcome is not returned here, so true says only that the call was
     * passed on.
     */
    public boolean doQueryOrderList(TPFSdkInfo queryInfo){
        if (isSupportMethod(METHOD_NAME_DO_QUERY_ORDER_LIST)){
            mFacade.doQueryOrderList(queryInfo);
            return true;
        }
        return false;
    }

    public boolean doConfirmOrder(TPFSdkInfo confirmInfo){
        if (isSupportMethod(METHOD_NAME_DO_CONFIRM_ORDER)){
            mFacade.doConfirmOrder(confirmInfo);
            return true;
        }
        return false;
    }

    public boolean doQueryOrder(TPFSdkInfo queryInfo){
        if (isSupportMethod(METHOD_NAME_DO_QUERY_ORDER)){
            mFacade.doQueryOrder(queryInfo);
            return true;
        }
        return false;
    }

    /**
     * Callers cannot tell an unsupported method from a facade that returns an empty string,
     * because both give "".
     */
    public String getPayInfo(){
        if (!isSupportMethod(METHOD_NAME_PRE_PAY_INFO)){
            return "";
        }
        return mFacade.getPrePayInfo();
    }

    public String getPayRealNameInfo(){
        if (!isSupportMethod(METHOD_NAME_PAY_REAL_NAME_INFO)){
            return "";
        }
        return mFacade.getRealNameInfo();

    }

    public void setRealNameInfo(String info){
        // The getter and setter share METHOD_NAME_PAY_REAL_NAME_INFO, so both are enabled or
        // disabled together. When unsupported, the value is silently dropped.
        if (!isSupportMethod(METHOD_NAME_PAY_REAL_NAME_INFO)){
            return;
        }
        mFacade.setRealNameInfo(info);
    }

    /**
     * 恢复非消耗型商品订单
     * @param itemIds 恢复时的商品id
     * @return 是否支持该方法
     */
    public boolean resumeNonConsumableOrders(List<String> itemIds){
        // itemIds goes to the facade as-is; any empty or null list is left for the facade to
        // handle.
        if (isSupportMethod(METHOD_NAME_RESUME_ORDER)){
            mFacade.resumeNonConsumableOrders(itemIds);
            return true;
        }
        return false;
    }

    public boolean resumeConsumableOrders(){
        if (isSupportMethod(METHOD_NAME_RESUME_CONSUME_ORDER)){
            mFacade.resumeConsumableOrders();
            return true;
        }
        return false;
    }
}
