/*
 * Shows nearby shop records as rows of the item_zhoubian layout, each with name, address, a logo
 * loaded through GlideUtil, a coupon summary line and a joined tag line. Records arrive through
 * setDate, which swaps the list and notifies, addDate, which appends and notifies, or
 * setRecordsBeans, which swaps without notifying. onBindViewHolder derives the display text per
 * record and also picks which of two divider views to show by comparing the row's position with
 * getItemCount. Row taps go to the one listener set by setOnItemClickListener.
 */
package com.bit.communityOwner.ui.trade.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bit.communityOwner.model.bean.ShopResponce;
import com.bit.fuxingwuye.R;
import com.bit.lib.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class ZhouBianShopAdapter extends RecyclerView.Adapter<ZhouBianShopAdapter.ViewHolder> {

    private final Context mContext;
    private OnItemClickListener onItemClickListener;
    /**
     * Starts empty so appends work before the first set; the setters store the caller's list
     * object, not a copy.
     */
    private List<ShopResponce.RecordsBean> recordsBeans=new ArrayList<>();

    public ZhouBianShopAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public List<ShopResponce.RecordsBean> getRecordsBeans() {
        return recordsBeans;
    }

    public void setRecordsBeans(List<ShopResponce.RecordsBean> recordsBeans) {
        // No notify here, so rows already on screen keep their old contents until the next notify
        // or setDate.
        this.recordsBeans = recordsBeans;
    }

    @Override
    public ZhouBianShopAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_zhoubian, parent, false);
        return new ZhouBianShopAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ZhouBianShopAdapter.ViewHolder holder, int position) {
       // The position must be within the current list's size.
       final ShopResponce.RecordsBean recordsBean = recordsBeans.get(position);
        holder.tv_name.setText(recordsBean.getName());
        holder.tv_location.setText(recordsBean.getAddress());
        GlideUtil.loadImageSmall(mContext,recordsBean.getLogo(),holder.iv_icon);
        // A null or empty name list hides the coupon row. One name is shown alone, and with two or
        // more the first two are joined as "a | b".
        if(recordsBean.getCouponNames()!=null){
            if(recordsBean.getCouponNames().size()==0){
                holder.ll_counp_01.setVisibility(View.GONE);
            }else if(recordsBean.getCouponNames().size()==1){
                holder.ll_counp_01.setVisibility(View.VISIBLE);
                holder.tv_counp_01.setText(recordsBean.getCouponNames().get(0));
            }else{
                holder.ll_counp_01.setVisibility(View.VISIBLE);
                holder.tv_counp_01.setText(recordsBean.getCouponNames().get(0)+" | "+recordsBean.getCouponNames().get(1));
            }
        }else{
            holder.ll_counp_01.setVisibility(View.GONE);
        }
        // Tags are joined with a bar after each one and the trailing bar is then cut: tags a, b, c
        // build a|b|c| and end as a|b|c, while a null or empty tag list leaves an empty string,
        // which also clears a recycled row.
        String type="";
        if(recordsBean.getTag()!=null&&recordsBean.getTag().size()>0){
            for (int i=0;i<recordsBean.getTag().size();i++){
                type+=recordsBean.getTag().get(i)+"|";
            }
        }
        // type is still the empty literal when no tag was added, so the cut only runs after at
        // least one tag has left a trailing bar to remove.
        if(type!=""){
            type=type.substring(0,type.length()-1);
        }
        holder.tv_type.setText(type);
        // Each bind installs a fresh listener bound to this row's record; taps are ignored until a
        // listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener!=null){
                    onItemClickListener.OnItemClick(recordsBean);
                }
            }
        });
        // The last row shows line and hides line1, every other row the reverse; both are set each
        // time because holders move between positions.
        if(position==getItemCount()-1){
            holder.line.setVisibility(View.VISIBLE);
            holder.line1.setVisibility(View.GONE);
        }else{
            holder.line.setVisibility(View.GONE);
            holder.line1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list, reachable through either setter, counts as zero rows.
        if (recordsBeans == null) {
            return 0;
        } else {
            return recordsBeans.size();
        }
    }

    public void setDate(List<ShopResponce.RecordsBean> list){
        this.recordsBeans= list;
        notifyDataSetChanged();
    }

    public void addDate(List<ShopResponce.RecordsBean> list){
        this.recordsBeans.addAll(list);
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
     * Single callback for a tap on a whole row, passing that row's record.
     */
    public interface OnItemClickListener {
        void OnItemClick(ShopResponce.RecordsBean recordsBean);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_icon;
        private final TextView tv_name;
        private final TextView tv_type;
        private final TextView tv_counp_01;
        private final TextView tv_location;
        private final LinearLayout ll_counp_01;
        private final View line;
        private final View line1;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_icon= (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_type= (TextView) itemView.findViewById(R.id.tv_type);
            tv_counp_01= (TextView) itemView.findViewById(R.id.tv_counp_01);
            tv_location= (TextView) itemView.findViewById(R.id.tv_location);
            ll_counp_01= (LinearLayout) itemView.findViewById(R.id.ll_counp_01);
            line= itemView.findViewById(R.id.line);
            // line1 is resolved through the library module's R class rather than the app's, unlike
            // the other views here.
            line1= itemView.findViewById(com.example.lib.R.id.line1);
        }
    }
}
