/*
 * A dialog whose status travels in its arguments from newInstance. onViewCreated reads the status
 * to pick the message and routes the confirm button to onClick. onClick closes the dialog first,
 * then lets OfficialSDK decide whether the login goes on.
 */
package com.telvonix.sdk.official.ui.realname;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.telvonix.sdk.constant.TPFDefine;
import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.ui.BaseDialogFragment;

/**
 * Shown on an account's first login when its real-name status is 15 (under review) or 1
 * (verified). Its only button finishes the login the way OfficialSDK's other real-name branches
 * do; there is no close control, so the login cannot be left hanging.
 */
public class ConfirmRealNameInfoFragment extends BaseDialogFragment
{
    private static final String TAG = "ConfirmRealNameInfo";
    
    /**
     * Arguments key for the real-name status.
     */
    public static final String STATUS = "status";
    
    public static ConfirmRealNameInfoFragment newInstance(int status)
    {
        ConfirmRealNameInfoFragment fragment = new ConfirmRealNameInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(STATUS, status);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Missing arguments give status 0, which is not REAL_AUTH_ING, so the verified text is
        // shown.
        int status = bundle != null ? bundle.getInt(STATUS) : 0;
        TextView tvContent = view.findViewById(R.id.tv_content);
        // Only REAL_AUTH_ING selects the under-review text; any other value, 1 included, gets the
        // verified text.
        tvContent.setText(status == TPFDefine.REAL_AUTH_ING ? R.string.confirm_content_real_name_ing : R.string.confirm_content_real_name_ed);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
    }
    
    @Override
    protected int getLayoutId()
    {
        return R.layout.tpf_dialog_fragment_confirm_real_name_info;
    }
    
    @Override
    protected double[] getDialogWidth()
    {
        return new double[]{0.86111, 0.42839};
    }
    
    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.btn_confirm)
        {
            // The AllowingStateLoss variant does not throw if the host has already saved its
            // state.
            dismissAllowingStateLoss();
            OfficialSDK sdk = OfficialSDK.getInstance();
            // Only when this returns true are the tips shown and the login finished; on false the
            // dialog has still closed and nothing more happens here.
            if (sdk.resolveAntiAddicted())
            {
                // The tips are shown before onLoginSuccess is reported.
                sdk.showMinorAntiAddictTips();
                sdk.onLoginSuccess();
            }
        }
    }
    
    @Override
    protected String getDialogTag()
    {
        return TAG;
    }
}
