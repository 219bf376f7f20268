/*
 * Builds a focusable, wrap-content popup whose ListView is backed by a MySpinnerAdapter over the
 * given list. Row taps go to the OnItemClickListener, and delete-icon taps go to the Callback.
 * delete and updateData forward to the adapter, so the popup and adapter always share one list.
 * The constructor builds everything, so both methods can be used as soon as the window exists.
 */
package com.telvonix.sdk.official.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telvonix.sdk.official.R;

import java.util.List;

public class SpinnerPopupWindow<T> extends PopupWindow {
    private final Context mContext;
    private final MySpinnerAdapter.Callback mCallback;
    private MySpinnerAdapter<?> mMySpinnerAdapter;
    private List<T> mList;

    public SpinnerPopupWindow(Context context, List<T> list,
                              AdapterView.OnItemClickListener listener, MySpinnerAdapter.Callback callback) {
        super(context);
        this.mContext = context;
        this.mList = list;
        this.mCallback = callback;
        // init must run here because delete and updateData dereference mMySpinnerAdapter without a
        // null check.
        init(listener);
    }

    private void init(AdapterView.OnItemClickListener listener) {
        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.tpf_spinner_window_layout, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Gives the popup a see-through background, so only the inflated layout is drawn.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ListView listView = contentView.findViewById(R.id.lv);
        mMySpinnerAdapter = new MySpinnerAdapter(mContext, mList, mCallback);
        listView.setAdapter(mMySpinnerAdapter);
        listView.setOnItemClickListener(listener);
    }

    public int delete(int position) {
        return mMySpinnerAdapter.delete(position);
    }

    public void updateData(List datas) {
        // mList is reassigned first so this window keeps pointing at the same list the adapter
        // will show.
        this.mList = datas;
        mMySpinnerAdapter.updateData(datas);
    }
}
