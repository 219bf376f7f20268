/*
 * Logs in again with a stored tokenL and account id. postBody sends both with areaId, the device
 * id and an MD5 sign over areaId, tokenL and areaKey. The request owns its callback. If the
 * errCode is non-zero, the data is missing, or the network call fails, it opens the login page
 * through OfficialSDK. On success it passes the account JSON to TPFLogin.channelAuth, then records
 * on OfficialSDK whether the account is a tourist and whether it has a password.
 */
package com.telvonix.sdk.official.request;

import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.official.OfficialParseHelper;
import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.util.EncryptUtils;
import com.telvonix.sdk.util.TPFDevice;
import com.telvonix.sdk.util.TPFLog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** token登录
 */
public class LoginTokenLRequest extends LoginBaseRequest {

    private static final String TAG = "TPF.LoginTokenLRequest";
    private final String tokenL;
    private final String id;
    /**
     * Created with the request, so callers cannot supply their own callback.
     */
    private final LoginTokenLCallback callback = new LoginTokenLCallback();

    public LoginTokenLRequest(String areaId, String areaKey, String tokenL, String id ){
        // No TPFSdkInfo is passed, so info is null here; everything postBody needs arrives through
        // the constructor.
        super(areaId, areaKey, null);
        this.tokenL = tokenL;
        this.id = id;
    }

    @Override
    public String postBody() {
        JSONObject body = new JSONObject();
        try {
            body.put("areaId", areaId);
            body.put("id", id);
            body.put("imei", TPFDevice.getUniqueDeviceId(true));
            body.put("tokenL", tokenL);//登录标识
            // Only areaId and tokenL are signed; id is sent but not covered by the sign.
            String lastSign = "areaId=" + areaId + "tokenL=" + tokenL + areaKey;
            body.put("sign", EncryptUtils.encryptMD5ToString(lastSign));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }

    @Override
    public TPFHttpCallback callback() {
        return callback;
    }

    @Override
    public String path() {
        return "/official/authentication/check_tokenL";
    }

    private static class LoginTokenLCallback implements TPFHttpCallback {

        @Override
        public void onSuccess(String result) {
            Map<String, Object> parsed = OfficialParseHelper.parseOfficialResult(result);
            // Unboxing needs parseOfficialResult to put an Integer under errCode; a missing value
            // would throw NullPointerException here.
            int errCode = (Integer) parsed.get("errCode");
            String errMsg = (String) parsed.get("errMsg");
            JSONObject account = (JSONObject) parsed.get("data");

            if(errCode != 0 || account == null){
                TPFLog.d(TAG, "token登录失败，弹出登录框 - " + errCode + ": " + errMsg);
                OfficialSDK.getInstance().launchLoginPage();
                return;
            }

            TPFLog.d(TAG, "token登录成功: " + result);
            try {
                account.put("sign", "sign");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The two flags below are set only after channelAuth returns.
            TPFLogin.getInstance().channelAuth(account.toString());
            // A type of 0 marks a tourist, matching LoginRequest's type "0". Because optInt
            // returns 0 when type is absent, a missing type also counts as a tourist.
            OfficialSDK.getInstance().mIsTouristLogin = (account.optInt("type") == 0);
            // Defaults to false when hasPassword is absent.
            OfficialSDK.getInstance().mHasPassword = account.optBoolean("hasPassword", false);
        }

        @Override
        public void onFailure(int code, String msg) {
            // Network failures take the same path as a rejected token: the login page is shown.
            TPFLog.d(TAG, "token登录失败，弹出登录框 - " + code + ": " + msg);
            OfficialSDK.getInstance().launchLoginPage();
        }
    }

}
