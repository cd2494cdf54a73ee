/*
 * Binds a list of PassCodeBean records into RecyclerView rows inflated from item_via. Each row
 * shows the selected community's name, a validity window built from the record's begin and end
 * times, and a state icon and background picked by its release status. setDate replaces the list
 * and addDate appends to it, and both then force a full refresh. A row click passes that row's
 * record to the listener set through setOnItemClickListener, if one is set.
 */
package com.bit.communityOwner.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.request.PassCodeBean;
import com.bit.fuxingwuye.R;
import com.bit.lib.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AccessListdapter extends RecyclerView.Adapter<AccessListdapter.ViewHolder> {
    /**
     * Starts as an empty list, so addDate can append before any setDate. setDate stores the
     * caller's list reference itself, so later addDate calls append to that caller-owned list.
     */
    private List<PassCodeBean> recordsBeanList = new ArrayList<>();

    private int type;
    private Context mContext;

    public List<PassCodeBean> getRecordsBeanList() {
        return recordsBeanList;
    }

    public AccessListdapter(Context mContext) {
        this.mContext = mContext;
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView without adding it, which the RecyclerView does itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_via, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The record is final so the click listener created below can capture it for this binding.
        final PassCodeBean recordsBean = recordsBeanList.get(position);
        // The name comes from the application's currently selected community at bind time, not
        // from the record, so every row gets the same prefix.
        holder.tv_via_name.setText(BaseApplication.getSelectCommunityInfo().getName() + "放行条");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        //将时间戳转化为月-日 时:分的string格式

        holder.tv_via_time.setText("有效期" + TimeUtils.stampToMonthDayWithHm(Long.valueOf(recordsBean.getBeginAt()))
                + "至" + TimeUtils.stampToMonthDayWithHm(Long.valueOf(recordsBean.getEndAt())));
        // A new listener replaces the previous one on every bind, so a recycled row always reports
        // the record it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener set after the rows were bound
                // still receives clicks.
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(recordsBean);
                }
            }
        });
        holder.tv_status.setText("放行条");
        // Status 1 and -1 share the icon_bg_no background and differ only in icon, while 0 gets
        // icon_bg_ok. Any other value sets neither, so a recycled row keeps the icon and
        // background of the record it showed before.
        switch (recordsBean.getReleaseStatus()) {
            case 1:
                holder.iv_state.setBackgroundResource(R.mipmap.ic_fxt1);
                holder.ll_item.setBackgroundResource(R.mipmap.icon_bg_no);
                break;
            case 0:
                holder.iv_state.setBackgroundResource(R.mipmap.icon_no_use);
                holder.ll_item.setBackgroundResource(R.mipmap.icon_bg_ok);
                break;
            case -1:
                holder.iv_state.setBackgroundResource(R.mipmap.ic_yqm);
                holder.ll_item.setBackgroundResource(R.mipmap.icon_bg_no);
                break;
        }


    }


    @Override
    public int getItemCount() {
        // Guards against a null list passed to setDate, which then shows as empty.
        return recordsBeanList == null ? 0 : recordsBeanList.size();
    }

    /**
     * Looks up the five row views once when the row is created, so binding only sets their
     * content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_via_name;
        private final TextView tv_via_time;
        private final TextView tv_status;
        private final ImageView iv_state;
        private final LinearLayout ll_item;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_via_name = (TextView) itemView.findViewById(R.id.tv_via_name);
            tv_via_time = (TextView) itemView.findViewById(R.id.tv_via_time);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            iv_state = (ImageView) itemView.findViewById(R.id.iv_state);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(PassCodeBean recordListBean);
    }

    private OnItemClickListener onItemClickListener;

    /**
     * Replaces the whole list and rebinds every visible row.
     */
    public void setDate(List<PassCodeBean> recordsBeanList) {
        this.recordsBeanList = recordsBeanList;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list. The refresh is a full one rather than a ranged insert, so all
     * visible rows are rebound.
     */
    public void addDate(List<PassCodeBean> recordsBeanList) {
        this.recordsBeanList.addAll(recordsBeanList);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
