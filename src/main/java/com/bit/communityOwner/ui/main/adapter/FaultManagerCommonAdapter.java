/*
 * Shows fault-report records in a RecyclerView, one fault_history_item row per record. The caller
 * supplies the list with setDatas and may register a click listener. onCreateViewHolder inflates a
 * row, and ViewHolder looks up its child views once. onBindViewHolder turns the record's numeric
 * item, type and status codes into an icon and label texts, then fills in the address and time.
 * Clicks come back only as a position, which the caller can turn into a record through getData.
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

import com.bit.communityOwner.model.FaultManagementBean;
import com.bit.fuxingwuye.R;
import com.bit.lib.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class FaultManagerCommonAdapter extends RecyclerView.Adapter<FaultManagerCommonAdapter.ViewHolder> {
    private LayoutInflater inflater = null;
    private Context mContext = null;
    private ViewHolder viewHolder = null;
    /**
     * Holds the record most recently bound; every onBindViewHolder call overwrites it before
     * reading any field.
     */
    private FaultManagementBean.RecordsBean bean;
    private List<FaultManagementBean.RecordsBean> datas = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener = null;



    //构造方法
    public FaultManagerCommonAdapter(Context context) {
        mContext = context;
        // The inflater is fetched once from the context's system service and reused by every
        // onCreateViewHolder call.
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public FaultManagerCommonAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row gets correct layout params.
        View view = inflater.inflate(R.layout.fault_history_item, parent, false);
        return new FaultManagerCommonAdapter.ViewHolder(view);
    }

    //获取数据的数量
    @Override
    public int getItemCount() {
        // setDatas must not receive null, since this calls size() on the held list.
        return datas.size();
    }


    public void setDatas(List<FaultManagementBean.RecordsBean> data) {
        // Keeps the caller's list object rather than a copy, and does not notify the view, so the
        // caller has to call notifyDataSetChanged after setting data.
        datas = data;
    }

    public FaultManagementBean.RecordsBean getData(int position) {
        // The position must lie in 0..size-1, otherwise List.get throws IndexOutOfBoundsException.
        return datas.get(position);
    }

    //自定义一个回调接口来实现Click事件
    public interface OnItemClickListener {
        /**
         * Receives the adapter position of the tapped row, as captured when that row was bound.
         */
        void onItemClick(int position);

    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }



    //绑定view，一般在这初始化页面item控件的数据
    @Override
    public void onBindViewHolder(final FaultManagerCommonAdapter.ViewHolder holder, final int position) {
        bean = datas.get(position);

        // The fault item code picks the icon and category label: 1 utilities, 2 building
        // structure, 3 security and fire, 9 other, 10 elevator, 11 access control. Any other code,
        // for example 5, falls through to the generic "other fault" icon and label.
        if (bean.getFaultItem() == 1) {
            holder.ivIcon.setImageResource(R.mipmap.icon_fault_water);
            holder.tvReason.setText("水电燃气");
        } else if (bean.getFaultItem() == 2) {
            holder.ivIcon.setImageResource(R.mipmap.icon_fault_fz);
            holder.tvReason.setText("房屋结构");
        } else if (bean.getFaultItem() == 3) {
            holder.ivIcon.setImageResource(R.mipmap.icon_fault_xf);
            holder.tvReason.setText("安防消防");
        } else if (bean.getFaultItem() == 9) {
            holder.ivIcon.setImageResource(R.mipmap.icon_fault_other);
            holder.tvReason.setText("其他");
        } else if (bean.getFaultItem() == 10) {
            holder.ivIcon.setImageResource(R.mipmap.icon_fault_dt);
            holder.tvReason.setText("电梯故障");
        } else if (bean.getFaultItem() == 11) {
            holder.ivIcon.setImageResource(R.mipmap.icon_fault_door);
            holder.tvReason.setText("门禁故障");
        } else {
            holder.ivIcon.setImageResource(R.mipmap.icon_fault_other_public);
            holder.tvReason.setText("其他故障");
        }

        // Only type 1 is labelled as resident; every other value, including 0, is labelled public
        // property.
        if (bean.getFaultType() == 1) {
            holder.tvType.setText("住户");
        } else {
            holder.tvType.setText("公共物业");
        }
        // Status codes map to cancelled (0), awaiting acceptance (1), awaiting assignment (2),
        // awaiting repair (3), completed (4) and rejected (-1).
        if (bean.getFaultStatus() ==0) {
            holder.tvStatus.setText("已取消");
        } else if (bean.getFaultStatus() ==1) {
            holder.tvStatus.setText("待受理");
        }else if (bean.getFaultStatus() ==2) {
            holder.tvStatus.setText("待分派");
        }else if (bean.getFaultStatus() ==3) {
            holder.tvStatus.setText("待检修");
        }else if (bean.getFaultStatus() ==4) {
            holder.tvStatus.setText("已完成");
        }else if (bean.getFaultStatus() ==-1) {
            holder.tvStatus.setText("被驳回");
        }

        holder.tvAddress.setText(bean.getFaultAddress());
        // The time text is whatever TimeUtils.dateToStamp returns for the record's play time.
        holder.tvTime.setText(TimeUtils.dateToStamp(bean.getPlayTime()));
        //如果设置了回调，则设置点击事件
        if (mOnItemClickListener != null) {
            // The click handler captures the position given at bind time and reports that value
            // when tapped.
            holder.layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(position);
                }
            });
        }
    }


    /**
     * Caches the row's child views so that binding does not repeat findViewById for each record.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvType;
        TextView tvReason;
        TextView tvAddress;
        TextView tvTime, tvStatus;
        LinearLayout layoutItem;

        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);
            tvReason = (TextView) itemView.findViewById(R.id.tv_reason);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_address);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvStatus = itemView.findViewById(R.id.tv_status);
            layoutItem = itemView.findViewById(R.id.layout_item);
        }
    }
}
