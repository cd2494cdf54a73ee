/*
 * Feeds an AdapterView with shop rows, each showing a shop's name, address and logo, up to two
 * coupon names, and its tags joined by '|'. Data comes in through setDate (replace), addDate
 * (append) or setNoDate (a single placeholder bean). Each of these calls notifyDataSetChanged, so
 * getCount and getView re-read the list. getView reuses rows through a ViewHolder kept as the
 * view's tag. A row tap passes the bean bound to that row to the registered OnItemClickListener,
 * and the last row shows a different separator from the others.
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

import com.bit.communityOwner.model.bean.ShopListLocateResponce;
import com.bit.fuxingwuye.R;
import com.bit.lib.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class ShopAdapter extends BaseAdapter{

    /**
     * Optional; while it is null, row taps do nothing.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Starts empty. setDate replaces it with the caller's list object itself, so addDate later
     * appends into that same list.
     */
    private List<ShopListLocateResponce.RecordsBean> recordsBeans=new ArrayList<>();
    /**
     * Used both to inflate row layouts and as the Glide context for logo loading.
     */
    private Context mContext;

    public ShopAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // Covers setDate(null), so the list shows no rows instead of failing on size().
        if(recordsBeans==null){
            return 0;
        }
        return recordsBeans.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // A null convertView means no recycled row is available, so one is inflated and its child
        // lookups are cached in a ViewHolder on the tag. Otherwise the tag holds the holder
        // created when that view was first inflated.
        if(convertView==null){
            holder=new ViewHolder();
            convertView=LayoutInflater.from(mContext).inflate(R.layout.item_zhoubian, null);
            holder.iv_icon= (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_type= (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_counp_01= (TextView) convertView.findViewById(R.id.tv_counp_01);
            holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
            holder.ll_counp_01= (LinearLayout) convertView.findViewById(R.id.ll_counp_01);
            holder.line= convertView.findViewById(R.id.line);
            holder.line1=convertView.findViewById(com.example.lib.R.id.line1);
            holder.ll_item= (LinearLayout) convertView.findViewById(R.id.ll_item);

            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        // position is below getCount, so the lookup stays in range, but the entry itself may be
        // null and is handled below.
        final ShopListLocateResponce.RecordsBean recordsBean=recordsBeans.get(position);
        if(recordsBean!=null){
            holder.tv_name.setText(recordsBean.getName());
            holder.tv_location.setText(recordsBean.getAddress());
            // Visibility is set explicitly because a recycled row may have been made INVISIBLE by
            // the null-entry branch.
            holder.iv_icon.setVisibility(View.VISIBLE);
            GlideUtil.loadImageSmall(mContext, recordsBean.getLogo(), holder.iv_icon);
            // One coupon name is shown alone, and with two or more the first two are joined as "A | B". Null or empty lists
            // hide the coupon strip.
            if(recordsBean.getCouponNames()!=null){
                if(recordsBean.getCouponNames().size()!=0){
                    if(recordsBean.getCouponNames().size()==1){
                        holder.ll_counp_01.setVisibility(View.VISIBLE);
                        holder.tv_counp_01.setText(recordsBean.getCouponNames().get(0));
                    }else if(recordsBean.getCouponNames().size()>=2){
                        holder.ll_counp_01.setVisibility(View.VISIBLE);
                        holder.tv_counp_01.setText(recordsBean.getCouponNames().get(0)+" | "+recordsBean.getCouponNames().get(1));
                    }
                }else {
                    holder.ll_counp_01.setVisibility(View.GONE);
                }
            }else {
                holder.ll_counp_01.setVisibility(View.GONE);
            }
            // Each tag is appended followed by '|', and the trailing separator is then cut off:
            // tags [A, B] give 'A|B|' and then 'A|B'.
            String typestr="";
            if(recordsBean.getTag()!=null&&recordsBean.getTag().size()>0){
                for (int i=0;i<recordsBean.getTag().size();i++) {
                    typestr = typestr+recordsBean.getTag().get(i)+"|";
                }
            }
            String type="";
            // typestr is still the same empty literal only when no tag was appended, so the trim
            // runs only after at least one 'tag|' chunk and never on an empty string.
            if(typestr!=""){
                type=typestr.substring(0,typestr.length()-1);
            }

            holder.tv_type.setText(type);
            // The listener is replaced on every bind so that a recycled row reports the bean it
            // currently shows, not the one it was created for.
            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener!=null){
                        onItemClickListener.OnItemClick(recordsBean);
                    }
                }
            });
            // The last row shows 'line' and hides 'line1', and every other row does the reverse:
            // with 3 beans, only position 2 gets 'line'.
            if(position==recordsBeans.size()-1){
                holder.line.setVisibility(View.VISIBLE);
                holder.line1.setVisibility(View.GONE);
            }else {
                holder.line.setVisibility(View.GONE);
                holder.line1.setVisibility(View.VISIBLE);
            }
        }else {
            // A null entry blanks the row. The icon goes INVISIBLE rather than GONE, so the row
            // keeps the image's space.
            holder.tv_name.setText("");
            holder. tv_location.setText("");
            holder.line.setVisibility(View.GONE);
            holder.line1.setVisibility(View.GONE);
            holder.ll_counp_01.setVisibility(View.GONE);
            holder.iv_icon.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    public class ViewHolder{
        public TextView tv_name,tv_location,tv_type,tv_counp_01;
        public ImageView iv_icon;
        public LinearLayout ll_counp_01,ll_item;
        public View line,line1;
    }

    /**
     * Stores the given reference as is. Passing null makes getCount return 0.
     */
    public void setDate(List<ShopListLocateResponce.RecordsBean> recordsBeans){
        this.recordsBeans=recordsBeans;
        notifyDataSetChanged();
    }

    public void addDate(List<ShopListLocateResponce.RecordsBean> recordsBeans) {
        this.recordsBeans.addAll(recordsBeans);
        notifyDataSetChanged();
    }

    /**
     * Replaces the data with a one-element list holding a newly constructed bean. getCount then
     * returns 1, and getView binds that non-null bean through the normal branch with whatever its
     * getters return.
     */
    public void setNoDate() {
        ShopListLocateResponce.RecordsBean recordsBean = new ShopListLocateResponce.RecordsBean();
        List<ShopListLocateResponce.RecordsBean> recordsBeanList = new ArrayList<>();
        recordsBeanList.add(recordsBean);
        this.recordsBeans =recordsBeanList;
        notifyDataSetChanged();
    }

    /**
     * item监听事件的接口，定义点击item的方法
     */
    public interface OnItemClickListener {
        void OnItemClick(ShopListLocateResponce.RecordsBean recordsBean);
    }

    /**
     * Replaces any previous listener; passing null stops forwarding taps.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
