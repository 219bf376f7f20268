/*
 * Shows a notice that play time has run out, with one phrase of its tip text highlighted and a
 * single exit button. The phrase resource is put into the template with String.format and then
 * found again with indexOf, so the same range can be coloured. Exit dismisses the dialog and ends
 * the app's process.
 */
package com.telvonix.sdk.official.ui.realname;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.ui.BaseDialogFragment;

public class NoRemainTimeFragment extends BaseDialogFragment
{
    private static final String TAG = "NoRemainTime";
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        TextView tvTips = view.findViewById(R.id.tv_tips);
        // The button goes to this fragment's onClick below.
        view.findViewById(R.id.btn_exit).setOnClickListener(this);
        String tempTipStr = mActivity.getResources().getString(R.string.real_name_ing_over_time_tips);
        String tip = mActivity.getResources().getString(R.string.no_real_name_cannot_over_one_hour);
        String tipStr = String.format(tempTipStr, tip);
        
        SpannableString spannableString = new SpannableString(tipStr);
        
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(
            mActivity.getResources().getColor(R.color.tip_text_color));
        // The template must contain the placeholder, or indexOf returns -1 and setSpan rejects the
        // range. Example: in "AB XYZ" with phrase "XYZ" the span covers indices 3 to 6.
        spannableString.setSpan(colorSpan, tipStr.indexOf(tip), tipStr.indexOf(tip) + tip.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTips.setText(spannableString);
    }
    
    @Override
    protected int getLayoutId()
    {
        return R.layout.tpf_dialog_fragment_no_remain_time;
    }
    
    @Override
    protected double[] getDialogWidth()
    {
        return new double[]{0.86111, 0.42839};
    }
    
    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.btn_exit)
        {
            dismissAllowingStateLoss();
            // Ends this app's own process (myPid) right after requesting the dismiss, so control
            // never returns to the caller.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
    
    @Override
    protected String getDialogTag()
    {
        return TAG;
    }
}
