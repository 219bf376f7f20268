/*
 * Login facade for a plugin: login and logout trigger actions, isTaptapLogined reports a state,
 * and onLoginCallback receives result data.
 */
package com.telvonix.sdk.facade;

import com.telvonix.sdk.constant.TPFSdkInfo;

public interface IPluginLogin extends IFacade{
    void login();
    void logout();
    boolean isTaptapLogined();
    void onLoginCallback(TPFSdkInfo extra);
}
