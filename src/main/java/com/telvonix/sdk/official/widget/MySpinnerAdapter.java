/*
 * Shows saved accounts in a drop-down list, one row per entry with the account text and a delete
 * icon. A tap on the icon is passed to the Callback with the row position, and the caller decides
 * whether to call delete(position). That call removes the entry from shared-preference storage and
 * from the list, then redraws the rows. getView and delete both cast items to UserInfo, so
 * whatever T is, the list must actually hold UserInfo objects.
 */
package com.telvonix.sdk.official.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.Utils;
import com.telvonix.sdk.official.bean.UserInfo;

import java.util.List;

public class MySpinnerAdapter<T> extends BaseAdapter {
    private final Context mContext;
    private List<T> mList;
    private final Callback mCallback;

    public MySpinnerAdapter(Context context, List<T> list, Callback callback) {
        this.mContext = context;
        this.mList = list;
        this.mCallback = callback;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows empty instead of throwing.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext)
                    .inflate(
                            R.layout.tpf_spinner_popup_item, null);
            viewHolder.tvAccount = convertView.findViewById(R.id.tv_account);
            viewHolder.ivDelete = convertView.findViewById(R.id.iv_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The listener is set again on every bind because a recycled row can now show a different
        // position, and the lambda captures the current one.
        viewHolder.ivDelete.setOnClickListener(v -> mCallback.onClick(v, position));
        // The cast ignores T, so any item that is not a UserInfo throws here.
        UserInfo userInfo = (UserInfo) mList.get(position);
        viewHolder.tvAccount.setText(userInfo.getAccount());
        return convertView;
    }

    private static class ViewHolder {
        private TextView tvAccount;
        private ImageView ivDelete;
    }

    /**
     * Storage is updated before the in-memory list while the entry can still be read at that
     * position. Returns the remaining count: for example, three accounts with position 1 deleted
     * returns 2. A null list returns 0 and touches nothing.
     */
    public int delete(int position) {
        if (mList != null) {
            Utils.deleteUserInfoFromSp(mContext, (UserInfo) mList.get(position));
            mList.remove(position);
            this.notifyDataSetChanged();
            return mList.size();
        }
        return 0;
    }

    public void updateData(List datas) {
        this.mList = datas;
        notifyDataSetChanged();
    }

    public interface Callback {
        void onClick(View view, int position);
    }
}
