/*
 * A user-center row that inflates an icon and a title into itself and forwards taps on the row to
 * an ItemClickListener.
 */
package com.telvonix.sdk.official.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvonix.sdk.official.R;

public class CommonUserCenterItem extends RelativeLayout {

    private ImageView mIcon;
    private TextView mTvTitle;

    private final Context mContext;

    public CommonUserCenterItem(Context context) {
        // The constructors chain down to the three-argument one, so XML layouts and code build the
        // same view.
        this(context, null);
    }

    public CommonUserCenterItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonUserCenterItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private ItemClickListener mListener;

    private void initView(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.tpf_layout_custom_view, this);
        // The tap calls mListener directly, so setItemClickListener must be called before the row
        // can be tapped.
        view.setOnClickListener(v -> mListener.onItemClick(v));
        mIcon = view.findViewById(R.id.iv);
        mTvTitle = view.findViewById(R.id.tv_title);
    }

    /**
     * Both arguments are resource ids, not a drawable or a string.
     */
    public void setAttr(int iconResId, int titleResId){
        mIcon.setImageResource(iconResId);
        mTvTitle.setText(titleResId);
    }

    public void setItemClickListener(ItemClickListener listener){
        this.mListener = listener;
    }

    public interface ItemClickListener{
        void onItemClick(View view);
    }
}
