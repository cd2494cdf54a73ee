/*
 * Vertical list adapter for the grouped service screen: each row shows a heading for a
 * ServiceBean's type and a GridView of its services. Taps in an inner grid pass straight through
 * to this adapter's listener, which TradeMoreServiceActivity registers.
 */
package com.bit.communityOwner.ui.trade.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.bit.communityOwner.model.bean.ShopLunBoBean;
import com.bit.communityOwner.ui.trade.activity.TradeMoreServiceActivity;
import com.bit.fuxingwuye.R;

import java.util.ArrayList;

public class MoreServiceAdapter extends RecyclerView.Adapter<MoreServiceAdapter.ViewHolder> {
    /**
     * Starts empty so that getItemCount works before setDate; setDate replaces it by reference.
     */
    private ArrayList<TradeMoreServiceActivity.ServiceBean> recordsBeans = new ArrayList<>();
    private Context mContext;

    public MoreServiceAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_service, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TradeMoreServiceActivity.ServiceBean serviceBean = recordsBeans.get(position);
        // Each bind creates a new mode-2 grid adapter, so every service in the group is shown and
        // the "more" tile never appears here.
        BusinessCircleAddapter businessCircleAddapter = new BusinessCircleAddapter(2, mContext);
        holder.gridview.setAdapter(businessCircleAddapter);
        businessCircleAddapter.setDate(serviceBean.getConvenienceVOSBeans());
        businessCircleAddapter.setOnItemClickListener(new BusinessCircleAddapter.OnItemClickListener() {
            @Override
            public void onItemClick(ShopLunBoBean.ConvenienceVOSBean convenienceVOSBean) {
                if(onItemClickListener!=null){
                    onItemClickListener.OnItemClick(convenienceVOSBean);
                }
            }
        });

        // A type other than 1 or 2 leaves whatever heading the reused view last showed.
        if(serviceBean.getServiceType()==1){
            holder.tv_type_name.setText("生活服务");
        }else if(serviceBean.getServiceType()==2){
            holder.tv_type_name.setText("家政服务");
        }
    }

    @Override
    public int getItemCount() {
        // Covers setDate(null), which would otherwise make size() throw.
        if (recordsBeans == null) return 0;
        return recordsBeans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final GridView gridview;
        private final TextView tv_type_name;

        public ViewHolder(View itemView) {
            super(itemView);
            gridview = (GridView) itemView.findViewById(R.id.gridview);
            tv_type_name = (TextView)itemView.findViewById(R.id.tv_type_name);
        }
    }

    /**
     * 设置data
     */
    public void setDate(ArrayList<TradeMoreServiceActivity.ServiceBean> serviceBeans) {
        // The whole list is redrawn; nothing is diffed.
        this.recordsBeans = serviceBeans;
        notifyDataSetChanged();
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void OnItemClick(ShopLunBoBean.ConvenienceVOSBean convenienceVOSBean);
    }
}
