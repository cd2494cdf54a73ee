/*
 * Shows fault types in a RecyclerView as an icon with a label. An item is drawn with its colour
 * picture and blue text when its flag in a parallel boolean list is set, and with its gray picture
 * and gray text otherwise. A tap reports the position to the OnItemClickListener, and the caller
 * changes flags through setPositionGray, which sets one position and redraws.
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

import com.bit.communityOwner.model.FaultTypeBean;
import com.bit.fuxingwuye.R;

import java.util.ArrayList;

public class SelectTypeAdapter extends RecyclerView.Adapter<SelectTypeAdapter.ViewHolder> {

    private LayoutInflater inflater = null;
    private Context mContext;
    private ArrayList<FaultTypeBean> listDate = new ArrayList<>();
    /**
     * One flag per entry of listDate, indexed by position; its length is fixed when the
     * constructor runs, e.g. three fault types give true, false, false.
     */
    private ArrayList<Boolean> isSelectList = new ArrayList<Boolean>();
    /**
     * Scratch field, overwritten on every bind with the entry being drawn.
     */
    private FaultTypeBean mFaultTypeBean;

    public SelectTypeAdapter(Context context, ArrayList<FaultTypeBean> listDate){
        this.listDate = listDate;
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        // Only the first item starts out selected
        for (int i = 0; i < listDate.size(); i++) {
            if(i==0){
                isSelectList.add(true);
            }else{
                isSelectList.add(false);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.picture_and_text_item, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        mFaultTypeBean = listDate.get(position);
        viewHolder.tvString.setText(mFaultTypeBean.getName());

        // The click handler is attached only if a listener is already set when the row is bound,
        // so a listener set later reaches only rows bound after that.
        if (mOnItemClickListener != null) {
            viewHolder.layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onClick(position);
                }
            });
        }

        if(isSelectList.get(position)){
            viewHolder.imageView.setImageResource(mFaultTypeBean.getPicture());
            viewHolder.tvString.setTextColor(mContext.getResources().getColor(R.color.blue1));
        }else{
            viewHolder.imageView.setImageResource(mFaultTypeBean.getPictureGray());
            viewHolder.tvString.setTextColor(mContext.getResources().getColor(R.color.tv_gray_66));
        }
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the item id.
        return position;
    }

    @Override
    public int getItemCount() {
        return listDate.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layoutItem;
        ImageView imageView;
        TextView tvString;

        public ViewHolder(View itemView) {
            super(itemView);
            layoutItem = itemView.findViewById(R.id.layout_item);
            imageView = itemView.findViewById(R.id.iv_icon);
            tvString = itemView.findViewById(R.id.tv_text);
        }
    }

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.mOnItemClickListener = clickListener;
    }

    /**
     * Changes only the given position and leaves the others as they are, so keeping a single
     * highlight means the caller also clears the previous one. Then every row is redrawn.
     */
    public void setPositionGray(int position,boolean isSelect) {
        isSelectList.set(position,isSelect);
        notifyDataSetChanged();
    }
}
