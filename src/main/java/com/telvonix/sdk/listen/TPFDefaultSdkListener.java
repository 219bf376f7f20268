/*
 * Adapter that implements ITPFSdkListener with an empty body for each callback, so a subclass
 * overrides only the results it needs, as TPFCommonServiceListener does for login, logout, pay,
 * payment, ad and real-name events. It keeps no state and each method returns at once, so any
 * callback left unoverridden is ignored.
 */
package com.telvonix.sdk.listen;

import com.telvonix.sdk.constant.TPFSdkInfo;

import org.json.JSONObject;

public class TPFDefaultSdkListener implements ITPFSdkListener{
	@Override
	public void onLoginResult(int retCode, String sdkLabel, TPFSdkInfo extraInfo) {

	}

	@Override
	public void onRegisterResult(int retCode, String sdkLabel, TPFSdkInfo extraInfo) {

	}

	@Override
	public void onLogoutResult(int retCode, String sdkLabel, TPFSdkInfo extraInfo) {

	}

	@Override
	public void onPwdChangeResult(int retCode, String sdkLabel, TPFSdkInfo extraInfo) {

	}

	@Override
	public void onBindPhoneResult(int retCode, String sdkLabel, TPFSdkInfo extraInfo) {

	}

	/**
	 * Both real-name hooks are empty; the Ex form also receives a JSONObject, from which
	 * TPFCommonServiceListener reads Status and Age.
	 */
	@Override
	public void onRealNameVerify(int retCode, String sdkLabel, TPFSdkInfo extraInfo) {

	}

	@Override
	public void onRealNameVerifyEx(int retCode, String sdkLabel, TPFSdkInfo extraInfo, JSONObject ext) {

	}

	@Override
	public void onVerifyCodeResult(int retCode, String sdkLabel, TPFSdkInfo extraInfo) {

	}

	@Override
	public void onVerifyCodeCheckResult(int retCode, String sdkLabel, TPFSdkInfo extraInfo) {

	}

	@Override
	public void onBindAccountResult(int retCode, String sdkLabel, TPFSdkInfo extraInfo) {

	}

	@Override
	public void onQueryPhoneResult(int retCode, String sdkLabel, TPFSdkInfo extraInfo) {

	}

	@Override
	public void onScanQRCodeResult(int retCode, String sdkLabel, TPFSdkInfo extraInfo) {

	}

	/**
	 * onPayResult and onPaymentResult are separate hooks; the reporting subclass logs failures
	 * from the first and sends code-10 results from the second to analytics.
	 */
	@Override
	public void onPayResult(int retCode, String sdkLabel, TPFSdkInfo extraInfo) {

	}
	@Override
	public void onUserProtoColResult(int retCode, String sdkLabel, TPFSdkInfo extraInfo) {

	}

	@Override
	public void onPaymentResult(int retCode, String sdkLabel, TPFSdkInfo extraInfo) {

	}

	@Override
	public void onExitResult(int retCode, String sdkLabel, TPFSdkInfo extraInfo) {

	}

	@Override
	public void onCommonResult(int retCode, String sdkLabel, String extraLabel, TPFSdkInfo extraInfo) {

	}

	/**
	 * Unlike onCommonResult, this variant receives an int and a raw JSONObject instead of a
	 * TPFSdkInfo.
	 */
	@Override
	public void onCommonResultEx(int intExtra, String sdkLabel, String extraLabel, JSONObject ext) {

	}

	@Override
	public void onPluginNotify(String msg) {

	}

	@Override
	public void onPermissionsResult(int errorCode, TPFSdkInfo extraInfo) {

	}

	@Override
	public void onDownloadResult(int retCode, TPFSdkInfo extraInfo) {

	}

	@Override
	public void onDownloadProgress(TPFSdkInfo extraInfo) {

	}

	/**
	 * The ad hook also receives a JSONObject that may be null; TPFCommonServiceListener checks for
	 * null before reporting.
	 */
	@Override
	public void onAdResult(int retCode, String sdkLabel, TPFSdkInfo extraInfo, JSONObject ext) {

	}

	@Override
	public void onInternalCallback(String sdkLabel, String extraLabel) {

	}

	@Override
	public void onGiftCodeResult(int retCode, String sdkLabel, TPFSdkInfo extraInfo) {

	}

	@Override
	public void onShareResult(int retCode, String sdkLabel, TPFSdkInfo extraInfo) {

	}

	@Override
	public void onGameResult(String msg) {

	}

	/**
	 * The Ex download and register variants are empty like the rest, and TPFCommonServiceListener
	 * does not override them.
	 */
	@Override
	public void onDownloadResultEx(int retCode, TPFSdkInfo extraInfo) {

	}

	@Override
	public void onDownloadProgressEx(TPFSdkInfo extraInfo) {

	}

	@Override
	public void onRegisterResultEx(int retCode, String sdkLabel, TPFSdkInfo extraInfo,JSONObject jsonExt) {

	}
}
