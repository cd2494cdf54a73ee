/*
 * Lists property-fee bills in a RecyclerView, one row per record, showing the bill title, the
 * total amount formatted by MoneyUtils and the room location, with a pay button on each row. The
 * hosting screen supplies data through setDate and receives taps through an OnItemClickListener.
 * The pay button and the rest of the row report to different callbacks, both with the same record.
 * Rows whose record or bill is null are left unbound.
 */
package com.bit.communityOwner.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bit.communityOwner.model.PropertyFeeListBean;
import com.bit.communityOwner.util.MoneyUtils;
import com.bit.fuxingwuye.R;
import com.bit.lib.util.TimeUtils;

import java.util.List;

public class PropertyPayAdapter extends RecyclerView.Adapter<PropertyPayAdapter.ViewHolder> {
    /**
     * Held by reference from setDate and null until then, which getItemCount reports as zero rows.
     */
    private List<PropertyFeeListBean.RecordsBean> recordsBeans;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public PropertyPayAdapter(Context context){
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_property_pay, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Marks each holder as not recyclable, so RecyclerView creates fresh holders instead of
        // rebinding one row's views to another record.
        viewHolder.setIsRecyclable(false);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only reached for positions below getItemCount, so the list is non-null here. Entries
        // themselves may be null and are checked next.
        PropertyFeeListBean.RecordsBean  recordsBean =  recordsBeans.get(position);

        if(recordsBean != null && recordsBean.getPropertyBill()!=null){
            try{
                // the title is only shown when the bill date can be parsed
                TimeUtils.dateToYearMonth(recordsBean.getPropertyBill().getMakeAt()).split("-");
                holder.tv_date.setText(recordsBean.getPropertyBill().getTitle());
            } catch (Exception e) {
                // A parse failure only skips the title; the amount, listeners and address below
                // are still bound.
                e.printStackTrace();
            }
            String money = MoneyUtils.getDivisionAmount(recordsBean.getPropertyBill().getTotalAmount());
            holder.tv_money.setText(money);
            // The listener field is read at click time, not at bind time, so a listener set after
            // binding still receives taps.
            holder.tv_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onItemClickListener!=null)
                        onItemClickListener.OnPayClick(recordsBean);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onItemClickListener!=null)
                        onItemClickListener.onItemClick(recordsBean);
                }
            });
            holder.tv_address.setText(recordsBean.getPropertyBill().getRoomLocation());
        }
    }




    @Override
    public int getItemCount() {
        return recordsBeans==null?0:recordsBeans.size();
    }

    /**
     * Replaces the list without copying it and redraws every row; passing null empties the view.
     */
    public void setDate(List<PropertyFeeListBean.RecordsBean> recordsBeans) {
        this.recordsBeans = recordsBeans;
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_date,tv_address,tv_money,tv_pay;


        public ViewHolder(View view) {
            super(view);
            tv_date = (TextView)view. findViewById(R.id.tv_date);
            tv_address= (TextView)view. findViewById(R.id.tv_address);
            tv_money = (TextView)view. findViewById(R.id.tv_money);
            tv_pay = (TextView)view. findViewById(R.id.tv_pay);

        }

    }


    /**
     * OnPayClick fires from the pay button and onItemClick from anywhere else on the row; both
     * receive the bound record.
     */
    public  interface  OnItemClickListener{

        void OnPayClick( PropertyFeeListBean.RecordsBean recordsBean);
        void  onItemClick( PropertyFeeListBean.RecordsBean recordsBean);

    }

    public void setOnItemClickListener( OnItemClickListener mOnItemClickListener){
        this.onItemClickListener= mOnItemClickListener;
    }


}
