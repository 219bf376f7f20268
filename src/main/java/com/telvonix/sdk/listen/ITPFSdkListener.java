/*
 * Result callbacks grouped by shape: most give a return code, the label of the reporting SDK and a
 * TPFSdkInfo bag, while the Ex variants add a raw JSONObject. As a plain interface with 30
 * methods, it makes every implementer supply all of them, even the ones it ignores.
 */
package com.telvonix.sdk.listen;

import com.telvonix.sdk.constant.TPFSdkInfo;

import org.json.JSONObject;

/**
 * SDK results, dispatched by TPFSdk to every registered listener.
 */
public interface ITPFSdkListener {
	void onLoginResult(int retCode, String sdkLabel, TPFSdkInfo extraInfo);
	void onRegisterResult(int retCode, String sdkLabel, TPFSdkInfo extraInfo);
	/**
	 * Same event as onRegisterResult with an extra JSONObject; the interface itself does not fix
	 * which of the two is sent.
	 */
	void onRegisterResultEx(int retCode, String sdkLabel, TPFSdkInfo extraInfo, JSONObject jsonExt);
	void onLogoutResult(int retCode, String sdkLabel, TPFSdkInfo extraInfo);
	void onPwdChangeResult(int retCode, String sdkLabel, TPFSdkInfo extraInfo);
	void onBindPhoneResult(int retCode, String sdkLabel, TPFSdkInfo extraInfo);
	void onRealNameVerify(int retCode, String sdkLabel, TPFSdkInfo extraInfo);
	void onRealNameVerifyEx(int retCode, String sdkLabel, TPFSdkInfo extraInfo, JSONObject ext);
	void onVerifyCodeResult(int retCode, String sdkLabel, TPFSdkInfo extraInfo);
	void onVerifyCodeCheckResult(int retCode, String sdkLabel, TPFSdkInfo extraInfo);
	void onBindAccountResult(int retCode, String sdkLabel, TPFSdkInfo extraInfo);
	void onQueryPhoneResult(int retCode, String sdkLabel, TPFSdkInfo extraInfo);
	void onScanQRCodeResult(int retCode, String sdkLabel, TPFSdkInfo extraInfo);
	void onPayResult(int retCode, String sdkLabel, TPFSdkInfo extraInfo);
	void onUserProtoColResult(int retCode, String sdkLabel, TPFSdkInfo extraInfo);
	void onPaymentResult(int retCode, String sdkLabel, TPFSdkInfo extraInfo);
	void onExitResult(int retCode, String sdkLabel, TPFSdkInfo extraInfo);
	void onCommonResult(int retCode, String sdkLabel, String extraLabel, TPFSdkInfo extraInfo);
	/**
	 * Unlike onCommonResult, the leading int is named intExtra rather than a return code, and the
	 * extras come as a JSONObject instead of a TPFSdkInfo bag.
	 */
	void onCommonResultEx(int intExtra, String sdkLabel, String extraLabel, JSONObject ext);
	void onPluginNotify(String msg);
	void onPermissionsResult(int errorCode, TPFSdkInfo extraInfo);
	/**
	 * The download callbacks carry no sdkLabel, only a code and a TPFSdkInfo bag; the progress
	 * callbacks carry no code at all.
	 */
	void onDownloadResult(int retCode, TPFSdkInfo extraInfo);
	void onDownloadProgress(TPFSdkInfo extraInfo);
	void onDownloadResultEx(int retCode, TPFSdkInfo extraInfo);
	void onDownloadProgressEx(TPFSdkInfo extraInfo);
	void onAdResult(int retCode, String sdkLabel, TPFSdkInfo extraInfo, JSONObject ext);
	void onInternalCallback(String sdkLabel, String extraLabel);
	void onGiftCodeResult(int retCode, String sdkLabel, TPFSdkInfo extraInfo);
	void onShareResult(int retCode, String sdkLabel, TPFSdkInfo extraInfo);
	void onGameResult(String msg);
}
