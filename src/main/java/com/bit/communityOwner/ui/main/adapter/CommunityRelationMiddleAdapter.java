/*
 * Shows a list of ChildrenBean1 items in item_community_relation rows, with the same flag-based
 * single selection as the left list. A click sets isSecltion on the clicked bean, clears the rest,
 * refreshes and reports the position. getSelectItem returns the flagged bean. setData also takes a
 * depth value, and at 3 or less iv_line1 is hidden on every row. Every row has a white background,
 * and only the text color marks the selected item.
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

public class CommunityRelationMiddleAdapter extends BaseAdapter {

    /**
     * Set only by setData. clearDate leaves it unchanged, so it keeps the last value until the
     * next setData.
     */
    private int depth;
    private Context context;

    /**
     * Null until setData and after clearDate. Only getCount checks for null, so getSelectItem and
     * getItem need a list to be set.
     */
    private List<CommunityRelationBean.ChildrenBean.ChildrenBean1> childrenBean1s;

    public CommunityRelationMiddleAdapter(Context context) {
        this.context = context;

    }

    /**
     * The list and depth are replaced together and the rows rebound, so the depth rule applies to
     * the new list straight away.
     */
    public void setData(List<CommunityRelationBean.ChildrenBean.ChildrenBean1> childrenBean1s,int depth) {
        this.childrenBean1s = childrenBean1s;
        this.depth = depth;
        notifyDataSetChanged();
    }

    public void clearDate() {
        this.childrenBean1s = null;
        notifyDataSetChanged();
    }

    /**
     * Returns the first flagged bean in list order, or null when none is flagged.
     */
    public CommunityRelationBean.ChildrenBean.ChildrenBean1 getSelectItem() {
        for (int i = 0; i < childrenBean1s.size(); i++) {
            if (childrenBean1s.get(i).isSecltion()) {
                return childrenBean1s.get(i);
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return childrenBean1s == null ? 0 : childrenBean1s.size();
    }

    @Override
    public CommunityRelationBean.ChildrenBean.ChildrenBean1 getItem(int position) {
        return childrenBean1s.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        final CommunityRelationBean.ChildrenBean.ChildrenBean1 childrenBean1 = childrenBean1s.get(position);
        // New rows are inflated and their views cached in the tag, while recycled rows reuse that
        // holder.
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
        // Both branches hide iv_line, show iv_line1 and set a white background. Selection changes
        // only the text color, theme for selected and #333333 otherwise.
        if (childrenBean1.isSecltion()) {
            viewHolder.iv_line.setVisibility(View.GONE);
            viewHolder.iv_line1.setVisibility(View.VISIBLE);
            viewHolder.tv_name.setTextColor(context.getResources().getColor(com.example.lib.R.color.color_theme));
            viewHolder.ll_item.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            viewHolder.iv_line1.setVisibility(View.VISIBLE);
            viewHolder.iv_line.setVisibility(View.GONE);
            viewHolder.tv_name.setTextColor(Color.parseColor("#333333"));

            viewHolder.ll_item.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        // Runs after the selection branch and so overrides it. With depth 3, iv_line1 is hidden on
        // all rows. With depth 4 it stays visible as that branch set it.
        if (depth <=3) {
            viewHolder.iv_line1.setVisibility(View.GONE);
        }
        final ViewHolder holder = viewHolder;
        viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps at most one flag set. For example, clicking position 0 of two items sets
                // bean 0 and clears bean 1. The iv_line calls target only the clicked row and are
                // replaced by the rebind below.
                for (int i = 0; i < childrenBean1s.size(); i++) {
                    if (position != i) {
                        childrenBean1s.get(i).setSecltion(false);
                        holder.iv_line.setVisibility(View.GONE);
                    } else {
                        childrenBean1s.get(i).setSecltion(true);
                        holder.iv_line.setVisibility(View.VISIBLE);
                    }
                }
                // The rebind redraws every row from the new flags before the listener runs.
                notifyDataSetChanged();
                if (onOnItemClickListener != null) {
                    onOnItemClickListener.onItemClick(position);
                }

            }
        });

        // Concatenation shows a null name as "null".
        viewHolder.tv_name.setText("" + childrenBean1.getName());
        // Reset on each bind so a reused row is never left hidden.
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
