package com.telvonix.sdk.official.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telvonix.sdk.official.R;

public class CustomProgressDialog extends ProgressDialog {

    /**
     * One shared dialog. showDialog reuses it for the same context until closeDialog clears it.
     */
    private static CustomProgressDialog mCustomProgressDialog;

    public CustomProgressDialog(Context context) {
        this(context, R.style.MyCustomProgressDialogStyle);
    }

    protected CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tpf_progress_layout);
        // Touching outside does not close the loading dialog.
        setCanceledOnTouchOutside(false);
        ImageView loadingImage = findViewById(R.id.loading_iv);
        Glide.with(getContext())
                // 加载gif
                .asGif()
                // gif图片本地资源
                .load(R.drawable.tpf_icon_loading)
                // 设置显示的控件
                .into(loadingImage);
        getWindow().getAttributes().gravity = Gravity.CENTER;
    }

    /**
     * Does nothing if the dialog is already showing for this context. Another context (for
     * example a screen that replaced a finished one) gets a new dialog.
     */
    public static void showDialog(Context context) {
        if (mCustomProgressDialog == null
                || ((ContextWrapper) mCustomProgressDialog.getContext()).getBaseContext() != context) {
            mCustomProgressDialog = new CustomProgressDialog(context);
        }
        if (!mCustomProgressDialog.isShowing()) {
            mCustomProgressDialog.show();
        }
    }

    public static void closeDialog() {
        if (mCustomProgressDialog != null) {
            if (mCustomProgressDialog.isShowing()) {
                mCustomProgressDialog.dismiss();
            }
            // Cleared after dismissing, so the next showDialog builds a new dialog with the
            // caller's context.
            mCustomProgressDialog = null;
        }
    }

}
