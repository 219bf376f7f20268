/*
 * Implements the IPrivateProtocol facade by forwarding both display calls to the
 * PrivateProtocolSdk singleton. The Activity passed to the constructor is not kept.
 */
package com.telvonix.sdk.protocol;

import android.app.Activity;

import com.telvonix.sdk.facade.IPrivateProtocol;

public class PrivateProtocolImpl implements IPrivateProtocol {
    public PrivateProtocolImpl(Activity activity) {
    }

    @Override
    public void showPrivateProtocol() {
        PrivateProtocolSdk.INSTANCE.showPrivateProtocol();
    }

    @Override
    public void showPrivateProtocolContent(int protocolType) {
        PrivateProtocolSdk.INSTANCE.showPrivateProtocolContent(protocolType);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Every method name is reported as supported.
        return true;
    }
}
