/*
 * Shows monitoring device records in a RecyclerView, with each row showing the record's name and
 * device id. setDate replaces the list and addDate appends to it. Both refresh the whole list and
 * ignore a null argument. Tapping a row passes its record to the listener registered with
 * setOnItemClickListener.
 */
package com.bit.communityOwner.ui.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bit.communityOwner.model.bean.MonitorBeanResponce;
import com.bit.fuxingwuye.R;

import java.util.ArrayList;
import java.util.List;

public class MonitorListAdapter extends RecyclerView.Adapter<MonitorListAdapter.ViewHolder> {

    private Context context;

    /**
     * Starts as an empty list so that getItemCount and addDate work before any setDate. After
     * setDate it is the caller's own list object, so addDate appends into that list.
     */
    private List<MonitorBeanResponce.RecordsBean> recordsBeans = new ArrayList<>();

    private OnItemClickListener onItemClickListener;

    public MonitorListAdapter(Context context) {
        this.context = context;
    }

    public void setDate(List<MonitorBeanResponce.RecordsBean> list) {
        if (list != null) {
            // The held list is cleared only when a different list arrives. Passing the same list
            // again skips clear(), which would otherwise empty the very data about to be kept.
            if (recordsBeans != list) {
                recordsBeans.clear();
            }
            recordsBeans = list;
            notifyDataSetChanged();
        }
    }

    public void addDate(List<MonitorBeanResponce.RecordsBean> list) {
        if (list != null) {
            // Appends after the existing records, so page two of results follows page one in the
            // same list.
            recordsBeans.addAll(list);
            notifyDataSetChanged();
        }

    }

    @NonNull
    @Override
    public MonitorListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_monitor_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Declared final so the click handler captures the record bound to this row.
        final MonitorBeanResponce.RecordsBean monitorBean = recordsBeans.get(position);
        holder.tvXinghao.setText(monitorBean.getName());
        holder.tvAddress.setText(monitorBean.getDeviceId());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(monitorBean);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards against a null list, giving a count of 0.
        if (recordsBeans == null) return 0;
        return recordsBeans.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvXinghao, tvStatus, tvAddress;

        ViewHolder(View itemView) {
            super(itemView);
            tvXinghao = itemView.findViewById(R.id.tv_xinghao);
            tvAddress = itemView.findViewById(R.id.tv_address);
            tvStatus = itemView.findViewById(R.id.tv_status);
        }
    }

    //自定义一个回调接口来实现Click事件
    public interface OnItemClickListener {
        /**
         * Receives the record of the tapped row rather than its position.
         */
        void OnItemClick(MonitorBeanResponce.RecordsBean recordsBean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
