/*
 * Shows a read-only dialog with the user's masked name and ID number, plus a tip naming the
 * configured company. newInstance stores both raw values as arguments. onCreateView sets up the
 * dialog window itself, blocking outside touches and the back key, and onViewCreated masks the
 * values through Utils and picks a background colour by orientation. The close icon is the only
 * control, and its click goes to the inherited onClick.
 */
package com.telvonix.sdk.official.ui.realname;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.Utils;
import com.telvonix.sdk.official.ui.BaseDialogFragment;

public class RealNameInfoFragment extends BaseDialogFragment
{
    public static final String ID_CARD = "idCard";
    
    public static final String REAL_NAME = "realName";
    
    private static final String TAG = "RealNameInfo";
    
    public static RealNameInfoFragment newInstance(String realName, String idCard)
    {
        RealNameInfoFragment fragment = new RealNameInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(REAL_NAME, realName);
        bundle.putString(ID_CARD, idCard);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState)
    {
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(false);
        // The listener returns true for BACK, which consumes it so back cannot close the dialog;
        // every other key falls through.
        dialog.setOnKeyListener((dialogInterface, keyCode, event)
            ->
        {
            return keyCode == KeyEvent.KEYCODE_BACK;
        });
        Window window = dialog.getWindow();
        if (window != null)
        {
            // requestFeature must run before any content is set on the window, and onCreateView
            // runs before the inflated view is attached.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // attachToRoot is false because the DialogFragment attaches the returned view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // White in landscape, gray in portrait.
        if (Utils.isLandscape())
        {
            view.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
        }
        else
        {
            view.setBackgroundColor(mActivity.getResources().getColor(R.color.dialog_background_gray));
        }
        ImageView ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        TextView nameView = view.findViewById(R.id.tv_name);
        TextView idCardView = view.findViewById(R.id.tv_id_card);
        TextView tipsTv = view.findViewById(R.id.real_name_info_tips_tv);
        Bundle bundle = getArguments();
        // Without arguments, the name and ID views keep whatever text the layout gives them.
        if (bundle != null)
        {
            String name = bundle.getString(REAL_NAME);
            // Values are masked before display; the unmasked strings stay only in the arguments
            // bundle.
            name = Utils.hideName(name);
            nameView.setText(name);
            String idCard = bundle.getString(ID_CARD);
            idCard = Utils.hideIdNumber(idCard);
            idCardView.setText(idCard);
        }
        String companyName = TPFSdk.getInstance().getTpfConfig().getString("Official_Company_Name");
        // The company name from the TPF config fills the tip template's placeholder.
        tipsTv.setText(String.format(getResources().getString(R.string.real_name_info_tips), companyName));
    }
    
    @Override
    protected int getLayoutId()
    {
        return R.layout.tpf_dialog_fragment_real_name_info;
    }
    
    @Override
    protected String getDialogTag()
    {
        return TAG;
    }
}
