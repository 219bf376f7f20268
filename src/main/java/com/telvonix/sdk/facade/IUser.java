/*
 * User facade declaring account, phone, password, gift code and exit operations. Nearly every
 * method returns a boolean, and TPFDefaultUser returns false for each of them, so false is what a
 * caller sees when no real module handles the call.
 */
package com.telvonix.sdk.facade;

import com.telvonix.sdk.constant.TPFSdkInfo;

/**定义用户功能相关的子模块接口*/
public interface IUser extends IFacade {
	/**第三方登录*/
	boolean login(final TPFSdkInfo info);
	/*SDK登录*/
	boolean login();
	/*SDK 登出*/
	boolean logout();
	/*注册*/
	boolean register(final TPFSdkInfo info);
	/*绑定账号*/
	boolean bindAccount(final TPFSdkInfo info);
	/*绑定手机*/
	boolean bindPhone(final TPFSdkInfo info);
	/**
	 * These four methods have no descriptive comment; like the rest, they return false in the
	 * default module.
	 */
	boolean checkPhoneCode(final TPFSdkInfo info);
	boolean fetchPhoneCode(final TPFSdkInfo info);
	boolean checkAccountBind(final TPFSdkInfo info);
	boolean relateAccount();

	/*查关联手机*/
	boolean queryPhoneNum(final TPFSdkInfo info);
	/*查实名化是否成年主用户*/
	boolean queryAntiAddiction(final TPFSdkInfo info);
	/*获取用户信息*/
	boolean getUserInfo();
	/*退出游戏*/
	boolean exit();
	/*第三方登入回调*/
	void loginCallback(final TPFSdkInfo info);
	/*获取当前登入类型*/
	int getCurrentUserType();

	/**开发者自己沉淀的uid提交*/
	boolean submitExtraData(final TPFSdkInfo info);

	boolean verifyCode(final TPFSdkInfo info);
	boolean realNameRegister(final TPFSdkInfo info);

	boolean changePwd(final TPFSdkInfo info);
	boolean forgetPwd(final TPFSdkInfo info);

	/**
	 * Returns nothing, so unlike showAccountCenter it gives the caller no sign of whether anything
	 * opened.
	 */
	void openUserCenter();

	boolean showAccountCenter();


	boolean queryGiftCode(TPFSdkInfo info);
	boolean postGiftCode(TPFSdkInfo info);
	void jumpToCommunity();
}
