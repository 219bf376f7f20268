/*
 * Base for the SDK's full-screen dialog fragments, sized against the SDK activity's screen. The
 * constructor takes the activity from TPFSdk and records the screen width: the long side in
 * landscape, the short side otherwise. onCreateView sets up the dialog: it stops outside touches
 * and the back key from closing it, removes the title, makes the window transparent, inflates the
 * subclass layout, dims its root and sizes its container. onStart then stretches the window to
 * fill the screen. show() adds the dialog through the activity's FragmentManager under the
 * subclass tag.
 */
package com.telvonix.sdk.official.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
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

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.Utils;
import com.telvonix.sdk.official.utils.DensityUtils;
import com.telvonix.sdk.util.ResourceUtils;

public abstract class BaseDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Area id and key are read from the OfficialSDK singleton once, when each instance is
     * constructed.
     */
    protected final String mAreaId = OfficialSDK.getInstance().areaId;
    protected final String mAreaKey = OfficialSDK.getInstance().areaKey;
    protected ImageView mIvClose;
    /**
     * The activity comes from TPFSdk rather than getActivity(), so the constructor can use it
     * before the fragment is attached.
     */
    protected Activity mActivity = TPFSdk.getInstance().getContext();
    private final int mScreenWidth;

    public BaseDialogFragment() {
        int width = ResourceUtils.getScreenWidth(mActivity);
        int height = ResourceUtils.getScreenHeight(mActivity);
        // For example, a 1080x2340 screen gives 2340 when Utils.isLandscape() is true and 1080
        // when it is false.
        mScreenWidth = Utils.isLandscape()? Math.max(width,height):Math.min(width,height);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Density is adjusted in onCreate, so it applies before onCreateView inflates the layout.
        DensityUtils.setDensity(mActivity);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(false);

        // Returning true for KEYCODE_BACK consumes the back key, so it cannot close the dialog;
        // returning false lets every other key through.
        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);

        Window window = dialog.getWindow();
        if (window != null) {
            // requestFeature must run before the window gets content, so it comes before the
            // inflated view is returned.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        View view = inflater.inflate(getLayoutId(), container, false);
        // Every subclass layout must contain views with ids root and container; root gets a faint
        // ARGB dim with alpha 0x11.
        view.findViewById(R.id.root).setBackgroundColor(Color.parseColor("#11000000"));

        initDialogContainer(view.findViewById(R.id.container));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Filling the screen lets the dimmed root cover the whole window; the visible box
            // width is set separately on the container.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * The layout resource must provide the root and container ids used in onCreateView.
     */
    protected abstract int getLayoutId();

    private void initDialogContainer(ViewGroup container) {
        container.setBackgroundResource(R.drawable.tpf_dialog_background_white_8);

        double[] dialogWidth = getDialogWidth();
        int width;
        // The landscape or portrait fraction is chosen from the tpf_orientation config value, not
        // from Utils.isLandscape(). For example, a width of 2340 with fraction 0.48 gives (int)
        // 1123.2 = 1123.
        if ("landscape".equals(TPFSdk.getInstance().getTpfSdkConfigParam("tpf_orientation"))) {
            width = (int) (mScreenWidth * dialogWidth[1]);
        } else {
            width = (int) (mScreenWidth * dialogWidth[0]);
        }
        // The width is written straight into the layout params before the view is attached, so it
        // takes effect at the first layout pass.
        container.getLayoutParams().width = width;
    }

    /**
     *
     * @return 跟当前窗口宽度的百分比
     */
    protected double[] getDialogWidth(){
        // Subclasses return {portrait fraction, landscape fraction}; initDialogContainer reads
        // both index 0 and index 1.
        return null;
    }

    /**
     * The tag passed to the FragmentManager by show().
     */
    protected abstract String getDialogTag();

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the view with id iv_close dismisses the dialog; dismissAllowingStateLoss does not
        // throw if the state has already been saved.
        if (id == R.id.iv_close) {
            dismissAllowingStateLoss();
        }
    }

    public void show() {
        super.show(mActivity.getFragmentManager(), getDialogTag());
    }


}
