/*
 * Decides whether the consent dialog appears and maps numeric protocol types to content pages.
 * Agreement is reported to TPFSdk, whether it comes from the dialog or from a previously stored
 * flag.
 */
package com.telvonix.sdk.protocol;

import android.text.TextUtils;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.util.SPUtils;

class PrivateProtocolSdk {
    // 1 用户协议  2 隐私政策
    private static final int TYPE_PROTOCOL_USER = 1;
    private static final int TYPE_PROTOCOL_PRIVATE = 2;
    static final PrivateProtocolSdk INSTANCE = new PrivateProtocolSdk();

    public PrivateProtocolSdk() {
    }

    void showPrivateProtocol() {
        //读取tpfconfig中是否开启隐私协议弹窗开关
        boolean enablePrivateSwitch = TPFSdk.getInstance().getTpfConfig().getBoolean("Official_Show_Private_Protocol_Switch");
        //读取SP中是否已经同意过
        String isAgree = SPUtils.getInstance().getString(PrivateProtocolDialog.KEY_PRE_PRIVATE_PROTOCOL_DIALOG_FLAG);

        // There are three outcomes. With the switch off, the result is code 0 with a no-dialog
        // message. With the switch on and no stored flag, the dialog is shown. With the switch on
        // and any stored value, the user counts as already agreed.
        if (enablePrivateSwitch) {
            if (TextUtils.isEmpty(isAgree)) {
                new PrivateProtocolDialog().show();
            } else {
                onUserAgreeProtocol();
            }
        } else {
            TPFSdk.getInstance().onCommonResult(0, "不显示隐私协议弹窗", "CommonEventKey_Private_Protocol", null);
        }
    }

    void showPrivateProtocolContent(int protocolType) {
        // For example, 1 maps to user_protocol and 2 maps to private_policy; 3, or any other
        // value, opens child_private.
        String protocol = protocolType == TYPE_PROTOCOL_USER ? PrivateContentActivity.TARGET_USER_PROTOCOL :
                (protocolType == TYPE_PROTOCOL_PRIVATE ?
                        PrivateContentActivity.TARGET_PRIVATE : PrivateContentActivity.TARGET_CHILD);
        PrivateContentActivity.startActivity(TPFSdk.getInstance().getContext(), protocol);
    }

    void onUserAgreeProtocol() {
        TPFSdk.getInstance().onUserProtocol(true);
        TPFSdk.getInstance().onCommonResult(0, "", "CommonEventKey_Private_Protocol", null);
    }
}
