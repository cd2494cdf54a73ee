/*
 * Supplies a RecyclerView with image cells from one ShopDetialBean, in one of two modes fixed at
 * construction. Type 1 shows the bean's picture list with the name label hidden; any other type
 * shows its goods, each with its picture and name. setDetialBean swaps in the bean and refreshes,
 * and getItemCount stays 0 until a bean with the matching list is set. Taps go to an optional
 * OnItemClickListener along with the cell view and its current position.
 */
package com.bit.communityOwner.ui.trade.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bit.communityOwner.model.bean.ShopDetialBean;
import com.bit.fuxingwuye.R;
import com.bit.lib.util.GlideUtil;

public class ShopImageDetailAdapter  extends RecyclerView.Adapter<ShopImageDetailAdapter.ViewHolder>{
    private Context mContext;
    private ShopDetialBean detialBean;
    /**
     * 1 selects the picture list and every other value selects the goods list. getItemCount and
     * onBindViewHolder both branch on it, so the two must keep the same test.
     */
    private int type;

    public interface OnItemClickListener {
        /**
         * item的点击事件
         * @param view View
         * @param pos int
         */
        void onItemClick(View view, int pos);

    }
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(ShopImageDetailAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public ShopImageDetailAdapter(Context context, int type){
        this.mContext=context;
        this.type = type;
    }

    /**
     * Replaces the whole data source; the list that is shown is read from this bean on each count
     * and bind.
     */
    public void setDetialBean(ShopDetialBean detialBean){
        this.detialBean=detialBean;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_shop_image,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
      // detialBean and the chosen list are used without null checks. Binding only happens when
      // getItemCount is positive, and that requires both to be non-null.
      if (type == 1){
          holder.tv_name.setVisibility(View.GONE);
          GlideUtil.loadBigImage(mContext, detialBean.getPicture().get(position),holder.iv_pic);
      } else {
          holder.tv_name.setVisibility(View.VISIBLE);
          GlideUtil.loadBigImage(mContext, detialBean.getGoods().get(position).getPicture(),holder.iv_pic);
          holder.tv_name.setText(detialBean.getGoods().get(position).getName());
      }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null){
                    // The position is read at click time, so the callback gets the cell's current
                    // layout position even if items moved after it was bound.
                    int pos = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView,pos);
                }
            }
        });
      // The divider 'view' is hidden on the last cell of the active list and shown on every other
      // cell. It is set both ways because cells are recycled.
      if (type == 1){
          if (position == detialBean.getPicture().size() - 1){
              holder.view.setVisibility(View.GONE);
          }else {
              holder.view.setVisibility(View.VISIBLE);
          }
      }else {
          if (position == detialBean.getGoods().size() - 1){
              holder.view.setVisibility(View.GONE);
          }else {
              holder.view.setVisibility(View.VISIBLE);
          }
      }

    }

    @Override
    public int getItemCount() {
        if (type == 1){
            if(detialBean==null){return 0;}
            if(detialBean.getPicture()==null){return 0;}
            return detialBean.getPicture().size();
        }
        if(detialBean==null){return 0;}
        if(detialBean.getGoods()==null){return 0;}
        return detialBean.getGoods().size();

    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private final TextView tv_name;
        private final ImageView iv_pic;
        private final View view;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
            view = itemView.findViewById(R.id.view);
        }
    }
}
