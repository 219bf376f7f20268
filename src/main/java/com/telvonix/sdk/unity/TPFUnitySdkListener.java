/*
 * Forwards each SDK service result to the game as a named callback. Most overrides replace a null
 * info with an empty TPFSdkInfo, call the superclass handler first, then pass the info to
 * onGameCallback under a fixed method name; some add an Extra, CommonEventKey or qrCodeContent
 * entry first. onGameCallback adds ErrorMsg and ErrorCode, turns the info into a string, and
 * delivers it to the ITPFListener set through setListener and/or to the Unity object
 * TpfSdk_callback. Until setListener runs, mListener is null and androidCallback is false, so
 * callbacks go only through UnitySendMessage.
 */
package com.telvonix.sdk.unity;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFCode;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.listen.TPFCommonServiceListener;
import com.telvonix.sdk.util.TPFLog;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class TPFUnitySdkListener extends TPFCommonServiceListener {

    private static final String TAG = "TPFUnitySdkListener";
    /**
     * Receives every callback when set; stays null until setListener is called.
     */
    private ITPFListener mListener;

    /**
     * When true, Unity delivery through UnitySendMessage is skipped and only mListener receives
     * callbacks.
     */
    private boolean androidCallback;

    void setListener(ITPFListener listener) {
        mListener = listener;
        // Read at the time the listener is set, so a later change to the tpf_android_callback
        // config value has no effect until setListener is called again.
        androidCallback = TPFSdk.getInstance().getTpfConfig().getBoolean("tpf_android_callback");
    }

    @Override
    public void onVerifyCodeResult(int code, String msg, TPFSdkInfo info) {
        // onGameCallback calls info.contains, so a null info is swapped for an empty one before
        // both the superclass and the game see it.
        if (info == null)
            info = new TPFSdkInfo();
        super.onVerifyCodeResult(code, msg, info);
        onGameCallback(info, code, msg, "OnVerifyCodeResult");
    }

    @Override
    public void onRegisterResult(int resultCode, String message, TPFSdkInfo info) {
        if (info == null)
            info = new TPFSdkInfo();
        super.onRegisterResult(resultCode, message, info);
        onGameCallback(info, resultCode, message, "OnRegisterResult");
    }

    @Override
    public void onRegisterResultEx(int resultCode, String message, TPFSdkInfo info, JSONObject data) {
        if (info == null)
            info = new TPFSdkInfo();
        super.onRegisterResultEx(resultCode, message, info, data);
        if (data != null) {
            // The extra JSON rides inside the same info under Extra, and the game receives it
            // under the same OnRegisterResult name as the plain variant.
            info.put("Extra", data);
        }
        // The game can tell this result from the plain register result only by the presence of
        // Extra.
        onGameCallback(info, resultCode, message, "OnRegisterResult");
    }

    @Override
    public void onBindAccountResult(int resultCode, String message, TPFSdkInfo info) {
        if (info == null)
            info = new TPFSdkInfo();
        super.onBindAccountResult(resultCode, message, info);
        onGameCallback(info, resultCode, message, "OnBindAccountResult");
    }

    @Override
    public void onPwdChangeResult(int resultCode, String msg, TPFSdkInfo info) {
        if (info == null)
            info = new TPFSdkInfo();
        super.onPwdChangeResult(resultCode, msg, info);
        onGameCallback(info, resultCode, msg, "OnPasswordResult");
    }

    @Override
    public void onRealNameVerify(int resultCode, String msg, TPFSdkInfo info) {
        if (info == null)
            info = new TPFSdkInfo();
        super.onRealNameVerify(resultCode, msg, info);
        onGameCallback(info, resultCode, msg, "OnRealNameResult");
    }

    @Override
    public void onRealNameVerifyEx(int resultCode, String msg, TPFSdkInfo info, JSONObject data) {
        if (info == null)
            info = new TPFSdkInfo();
        super.onRealNameVerifyEx(resultCode, msg, info, data);
        if (data != null) {
            info.put("Extra", data);
        }
        // Shares the OnRealNameResult name with the plain real-name callback; only Extra differs.
        onGameCallback(info, resultCode, msg, "OnRealNameResult");
    }

    @Override
    public void onAdResult(int resultCode, String message, TPFSdkInfo info, JSONObject data) {
        if (info == null)
            info = new TPFSdkInfo();
        super.onAdResult(resultCode, message, info, data);
        info.put("Extra", data);
        onGameCallback(info, resultCode, message, "OnAdResult");
    }

    @Override
    public void onLoginResult(int resultCode, String message, TPFSdkInfo info) {
        if (info == null)
            info = new TPFSdkInfo();
        super.onLoginResult(resultCode, message, info);
        onGameCallback(info, resultCode, message, "OnLoginResult");
    }

    @Override
    public void onLogoutResult(int resultCode, String message, TPFSdkInfo info) {
        if (info == null)
            info = new TPFSdkInfo();
        super.onLogoutResult(resultCode, message, info);
        onGameCallback(info, resultCode, message, "OnLogoutResult");
    }

    @Override
    public void onPayResult(int resultCode, String resultMessage, TPFSdkInfo data) {
        if (data == null)
            data = new TPFSdkInfo();
        super.onPayResult(resultCode, resultMessage, data);
        // The order query decides whether the result reaches the game now; only a false return
        // forwards it through onPaymentResult here.
        if (!TPFSdk.getInstance().queryOrderAfterPayment(resultCode, resultMessage, data)) {
            // 不在支付回调中直接查单 所以调用支付返回结果逻辑
            onPaymentResult(resultCode, resultMessage, data);
        }
    }


    @Override
    public void onPaymentResult(int resultCode, String resultMessage, TPFSdkInfo data) {
        if (data == null)
            data = new TPFSdkInfo();
        super.onPaymentResult(resultCode, resultMessage, data);
        // Pay results reach the game as OnPayResult only through this method, whether called
        // directly or from onPayResult.
        onGameCallback(data, resultCode, resultMessage, "OnPayResult");
    }

    @Override
    public void onExitResult(int resultCode, String message, TPFSdkInfo info) {
        if (info == null)
            info = new TPFSdkInfo();
        super.onExitResult(resultCode, message, info);
        onGameCallback(info, resultCode, message, "OnExitResult");
    }

    @Override
    public void onShareResult(int resultCode, String message, TPFSdkInfo info) {
        if (info == null)
            info = new TPFSdkInfo();
        super.onShareResult(resultCode, message, info);
        onGameCallback(info, resultCode, message, "OnShareResult");
    }


    @Override
    public void onCommonResult(int resultCode, String message, String commonEventKey, TPFSdkInfo info) {
        if (info == null) {
            info = new TPFSdkInfo();
        }
        super.onCommonResult(resultCode, message, commonEventKey, info);
        // Added after the superclass call, so the superclass handler sees the info without this
        // key.
        info.put("CommonEventKey", commonEventKey);
        onGameCallback(info, resultCode, message, "OnCommonResult");
    }

    @Override
    public void onCommonResultEx(int resultCode, String message, String commonEventKey, JSONObject data) {
        if (data == null) {
            data = new JSONObject();
        }
        super.onCommonResultEx(resultCode, message, commonEventKey, data);
        // Wrapping the JSON in a TPFSdkInfo gives both common-result variants the same
        // OnCommonResult payload shape with CommonEventKey.
        TPFSdkInfo info = new TPFSdkInfo(data);
        info.put("CommonEventKey", commonEventKey);
        onGameCallback(info, resultCode, message, "OnCommonResult");
    }

    @Override
    public void onDownloadResult(int resultCode, TPFSdkInfo info) {
        if (info == null) {
            info = new TPFSdkInfo();
        }
        super.onDownloadResult(resultCode, info);
        // The message is fixed to success whatever resultCode is, so ErrorMsg reads success unless
        // info already carries its own ErrorMsg.
        onGameCallback(info, resultCode, "success", "OnDownloadResult");
    }


    @Override
    public void onDownloadProgress(TPFSdkInfo info) {
        super.onDownloadProgress(info);
        onGameCallback(info, TPFCode.TPFCODE_SUCCESS, "success", "OnDownloadProgress");
    }

    @Override
    public void onDownloadProgressEx(TPFSdkInfo info) {
        super.onDownloadProgressEx(info);
        onGameCallback(info, TPFCode.TPFCODE_SUCCESS, "success", "OnDownloadProgressEx");
    }

    @Override
    public void onDownloadResultEx(int resultCode, TPFSdkInfo info) {
        if (info == null) {
            info = new TPFSdkInfo();
        }
        super.onDownloadResultEx(resultCode, info);
        onGameCallback(info, resultCode, "success", "OnDownloadResultEx");
    }

    @Override
    public void onPermissionsResult(int resultCode, TPFSdkInfo info) {
        if (info == null) {
            info = new TPFSdkInfo();
        }
        super.onPermissionsResult(resultCode, info);
        onGameCallback(info, resultCode, "success", "OnPermissionsResult");
    }

    @Override
    public void onScanQRCodeResult(int resultCode, String result, TPFSdkInfo info) {
        if (info == null) {
            info = new TPFSdkInfo();
        }
        super.onScanQRCodeResult(resultCode, result, info);
        // A qrCodeContent already put into info is kept; the raw result string fills it only when
        // absent.
        if (!info.contains("qrCodeContent")) {
            info.put("qrCodeContent", result);
        }
        onGameCallback(info, resultCode, "success", "OnScanQRCodeResult");
    }

    @Override
    public void onInternalCallback(String token, String data) {
        super.onInternalCallback(token, data);
        TPFSdkInfo info = new TPFSdkInfo();
        info.put("TPFInternalCallbackToken", token);
        // A null data becomes an empty string so Extra is always present next to the token.
        info.put("Extra", data == null ? "" : data);
        onGameCallback(info, TPFCode.TPFCODE_SUCCESS, "success", "OnInternalCallback");
    }

    @Override
    public void onPluginNotify(String data) {
        if (mListener != null) {
            // The raw data string is sent as is, without the ErrorCode and ErrorMsg fields that
            // onGameCallback adds.
            mListener.sendCallback("OnPluginNotification", data);
        }
        if (!androidCallback) {
            UnityPlayer.UnitySendMessage("TpfSdk_callback", "OnPluginNotification", data);
        }
    }

    @Override
    public void onQueryPhoneResult(int resultCode, String msg, TPFSdkInfo info) {
        if (info == null) {
            info = new TPFSdkInfo();
        }
        super.onQueryPhoneResult(resultCode, msg, info);
        onGameCallback(info, resultCode, msg, "OnQueryPhoneResult");
    }

    @Override
    public void onVerifyCodeCheckResult(int resultCode, String msg, TPFSdkInfo info) {
        if (info == null) {
            info = new TPFSdkInfo();
        }
        super.onVerifyCodeCheckResult(resultCode, msg, info);
        onGameCallback(info, resultCode, msg, "OnVerifyCodeCheckResult");
    }

    @Override
    public void onBindPhoneResult(int resultCode, String msg, TPFSdkInfo info) {
        if (info == null) {
            info = new TPFSdkInfo();
        }
        super.onBindPhoneResult(resultCode, msg, info);
        onGameCallback(info, resultCode, msg, "OnBindPhoneResult");
    }

    @Override
    public void onGiftCodeResult(int resultCode, String msg, TPFSdkInfo info) {
        if (info == null) {
            info = new TPFSdkInfo();
        }
        super.onGiftCodeResult(resultCode, msg, info);
        onGameCallback(info, resultCode, msg, "OnGiftCodeResult");
    }

    @Override
    public void onUserProtoColResult(int resultCode, String msg, TPFSdkInfo info) {
        if (info == null) {
            info = new TPFSdkInfo();
        }
        super.onUserProtoColResult(resultCode, msg, info);
        onGameCallback(info, resultCode, msg, "OnProtocolResult");
    }

    @Override
    public void onGameResult(String data) {
        super.onGameResult(data);
        // Goes to Unity regardless of androidCallback and is never passed to mListener.
        UnityPlayer.UnitySendMessage("TpfSdk_callback", "OnGameResult", data);
    }

    /**
     * Builds the game payload and sends it to the configured targets; when a listener is set and
     * androidCallback is false, the same data is delivered twice, once to each.
     */
    private void onGameCallback(TPFSdkInfo info, int resultCode, String message, String method) {
        // Values already in info take precedence; for example resultCode 0 and message success on
        // an empty info produce ErrorMsg success and ErrorCode 0.
        if (!info.contains("ErrorMsg")) {
            info.put("ErrorMsg", message);
        }
        if (!info.contains("ErrorCode")) {
            // Stored as a string, not as a number.
            info.put("ErrorCode", String.valueOf(resultCode));
        }
        String data = info.toString();
        TPFLog.d(TAG, "sendCallback name:" + data);
        if (mListener != null)
            mListener.sendCallback(method, data);

        if (!androidCallback) {
            // The Unity object name and method name must match a receiver on the Unity side for
            // the message to arrive.
            UnityPlayer.UnitySendMessage("TpfSdk_callback", method, data);
        }
    }
}
