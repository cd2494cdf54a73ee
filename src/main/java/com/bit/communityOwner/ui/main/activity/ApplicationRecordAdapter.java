/*
 * Binds application records to record_item rows and turns the numeric relationship and auditStatus
 * codes into display labels. The adapter keeps the exact list that setDatas receives, so the
 * caller must call notifyDataSetChanged after changing that list. Row taps are passed to the
 * caller's OnItemClickListener as positions.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bit.communityOwner.model.bean.ProprietorBean;
import com.bit.fuxingwuye.R;

import java.util.ArrayList;
import java.util.List;

public class ApplicationRecordAdapter extends RecyclerView.Adapter<ApplicationRecordAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater inflater = null;
    private ViewHolder viewHolder = null;
    /**
     * Starts empty, so getItemCount returns 0 before setDatas is called.
     */
    private List<ProprietorBean.RecordsBean> datas = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener = null;
    private ProprietorBean.RecordsBean bean;

    public ApplicationRecordAdapter(Context context) {
        this.mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(inflater.inflate(R.layout.record_item, viewGroup, false));
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Stores the reference, not a copy; later changes to the caller's list appear after the next
     * notify.
     */
    public void setDatas(List<ProprietorBean.RecordsBean> datas) {
        this.datas = datas;
    }

    /**
     * Throws for positions outside 0..size-1, as List.get does.
     */
    public ProprietorBean.RecordsBean getData(int position) {
        return datas.get(position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        this.bean = datas.get(i);
        // The color is reset to the theme color on every bind because holders are recycled; only
        // status 1 changes it to grey.
        viewHolder.status.setTextColor(mContext.getResources().getColor(com.example.lib.R.color.color_theme));
        //设置xml上TextView的显示内容
        if (datas.get(i).getRelationship() == 1) {
            viewHolder.relationship.setText("业主");
        } else if (datas.get(i).getRelationship() == 2) {
            viewHolder.relationship.setText("家属");
        } else if (datas.get(i).getRelationship() == 3) {
            viewHolder.relationship.setText("租客");
        }
        // Appending "" turns a null name or location into the text "null" instead of passing null.
        viewHolder.name.setText(datas.get(i).getName() + "");
        viewHolder.address.setText(datas.get(i).getRoomLocation() + "");
        //根据认证状态去区分认证状态的显示
        if (datas.get(i).getAuditStatus() == 0) {
            viewHolder.status.setText("待认证");
        } else if (datas.get(i).getAuditStatus() == 1) {
            viewHolder.status.setText("已认证");
            viewHolder.status.setTextColor(mContext.getResources().getColor(R.color.grary3));
        } else if (datas.get(i).getAuditStatus() == -1) {
            viewHolder.status.setText("被驳回");
        } else if (datas.get(i).getAuditStatus() == -2) {
            viewHolder.status.setText("违规");
        } else if (datas.get(i).getAuditStatus() == 3) {
            viewHolder.status.setText("已解绑");
        } else if (datas.get(i).getAuditStatus() == 2) {
            viewHolder.status.setText("已注销");
        } else if (datas.get(i).getAuditStatus() == 4) {
            viewHolder.status.setText("认证中");
        } else {
            viewHolder.status.setText("未知");
        }
        //设置item的点击事件
        if (mOnItemClickListener != null) {
            viewHolder.layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(i);
                }
            });
        }
        // The divider is hidden only on the last row. With 5 items, row 4 has no divider and rows
        // 0 to 3 show it.
        if (i == datas.size() - 1) {
            viewHolder.lineView.setVisibility(View.GONE);
        } else {
            viewHolder.lineView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up the row's views once per inflated item, so binding does not search for them again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        //需要更换显示的内容
        TextView relationship;
        TextView name;
        TextView address;
        TextView status;
        LinearLayout layoutItem;
        View lineView;

        public ViewHolder(View itemView) {
            super(itemView);
            relationship = itemView.findViewById(R.id.relationship);
            name = itemView.findViewById(R.id.name);
            address = itemView.findViewById(R.id.address);
            status = itemView.findViewById(R.id.status);
            layoutItem = itemView.findViewById(R.id.layout_item);
            lineView = itemView.findViewById(R.id.line);
        }
    }

}
