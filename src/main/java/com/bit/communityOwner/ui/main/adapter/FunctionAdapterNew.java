/*
 * Shows every entry of a caller-supplied MainWorkBean list as an icon-and-title cell, without
 * paging. The list stays null until setDate supplies it, so getCount returns 0 before then.
 * getView reuses cached holders and hands binding to nomalItemShow, which also sets a tap handler
 * that passes the entry to the registered listener.
 */
package com.bit.communityOwner.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bit.communityOwner.model.bean.MainWorkBean;
import com.bit.fuxingwuye.R;

import java.util.List;

public class FunctionAdapterNew extends BaseAdapter {
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    /**
     * Null until setDate is called; after that it holds the caller's list object itself.
     */
    private List<MainWorkBean> convenienceVOSBeans;

    public FunctionAdapterNew(Context context) {
        mContext = context;
    }

    public interface OnItemClickListener {
        void onItemClick(MainWorkBean estateBeans);
    }

    @Override
    public int getCount() {
        if (convenienceVOSBeans == null) {
            return 0;
        }
        // The count is the full list size; unlike FunctionAdapter there is no eight-per-page
        // split.
        return convenienceVOSBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return constants; entries are read from the list by position in
        // nomalItemShow.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A new view is inflated only when none is offered for reuse; its holder is stored in the
        // tag so later calls skip the lookups.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_main_work, null);
            holder.iv_icon = view.findViewById(R.id.iv_icon);
            holder.tv_name = view.findViewById(R.id.tv_name);
            holder.ll_item = view.findViewById(R.id.ll_item);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        nomalItemShow(i, holder);
        return view;
    }

    private void nomalItemShow(int i, ViewHolder holder) {
        // Index i is used directly as the list index, so it must be below the list size.
        final MainWorkBean convenienceVOSBean = convenienceVOSBeans.get(i);
        holder.tv_name.setText((convenienceVOSBean.getTitle() == null || convenienceVOSBean.getTitle().length() <= 0) ? "" : convenienceVOSBean.getTitle());
        holder.iv_icon.setBackgroundResource(convenienceVOSBean.getImgRes());
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at tap time, so a listener set after binding still gets the
                // entry.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(convenienceVOSBean);
            }
        });
    }

    public void setDate(List<MainWorkBean> convenienceVOSBeans) {
        this.convenienceVOSBeans = convenienceVOSBeans;
        // Refreshes the view so getCount and getView run against the new list.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder {
        public ImageView iv_icon;
        public TextView tv_name;
        public LinearLayout ll_item;
    }
}
