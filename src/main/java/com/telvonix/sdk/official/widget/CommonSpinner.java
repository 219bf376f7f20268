/*
 * An account field with a drop-down arrow. Tapping the arrow opens a SpinnerPopupWindow as wide as
 * the row beneath it and rotates the arrow. Picking an entry closes the popup, writes the entry's
 * account into the EditText and notifies the SpinnerClickListener. The popup's dismiss listener
 * plays the reverse rotation. The list given to the constructor or to setData is both shown by the
 * popup and indexed on item clicks.
 */
package com.telvonix.sdk.official.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.bean.UserInfo;

import java.util.List;

@SuppressLint("ViewConstructor")
public class CommonSpinner<T> extends RelativeLayout {

    private LinearLayout mLlSpinner;
    private EditText mEtSpinner;
    private ImageView mIvSpinner;
    private Animation mAnimation;

    /**
     * Item clicks read this list by the popup's position, so data changes go through setData to
     * keep it matching the popup.
     */
    private List<T> mList;

    private final Context mContext;

    private SpinnerPopupWindow<T> mPopupWindow;

    private SpinnerClickListener<T> mSpinnerClickListener;

    /**
     * Passed straight to the popup adapter.
     */
    private final MySpinnerAdapter.Callback mCallback;


    public CommonSpinner(Context context, List<T> list, MySpinnerAdapter.Callback callback){
        super(context);
        this.mContext = context;
        this.mList = list;
        this.mCallback = callback;
        init();
    }

    /**
     * The popup exists from init onward, so this can be called at any time after construction.
     */
    public void setData(List list){
        this.mList = list;
        mPopupWindow.updateData(mList);
    }

    public void setSpinnerClickListener(SpinnerClickListener listener){
        this.mSpinnerClickListener = listener;
    }

    private void init(){
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.tpf_common_spinner_layout, this);
        mLlSpinner = view.findViewById(R.id.ll_sp);
        mEtSpinner = view.findViewById(R.id.et_sp);
        mIvSpinner = view.findViewById(R.id.iv_sp);
        mIvSpinner.setOnClickListener(clickListener);
        // The popup is built once and reused for every opening.
        mPopupWindow = new SpinnerPopupWindow<>(getContext(), mList,
                itemClickListener, mCallback);
        mPopupWindow.setOnDismissListener(dismissListener);
    }

    private final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.getId() == R.id.iv_sp){
                // The width is read at click time because the row has its measured width only
                // after layout.
                mPopupWindow.setWidth(mLlSpinner.getWidth());
                mPopupWindow.showAsDropDown(mLlSpinner);
                mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim);
                // Keeps the arrow in its rotated position after the animation ends, until the
                // closing animation runs.
                mAnimation.setFillAfter(true);
                mAnimation.setInterpolator(new LinearInterpolator());
                mIvSpinner.startAnimation(mAnimation);
            }
        }
    };

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Dismissing first also runs dismissListener, which turns the arrow back.
            mPopupWindow.dismiss();
            // The cast requires the items to be UserInfo whatever T is.
            mEtSpinner.setText(((UserInfo)mList.get(position)).getAccount());
            if(mSpinnerClickListener != null){
                mSpinnerClickListener.onClick(mList.get(position));
            }
        }
    };


    private final PopupWindow.OnDismissListener dismissListener = () -> {
        mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim_2);
        mAnimation.setFillAfter(true);
        mAnimation.setInterpolator(new LinearInterpolator());
        mIvSpinner.startAnimation(mAnimation);
    };

    public void setImageViewVisibility(int visibility){
            mIvSpinner.setVisibility(visibility);
    }

    public String getText(){
        return mEtSpinner.getText().toString().trim();
    }

    public void setText(String text){
        mEtSpinner.setText(text);
    }

    public EditText getEditView(){
        return mEtSpinner;
    }

    /**
     * Delegates to the popup and returns its result unchanged.
     */
    public int delete(int position){
        return mPopupWindow.delete(position);
    }

    public interface SpinnerClickListener<T>{
        void onClick(T item);
    }


}
