/*
 * Payment facade. Order placement, queries and confirmation take a TPFSdkInfo and return a
 * boolean, while the do-prefixed and resume methods return nothing and give callers no result to
 * check.
 */
package com.telvonix.sdk.facade;

import com.telvonix.sdk.constant.TPFSdkInfo;

import java.util.List;

public interface IPay extends IFacade {

	boolean pay(final TPFSdkInfo info);

	boolean queryOrder(final TPFSdkInfo info);

	boolean queryOrderList(final TPFSdkInfo info);

	boolean confirmOrder(final TPFSdkInfo info);

	String getRealNameInfo();
	String getPrePayInfo();

	/**
	 * Setter paired with getRealNameInfo; the default module discards the value.
	 */
	void setRealNameInfo(String info);

	/*补单方法*/
	void resumeNonConsumableOrders(List<String> skuList);
	void resumeConsumableOrders();
	void doQueryOrder(final TPFSdkInfo info);
	void doQueryOrderList(final TPFSdkInfo info);
	void doConfirmOrder(final TPFSdkInfo info);
}
