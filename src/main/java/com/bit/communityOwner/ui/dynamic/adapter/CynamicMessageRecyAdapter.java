/*
 * Feeds a RecyclerView of notification rows built from MessageResponceBean items. addDate appends
 * a page of beans, or clears them on null, records the oldest createAt held in lastTime, and
 * refreshes the whole list. onBindViewHolder fills in the avatar, then either a moment thumbnail
 * or the moment text, then a two-colour header line whose wording depends on the bean's type (1 to
 * 5). It finishes by wiring a row click to the registered OnCommentLoveClickListener. Holders are
 * marked non-recyclable when created, and the last row swaps which divider it shows.
 */
package com.bit.communityOwner.ui.dynamic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bit.communityOwner.model.bean.MessageResponceBean;
import com.bit.communityOwner.ui.trade.util.DateUtils;
import com.bit.communityOwner.widget.CircleImageView;
import com.bit.fuxingwuye.R;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.GlideUtil;
import com.bit.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CynamicMessageRecyAdapter extends RecyclerView.Adapter<CynamicMessageRecyAdapter.MyViewolder> {

    /**
     * Accumulates every page passed to addDate; only a null argument empties it.
     */
    private List<MessageResponceBean> commentBeans = new ArrayList<>();
    private Context context;
    private CynamicMessageRecyAdapter.OnCommentLoveClickListener clickCommentListener;
    /**
     * Smallest createAt among all held items after the latest addDate, and 0 before any data
     * arrives. If the list ends up empty, it keeps its previous value.
     */
    public long lastTime;

    public CynamicMessageRecyAdapter(Context context) {
        this.context = context;
    }

    /**
     * adapter添加数据的方法
     * @param datas
     */
    public void addDate(List<MessageResponceBean> datas) {
        // Null clears the list and still triggers a refresh. Non-null appends, so passing the same
        // page twice gives duplicate rows.
        if (datas == null){
            commentBeans.clear();
        } else {
            commentBeans.addAll(datas);
            // The scan covers the whole list, not just the new page, so lastTime is the minimum
            // over everything held. Example: createAt values 300, 100, 200 set lastTime to 300 at
            // i=0, then to 100, and it stays 100.
            for (int i = 0;i < commentBeans.size();i++){
                if (i == 0){
                    lastTime = commentBeans.get(i).getCreateAt();
                }
              BitLogUtil.e("Time","i=" + i + "   " +commentBeans.get(i).getCreateAt());
                if (lastTime > commentBeans.get(i).getCreateAt()){
                    lastTime = commentBeans.get(i).getCreateAt();
                }
            }
        }
        BitLogUtil.e("Time","lastTime=" + lastTime);

        // notifyDataSetChanged rebinds every row, which also moves the last-row divider when items
        // are appended.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (commentBeans == null){
            return 0;
        }
        return commentBeans.size();
    }

    @Override
    public MyViewolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(context).inflate(R.layout.item_cynamic_message,  parent, false);
        MyViewolder  viewolder =  new MyViewolder(view);
        // Holders are kept out of RecyclerView's recycling pool, so one position's view states are
        // not carried into another.
        viewolder.setIsRecyclable(false);
        return viewolder;
    }

    @Override
    public void onBindViewHolder(MyViewolder holder, final int position) {
        final MessageResponceBean commentBean = commentBeans.get(position);
        if (!StringUtils.isBlank(commentBean.getCreatorHeadImg())){
            GlideUtil.loadHeardImage(context,commentBean.getCreatorHeadImg(),holder.circleImageView);
        } else {
            holder.circleImageView.setImageResource(R.mipmap.avatar_default);
        }

       // A moment with at least one photo shows only its first photo and hides the text line. A
       // null first entry makes the thumbnail INVISIBLE, which, unlike GONE, keeps its space in
       // the layout.
       if (commentBean.getMomentPhotos() != null &&
               commentBean.getMomentPhotos().size() > 0){
           holder.iv_pic.setVisibility(View.VISIBLE);
           holder.tv_content1.setVisibility(View.GONE);
           if (commentBean.getMomentPhotos().get(0) != null){
               GlideUtil.loadImageMiddle(context,commentBean.getMomentPhotos().get(0),holder.iv_pic);
           } else {
               holder.iv_pic.setVisibility(View.INVISIBLE);
           }
        } else {
           // Without photos the thumbnail is removed from the layout. tv_content1 is shown only
           // for non-blank moment content; otherwise its visibility is left as inflated.
           holder.iv_pic.setVisibility(View.GONE);
           if (!StringUtils.isBlank(commentBean.getMomentContent())) {
               holder.tv_content1.setVisibility(View.VISIBLE);
               holder.tv_content1.setText(commentBean.getMomentContent());
           }
       }

        // time is the string DateUtils.secondToTime2 builds from the createAt millis. Every branch
        // below treats the value "0" as having no time to show.
        long lcc_time = commentBean.getCreateAt();
        Date dte= new Date(lcc_time);//转换为date
        String time ;
        if (dte != null){
           time = DateUtils.secondToTime2(""+dte.getTime());
        } else {
            time = "0";
        }
        // Type 1 shows the comment text and hides the heart. A non-empty name with a time gets the
        // two-colour header, and a null name with a time shows the time plus the suffix. An empty
        // name, or a time of "0", falls through to the bare suffix.
        if (commentBean.getType() == 1 ){
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.iv_love.setVisibility(View.GONE);
            if(commentBean.getCreatorName() != null && commentBean.getCreatorName().length() > 0
                    && !time.equals("0"))
            {

                // The name plus its trailing space is dark (#333333) and the rest lighter
                // (#666666). Example: name "abc" colours
                // [0,4) dark and [4,end) light.
                SpannableStringBuilder charSequence = new SpannableStringBuilder(commentBean.getCreatorName()+" "+ time +"评论了你");
                charSequence.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, (commentBean.getCreatorName()+" ").length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                charSequence.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), (commentBean.getCreatorName()+" ").length(), (commentBean.getCreatorName()+" "+ time +"评论了你").length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.tv_name.setText(charSequence);
            } else if (commentBean.getCreatorName() == null && !time.equals("0")){
                holder.tv_name.setText(time+"有评论");
            } else {
                holder.tv_name.setText("评论了你");
            }
            holder.tv_content.setText(commentBeans.get(position).getContent());
        } else if (commentBean.getType() == 2){
            // Type 2 hides the comment text and shows the heart in its selected state. Its header
            // follows the same three cases as type 1, with its own suffix.
            holder.tv_content.setVisibility(View.GONE);
            holder.iv_love.setVisibility(View.VISIBLE);
            holder.iv_love.setSelected(true);
            if (commentBean.getCreatorName() != null && commentBean.getCreatorName().length() > 0
                    && !time.equals("0")) {
                SpannableStringBuilder charSequence = new SpannableStringBuilder(commentBean.getCreatorName() + " " + time + "点赞了你");
                charSequence.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, (commentBean.getCreatorName() + " ").length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                charSequence.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), (commentBean.getCreatorName() + " ").length(), (commentBean.getCreatorName() + " " + time + "点赞了你").length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.tv_name.setText(charSequence);
            } else if (commentBean.getCreatorName() == null && !time.equals("0")){
                holder.tv_name.setText(time+"点赞了你");
            }  else {
                holder.tv_name.setText("点赞了你");
            }
        } else if (commentBean.getType() == 3){
            // Types 3, 4 and 5 show the bean's content and a header that always starts with the
            // fixed prefix, with the time inserted after it unless it is "0". The prefix is three
            // characters plus a space, so the dark span covers [0,4).
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.iv_love.setVisibility(View.GONE);
            holder.tv_content.setText(commentBean.getContent());
            if (!time.equals("0")){
               SpannableStringBuilder charSequence = new SpannableStringBuilder("管理员 " + time + "删除了你的动态 ");
               charSequence.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, "管理员 ".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
               charSequence.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), ("管理员 " + time + "删除了你的动态").length(), ("管理员 " + time + "删除了你的动态").length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.tv_name.setText(charSequence);
            } else {
              SpannableStringBuilder charSequence = new SpannableStringBuilder("管理员 " + "删除了你的动态");
                charSequence.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, "管理员 ".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                charSequence.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), ("管理员 " + "删除了你的动态").length(), (("管理员 " + time + "删除了你的动态")).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.tv_name.setText(charSequence);
            }
        } else if (commentBean.getType() == 4){
            // Same layout as type 3, with a different action text.
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.iv_love.setVisibility(View.GONE);
            holder.tv_content.setText(commentBean.getContent());

            if (!time.equals("0")){
                SpannableStringBuilder charSequence = new SpannableStringBuilder("管理员 " + time + "删除了你的评论 ");
                charSequence.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, "管理员 ".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                charSequence.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), ("管理员 " + time + "删除了你的评论").length(), ("管理员 " + time + "删除了你的评论").length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.tv_name.setText(charSequence);
            } else {
                SpannableStringBuilder charSequence = new SpannableStringBuilder("管理员 " + "删除了你的评论");
                charSequence.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, "管理员 ".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                charSequence.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), ("管理员 " + "删除了你的评论").length(), ("管理员 " + time + "删除了你的评论").length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.tv_name.setText(charSequence);
            }
        } else if (commentBean.getType() == 5){
            // Same layout again, with a third action text.
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.iv_love.setVisibility(View.GONE);
            holder.tv_content.setText(commentBean.getContent());

            if (!time.equals("0")){
                SpannableStringBuilder charSequence = new SpannableStringBuilder("管理员 " + time + "禁言了你 ");
                charSequence.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, "管理员 ".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                charSequence.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), ("管理员 " + time + "禁言了你").length(), ("管理员 " + time + "禁言了你").length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.tv_name.setText(charSequence);
            } else {
                SpannableStringBuilder charSequence = new SpannableStringBuilder("管理员 " + "禁言了你 ");
                charSequence.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, "管理员 ".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                charSequence.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), ("管理员 " + "禁言了你").length(), ("管理员 " + time + "禁言了你").length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.tv_name.setText(charSequence);
            }
        }
        // Only the last position shows line2 and hides line1; every other row does the reverse.
        // Because this depends on the list size, appending rows needs the full refresh that
        // addDate performs.
        if (position == commentBeans.size() - 1){
            holder.line2.setVisibility(View.VISIBLE);
            holder.line1.setVisibility(View.GONE);
        } else {
            holder.line2.setVisibility(View.GONE);
            holder.line1.setVisibility(View.VISIBLE);
        }
        // The listener field is read at click time, so a listener registered after binding still
        // receives clicks. The position passed is the value captured when the row was bound.
        holder.itemView .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCommentListener != null){
                    clickCommentListener.OnItemClick(position,commentBean);
                }
            }
        });
    }

    /**
     * Passing null stops click callbacks, since the adapter checks for null before each call.
     */
    public void setOnClickCommentListener(CynamicMessageRecyAdapter.OnCommentLoveClickListener clickCommentListener) {
        this.clickCommentListener = clickCommentListener;
    }

    /**
     * Receives the adapter position and the bean of a tapped row.
     */
    public  interface  OnCommentLoveClickListener{
        void OnItemClick(int position, MessageResponceBean commentBean);
    }

    /**
     * Holds the row views, looked up once per inflated item.
     */
    public class MyViewolder extends RecyclerView.ViewHolder {
        private final CircleImageView circleImageView;
        private final TextView tv_content;
        private final TextView tv_content1;
        private final ImageView iv_love;
        private final ImageView iv_pic;
        private final TextView tv_name;
        private final View line1, line2;
        private final LinearLayout item_view;

        public MyViewolder(View itemView) {
            super(itemView);
            // Field names do not match the ids: circleImageView is the avatar with id iv_pic,
            // while the field iv_pic is the thumbnail with id iv_pic1.
            circleImageView = (CircleImageView) itemView.findViewById(R.id.iv_pic);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic1);
            iv_love = (ImageView) itemView.findViewById(R.id.iv_love);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_content1 = (TextView) itemView.findViewById(R.id.tv_content1);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            item_view = (LinearLayout) itemView.findViewById(R.id.item_view);
            line1 = itemView.findViewById(R.id.line1);
            line2 = itemView.findViewById(R.id.line2);
        }

    }
}
