/*
 * Turns SDK result callbacks into event-agent and analytics reports. It overrides only the login,
 * logout, pay, payment, ad and real-name callbacks of TPFDefaultSdkListener and leaves the rest
 * empty. On login it also sets the shared TPFLogin state and, for non-official builds with channel
 * anti-addiction on, starts an anti-addiction query. After reporting a login it removes SdkExtra,
 * channelAuth and NewAccount from the passed extraInfo, so that object no longer holds them once
 * the method returns.
 */
package com.telvonix.sdk.listen;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFCode;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.module.TPFAnalytics;
import com.telvonix.sdk.module.TPFEventAgent;
import com.telvonix.sdk.module.TPFUser;
import com.telvonix.sdk.net.login.TPFLogin;

import org.json.JSONException;
import org.json.JSONObject;

/**该listener专门用来做数据上报*/
public class TPFCommonServiceListener extends TPFDefaultSdkListener {

	/**登录各部分回调*/
	@Override
	public void onLoginResult(int retCode, String sdkLabel, TPFSdkInfo extraInfo) {
		// An ErrorCode in extraInfo overrides retCode; for example, a success retCode with a
		// failing ErrorCode takes the failure branch.
		int code = extraInfo.contains("ErrorCode")?extraInfo.getInt("ErrorCode"):retCode;
		if( code == TPFCode.TPFCODE_LOGIN_SUCCESS) {
			/**登录成功上报*/
			TPFLogin.getInstance().setLoginState(TPFLogin.LOGIN_SUCCESS);
			// Success is tracked with auth code 1200, the value 2000L and error code "0"; the
			// failure branch uses 4000L with the SDK error code and message.
			TPFEventAgent.loginTrack(1200,2000L,"0"
					,"success");
			/**区分老账号 还是 新注册的*/
			JSONObject extra = (JSONObject) extraInfo.get("Extra");
			TPFSdkInfo info = new TPFSdkInfo(extra);
			// For a new account the register report is sent before the login report, so one login
			// yields both events from the same info.
			if(extraInfo.getBoolean("NewAccount")){
				/**上报注册事件*/
				TPFEventAgent.eventReport("register",info);
				TPFAnalytics.getInstance().register(info);
			}
			/**登录上报*/
			TPFEventAgent.eventReport("login",info);
			TPFAnalytics.getInstance().login(info);
			// Runs only when channel anti-addiction is on and the build is not official; the query
			// carries the current TPFLogin user id and a flag marking it as a channel check.
			if(TPFSdk.getInstance().channelAntiAddict() && !TPFSdk.getInstance().isOfficial()) {
				TPFSdkInfo sdkInfo = new TPFSdkInfo();
				sdkInfo.put("userId", TPFLogin.getInstance().getUserId());
				sdkInfo.put("tpf_channel_anti_addict",true);
				TPFUser.getInstance().queryAntiAddiction(sdkInfo);
			}
		}else{
			/*
			失败的记录一下errorcode errormsg
			第三方确认登录成功的回调为渠道接口的登录回调
			这种情况下接口直接上报即可，如果是没收第三方回调的,接口回调的，定义成另一种类型匹配cal的1050
			*/
			TPFLogin.getInstance().setLoginState(TPFLogin.NOT_LOGIN);
			// A failure is tracked as 1200 when channelAuth is present and as 1050 when it is
			// absent; for example, an error without a channelAuth key is tracked as 1050.
			int authCode = 1200;
			if(!extraInfo.contains("channelAuth")){
				authCode = 1050;
			}
			TPFEventAgent.loginTrack(authCode, 4000L,extraInfo.getString("SdkErrCode"),extraInfo.getString("SdkErrMsg"));
		}
		/**清除一些内部需要的变量，这些只在SDK内部使用*/
		extraInfo.remove("SdkExtra");
		extraInfo.remove("channelAuth");
		extraInfo.remove("NewAccount");
	}

	@Override
	public void onLogoutResult(int retCode, String sdkLabel, TPFSdkInfo extraInfo) {
		// Login info is cleared only on a successful logout; any other code leaves the login state
		// unchanged.
		if(retCode == TPFCode.TPFCODE_LOGOUT_SUCCESS) {
			/*清除登录数据并上报登出*/
			TPFLogin.getInstance().clearLoginInfo();
			TPFEventAgent.eventReport("logout",extraInfo);
		}
	}
	@Override
	public void onPayResult(int retCode, String sdkLabel, TPFSdkInfo extraInfo) {
		/**支付的各种回调*/
		onPayEventReport(retCode,extraInfo);
	}

	/**
	 * Any code other than 10 is reported as failure event tpf_3000 with the SDK error code,
	 * message and order id, the order id being an empty string when absent.
	 */
	private void onPayEventReport(int code,TPFSdkInfo extraInfo) {
		if(code != 10) {
			TPFSdkInfo info = new TPFSdkInfo();
			info.put("eventId","tpf_3000");
			info.put("eventType","tpf_pay_fail");
			info.put("eventExtra",extraInfo.getString("SdkErrCode"));/**错误码*/
			info.put("eventStr1",extraInfo.getString("SdkErrMsg"));/*错误信息*/
			info.put("eventStr2",extraInfo.getString("OrderId",""));

			TPFEventAgent.eventReport("user_event",info);
		}
	}

	@Override
	public void onPaymentResult(int retCode, String sdkLabel, TPFSdkInfo extraInfo) {
		// Only code 10 reaches analytics, the same value onPayEventReport skips as a non-failure.
		if(retCode == 10) {
			TPFAnalytics.getInstance().pay(extraInfo);
		}
	}

	@Override
	public void onAdResult(int retCode, String sdkLabel, TPFSdkInfo extraInfo, JSONObject ext) {
		// Nothing is reported when ext is null; otherwise ext is rebuilt as TPFSdkInfo from its
		// JSON text. Every ad event goes to the event agent, but analytics gets only show events.
		if(ext != null){
			TPFSdkInfo info = new TPFSdkInfo(ext.toString());
			/*广告上报*/
			TPFEventAgent.eventReport("ad",info);
			if( retCode == TPFCode.TPFCODE_AD_SHOW){
				TPFAnalytics.getInstance().customEvent(info);
			}
		}
	}

	@Override
	public void onRealNameVerifyEx(int retCode, String sdkLabel, TPFSdkInfo extraInfo, JSONObject ext) {
		// Only a successful verification is reported; a missing Status or Age makes getString
		// throw JSONException, which is printed, and no event is sent.
		if(retCode == TPFCode.TPFCODE_CHECK_VERIFY_SUCCESS) {
			try {
				TPFSdkInfo antiAddtion = new TPFSdkInfo();
				antiAddtion.put("eventId","tpf_3001");
				antiAddtion.put("eventType","tpf_identify_auth");
				antiAddtion.put("eventExtra",ext.getString("Status"));
				antiAddtion.put("eventStr1",ext.getString("Age"));
				TPFEventAgent.eventReport("user_event",antiAddtion);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
