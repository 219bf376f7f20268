/*
 * Requests an SMS verification code for a phone number. Unlike the other official requests, it
 * sends its fields through queryBody as a string map rather than as a JSON postBody. The endpoint
 * is chosen by info's "type": login, register, bind, change or forgot-password. The sign is MD5
 * over areaId, the phone number and areaKey.
 */
package com.telvonix.sdk.official.request;

import com.telvonix.sdk.constant.TPFDefine;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.util.EncryptUtils;

import java.util.HashMap;
import java.util.Map;

/** 手机验证码
 */
public class VerifyCodeRequest extends LoginBaseRequest {

    private final TPFHttpCallback callback;

    public VerifyCodeRequest(String areaId, String areaKey, TPFSdkInfo info, TPFHttpCallback callback) {
        super(areaId, areaKey, info);
        this.callback = callback;
    }

    @Override
    protected Map<String, String> header() {
        // This map is the whole header() result, so appId and channelId are not sent with this
        // request.
        Map<String, String> map = new HashMap<>();
        map.put("Content-Type","application/json; charset=utf-8");
        return map;
    }

    @Override
    public Map<String, String> queryBody() {
        // Read from info as phoneNum but sent under the key "phone".
        String phoneNum = info.getString("phoneNum");
        // For areaId "7", phone "138" and key K, the signed text is "areaId=7phone=138K".
        String lastSign = "areaId=" + areaId + "phone=" + phoneNum + areaKey;

        Map<String, String> map = new HashMap<>();
        map.put("areaId", areaId);
        map.put("phone", phoneNum);
        String sign = EncryptUtils.encryptMD5ToString(lastSign);
        map.put("sign", sign);

        return map;
    }

    @Override
    public String path() {
        String path = "";
        int type = info.getInt("type");//业务类型 0-登录 1-注册 2-绑定手机号 3-修改信息 4-找回密码
        // A type that matches none of the five constants leaves path empty, so url() ends at
        // "/httpForward".
        switch (type) {
            case TPFDefine.TPF_VERIFY_CODE_LOGIN :{//登录
                path = "/official/auxiliary/fetch_phone/login";
            }break;
            case TPFDefine.TPF_VERIFY_CODE_REGISTER :{//注册
                path = "/official/auxiliary/fetch_phone/register";
            }break;
            case TPFDefine.TPF_VERIFY_CODE_BIND_ACCOUNT :{//绑定手机号
                path = "/official/auxiliary/fetch_phone/bind";
            }break;
            case TPFDefine.TPF_VERIFY_CODE_MODIFY_PWD :{//修改信息
                path = "/official/auxiliary/fetch_phone/change";
            }break;
            case TPFDefine.TPF_VERIFY_CODE_FORGET_PWD :{//找回密码
                path = "/official/auxiliary/fetch_phone/forget_pass_check";
            }break;
        }
        return path;
    }

    @Override
    public TPFHttpCallback callback() {
        return callback;
    }


}
