/*
 * Confirmation dialog with a message, an optional cancel button and a confirm button. newInstance
 * stores the text, gravity and size in the fragment arguments, and initView reads them back once
 * the view exists. The click listener is a static field set through setClick, so every tips dialog
 * uses whichever listener was set last. Each button dismisses the dialog first and then notifies
 * that listener.
 */
package com.telvonix.sdk.official.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telvonix.sdk.official.R;

/**
 * 在点击已保存的用户点击删除按钮弹窗的dialog
 * 使用newInstance()方法创建，在外部使用setClick(OnTipsBtnClickListener)方法添加按钮的点击事件
 * attention:使用getDialogWidth修改dialog的宽度
 */
public class TipsDialogFragment extends BaseDialogFragment {
    /**
     * Every tips dialog is added under this same tag.
     */
    private static final String TAG = "Tips";

    /**
     * Argument keys shared by newInstance and initView.
     */
    public static final String CONTENT = "content";

    public static final String NEGATIVE = "negative";
    public static final String POSITIVE = "positive";

    public static final String GRAVITY = "gravity";
    public static final String TEXT_SIZE = "textSize";

    //设置动态的弹窗内容和监听
    private static OnTipsBtnClickListener mListener;

    /**
     * A no-argument constructor is needed so the framework can recreate the fragment; its content
     * arrives only through the arguments.
     */
    public TipsDialogFragment() {
    }

    /**
     * 创建dialog并设置内容
     *
     * @param content 主要内容
     * @param negative 取消
     * @param positive 确定
     * @param gravity 对正
     * @param textSize 字体大小
     * @return 弹窗实例
     */
    public static TipsDialogFragment newInstance(String content, String negative, String positive,
                                                 int gravity, int textSize) {
        TipsDialogFragment fragment = new TipsDialogFragment();
        // The values are kept in the argument Bundle so they survive recreation; a null negative
        // label hides the cancel button.
        Bundle args = new Bundle();
        args.putString(CONTENT, content);
        args.putString(NEGATIVE, negative);
        args.putString(POSITIVE, positive);
        args.putInt(GRAVITY, gravity);
        args.putInt(TEXT_SIZE, textSize);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs after onCreateView, where the base class has already sized the container.
        initView(view);
    }

    @Override
    protected double[] getDialogWidth() {
        //设置弹窗宽度
        //横屏百分比
        double landscape =0.48;
        //竖屏百分比
        double portrait = 0.86;
        // Portrait comes first and landscape second, to match the indices the base class reads.
        // For example, a 1080 screen width in portrait gives (int) 928.8 = 928.
        return new double[]{portrait,landscape};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tpf_dialog_tips;
    }

    private void initView(View view) {
        // These defaults are used only when there are no arguments; with arguments present, a
        // missing string key comes back as null.
        String content = "";
        String negative = "";
        String positive = "";
        int textSize = 12;
        int gravity = Gravity.CENTER;
        Bundle arguments = getArguments();
        if (arguments != null) {
            content = arguments.getString(CONTENT);
            negative = arguments.getString(NEGATIVE);
            positive = arguments.getString(POSITIVE);
            // The text size is in dip, with a default of 12.
            textSize = arguments.getInt(TEXT_SIZE, 12);
            gravity = arguments.getInt(GRAVITY, Gravity.CENTER);
        }

        //显示提示内容
        TextView tv = view.findViewById(R.id.tpf_tips_content_tv);
        tv.setText(content);
        //弹窗显示文字大小
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        //字体对正
        tv.setGravity(gravity);

        //取消按钮实例化
        Button btnCancel = view.findViewById(R.id.negative_btn);
        // A null label hides both the cancel button and its divider, leaving only the confirm
        // button; an empty string still shows the button.
        if(negative == null){
            btnCancel.setVisibility(View.GONE);
            view.findViewById(R.id.divider_line).setVisibility(View.GONE);
        }else{
            //取消按钮文字显示
            btnCancel.setText(negative);

        }
        //确认按钮实例化
        Button btnConfirm = view.findViewById(R.id.positive_btn);
        //确认按钮文字显示
        btnConfirm.setText(positive);

        // The dialog closes before the listener runs; with no listener set, the buttons just close
        // the dialog.
        btnConfirm.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (mListener != null) {
                mListener.onPositiveBtnClick();
            }
        });

        // The listener is attached even when the cancel button is hidden.
        btnCancel.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (mListener != null) {
                mListener.onNegativeBtnClick();
            }
        });

    }

    /**
     * The listener is static, so it is shared by all instances and stays set after a dialog
     * closes; call this before show(), because the last call wins.
     */
    public static void setClick(OnTipsBtnClickListener listener) {
        mListener = listener;
    }

    public interface OnTipsBtnClickListener {
        void onNegativeBtnClick();

        void onPositiveBtnClick();
    }

    @Override
    protected String getDialogTag() {
        return TAG;
    }


}
