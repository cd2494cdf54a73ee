/*
 * Feeds a ListView-style widget with ChildrenBean items, each shown as an item_community_relation
 * row carrying its name. Selection is stored in each bean's isSecltion flag. A row click sets the
 * flag on that bean, clears it on the others, refreshes the list and then reports the position to
 * the registered listener. getSelectItem returns the flagged bean. setData and clearDate swap the
 * list and refresh, and getCount treats a cleared list as empty.
 */
package com.bit.communityOwner.ui.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bit.communityOwner.model.CommunityRelationBean;
import com.bit.fuxingwuye.R;

import java.util.List;

public class CommunityRelationLeftAdapter extends BaseAdapter {

    private Context context;

    /**
     * Null until setData and again after clearDate. getCount handles null, but getItem,
     * getSelectItem and getView index it directly, so they need a list to be set.
     */
    private List<CommunityRelationBean.ChildrenBean> childrenBeans;

    public CommunityRelationLeftAdapter(Context context) {
        this.context = context;

    }

    public void setData(List<CommunityRelationBean.ChildrenBean> childrenBeans) {
        this.childrenBeans = childrenBeans;
        notifyDataSetChanged();
    }

    public void clearDate() {
        this.childrenBeans = null;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return childrenBeans == null ? 0 : childrenBeans.size();
    }

    @Override
    public CommunityRelationBean.ChildrenBean getItem(int position) {
        return childrenBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across setData calls.
        return position;
    }

    /**
     * Returns the lowest-index bean whose flag is set, or null when none is. Clicks leave exactly
     * one flag set, but a list supplied with several flags returns the first.
     */
    public CommunityRelationBean.ChildrenBean getSelectItem() {
        for (int i = 0; i < childrenBeans.size(); i++) {
            if (childrenBeans.get(i).isSecltion()) {
                return childrenBeans.get(i);
            }
        }
        return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        final CommunityRelationBean.ChildrenBean childrenBean = childrenBeans.get(position);
        // A recycled row reuses the holder stored in its tag, so findViewById runs only for newly
        // inflated rows.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_community_relation, parent, false);
            viewHolder.iv_line = convertView.findViewById(R.id.iv_line);
            viewHolder.iv_line1 = convertView.findViewById(R.id.iv_line1);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A selected row shows iv_line, hides iv_line1 and uses theme-colored text on white. An
        // unselected row swaps the lines and uses #333333 text on #F7F7F7. Both branches set every
        // styled property, so no styling carries over from a recycled row's earlier item.
        if (childrenBean.isSecltion()) {
            viewHolder.iv_line.setVisibility(View.VISIBLE);
            viewHolder.iv_line1.setVisibility(View.GONE);
            viewHolder.tv_name.setTextColor(context.getResources().getColor(com.example.lib.R.color.color_theme));
            viewHolder.ll_item.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            viewHolder.iv_line1.setVisibility(View.VISIBLE);
            viewHolder.iv_line.setVisibility(View.GONE);
            viewHolder.tv_name.setTextColor(Color.parseColor("#333333"));

            viewHolder.ll_item.setBackgroundColor(Color.parseColor("#F7F7F7"));
        }
        final ViewHolder holder = viewHolder;
        viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With three beans and a click on position 1, beans 0 and 2 are cleared and bean 1
                // is set. The visibility calls all act on the clicked row's holder and are
                // replaced by the rebind that notifyDataSetChanged starts.
                for (int i = 0; i < childrenBeans.size(); i++) {
                    if (position != i) {
                        childrenBeans.get(i).setSecltion(false);
                        holder.iv_line.setVisibility(View.GONE);
                    } else {
                        childrenBeans.get(i).setSecltion(true);
                        holder.iv_line.setVisibility(View.VISIBLE);
                    }
                }
                notifyDataSetChanged();
                // The flags are already updated here, so a listener calling getSelectItem gets the
                // bean just clicked.
                if (onOnItemClickListener != null) {
                    onOnItemClickListener.onItemClick(position);
                }

            }
        });

        // String concatenation turns a null name into the text "null" rather than passing null to
        // setText.
        viewHolder.tv_name.setText("" + childrenBean.getName());
        // Reset on every bind so a recycled row is always visible.
        viewHolder.ll_item.setVisibility(View.VISIBLE);


        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        View iv_line;
        View iv_line1;
        LinearLayout ll_item;
    }

    public void setOnOnItemClickListener(OnItemClickListener onOnItemClickListener) {
        this.onOnItemClickListener = onOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener onOnItemClickListener;
}
