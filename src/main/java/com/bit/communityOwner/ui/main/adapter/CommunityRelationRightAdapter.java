/*
 * Shows a list of ChildrenBean2 items in item_community_relation rows, using the flag-based single
 * selection of the other two relation adapters. A row click sets isSecltion on the clicked bean
 * and clears it elsewhere, refreshes and reports the position to the registered listener.
 * getSelectItem returns the flagged bean. Every row gets the fixed #FCF5F0 background. A selected
 * row hides both line views and uses the theme text color, while an unselected row shows iv_line1
 * with #333333 text.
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

public class CommunityRelationRightAdapter extends BaseAdapter {

    private Context context;

    /**
     * getView declares a local with the same name, so the field is reached as this.childrenBean2
     * there, and as CommunityRelationRightAdapter.this.childrenBean2 inside the click listener.
     */
    private List<CommunityRelationBean.ChildrenBean.ChildrenBean1.ChildrenBean2> childrenBean2;

    public CommunityRelationRightAdapter(Context context) {
        this.context = context;

    }

    /**
     * Replaces the list and refreshes. The caller's bean objects are the ones whose flags clicks
     * change.
     */
    public void setData(List<CommunityRelationBean.ChildrenBean.ChildrenBean1.ChildrenBean2> childrenBean2) {
        this.childrenBean2 = childrenBean2;
        notifyDataSetChanged();
    }

    /**
     * After this, getCount reports zero, but getSelectItem would dereference null.
     */
    public void clearDate() {
        this.childrenBean2 = null;
        notifyDataSetChanged();
    }

    /**
     * Returns the first bean with its flag set, or null if none is set.
     */
    public CommunityRelationBean.ChildrenBean.ChildrenBean1.ChildrenBean2 getSelectItem() {
        for (int i = 0; i < childrenBean2.size(); i++) {
            if (childrenBean2.get(i).isSecltion()) {
                return childrenBean2.get(i);
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return childrenBean2 == null ? 0 : childrenBean2.size();
    }

    @Override
    public CommunityRelationBean.ChildrenBean.ChildrenBean1.ChildrenBean2 getItem(int position) {
        return childrenBean2.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // The local shadows the field, so the plain name below refers to the item at this
        // position.
        final CommunityRelationBean.ChildrenBean.ChildrenBean1.ChildrenBean2 childrenBean2 = this.childrenBean2.get(position);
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
        // A selected row hides both iv_line and iv_line1 and colors the text with the theme color.
        // An unselected row shows only iv_line1 with #333333 text.
        if (childrenBean2.isSecltion()) {
            viewHolder.iv_line.setVisibility(View.GONE);
            viewHolder.iv_line1.setVisibility(View.GONE);
            viewHolder.tv_name.setTextColor(context.getResources().getColor(com.example.lib.R.color.color_theme));
        } else {
            viewHolder.iv_line1.setVisibility(View.VISIBLE);
            viewHolder.iv_line.setVisibility(View.GONE);
            viewHolder.tv_name.setTextColor(Color.parseColor("#333333"));
        }
        // Set outside the selection branch, so selected and unselected rows share the same
        // background.
        viewHolder.ll_item.setBackgroundColor(Color.parseColor("#FCF5F0"));
        final ViewHolder holder = viewHolder;
        viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The qualified name is needed because the local item shadows the field. For
                // example, with four beans and a click on position 2, only bean 2 stays flagged.
                for (int i = 0; i < CommunityRelationRightAdapter.this.childrenBean2.size(); i++) {
                    if (position != i) {
                        CommunityRelationRightAdapter.this.childrenBean2.get(i).setSecltion(false);
                        holder.iv_line.setVisibility(View.GONE);
                    } else {
                        CommunityRelationRightAdapter.this.childrenBean2.get(i).setSecltion(true);
                        holder.iv_line.setVisibility(View.VISIBLE);
                    }
                }
                // Rebinds all rows so styling follows the updated flags, replacing the visibility
                // just set on the clicked row.
                notifyDataSetChanged();
                // Runs after the flags change, so a listener can read the new selection through
                // getSelectItem.
                if (onOnItemClickListener != null) {
                    onOnItemClickListener.onItemClick(position);
                }

            }
        });

        // A null name shows as the text "null" because of the concatenation.
        viewHolder.tv_name.setText("" + childrenBean2.getName());
        // Reset on every bind so a recycled row is always shown.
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
