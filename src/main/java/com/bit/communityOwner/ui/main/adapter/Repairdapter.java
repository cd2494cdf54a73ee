/*
 * Shows repair requests as RecyclerView cards. Each card has a category icon and label, a
 * description, an address and a time. It also has a status label whose text, colour and bottom
 * action bar depend on the request's status. Data arrives through setDate for a fresh list or
 * addDate to append more. Taps on the card go to OnItemClick, while the action text and the
 * evaluate button both go to OnDoClick, leaving the listener to tell the actions apart from the
 * record's state.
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

public class Repairdapter extends RecyclerView.Adapter<Repairdapter.ViewHolder> {
    /**
     * Starts as an empty list so addDate can append before any setDate call.
     */
    private List<FaultManagementBean.RecordsBean> recordsBeanList = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    private int type;

    /**
     * Returns the live list, so changes made through it show after the next notify.
     */
    public List<FaultManagementBean.RecordsBean> getRecordsBeanList() {
        return recordsBeanList;
    }

    public Repairdapter(Context context, int billType) {
        this.mContext = context;
        this.type = billType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_repaies, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        FaultManagementBean.RecordsBean recordsBean = recordsBeanList.get(position);

        holder.tv_desc.setText(recordsBean.getFaultContent());
        holder.tv_address.setText("" + recordsBean.getFaultAddress());
        // Fault item codes pick a label and an icon: 1 utilities, 2 building structure, 3 security
        // and fire, 9 other, 10 elevator, 11 door access. Any other code falls back to the other
        // label and icon.
        String typeName = "其他故障";
        if (recordsBean.getFaultItem() == 1) {
            typeName = "水电燃气";
            holder.iv_type.setBackgroundResource(R.mipmap.icon_repaer_sdlm);
        } else if (recordsBean.getFaultItem() == 2) {
            typeName = "房屋结构";
            holder.iv_type.setBackgroundResource(R.mipmap.icon_repaer_fwjg);
        } else if (recordsBean.getFaultItem() == 3) {
            typeName = "安防消防";
            holder.iv_type.setBackgroundResource(R.mipmap.icon_repaie_xiaofagn);
        } else if (recordsBean.getFaultItem() == 9) {
            typeName = "其他故障";
            holder.iv_type.setBackgroundResource(R.mipmap.icon_other);
        } else if(recordsBean.getFaultItem()==10){
            typeName="电梯故障";
            holder.iv_type.setBackgroundResource(R.mipmap.icon_repare_dianti);
        } else if(recordsBean.getFaultItem()==11){
            typeName="门禁故障";
            holder.iv_type.setBackgroundResource(R.mipmap.icon_door_open);
        }
        else {
            typeName = "其他故障";
            holder.iv_type.setBackgroundResource(R.mipmap.icon_other);
        }
        // Fault type 1 prefixes the label with resident and anything else with public. For
        // example, type 1 with item 2 shows 住户 房屋结构.
        if (recordsBean.getFaultType() == 1) {
            holder.tv_type_name.setText("住户 " + typeName);
        } else {
            holder.tv_type_name.setText("公共 "+typeName);
        }
        //    1 待受理   2 待分派  3 待检修 4 已完成 0 已取消 -1 被驳回
        if (recordsBean.getFaultStatus()==0) {
            // A cancelled request gets a grey label and a delete action, with the evaluate button
            // hidden.
            holder.tv_state.setText("已取消");
            holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.bs_grary4));

            holder.tv_do.setVisibility(View.VISIBLE);
            holder.ll_bottom.setVisibility(View.VISIBLE);
            holder.tv_do.setText("删除");
            holder.tv_evaluation.setVisibility(View.GONE);
        }else if (recordsBean.getFaultStatus()==1) {
            holder.tv_state.setText("待受理");
            holder.tv_state.setTextColor(mContext.getResources().getColor(com.example.lib.R.color.color_theme));

            holder.tv_do.setVisibility(View.VISIBLE);
            holder.tv_do.setText("取消申报");
            holder.ll_bottom.setVisibility(View.VISIBLE);
            holder.tv_evaluation.setVisibility(View.GONE);
        }else if(recordsBean.getFaultStatus()==2){
            holder.tv_state.setText("待分派");
            holder.tv_state.setTextColor(mContext.getResources().getColor(com.example.lib.R.color.color_theme));
            // Awaiting dispatch and awaiting repair both hide the action text and the whole bottom
            // bar, so no action is offered from the list.
            holder.tv_do.setVisibility(View.INVISIBLE);
            holder.ll_bottom.setVisibility(View.GONE);

        }else if(recordsBean.getFaultStatus()==3){
            holder.tv_state.setText("待检修");
            holder.tv_state.setTextColor(mContext.getResources().getColor(com.example.lib.R.color.color_theme));
            holder.tv_do.setVisibility(View.INVISIBLE);
            holder.ll_bottom.setVisibility(View.GONE);
        }else if(recordsBean.getFaultStatus()==4){
            // A finished elevator fault shows that maintenance was notified, and evaluation is
            // never offered whatever its evaluate value.
            if(recordsBean.getFaultItem()==10){
                //电梯故障
                holder.tv_state.setText("已通知维保");
                holder.tv_state.setTextColor(mContext.getResources().getColor(com.example.lib.R.color.color_theme));
                holder.ll_bottom.setVisibility(View.GONE);
            } else if(recordsBean.getEvaluate().equals("0")){
                holder.tv_state.setText("待评价");
                holder.tv_state.setTextColor(mContext.getResources().getColor(com.example.lib.R.color.color_theme));

                holder.tv_do.setVisibility(View.GONE);
                holder.tv_evaluation.setVisibility(View.VISIBLE);
                holder.ll_bottom.setVisibility(View.VISIBLE);
            }else{
                holder.tv_state.setText("已完成");
                holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.bs_grary4));
                // The bar is hidden here and shown again below, so a finished, rated request ends
                // with the bar visible and holding only the delete action.
                holder.ll_bottom.setVisibility(View.GONE);
                holder.tv_evaluation.setVisibility(View.GONE);
                holder.tv_do.setVisibility(View.VISIBLE);
                holder.ll_bottom.setVisibility(View.VISIBLE);
                holder.tv_do.setText("删除");
            }
        }else if(recordsBean.getFaultStatus()==-1){
            // A rejected request is shown like a cancelled one, with a grey label and a delete
            // action.
            holder.tv_state.setText("被驳回");
            holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.bs_grary4));

            holder.tv_do.setVisibility(View.VISIBLE);
            holder.ll_bottom.setVisibility(View.VISIBLE);
            holder.tv_do.setText("删除");
            holder.tv_evaluation.setVisibility(View.GONE);
        }

        holder.tv_time_use.setText(TimeUtils.dateTo(recordsBean.getPlayTime()));
        // Each listener captures this row's record and checks the listener field at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.OnItemClick(recordsBean);
            }
        });
        holder.tv_do.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.OnDoClick(recordsBean);
            }
        });
        // Evaluate shares OnDoClick with the action text, so the listener must tell delete, cancel
        // and evaluate apart by faultStatus and evaluate. For example, status 4 with evaluate "0"
        // means the tap is an evaluation.
        holder.tv_evaluation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null)
                    onItemClickListener.OnDoClick(recordsBean);
            }
        });
    }


    @Override
    public int getItemCount() {
        return recordsBeanList == null ? 0 : recordsBeanList.size();
    }

    /**
     * Replaces the list by reference, so a later addDate appends into the caller's list. addDate
     * needs this list to be non-null.
     */
    public void setDate(List<FaultManagementBean.RecordsBean> recordsBeans) {
        this.recordsBeanList = recordsBeans;
        notifyDataSetChanged();
    }

    /**
     * Appends the new records and redraws all rows, not only the inserted range.
     */
    public void addDate(List<FaultManagementBean.RecordsBean> recordsBeans) {
        this.recordsBeanList.addAll(recordsBeans);
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iv_type;
        private final TextView tv_type_name;
        private final TextView tv_state;
        private final TextView tv_desc;
        private final TextView tv_address;
        private final TextView tv_time_use;
        private final TextView tv_do;
        private final LinearLayout ll_item;
        private final LinearLayout ll_bottom;
        private final TextView tv_evaluation;


        public ViewHolder(View view) {
            super(view);
            iv_type = (ImageView) view.findViewById(R.id.iv_type);
            tv_type_name = (TextView) view.findViewById(R.id.tv_type_name);
            tv_state = (TextView) view.findViewById(R.id.tv_state);
            tv_desc = (TextView) view.findViewById(R.id.tv_desc);
            tv_address = (TextView)view. findViewById(R.id.tv_address);
            tv_time_use = (TextView)view. findViewById(R.id.tv_time_use);
            tv_do = (TextView)view. findViewById(R.id.tv_do);
            tv_evaluation = (TextView) view.findViewById(R.id.tv_evaluation);
            ll_item = (LinearLayout)view.findViewById(R.id.ll_item);
            ll_bottom = (LinearLayout)view.findViewById(R.id.ll_bottom);

        }

    }

    /**
     * OnItemClick covers the whole card, while OnDoClick covers both the action text and the
     * evaluate button.
     */
    public interface OnItemClickListener {
        void OnDoClick(FaultManagementBean.RecordsBean recordsBean);

        void OnItemClick(FaultManagementBean.RecordsBean recordsBean);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.onItemClickListener = mOnItemClickListener;
    }

}
