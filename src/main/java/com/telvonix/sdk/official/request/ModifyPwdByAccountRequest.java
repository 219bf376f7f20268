/*
 * Changes a password when the old one is known. Both the old and new passwords from TPFSdkInfo are
 * MD5-hashed. A sign is taken over areaId, id and the hashed new password followed by areaKey. The
 * result is sent as JSON with no device id.
 */
package com.telvonix.sdk.official.request;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.util.EncryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** 根据原密码进行密码修改.
 */
public class ModifyPwdByAccountRequest extends LoginBaseRequest {

    private final TPFHttpCallback mCallback;

    public ModifyPwdByAccountRequest(String areaId, String areaKey, TPFSdkInfo info, TPFHttpCallback callback) {
        super(areaId, areaKey, info);
        this.mCallback = callback;
    }

    @Override
    public String postBody() {
        String id = info.getString("id");//用户id
        String password = info.getString("password");//旧密码
        String newPassword = info.getString("newPassword");//新密码
        // Hashing happens before the sign text is built, so the sign covers the hashed new
        // password. The old password is sent hashed but is not part of the sign.
        password = EncryptUtils.encryptMD5ToString(password);
        newPassword = EncryptUtils.encryptMD5ToString(newPassword);

        // For id "42", new hash H and key K with areaId "7", the signed text is
        // "areaId=7id=42newPassword=HK".
        String lastSign = "areaId=" + areaId + "id=" + id + "newPassword=" + newPassword + areaKey;
        JSONObject body = new JSONObject();
        try {
            body.put("areaId", areaId);
            body.put("sign", EncryptUtils.encryptMD5ToString(lastSign));
            body.put("id", id);
            body.put("newPassword", newPassword);
            body.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }

    @Override
    public TPFHttpCallback callback() {
        return mCallback;
    }

    @Override
    public String path() {
        return "/official/additional/change_pass";
    }



}
