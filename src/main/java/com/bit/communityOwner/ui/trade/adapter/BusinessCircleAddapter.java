/*
 * Grid adapter that shows convenience services as an icon and a name, in two modes chosen at
 * construction. Mode 1 shows at most eight cells. When there are more than eight services, the
 * eighth cell becomes a "more services" tile that reports null to the click listener. Mode 2, used
 * by MoreServiceAdapter for each group, shows every service. Every cell re-registers its click
 * listener on each bind, so reused views report the item they show now.
 */
package com.bit.communityOwner.ui.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bit.communityOwner.model.bean.ShopLunBoBean;
import com.bit.fuxingwuye.R;
import com.bit.lib.util.GlideUtil;

import java.util.List;

public class BusinessCircleAddapter extends BaseAdapter {
    private List<ShopLunBoBean.ConvenienceVOSBean> convenienceVOSBeans;
    /**
     * Only 1 is special; any other value acts like mode 2.
     */
    private int type;//1首页  2更多服务
    private Context mContext;

    public BusinessCircleAddapter(int type, Context mContext) {
        this.type = type;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // Before setDate, or after setDate(null), the grid is empty.
        if (convenienceVOSBeans == null) {
            return 0;
        }
        // Example: 12 services in mode 1 give a count of 8, while exactly 8 give 8 normal cells
        // and no "more" tile.
        if(type==1){
            if(convenienceVOSBeans.size()>8){
                return 8;
            }
        }
        return convenienceVOSBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // The null parent inflates the item without layout params from the GridView.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_business_fuwu, null);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if(type==1){
            // With more than eight services, positions 0–6 show services 0–6 and position 7 is the
            // tile, so services 7 and later are reachable only through it.
            if(convenienceVOSBeans.size()>8){
                if(position<=6){
                    nomalItemShow(position, holder);
                }else if(position==7){
                    // A null argument tells the listener that the "more" tile was tapped rather
                    // than a service.
                    holder.iv_icon.setImageResource(R.mipmap.ic_gdfw2);
                    holder.tv_name.setText("更多服务");
                    holder.ll_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(null);
                            }
                        }
                    });
                }
            }else{
                nomalItemShow(position, holder);
            }
        }else{
            nomalItemShow(position, holder);
        }
        return convertView;
    }

    /**
     * Binds the name (empty text for a null name) and the icon, then replaces the cell's click
     * listener so it reports this position's service.
     */
    private void nomalItemShow(int position, ViewHolder holder) {
        final ShopLunBoBean.ConvenienceVOSBean convenienceVOSBean = convenienceVOSBeans.get(position);
        holder.tv_name.setText(convenienceVOSBean.getName()!=null&&convenienceVOSBean.getName().length()>0?convenienceVOSBean.getName():"");
        GlideUtil.loadImageMiddle(mContext, convenienceVOSBean.getIcon(), holder.iv_icon);
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(convenienceVOSBean);
                }
            }
        });
    }

    public class ViewHolder {
        public ImageView iv_icon;
        public TextView tv_name;
        public LinearLayout ll_item;

    }

    /**
     * 设置data
     */
    public void setDate(List<ShopLunBoBean.ConvenienceVOSBean> convenienceVOSBeans) {
        // The list is stored by reference, so later changes to it show up at the next redraw.
        this.convenienceVOSBeans = convenienceVOSBeans;
        notifyDataSetChanged();
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Implementations must accept null, which the mode-1 "more" tile sends.
     */
    public interface OnItemClickListener {
        void onItemClick(ShopLunBoBean.ConvenienceVOSBean convenienceVOSBean);
    }
}
