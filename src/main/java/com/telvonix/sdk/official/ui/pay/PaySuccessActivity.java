/*
 * Shows a success notice naming the purchased product in an activity whose window is transparent.
 * start passes the name as the "ProductName" extra. onCreate applies the density, background and
 * layout, then initView sizes the container to a fraction of the screen and fills in the text. The
 * close icon is the only view wired to onClick, and that click finishes the activity.
 */
package com.telvonix.sdk.official.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.Utils;
import com.telvonix.sdk.official.utils.DensityUtils;
import com.telvonix.sdk.util.ResourceUtils;

public class PaySuccessActivity extends Activity implements View.OnClickListener
{
    public final static String TAG = "TPF.PaySuccess";
    
    /**
     * 打开购买成功界面
     *
     * @param activity
     *            activity
     */
    public static void start(Activity activity, String productName)
    {
        Intent intent = new Intent(activity, PaySuccessActivity.class);
        intent.putExtra("ProductName", productName);
        activity.startActivity(intent);
    }
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        DensityUtils.setDensity(this);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.tpf_activity_pay_success);
        // Touches outside do not finish the activity; only the close icon does.
        setFinishOnTouchOutside(false);
        initView();
    }
    
    private void initView()
    {
        // Backdrop is black with alpha 0x11 out of 0xFF, so the content behind stays almost fully
        // visible.
        findViewById(R.id.root).setBackgroundColor(Color.parseColor("#11000000"));
        ViewGroup container = findViewById(R.id.container);
        int screenWidth = ResourceUtils.getScreenWidth(this);
        int screenHeight = ResourceUtils.getScreenHeight(this);
        int width;
        // In landscape the longer screen side is used and in portrait the shorter, so the choice
        // does not rely on which side the size getters report as width.
        if (Utils.isLandscape())
        {
            width = Math.max(screenWidth, screenHeight);
        }
        else
        {
            width = Math.min(screenWidth, screenHeight);
        }
        // Example: portrait on a 1080x1920 screen takes min 1080, and 1080 * 0.86 = 928.8
        // truncates to 928 px.
        int dialogWidth = (int) (width * (Utils.isLandscape() ? 0.48 : 0.86));
        // The width is written in place during onCreate, before the first layout pass, so no
        // relayout call is needed.
        container.getLayoutParams().width = dialogWidth;
        Intent intent = getIntent();
        String productName = "";
        if (intent != null)
        {
            // If the extra is absent, getStringExtra returns null, which %s prints as "null".
            productName = intent.getStringExtra("ProductName");
        }
        ((TextView) findViewById(R.id.tpf_pay_product_name_tv)).setText(String.format("已成功购买商品: %s", productName));
        findViewById(R.id.iv_close).setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v)
    {
        // Only iv_close is registered, so every click that reaches here closes the activity.
        finish();
    }
}
