/*
 * Lists the users who liked a moment as RecyclerView rows, one per PraiseBean. Callers append
 * pages through addDate, which keeps the earliest createAt in lastTime and redraws the list.
 * onBindViewHolder shows each liker's avatar, name and formatted like time, plus a divider that
 * differs on the last row.
 */
package com.bit.communityOwner.ui.dynamic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bit.communityOwner.model.bean.CommentBean;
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
 * @describe: 邻里圈点赞适配器
 */
public class PraiseRecyAdapter extends RecyclerView.Adapter<PraiseRecyAdapter.MyViewolder> {

    /**
     * Holds every row. It is never reassigned, so it is never null.
     */
    private List<PraiseBean> commentBeans=new ArrayList<PraiseBean>();
    private Context context;
    /**
     * Earliest createAt over all held likes after the last non-null addDate. It keeps its previous
     * value on a null call or an empty list.
     */
    public long lastTime;

    public PraiseRecyAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null argument clears the list. Otherwise the new items follow the existing ones.
     */
    public void addDate(List<PraiseBean> beans) {
        if (beans == null) {
            this.commentBeans.clear();
        } else {
            this.commentBeans.addAll(beans);
            // Covers old and new items alike. Example: createAt 70, 20, 90 yields 20.
            for (int i = 0; i < commentBeans.size(); i++) {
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
        // Redraws all rows, since the last row's divider moves when items are appended.
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return commentBeans == null ? 0 : commentBeans.size();
    }

    public PraiseBean getItem(int position) {
        // An index outside the list throws IndexOutOfBoundsException.
        return commentBeans != null ? commentBeans.get(position) : null;
    }


    @Override
    public MyViewolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_praise, parent, false);
        MyViewolder holder = new MyViewolder(itemView);
        // Non-recyclable holders are not reused for other positions through the pool.
        holder.setIsRecyclable(false);
        return holder;
    }


    @Override
    public void onBindViewHolder(final MyViewolder holder, final int position) {

        PraiseBean bean = commentBeans.get(position);

        // A null or blank avatar URL uses the default avatar image.
        if(!StringUtils.isBlank(bean.getCreatorHeadImg())){
            GlideUtil.loadHeardImage(context,bean.getCreatorHeadImg(), holder.circleImageView);
        }else {
            holder.circleImageView.setImageResource(R.mipmap.avatar_default);
        }

        holder.tv_name.setText(bean.getCreatorName());

        long time = bean.getCreateAt();
        // new Date never returns null, so tv_time always shows secondToTime2 applied to createAt
        // in milliseconds as a string.
        Date date = new Date(time);

        if(date!=null) {
            String timeStr = DateUtils.secondToTime2(date.getTime() + "");
            holder.tv_time.setText(timeStr);
        }else {
            holder.tv_time.setText("刚刚");
        }

        // The final row shows line2 and hides line1. All others do the opposite.
        if(position==commentBeans.size()-1){
            holder.line2.setVisibility(View.VISIBLE);
            holder.line1.setVisibility(View.GONE);
        }else {
            holder.line2.setVisibility(View.GONE);
            holder.line1.setVisibility(View.VISIBLE);
        }

    }


    /**
     * The avatar is read from id iv_pic, and the name and time from tv_name and tv_time.
     */
    public class MyViewolder extends RecyclerView.ViewHolder {

        private final CircleImageView circleImageView;
        private final TextView tv_name,tv_time;
        private final View line1;
        private final View line2;

        public MyViewolder(View itemView) {
            super(itemView);
            circleImageView=(CircleImageView)itemView.findViewById(R.id.iv_pic);
            tv_name=(TextView) itemView.findViewById(R.id.tv_name);
            tv_time=(TextView) itemView.findViewById(R.id.tv_time);
            line1=itemView.findViewById(R.id.line1);
            line2=itemView.findViewById(R.id.line2);
        }
    }

    private OnCommentLoveClickListener clickCommentListener;

    public interface OnCommentLoveClickListener {
        /**
         * OnItemClick receives a position and a CommentBean.
         */
        void OnItemClick(int position, CommentBean bean);
    }

    /**
     * Replaces any previously stored listener.
     */
    public void setOnClickCommentListener(OnCommentLoveClickListener listener) {
        this.clickCommentListener = listener;
    }

}
