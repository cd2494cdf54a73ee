/*
 * Lists the moments the current user has liked as RecyclerView rows, one per PraiseBean. addDate
 * appends pages to commentBeans, tracks the earliest createAt in lastTime and redraws the list.
 * onBindViewHolder fills each row with the avatar, the moment's first photo or its text, a
 * timestamp label, a divider and a like icon. A tap hands the row's position and bean to the
 * listener set through setOnClickCommentListener.
 */
package com.bit.communityOwner.ui.dynamic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bit.communityOwner.model.bean.PraiseBean;
import com.bit.communityOwner.ui.trade.util.DateUtils;
import com.bit.communityOwner.widget.CircleImageView;
import com.bit.fuxingwuye.R;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.GlideUtil;
import com.bit.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @describe: 邻里圈我的点赞适配器
 */
public class MyPraiseRecyAdapter extends RecyclerView.Adapter<MyPraiseRecyAdapter.MyViewolder> {

    /**
     * The only store of rows. It is initialised here and never reassigned, so it is never null.
     */
    private List<PraiseBean> commentBeans=new ArrayList<PraiseBean>();
    private Context context;
    /**
     * Minimum createAt over every held item after the last non-null addDate. It is left unchanged
     * by a null call or an empty list.
     */
    public long lastTime;

    public MyPraiseRecyAdapter(Context context) {
        this.context = context;
    }

    /**
     * null clears all items. A non-null list is added to the end of the existing items.
     */
    public void addDate(List<PraiseBean> beans) {
        if (beans == null) {
            this.commentBeans.clear();
        } else {
            this.commentBeans.addAll(beans);
            // Recomputes the minimum over the whole list, not just the new page. Example: held 40,
            // 10 plus new 25 gives 10.
            for (int i = 0; i < commentBeans.size(); i++) {
                // Starting from index 0 keeps an earlier call's lastTime out of the minimum.
                if (i == 0) {
                    lastTime = commentBeans.get(i).getCreateAt();
                }
                BitLogUtil.e("Time","i="+i+"   "+commentBeans.get(i).getCreateAt());
                if (lastTime > commentBeans.get(i).getCreateAt()) {
                    lastTime = commentBeans.get(i).getCreateAt();
                }
            }
        }
        BitLogUtil.e("Time","lastTime="+lastTime);
        // Every row is redrawn because the last row, which carries the other divider, moves when
        // items are added.
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return commentBeans == null ? 0 : commentBeans.size();
    }

    public PraiseBean getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return commentBeans != null ? commentBeans.get(position) : null;
    }


    @Override
    public MyViewolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_mypraise, parent, false);
        MyViewolder holder = new MyViewolder(itemView);
        // These holders are not placed in the recycle pool for reuse.
        holder.setIsRecyclable(false);
        return holder;
    }


    @Override
    public void onBindViewHolder(final MyViewolder holder, final int position) {

        final PraiseBean bean = commentBeans.get(position);

        // A null or blank head image URL shows the default avatar.
        if(!StringUtils.isBlank(bean.getCreatorHeadImg())){
            GlideUtil.loadHeardImage(context,bean.getCreatorHeadImg(), holder.circleImageView);
        }else {
            holder.circleImageView.setImageResource(R.mipmap.avatar_default);
        }

        // With photos, only the first one is shown and the moment text is hidden. Without photos,
        // the moment text is shown instead.
        if(bean.getMomentPhotos()!=null&&bean.getMomentPhotos().size()>0){
            holder.iv_pic.setVisibility(View.VISIBLE);
            holder.tv_content.setVisibility(View.GONE);
            // A null first entry hides the thumbnail, leaving the row with neither photo nor text.
            if(bean.getMomentPhotos().get(0)==null){
                holder.iv_pic.setVisibility(View.GONE);
            }else {
                GlideUtil.loadImageMiddle(context,bean.getMomentPhotos().get(0),holder.iv_pic);
            }
        }else {
            holder.iv_pic.setVisibility(View.GONE);
            // If the moment content is null or blank, tv_content keeps its current visibility.
            if(!StringUtils.isBlank(bean.getMomentContent())){
                holder.tv_content.setVisibility(View.VISIBLE);
                holder.tv_content.setText(bean.getMomentContent());
            }
        }

        // If the formatter returns "0", the label reads without a time.
        String timeStr="0";
        long time = bean.getCreateAt();
        // The Date is never null, so createAt is always passed to secondToTime2 as a millisecond
        // string, for example "1500".
        Date date = new Date(time);
        if(date!=null) {
            timeStr = DateUtils.secondToTime2(date.getTime() + "");
        }
        if(timeStr.equals("0")){
            holder.tv_name.setText("你点赞了");
        }else {
            holder.tv_name.setText("你在"+timeStr+"点赞了");
        }

        // Only the last position gets line2. Every other row gets line1.
        if(position==commentBeans.size()-1){
            holder.line2.setVisibility(View.VISIBLE);
            holder.line1.setVisibility(View.GONE);
        }else {
            holder.line2.setVisibility(View.GONE);
            holder.line1.setVisibility(View.VISIBLE);
        }

        //item的点击事件
        holder.itemView.setOnClickListener (new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The handler uses the position and bean captured at bind time and does nothing
                // while no listener is set.
                if (clickCommentListener != null) {
                    clickCommentListener.OnItemClick(position, bean);
                }
            }
        });

        // 点赞图标始终显示为已选中
        holder.iv_love.setSelected(true);

    }


    /**
     * Finds the row views once per holder. Note that tv_content is bound to id tv_content1, and
     * the avatar is bound to iv_pic.
     */
    public class MyViewolder extends RecyclerView.ViewHolder {

        private final CircleImageView circleImageView;
        private final TextView tv_content;
        private final TextView tv_name;
        private final ImageView iv_pic,iv_love;
        private final View line1;
        private final View line2;

        public MyViewolder(View itemView) {
            super(itemView);
            circleImageView=(CircleImageView)itemView.findViewById(R.id.iv_pic);
            iv_pic=(ImageView)itemView.findViewById(R.id.iv_pic1);
            tv_content=(TextView) itemView.findViewById(R.id.tv_content1);
            iv_love=(ImageView) itemView.findViewById(R.id.iv_love);
            tv_name=(TextView) itemView.findViewById(R.id.tv_name);
            line1=itemView.findViewById(R.id.line1);
            line2=itemView.findViewById(R.id.line2);
        }
    }

    /**
     * Read when a row is tapped, not when it is bound.
     */
    private OnCommentLoveClickListener clickCommentListener;

    public interface OnCommentLoveClickListener {
        void OnItemClick(int position, PraiseBean bean);
    }

    /**
     * Replaces any earlier listener. Rows already bound pick it up on their next tap.
     */
    public void setOnClickCommentListener(OnCommentLoveClickListener listener) {
        this.clickCommentListener = listener;
    }

}
