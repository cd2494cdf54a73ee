/*
 * Feeds a RecyclerView with a header row, the shop rows and a footer row, in that order. Adapter
 * position 0 is the header, positions 1 to n are shops (bean index = position - 1), and n + 1 is
 * the footer: with 3 beans the count is 5 and the footer sits at position 4. Shop rows are bound
 * like ShopAdapter's rows, with name, address, logo, coupon strip, '|'-joined tags and a distinct
 * last-row separator. Header and footer holders are not filled here; each bind hands them to the
 * OnItemClickListener so the host sets them up, and a shop-row tap delivers the bound bean.
 */
package com.bit.communityOwner.ui.trade.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.communityOwner.model.bean.ShopListLocateResponce;
import com.bit.communityOwner.widget.CustomRoundAngleImageView;
import com.bit.fuxingwuye.R;
import com.bit.lib.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class ShopNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Besides receiving taps, this is the only place header and footer views get configured; while
     * it is null, they stay as inflated.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Starts empty. setDate may replace it with null, which getItemCount and getItemViewType treat
     * as zero shop rows.
     */
    private List<ShopListLocateResponce.RecordsBean> recordsBeans=new ArrayList<>();
    private Context mContext;
    public static final int TYPE_HEADER = 0;//头部文件
    /**
     * View type for shop rows.
     */
    public static final int TYPE_ONE = 1;
    /**
     * View type for the footer, returned for every position past the shop rows.
     */
    public static final int TYPE_TWO = 2;

    public ShopNewAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_HEADER){
            // Inflating against parent with attachToRoot false applies the parent's layout params
            // without adding the view, since RecyclerView attaches it itself.
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tab,parent,false);
            return new MyHeaderHolder(view);
        } else if (viewType == TYPE_ONE){
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zhoubian,parent,false);
            return new MyViewHolder(view);
        } else {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_foot,parent,false);
            return new MyFootHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position1) {
        // Header and footer are handed to the listener on every bind, so the host reapplies their
        // state whenever RecyclerView rebinds them.
        if (holder instanceof ShopNewAdapter.MyHeaderHolder){
            if(onItemClickListener!=null){
                onItemClickListener.OnheaderView((ShopNewAdapter.MyHeaderHolder) holder);
            }
        }
        if (holder instanceof ShopNewAdapter.MyFootHolder){
            if(onItemClickListener!=null){
                onItemClickListener.OnfootView((ShopNewAdapter.MyFootHolder) holder);
            }
        }


        if (holder instanceof ShopNewAdapter.MyViewHolder){
            // Shifts past the header, so adapter position 1 maps to bean 0.
            final int position = position1 - 1;

            final ShopListLocateResponce.RecordsBean recordsBean=recordsBeans.get(position);
            if(recordsBean!=null){
                ((MyViewHolder) holder).tv_name.setText(recordsBean.getName());
                ((MyViewHolder) holder).tv_location.setText(recordsBean.getAddress());
                ((MyViewHolder) holder).iv_icon.setVisibility(View.VISIBLE);
                GlideUtil.loadImageSmall(mContext, recordsBean.getLogo(), ((MyViewHolder) holder).iv_icon);
                // The inner else catches every list of two or more names and shows the first two
                // joined by ' | '. A null or empty list hides the strip.
                if(recordsBean.getCouponNames()!=null){
                    if(recordsBean.getCouponNames().size()!=0){
                        if(recordsBean.getCouponNames().size()==1){
                            ((MyViewHolder) holder).ll_counp_01.setVisibility(View.VISIBLE);
                            ((MyViewHolder) holder).tv_counp_01.setText(recordsBean.getCouponNames().get(0));
                        }else {
                            ((MyViewHolder) holder).ll_counp_01.setVisibility(View.VISIBLE);
                            ((MyViewHolder) holder).tv_counp_01.setText(recordsBean.getCouponNames().get(0)+" | "+recordsBean.getCouponNames().get(1));
                        }
                    }else {
                        ((MyViewHolder) holder).ll_counp_01.setVisibility(View.GONE);
                    }
                }else {
                    ((MyViewHolder) holder).ll_counp_01.setVisibility(View.GONE);
                }
                // Tags [A, B, C] become 'A|B|C|' and then 'A|B|C'. The trim runs only once typestr
                // is no longer the initial empty literal, that is, after at least one tag.
                String typestr="";
                if(recordsBean.getTag()!=null&&recordsBean.getTag().size()>0){
                    for (int i=0;i<recordsBean.getTag().size();i++) {
                        typestr = typestr+recordsBean.getTag().get(i)+"|";
                    }
                }
                String type="";
                if(typestr!=""){
                    type=typestr.substring(0,typestr.length()-1);
                }

                ((MyViewHolder) holder).tv_type.setText(type);
                ((MyViewHolder) holder).ll_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked at tap time, so a listener set after binding still receives the
                        // tap.
                        if(onItemClickListener!=null){
                            onItemClickListener.OnItemClick(recordsBean);
                        }
                    }
                });
                // Compares the bean index, not the adapter position, so the last shop row gets
                // 'line' rather than the footer.
                if(position==recordsBeans.size()-1){
                    ((MyViewHolder) holder).line.setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder).line1.setVisibility(View.GONE);
                }else {
                    ((MyViewHolder) holder).line.setVisibility(View.GONE);
                    ((MyViewHolder) holder).line1.setVisibility(View.VISIBLE);
                }
            }else {
                ((MyViewHolder) holder).tv_name.setText("");
                ((MyViewHolder) holder). tv_location.setText("");
                ((MyViewHolder) holder).line.setVisibility(View.GONE);
                ((MyViewHolder) holder).line1.setVisibility(View.GONE);
                ((MyViewHolder) holder).ll_counp_01.setVisibility(View.GONE);
                ((MyViewHolder) holder).iv_icon.setVisibility(View.INVISIBLE);
            }

        }


    }

    @Override
    public int getItemCount() {
        // A null list still leaves the header and footer, hence 2.
        if(recordsBeans==null){
            return 2;
        }
        // Shop rows plus one header and one footer.
        return recordsBeans.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // 最开头添加一个header
        if (position == 0) {
            return TYPE_HEADER;
        }
        if (recordsBeans != null) {
            // Positions 1 through size are shop rows: with size 3, position 3 is TYPE_ONE and
            // position 4 falls through to the footer.
            if (position <= recordsBeans.size()) {
                return TYPE_ONE;
            }
        }
        // 最后添加一个footview
        return TYPE_TWO;


    }

    /**
     * Static, unlike the header and footer holders, which are inner classes tied to an adapter
     * instance. It looks up the same child ids as ShopAdapter's holder, but the logo view here is
     * a CustomRoundAngleImageView.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name, tv_location, tv_type, tv_counp_01;
        public CustomRoundAngleImageView iv_icon;
        public LinearLayout ll_counp_01, ll_item;
        public View line, line1;
        public RelativeLayout rl_item;

        public MyViewHolder(View view) {
            super(view);
            iv_icon = (CustomRoundAngleImageView) view.findViewById(R.id.iv_icon);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            tv_counp_01 = (TextView) view.findViewById(R.id.tv_counp_01);
            tv_location = (TextView) view.findViewById(R.id.tv_location);
            ll_counp_01 = (LinearLayout) view.findViewById(R.id.ll_counp_01);
            line = view.findViewById(R.id.line);
            line1 = view.findViewById(com.example.lib.R.id.line1);
            ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
            rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
        }
    }

    //头部文件
    public class MyHeaderHolder extends RecyclerView.ViewHolder {
        /**
         * Three header tabs, each with a container, a label and an arrow; the host reaches them
         * through OnheaderView.
         */
        public LinearLayout ll_zhonghepaiming1, ll_all_shop1, ll_saixuan1;
        public ImageView iv_arrow_shop, iv_arrow_saixuan, iv_arrow_zhonghe;
        public TextView tv_zhonghe1, tv_all_shop1, tv_saixuan1;

        public MyHeaderHolder(View view) {
            super(view);
            ll_zhonghepaiming1 = (LinearLayout) view.findViewById(R.id.ll_zhonghepaiming1);
            ll_all_shop1 = (LinearLayout) view.findViewById(R.id.ll_all_shop1);
            ll_saixuan1 = (LinearLayout) view.findViewById(R.id.ll_saixuan1);
            iv_arrow_shop = (ImageView) view.findViewById(R.id.iv_arrow_shop);
            iv_arrow_saixuan = (ImageView) view.findViewById(R.id.iv_arrow_saixuan);
            tv_saixuan1 = (TextView) view.findViewById(R.id.tv_saixuan1);
            tv_all_shop1 = (TextView) view.findViewById(R.id.tv_all_shop1);
            iv_arrow_zhonghe = (ImageView) view.findViewById(R.id.iv_arrow_zhonghe);
            // The field is named tv_zhonghe1 but is found by the id tv_zhonghe.
            tv_zhonghe1 = (TextView) view.findViewById(R.id.tv_zhonghe);
        }
    }

    public class MyFootHolder extends RecyclerView.ViewHolder {
        /**
         * Exposes two footer containers to the host through OnfootView.
         */
        public LinearLayout ll_foot;
        public LinearLayout ll_foota_nodate;

        public MyFootHolder(View view) {
            super(view);
            ll_foot = (LinearLayout) view.findViewById(R.id.ll_foot);
            ll_foota_nodate = (LinearLayout) view.findViewById(R.id.ll_foota_nodate);
        }
    }
    /**
     * Accepts null, in which case getItemCount still reports the header and footer.
     */
    public void setDate(List<ShopListLocateResponce.RecordsBean> recordsBeans){
        this.recordsBeans=recordsBeans;

        notifyDataSetChanged();
    }

    public void addDate(List<ShopListLocateResponce.RecordsBean> recordsBeans) {
        // Recreates the list after a setDate(null) so that addAll has a target.
        if(this.recordsBeans==null){
            this.recordsBeans=new ArrayList<>();
        }
        this.recordsBeans.addAll(recordsBeans);
        notifyDataSetChanged();
    }

    /**
     * item监听事件的接口，定义点击item的方法
     */
    public interface OnItemClickListener {
        /**
         * Receives the bean captured when that row was last bound.
         */
        void OnItemClick(ShopListLocateResponce.RecordsBean recordsBean);
        //头部
        void OnheaderView(MyHeaderHolder myHeaderHolder);
        //脚部
        void OnfootView(MyFootHolder myFootHolder);
    }

    /**
     * Should be set before the first bind, because header and footer setup happens only inside
     * onBindViewHolder.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
