/*
 * Binds a list of CommentBean objects to comment rows that show an avatar, a name line, the
 * content, a formatted time and a divider. The name line reads "X回复Y" when the comment answers
 * someone. setDate replaces the rows and addDate appends to them, and both recompute lastTime as
 * the smallest createAt in the whole list. Taps and long presses on a row go to the single
 * OnCommentLoveClickListener set through setOnClickCommentListener, together with the position,
 * the bean and the row's LinearLayout.
 */
package com.bit.communityOwner.ui.dynamic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bit.communityOwner.model.bean.CommentBean;
import com.bit.communityOwner.ui.trade.util.DateUtils;
import com.bit.communityOwner.widget.CircleImageView;
import com.bit.fuxingwuye.R;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.GlideUtil;
import com.bit.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentRecyAdapter extends BaseAdapter {
    private OnCommentLoveClickListener clickCommentListener;
    /**
     * The adapter owns this list, because setDate and addDate copy entries into it and never keep
     * the caller's list.
     */
    private List<CommentBean> commentBeans = new ArrayList<>();
    private Context context;
    /**
     * Holds the smallest createAt across all rows after the latest setDate or addDate. It stays
     * unchanged when the list ends up empty, and clearDate does not reset it.
     */
    public long lastTime;

    public CommentRecyAdapter(Context context) {
        this.context = context;
    }

    public void clearDate() {
        commentBeans.clear();
        notifyDataSetChanged();
    }

    public void setDate(List<CommentBean> list) {
        commentBeans.clear();
        commentBeans.addAll(list);
        // Scans for the minimum. With createAt values 500, 300 and 400, the first row seeds
        // lastTime with 500, it then drops to 300 and stays there.
        for (int i = 0; i < commentBeans.size(); i++) {
            if (i == 0) {
                lastTime = commentBeans.get(i).getCreateAt();
            }
            BitLogUtil.e("Time", "i=" + i + "   " + commentBeans.get(i).getCreateAt());
            if (lastTime > commentBeans.get(i).getCreateAt()) {
                lastTime = commentBeans.get(i).getCreateAt();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces, then rescans every row, old and new, so lastTime is the
     * minimum over the combined list.
     */
    public void addDate(List<CommentBean> list) {
        commentBeans.addAll(list);
        for (int i = 0; i < commentBeans.size(); i++) {
            if (i == 0) {
                lastTime = commentBeans.get(i).getCreateAt();
            }
            BitLogUtil.e("Time", "i=" + i + "   " + commentBeans.get(i).getCreateAt());
            if (lastTime > commentBeans.get(i).getCreateAt()) {
                lastTime = commentBeans.get(i).getCreateAt();
            }
        }
        BitLogUtil.e("Time", "lastTime=" + lastTime);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (commentBeans == null) {
            return 0;
        }
        return commentBeans.size();
    }

    @Override
    public CommentBean getItem(int position) {
        return commentBeans != null ? commentBeans.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewolder holder;
        // Uses the holder pattern: views are looked up once per inflated row and stored as the
        // tag, and recycled rows reuse them. Because of that, every view property set below must
        // be set in both branches of each condition.
        if (convertView == null) {
            holder = new MyViewolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_comment, parent, false);

            // 头像、名称
            holder.circleImageView = (CircleImageView) convertView.findViewById(R.id.iv_pic);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            // 时间
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            // 内容
            holder.tv_say = (TextView) convertView.findViewById(R.id.et_say);
            holder.line1 = convertView.findViewById(com.example.lib.R.id.line1);
            holder.line2 = convertView.findViewById(R.id.line2);
            holder.et_keybore = (EditText) convertView.findViewById(R.id.et_keybore);
            holder.itemView = (LinearLayout) convertView.findViewById(R.id.itemView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewolder) convertView.getTag();
        }
        final CommentBean commentBean = commentBeans.get(position);

        // 圆形头像
        if (!StringUtils.isBlank(commentBean.getCreatorHeadImg()))
            GlideUtil.loadHeardImage(context, commentBean.getCreatorHeadImg(), holder.circleImageView);
        else
            holder.circleImageView.setImageResource(R.mipmap.avatar_default);
        // 名称
        BitLogUtil.e("onBindViewHolder", "position==" + position + "   content==" + commentBean.getContent() + "" +
                " ");
        // For a reply the name line is the single string creator + "回复" + answer, coloured in
        // three ranges. With creator "Ann" and answer "Bo", the spans cover 0–3 (#4E4E4E), 3–5
        // (#666666, the two characters of 回复) and 5–7 (#4E4E4E).
        if (commentBean.getAnswerToName() != null && commentBean.getAnswerToName().length() > 0) {
            SpannableStringBuilder style = new SpannableStringBuilder(commentBean.getCreatorName() + "回复" + commentBean
                    .getAnswerToName());
            // 留言名称包含的字符SPAN

            style.setSpan(new ForegroundColorSpan(Color.parseColor("#4E4E4E")), 0, commentBean.getCreatorName()
                    .length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            style.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), commentBean.getCreatorName().length()
                            , (commentBean.getCreatorName() + "回复").length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            style.setSpan(new ForegroundColorSpan(Color.parseColor("#4E4E4E")), commentBean.getCreatorName().length
                            () + ("回复").length(),
                    (commentBean.getCreatorName() + "回复" + commentBean.getAnswerToName()).length(), Spannable
                            .SPAN_EXCLUSIVE_INCLUSIVE);

            holder.tv_name.setText(style);
        } else {
            holder.tv_name.setText(commentBean.getCreatorName());
        }
        // 评论内容
        if (StringUtils.isBlank(commentBean.getContent())) {
            // The text is set to empty rather than skipped, so a recycled row does not keep the
            // previous comment's text.
            holder.tv_say.setText("");
        } else {
            BitLogUtil.d("log", "onBindViewHolder: 验证是否重用了");
            BitLogUtil.d("log", "onBindViewHolder: 放到了" + commentBean.getContent());
            holder.tv_say.setText(commentBean.getContent());
        }


        // holder is assigned in two branches, so it needs a final copy before the anonymous
        // listeners below can capture it.
        final MyViewolder finalHolder = holder;
        // Listeners are set again on every bind, so they capture this row's position and bean
        // instead of those of the row the view last showed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickCommentListener != null) {
                    clickCommentListener.OnItemClick(position, commentBean, finalHolder.itemView);
                }
            }
        });

        // Hides the keyboard before passing on the long press. It returns true even when no
        // listener is set, which consumes the event so no ordinary click follows.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (clickCommentListener != null) {
                    AppUtil.forceHideKeyboard(context, finalHolder.itemView);
                    clickCommentListener.OnLongItemClick(position, commentBean, finalHolder.itemView);
                }
                return true;
            }
        });
        long l = commentBean.getCreateAt();
        Date date = new Date(l);
        if (date != null) {
            // Passes the creation time in milliseconds to DateUtils.secondToTime2 as a decimal
            // string, and shows the result.
            String time = DateUtils.secondToTime2(date.getTime() + "");
            holder.tv_time.setText(time);
        } else {
            holder.tv_time.setText("刚刚");
        }
        // Only the last row shows line2 instead of line1. Both dividers are set every time because
        // a recycled view may still carry the other state.
        if (position == commentBeans.size() - 1) {
            holder.line2.setVisibility(View.VISIBLE);
            holder.line1.setVisibility(View.GONE);
        } else {
            holder.line2.setVisibility(View.GONE);
            holder.line1.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public void setOnClickCommentListener(OnCommentLoveClickListener clickListener) {
        this.clickCommentListener = clickListener;
    }

    public class MyViewolder {

        private CircleImageView circleImageView;
        private TextView tv_name;
        private TextView tv_say;
        private TextView tv_time;
        private View line1;
        private View line2;
        private EditText et_keybore;
        private LinearLayout itemView;
    }

    /**
     * Receives the row position, its bean and the row view for taps and long presses; the
     * long-press call arrives after the keyboard has been hidden.
     */
    public interface OnCommentLoveClickListener {
        public void OnItemClick(int position, CommentBean commentBean, View itemView);

        public void OnLongItemClick(int position, CommentBean commentBean, View itemView);
    }
}
