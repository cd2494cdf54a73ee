/*
 * Lists the current user's own comments as RecyclerView rows, one per CommentBean. Callers feed
 * pages through addDate, which appends to the shared commentBeans list, recomputes lastTime and
 * redraws everything. onCreateViewHolder inflates a row and onBindViewHolder fills it with the
 * avatar, the moment's first photo or its text, a timestamp label, the comment text and a divider.
 * A tap on a row goes to the listener given to setOnClickCommentListener.
 */
package com.bit.communityOwner.ui.dynamic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bit.communityOwner.model.bean.CommentBean;
import com.bit.communityOwner.ui.trade.util.DateUtils;
import com.bit.communityOwner.widget.CircleImageView;
import com.bit.fuxingwuye.R;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.GlideUtil;
import com.bit.lib.util.StringUtils;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @describe: 邻里圈我的评论适配器
 */
public class MyCommentRecyAdapter extends RecyclerView.Adapter<MyCommentRecyAdapter.MyViewolder> {

    /**
     * Backing list for every row. It is created here and only cleared or appended to, never
     * replaced, so it is never null.
     */
    private List<CommentBean> commentBeans=new ArrayList<CommentBean>();
    private Context context;
    /**
     * Earliest createAt among all held comments after the last non-null addDate call. It keeps its
     * old value when null is passed or when the list stays empty.
     */
    public long lastTime;

    public MyCommentRecyAdapter(Context context) {
        this.context = context;
    }

    /**
     * Passing null removes every row. Any other list is appended after the rows already held
     * rather than replacing them.
     */
    public void addDate(List<CommentBean> beans) {
        if (beans == null) {
            this.commentBeans.clear();
        } else {
            this.commentBeans.addAll(beans);
            // The scan covers old rows as well as new ones, so lastTime is the minimum over
            // everything held. Example: createAt 300, 100, 200 gives 100, and a later call adding
            // 50 gives 50.
            for (int i = 0; i < commentBeans.size(); i++) {
                // Seeding from the first element keeps a value left from an earlier call out of
                // the comparison.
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
        // A full redraw is needed because adding rows changes which row is last and so which
        // divider each row shows.
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return commentBeans == null ? 0 : commentBeans.size();
    }

    /**
     * A position outside 0..size-1 throws IndexOutOfBoundsException instead of returning null.
     */
    public CommentBean getItem(int position) {
        return commentBeans != null ? commentBeans.get(position) : null;
    }


    @Override
    public MyViewolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_mycomment, parent, false);
        MyViewolder holder = new MyViewolder(itemView);
        // Holders marked not recyclable are not put back in RecyclerView's pool for reuse by other
        // rows.
        holder.setIsRecyclable(false);
        return holder;
    }


    @Override
    public void onBindViewHolder(final MyViewolder holder, final int position) {

        final CommentBean bean = commentBeans.get(position);

        // A null or blank avatar URL falls back to the bundled default avatar.
        if(!StringUtils.isBlank(bean.getCreatorHeadImg())){
            GlideUtil.loadHeardImage(context,bean.getCreatorHeadImg(), holder.circleImageView);
        }else {
            holder.circleImageView.setImageResource(R.mipmap.avatar_default);
        }

        // A moment with at least one photo shows only its first photo and hides the moment text. A
        // moment without photos shows its text instead.
        if(bean.getMomentPhotos()!=null&&bean.getMomentPhotos().size()>0){
            holder.iv_pic.setVisibility(View.VISIBLE);
            holder.tv_content1.setVisibility(View.GONE);
            // If the first photo entry is null, the thumbnail is hidden as well, so the row shows
            // neither photo nor moment text.
            if(bean.getMomentPhotos().get(0)!=null ){
                GlideUtil.loadImageMiddle(context,bean.getMomentPhotos().get(0),holder.iv_pic);
            }else {
                holder.iv_pic.setVisibility(View.GONE);
            }
        }else {
            holder.iv_pic.setVisibility(View.GONE);
            // When the moment content is empty, tv_content1 keeps whatever visibility it already
            // had.
            if(!StringUtil.isEmpty(bean.getMomentContent())){
                holder.tv_content1.setVisibility(View.VISIBLE);
                holder.tv_content1.setText(bean.getMomentContent());
            }
        }

        // "0" marks a missing formatted time. If secondToTime2 returns "0", the label omits the
        // time part.
        String timeStr="0";
        long time = bean.getCreateAt();
        // new Date never yields null, so secondToTime2 always gets createAt in milliseconds as a
        // decimal string; for example, 1500 becomes "1500".
        Date date = new Date(time);
        if(date!=null) {
            timeStr = DateUtils.secondToTime2(date.getTime() + "");
        }
        if(timeStr.equals("0")){
            holder.tv_name.setText("你评论了");
        }else {
            holder.tv_name.setText("你在"+timeStr+"评论了");
        }

        // Only the final row shows line2 in place of line1, giving the end of the list its own
        // divider.
        if(position==commentBeans.size()-1){
            holder.line2.setVisibility(View.VISIBLE);
            holder.line1.setVisibility(View.GONE);
        }else {
            holder.line2.setVisibility(View.GONE);
            holder.line1.setVisibility(View.VISIBLE);
        }


        holder.tv_content.setText(commentBeans.get(position).getContent());

        //item的点击事件
        holder.itemView.setOnClickListener (new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // position and bean are fixed when the row is bound. A tap forwards them and is
                // ignored while no listener is set.
                if (clickCommentListener != null) {
                    clickCommentListener.OnItemClick(position, bean);
                }
            }
        });

    }


    /**
     * Looks up each row view once. The avatar comes from id iv_pic and the moment thumbnail from
     * iv_pic1.
     */
    public class MyViewolder extends RecyclerView.ViewHolder {

        private final CircleImageView circleImageView;
        private final TextView tv_content;
        private final TextView tv_content1;
        private final TextView tv_name;
        private final ImageView iv_pic;
        private final View line1;
        private final View line2;

        public MyViewolder(View itemView) {
            super(itemView);
            circleImageView=(CircleImageView)itemView.findViewById(R.id.iv_pic);
            iv_pic=(ImageView)itemView.findViewById(R.id.iv_pic1);
            tv_content=(TextView) itemView.findViewById(R.id.tv_content);
            tv_content1=(TextView) itemView.findViewById(R.id.tv_content1);
            tv_name=(TextView) itemView.findViewById(R.id.tv_name);
            line1=itemView.findViewById(R.id.line1);
            line2=itemView.findViewById(R.id.line2);
        }
    }

    /**
     * Read at tap time, so a listener set after binding still receives clicks.
     */
    private OnCommentLoveClickListener clickCommentListener;

    public interface OnCommentLoveClickListener {
        void OnItemClick(int position, CommentBean bean);
    }

    /**
     * Replaces any earlier listener. Already-bound rows use the new one because their handlers
     * read the field when tapped.
     */
    public void setOnClickCommentListener(OnCommentLoveClickListener listener) {
        this.clickCommentListener = listener;
    }

}
