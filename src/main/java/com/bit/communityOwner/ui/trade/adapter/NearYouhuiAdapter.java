/*
 * Lists nearby coupons and shows, on each row's action label, whether the user can claim it, use
 * it, or neither. Claimed coupons, those with a non-null couponToUserId, branch on useStatus.
 * Unclaimed coupons branch on whether the claimed count has reached the total. setDate replaces
 * the list and addDate appends pages to it. A tap anywhere on a row goes to one listener with that
 * row's coupon, whatever the label's state.
 */
package com.bit.communityOwner.ui.trade.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bit.communityOwner.model.bean.CouponBeanList;
import com.bit.fuxingwuye.R;
import com.bit.lib.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class NearYouhuiAdapter extends RecyclerView.Adapter<NearYouhuiAdapter.ViewHolder> {
    private List<CouponBeanList.RecordsBean> recordsBeans = new ArrayList<>();
    private Context mContext;

    public NearYouhuiAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Returns the live list, so a caller's changes affect what is displayed.
     */
    public List<CouponBeanList.RecordsBean> getRecordsBeans() {
        return recordsBeans;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_youhui, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CouponBeanList.RecordsBean recordsBean = recordsBeans.get(position);
        holder.tv_name.setText(recordsBean.getShopName());
        holder.tv_counp_dec.setText(recordsBean.getName());
        // The maximum price is shown followed by the yuan unit.
        holder.tv_price.setText(recordsBean.getMaxPrice()+"元");
        GlideUtil.loadImageSmall(mContext,recordsBean.getIcon(),holder.iv_icon);

        // A non-null couponToUserId means the current user already holds this coupon.
        if(recordsBean.getCouponToUserId()!=null){//已领取
             // useStatus 0 is usable: the label stays enabled and selected with gold text, and it
             // is the only state that sets selected.
             if(recordsBean.getUseStatus()==0){//可使用
                 holder.tv_get.setEnabled(true);
                 holder.tv_get.setSelected(true);
                 holder.tv_get.setText("立即使用");
                 holder.tv_get.setTextColor(Color.parseColor("#C3A35D"));
             }else if(recordsBean.getUseStatus()==-1){//已过期
                 holder.tv_get.setEnabled(false);
                 holder.tv_get.setSelected(false);
                 holder.tv_get.setText("已过期");
                 holder.tv_get.setTextColor(Color.parseColor("#ffffff"));
             }else{//已使用
                 holder.tv_get.setEnabled(false);
                 holder.tv_get.setSelected(false);
                 holder.tv_get.setText("已使用");
                 holder.tv_get.setTextColor(Color.parseColor("#ffffff"));
             }

        }else{//未领取
            // Claimed equal to total means sold out. Example: amount 0 with receiveNum 0 also
            // counts as sold out, while the counter below stays blank.
            if(recordsBean.getReceiveNum()==recordsBean.getAmount()){
                holder.tv_get.setEnabled(false);
                holder.tv_get.setSelected(false);
                holder.tv_get.setText("已抢光");
                holder.tv_get.setTextColor(Color.parseColor("#ffffff"));
            }else{
                holder.tv_get.setEnabled(true);
                holder.tv_get.setSelected(false);
                holder.tv_get.setText("免费领取");
                holder.tv_get.setTextColor(Color.parseColor("#ffffff"));
            }
        }
       // Set on the whole row, so rows with a disabled label still report taps; the listener must
       // check the coupon state itself.
       holder.itemView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if(onItemClickListener!=null){
                   onItemClickListener.OnItemClick(recordsBean);
               }
           }
       });
        // Example: 3 claimed out of 10 shows "3/10"; a non-positive amount hides the counter.
        if(recordsBean.getAmount()>0){
            holder.tv_num.setText(recordsBean.getReceiveNum()+"/"+recordsBean.getAmount());
        }else{
            holder.tv_num.setText("");
        }
    }

    @Override
    public int getItemCount() {
        if (recordsBeans == null) return 0;
        return recordsBeans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_get;
        private final TextView tv_counp_dec;
        private final TextView tv_name;
        private final TextView tv_num;
        private final ImageView iv_icon;
        private final TextView tv_price;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id. iv_icon);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_counp_dec = (TextView) itemView.findViewById(R.id.tv_counp_dec);
            tv_get = (TextView) itemView.findViewById(R.id.tv_get);
            tv_num = (TextView)itemView.findViewById(R.id. tv_num);
        }
    }

    /**
     * 设置data
     */
    public void setDate(List<CouponBeanList.RecordsBean> recordsBeans) {
        this.recordsBeans = recordsBeans;
        notifyDataSetChanged();
    }

    /**
     * 添加
     */
    public void addDate(List<CouponBeanList.RecordsBean> recordsBeans) {
        // Appends to the list object that setDate last stored, so that list must be mutable and
        // the caller who passed it sees the added items.
        this.recordsBeans.addAll(recordsBeans);
        notifyDataSetChanged();
    }
    private OnItemNeedClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemNeedClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemNeedClickListener{
        void OnItemClick(CouponBeanList.RecordsBean recordsBean);
    }
}
