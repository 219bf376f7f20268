/*
 * Base for the login panels: each instance reads the area id and key from OfficialSDK, and click
 * handling is a no-op until a subclass overrides it.
 */
package com.telvonix.sdk.official.ui.login;

import android.app.Fragment;
import android.view.View;

import com.telvonix.sdk.official.OfficialSDK;

public class LoginBaseFragment extends Fragment implements View.OnClickListener {

    protected final String mAreaId = OfficialSDK.getInstance().areaId;
    protected final String mAreaKey = OfficialSDK.getInstance().areaKey;

    @Override
    public void onClick(View v) {

    }
}
