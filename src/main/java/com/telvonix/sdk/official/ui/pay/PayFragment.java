/*
 * Shows a payment confirmation dialog built from one serialized parameter string and either
 * submits an order or cancels it. newInstance stores the string in the fragment arguments, and
 * initView reads it back to show the amount and product name and to wire the pay and back buttons.
 * goPay parses the same string again, adds the chosen method and hands it to PaymentService before
 * closing. Back opens a tips dialog, and its negative button reports a cancel result to TPFSdk.
 */
package com.telvonix.sdk.official.ui.pay;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFCode;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.pay.PaymentService;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.ui.BaseDialogFragment;
import com.telvonix.sdk.official.ui.TipsDialogFragment;

import java.text.DecimalFormat;

public class PayFragment extends BaseDialogFragment implements TipsDialogFragment.OnTipsBtnClickListener
{
    public static final String TAG = "TPF.Pay";
    
    private static final String PAY_PARAMS = "payParams";
    
    /**
     * Raw argument string, kept so goPay can rebuild the order data; it stays null if no arguments
     * were set.
     */
    private String payParams;
    
    private RadioGroup payRg;
    
    public static PayFragment newInstance(String payParams)
    {
        PayFragment fragment = new PayFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PAY_PARAMS, payParams);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Override
    protected int getLayoutId()
    {
        return R.layout.tpf_dialog_fragment_pay;
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }
    
    @Override
    protected String getDialogTag()
    {
        return TAG;
    }
    
    @Override
    protected double[] getDialogWidth()
    {
        // Two fractions passed to the base dialog; the same pair, 0.86 and 0.48, sizes
        // PaySuccessActivity for portrait and landscape.
        return new double[]{0.86, 0.48};
    }
    
    private void initView(View view)
    {
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            payParams = bundle.getString(PAY_PARAMS);
        }
        TPFSdkInfo sdkInfo = new TPFSdkInfo(payParams);
        int amount = sdkInfo.getInt("Amount");
        DecimalFormat df = new DecimalFormat("0.00");
        // Amount is read in hundredths: 1234 becomes 12.34f and shows as "￥ 12.34", and 500 shows
        // as "5.00" because the pattern always keeps two decimals.
        String amountText = df.format(amount / 100f);
        ((TextView) view.findViewById(R.id.tpf_pay_amount_tv)).setText(String.format("￥ %s", amountText));
        ((TextView) view.findViewById(R.id.tpf_pay_product_name_tv)).setText(sdkInfo.getString("ProductName"));
        view.findViewById(R.id.tpf_pay_btn).setOnClickListener(v -> goPay());
        view.findViewById(R.id.tpf_back).setOnClickListener(v -> cancelPay());
        payRg = view.findViewById(R.id.tpf_pay_method_rg);
    }
    
    /**
     * 取消支付
     */
    private void cancelPay()
    {
        TipsDialogFragment dialogFragment = TipsDialogFragment
            .newInstance("是否取消支付?", "取消", "继续支付", Gravity.CENTER, 20);
        // setClick is called on the class, not the instance, and registers this fragment before
        // show() so the tips buttons reach the callbacks below.
        TipsDialogFragment.setClick(this);
        dialogFragment.show();
    }
    
    private void goPay()
    {
        // Any checked id other than tpf_wechat_pay_rb, including -1 when nothing is checked, gives
        // method "2".
        String payMethod = payRg.getCheckedRadioButtonId() == R.id.tpf_wechat_pay_rb ? "1" : "2";
        // A fresh TPFSdkInfo is parsed here instead of reusing the one from initView, so payParams
        // must still be set when the button is pressed.
        TPFSdkInfo sdkInfo = new TPFSdkInfo(payParams);
        sdkInfo.put("PayMethod", payMethod);
        PaymentService.getInstance().createOrder(sdkInfo);
        // Closes right after handing off the order; this fragment does not wait for createOrder's
        // outcome.
        dismissAllowingStateLoss();
    }
    
    /**
     * Does nothing, so this pay dialog stays open.
     */
    @Override
    public void onPositiveBtnClick()
    {
    
    }
    
    @Override
    public void onNegativeBtnClick()
    {
        // Reports TPFCODE_PAY_CANCEL with a null third argument, then closes; goPay never reaches
        // this path.
        TPFSdk.getInstance().onPaymentResult(TPFCode.TPFCODE_PAY_CANCEL, "取消支付", null);
        dismissAllowingStateLoss();
    }
}
