/*
 * Binds coupon records to rows of the item_youhuiqian layout in a RecyclerView, styling every row
 * by one state code fixed at construction. The owner feeds records through setDate, which replaces
 * the list, or addDate, which appends to it; both notify the view so rows rebind. onBindViewHolder
 * reads the record at each position, fills shop name, amount, title and expiry text, and routes
 * row and use-button taps to the single listener set by setOnItemClickListener. getRecordsBeanList
 * hands out the current list object itself, so reads of it reflect every later set or add.
 */
package com.bit.communityOwner.ui.trade.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.communityOwner.model.bean.CounponListResponce;
import com.bit.fuxingwuye.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShopYouHuiJiandapter extends RecyclerView.Adapter<ShopYouHuiJiandapter.ViewHolder> {

    private final Context mContext;
    private OnItemClickListener onItemClickListener;
    /**
     * State code chosen by the owner: 0 styles rows as usable with the gold use label, 1 as used
     * and 2 as expired, both of the last two in grey; other values set no style.
     */
    private int type;
    /**
     * Starts empty so addDate can append before any setDate; setDate swaps in the caller's own
     * list object rather than a copy.
     */
    private  List<CounponListResponce.RecordsBean> recordsBeanList=new ArrayList<>();

    public ShopYouHuiJiandapter(Context mContext,int type) {
        this.mContext = mContext;
        this.type=type;
    }

    public List<CounponListResponce.RecordsBean> getRecordsBeanList() {
        return recordsBeanList;
    }

    @Override
    public ShopYouHuiJiandapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_youhuiqian, parent, false);
        return new ShopYouHuiJiandapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ShopYouHuiJiandapter.ViewHolder holder, int position) {
       // Fetches by adapter position, so the position must be below getItemCount for the current
       // list.
       final CounponListResponce.RecordsBean recordsBean = recordsBeanList.get(position);
        holder.tv_name.setText(recordsBean.getShopName());
        // Concatenating with an empty string turns the numeric price and the name into text for
        // setText.
        holder.tv_money.setText(""+recordsBean.getMaxPrice());
        holder.tv_youhui.setText(""+recordsBean.getName());
        //利用simple重新设置格式
        if(recordsBean.getValidityEndAt()>0){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            //利用需要转化的long型数据创建一个date，然后format
            Date date = new Date(recordsBean.getValidityEndAt());
            String snewtime = sdf.format(date);
            holder.tv_time_use.setText("有效时间至" +snewtime);
        }else{
            holder.tv_time_use.setText("");
        }
        // Listeners are created again on every bind so each one captures the record now at this
        // position; a tap does nothing until a listener has been set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener!=null){
                    onItemClickListener.OnItemClick(recordsBean);
                }
            }
        });
        holder.rl_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener!=null){
                    onItemClickListener.OnUseClick(recordsBean);
                }
            }
        });
        // Backgrounds, label and colour are set on each bind because views are recycled between
        // rows; types 1 and 2 share the grey images and colour and differ only in the label text.
        if(type==0){
            holder.rl_left.setBackgroundResource(R.mipmap.icon_counp_left);
            holder.ll_center.setBackgroundResource(R.mipmap.icon_counp_center);
            holder.tv_use.setText("立即使用");
            holder.tv_use.setTextColor(Color.parseColor("#E2B85D"));
        }else if (type==1){
            holder.tv_use.setText("已使用");
            holder.rl_left.setBackgroundResource(R.mipmap.icon_counp_left1);
            holder.tv_use.setTextColor(Color.parseColor("#666666"));
            holder.ll_center.setBackgroundResource(R.mipmap.icon_counp_center1);
        }else if (type==2){
            holder.tv_use.setText("已过期");
            holder.ll_center.setBackgroundResource(R.mipmap.icon_counp_center1);
            holder.rl_left.setBackgroundResource(R.mipmap.icon_counp_left1);
            holder.tv_use.setTextColor(Color.parseColor("#666666"));
        }
    }

    @Override
    public int getItemCount() {
        // A list set to null through setDate counts as zero rows.
        if (recordsBeanList == null) {
            return 0;
        } else {
            return recordsBeanList.size();
        }
    }

    public void setDate(List<CounponListResponce.RecordsBean> list){
        // Keeps the caller's list itself, so later edits the caller makes to it change what the
        // adapter shows once it is notified again.
        this.recordsBeanList= list;
        notifyDataSetChanged();
    }

    public void addDate(List<CounponListResponce.RecordsBean> list){
        // Appends to whatever list is current, which after a setDate is the caller's list.
        this.recordsBeanList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 设置点击事件
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * OnItemClick fires for a tap anywhere on the row, OnUseClick only for a tap on the use button
     * area.
     */
    public interface OnItemClickListener {
        void OnItemClick(CounponListResponce.RecordsBean recordsBean);

        void OnUseClick(CounponListResponce.RecordsBean recordsBean);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_use;
        private final RelativeLayout rl_use;
        private final RelativeLayout rl_left;
        private final TextView tv_name;
        private final TextView tv_money;
        private final TextView tv_youhui;
        private final ImageView iv_pic;
        private final TextView tv_time_use;
        private final LinearLayout ll_center;

        /**
         * Looks up each view once per holder so binding does not repeat findViewById for every row
         * shown.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
            tv_money= (TextView) itemView.findViewById(R.id.tv_money);
            tv_youhui= (TextView) itemView.findViewById(R.id.tv_youhui);
            tv_time_use= (TextView) itemView.findViewById(R.id.tv_time_use);
            tv_use= (TextView) itemView.findViewById(R.id.tv_use);
            rl_use= (RelativeLayout) itemView.findViewById(R.id.rl_use);
            rl_left= (RelativeLayout) itemView.findViewById(R.id.rl_left);
            ll_center= (LinearLayout) itemView.findViewById(R.id.ll_center);
        }
    }
}
