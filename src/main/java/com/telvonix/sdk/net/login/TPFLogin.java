/*
 * Holds the process-wide login session: a user id that defaults to the device id, a token, an
 * atomic login state and the current role's game info. channelAuth records two tracking events,
 * then posts either a proxy or a direct auth request, depending on whether the proxy host is set.
 * Real-name query results come back through the package-private onQueryRealInfoSuccess and
 * onQueryRealInfoFail. When the cached params carry the channel anti-addiction key, a delayed
 * main-looper message later shows a blocking dialog that logs the user out; otherwise the
 * real-name info is forwarded to pay and SDK callbacks. clearLoginInfo resets the session and
 * cancels any pending anti-addiction message.
 */
package com.telvonix.sdk.net.login;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.bean.GameInfo;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.constant.TPFUrl;
import com.telvonix.sdk.module.TPFEventAgent;
import com.telvonix.sdk.module.TPFPay;
import com.telvonix.sdk.util.TPFDevice;
import com.telvonix.sdk.util.TPFLog;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class TPFLogin {

    private static final String TAG = "TPFLogin";

    /**
     * Identifies the single delayed anti-addiction message, so clearLoginInfo can cancel it with
     * removeMessages.
     */
    private static final int MSG_ANTI_ADDICT = 31001;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile TPFLogin tpfLogin;

    public static final int LOGIN_SUCCESS = 1;

    //未登录
    public static final int NOT_LOGIN = 0;

    /**
     * Atomic so reads and writes made from network callbacks and the UI thread see the latest
     * value; callers set NOT_LOGIN or LOGIN_SUCCESS.
     */
    private final AtomicInteger mLoginState = new AtomicInteger(NOT_LOGIN);
    /**
     * Bound to the main looper, so the dialog is built on the UI thread whichever thread schedules
     * the message.
     */
    private final AntiAddictHandler mHandler = new AntiAddictHandler(Looper.getMainLooper());

    private volatile String userId;
    private volatile String token;
    private final GameInfo mGameInfo = new GameInfo();
    /**
     * Set by startLoginTrack to the current time in milliseconds as a string; public static, so
     * other classes can read it.
     */
    public static String sLogId;

    private static final class AntiAddictHandler extends Handler {
        private static final String TIP = "您的认证结果为未成年，根据国家新闻出版署《关于进一步严格管理 切实防止未成年人沉迷网络游戏的通知》规定，将为您开启未成年防沉迷系统。在防沉迷系统保护下，未成年玩家只能在周五、周六、周日和法定节假日每日20时至21时进行游戏。";

        public AntiAddictHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            AlertDialog.Builder builder = new AlertDialog.Builder(TPFSdk.getInstance().getContext());
            builder.setTitle("提示");
            builder.setMessage(TIP);
            builder.setPositiveButton("知道了", (dialog, which) -> TPFSdk.getInstance().onLogoutResult(8, "success", null));
            builder.setCancelable(false);
            builder.show();
        }
    }

    private TPFLogin() {
        // Before any login the user id is the device id; clearLoginInfo restores this same
        // default.
        userId = TPFDevice.getUniqueDeviceId(true);
    }

    public static TPFLogin getInstance() {
        if (tpfLogin == null) {
            synchronized (TPFLogin.class) {
                if (tpfLogin == null) {
                    tpfLogin = new TPFLogin();
                }
            }
        }

        return tpfLogin;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public int getLoginState() {
        return mLoginState.get();
    }

    public void setLoginState(int loginState) {
        mLoginState.set(loginState);
    }

    /**
     * Clears the token and state and removes the pending anti-addiction message, so a timer from
     * the previous session cannot fire after logout.
     */
    public void clearLoginInfo() {
        this.userId = TPFDevice.getUniqueDeviceId(true);
        this.token = null;
        mLoginState.set(NOT_LOGIN);
        mHandler.removeMessages(MSG_ANTI_ADDICT);
    }

    public void channelAuth(String accountJson) {
        channelAuth(new TPFSdkInfo(accountJson), false);
    }

    /**
     * Both tracking events are sent before the request is posted; switching is handed to the
     * request unchanged.
     */
    public void channelAuth(TPFSdkInfo account, boolean switching) {
        loginTrack(1050, 2000);
        loginTrack(1100, 0);

        // A non-empty proxy host selects the proxy request; otherwise the direct request is used.
        if (!TextUtils.isEmpty(TPFUrl.Host.NEW_TPF_PROXY)) {
            new ProxyLoginAuthRequest(account, switching).post();
        } else {
            new LoginAuthRequest(account, switching).post();
        }
    }

    public void checkRealName(TPFSdkInfo params) {
        TPFLog.d(TAG, "checkRealName:" + params.toJson());
        new CheckRealAuthRequest(params).post();
    }

    public void startLoginTrack() {
        // Gives each login attempt a new id; two starts within the same millisecond would share an
        // id.
        sLogId = Long.toString(System.currentTimeMillis());
        loginTrack(1000, 0);
    }

    private void loginTrack(int track, int time) {
        TPFEventAgent.loginTrack(track, time, "0", "success");
    }

    public GameInfo getGameInfo() {
        return mGameInfo;
    }

    /**
     * Missing keys fall back to defaults: role level and server id become "0", the other fields
     * "".
     */
    public void setGameInfo(TPFSdkInfo info) {
        mGameInfo.roleId = info.getString("RoleId", "");
        mGameInfo.roleName = info.getString("RoleName", "");
        mGameInfo.roleLevel = info.getString("RoleLevel", "0");
        mGameInfo.zoneId = info.getString("ServerId", "0");
        mGameInfo.zoneName = info.getString("ServerName", "");
    }

    void onQueryRealInfoSuccess(TPFSdkInfo cache, int code, String msg, JSONObject result) {
        if (cache.contains("tpf_channel_anti_addict")) {
            try {
                JSONObject data = result.getJSONObject("data");
                int leftMinutes = data.getInt("overS");
                // A negative overS schedules nothing. Otherwise the value is treated as minutes,
                // e.g. 30 gives 30 * 60 * 1000 = 1,800,000 ms before the dialog appears.
                if(leftMinutes >= 0)
                    mHandler.sendEmptyMessageDelayed(MSG_ANTI_ADDICT, leftMinutes * 60 * 1000L);
            } catch (JSONException e) {
                // If data or overS is missing, the exception is only printed and no dialog is
                // scheduled.
                e.printStackTrace();
            }
        } else {
            try {
                JSONObject dataObject = result.getJSONObject("data");
                JSONObject realInfoObject = new JSONObject();
                // Age defaults to "-1" when absent, the other fields to "". LeftTime carries the
                // raw overS string.
                realInfoObject.put("Age", dataObject.optString("age", "-1"));
                realInfoObject.put("Status", dataObject.optString("status"));
                realInfoObject.put("RealName", dataObject.optString("realName"));
                realInfoObject.put("IdCard", dataObject.optString("idCard"));
                realInfoObject.put("CardType", dataObject.optString("cardType"));
                realInfoObject.put("LeftTime", dataObject.optString("overS"));
                // The pay module stores the real-name JSON before the SDK callback fires.
                TPFPay.getInstance().setRealNameInfo(realInfoObject.toString());
                TPFSdk.getInstance().onRealNameVerifyEx(code, msg, null, realInfoObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    void onQueryRealInfoFail(TPFSdkInfo cache, int code, String msg) {
        if (cache.contains("tpf_channel_anti_addict")) {
            // When the query fails under anti-addiction, the dialog is queued with no delay, so
            // the logout prompt appears at once.
            mHandler.sendEmptyMessageDelayed(MSG_ANTI_ADDICT, 0);
        } else {
            TPFSdk.getInstance().onRealNameVerify(code, msg, null);
        }
    }

}
