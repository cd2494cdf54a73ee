/*
 * Feeds a RecyclerView with community post beans, each row showing the author's avatar and name, a
 * relative time, a review-status label, collapsible text, one photo or a grid of photos, and like
 * and comment counts. Callers load a list with setDate and append more with addDate. Both methods
 * keep their own copy of the elements and recompute the public lastTime field from creation times.
 * The constructor's type changes how rows bind and how appends are announced to the view. onPraise
 * and onCanclePraise change a bean's like state in place, and row clicks and like clicks go out
 * through OnCommentLoveClickListener.
 */
package com.bit.communityOwner.ui.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.communityOwner.model.bean.CommutityCynamicBean;
import com.bit.communityOwner.ui.trade.activity.ImageActivity;
import com.bit.communityOwner.ui.trade.util.DateUtils;
import com.bit.communityOwner.widget.CircleImageView;
import com.bit.communityOwner.widget.views.ExpandableTextView;
import com.bit.fuxingwuye.R;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.ClickProxy;
import com.bit.lib.util.GlideUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommunityCynamicRecyAdapter extends RecyclerView.Adapter<CommunityCynamicRecyAdapter.MyViewolder> {
    /**
     * The adapter owns this list: setDate and addDate copy the caller's elements into it rather
     * than keeping the caller's list, so later changes to the passed list do not add or remove
     * rows here.
     */
    private List<CommutityCynamicBean> commutityCynamicBeanList = new ArrayList<>();

    private Context context;
    /**
     * Mode flag: 1 makes the like area clickable, and 2 ties like and comment visibility to review
     * status and makes addDate redraw everything. Any other value gets neither behaviour.
     */
    private int type;


    public CommunityCynamicRecyAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }


    /**
     * Replaces the list. A null list only empties it, and the view is told. An empty list empties
     * it and leaves lastTime at its previous value, because the scan below never runs.
     */
    public void setDate(List<CommutityCynamicBean> list) {
        if (list == null) {
            commutityCynamicBeanList.clear();
            notifyDataSetChanged();
            return;
        }
        if (commutityCynamicBeanList != null) {
            commutityCynamicBeanList.clear();
        }
        noticePosionStart = 0;

        commutityCynamicBeanList.addAll(list);
        // lastTime becomes the newest creation time
        for (int i = 0; i < commutityCynamicBeanList.size(); i++) {
            // The first element seeds lastTime, so for creation times 100, 300, 200 it goes 100,
            // then 300, and stays 300.
            if (i == 0) {
                lastTime = commutityCynamicBeanList.get(i).getCreateAt();
            }
            if (lastTime < commutityCynamicBeanList.get(i).getCreateAt()) {
                lastTime = commutityCynamicBeanList.get(i).getCreateAt();
            }

        }


        notifyDataSetChanged();
    }

    int noticePosionStart = 0;

    public void addDate(List<CommutityCynamicBean> list) {
        if (list == null) {
            return;
        }
        if (commutityCynamicBeanList.contains(list)) {
            return;
        }
        // For 10 existing items this records 9, the index of the last row before the append. An
        // empty list records -1.
        noticePosionStart = commutityCynamicBeanList.size() - 1;
        commutityCynamicBeanList.addAll(list);
        // lastTime becomes the oldest creation time
        for (int i = 0; i < commutityCynamicBeanList.size(); i++) {
            // Unlike setDate, the scan covers the whole list, old rows included: with existing
            // times 300 and 200 and appended 150 and 250, lastTime ends at 150.
            if (i == 0) {
                lastTime = commutityCynamicBeanList.get(i).getCreateAt();
            }
            BitLogUtil.e("Time", "i=" + i + "   " + commutityCynamicBeanList.get(i).getCreateAt());
            if (lastTime > commutityCynamicBeanList.get(i).getCreateAt()) {
                lastTime = commutityCynamicBeanList.get(i).getCreateAt();
            }

        }

        BitLogUtil.e("Time", "lastTime=" + lastTime);

        // For any type other than 2, only the appended slots are notified as inserted. With 10
        // existing items and 5 appended, the range starts at 10 and covers 5 items.
        if (type == 2) {
            notifyDataSetChanged();
        } else {
            // getItemCount is read after addAll, so it is 0 only when both the old list and the
            // appended list were empty.
            if (getItemCount() == 0) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(commutityCynamicBeanList.size() - list.size(), list.size());
            }


        }


    }

    public long lastTime;

    /**
     * A position outside 0 to getItemCount() - 1 throws IndexOutOfBoundsException from the list.
     */
    public CommutityCynamicBean getItem(int pos) {
        if (commutityCynamicBeanList != null) {
            return commutityCynamicBeanList.get(pos);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        if (commutityCynamicBeanList == null) return 0;
        return commutityCynamicBeanList.size();
    }

    @Override
    public CommunityCynamicRecyAdapter.MyViewolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout, so viewType is not used.
        View view = LayoutInflater.from(context).inflate(R.layout.item_community_cynamic, parent, false);
        return new MyViewolder(view);
    }


    @Override
    public void onBindViewHolder(MyViewolder holder, final int position) {
        final CommutityCynamicBean commutityCynamicBean = commutityCynamicBeanList.get(position);
        // An empty avatar URL skips the load, so the avatar view is left as it was.
        if (!TextUtils.isEmpty(commutityCynamicBean.getCreatorHeadImg())) {
            GlideUtil.loadImageMiddle(context, commutityCynamicBean.getCreatorHeadImg(), holder.circleImageView);
        }


        // Status 0 shows the pending-review label and -1 the not-passed label, while 1, 2, -2 and
        // -3 hide the label. In type 2 the like and comment areas are hidden for 0 and -1 and
        // shown for the other four.
        switch (commutityCynamicBean.getStatus()) {
            case 0:
                holder.tv_state.setVisibility(View.VISIBLE);
                holder.tv_state.setText("待审核");
                if (type == 2) {
                    holder.rl_love.setVisibility(View.GONE);
                    holder.rl_comment.setVisibility(View.GONE);
                }
                break;
            case 1:
                holder.tv_state.setVisibility(View.GONE);
                holder.tv_state.setText("审核通过");

                if (type == 2) {
                    holder.rl_love.setVisibility(View.VISIBLE);
                    holder.rl_comment.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                holder.tv_state.setVisibility(View.GONE);
                if (type == 2) {
                    holder.rl_love.setVisibility(View.VISIBLE);
                    holder.rl_comment.setVisibility(View.VISIBLE);
                }
                break;
            case -1:
                holder.tv_state.setVisibility(View.VISIBLE);
                holder.tv_state.setText("未通过");
                if (type == 2) {
                    holder.rl_love.setVisibility(View.GONE);
                    holder.rl_comment.setVisibility(View.GONE);
                }
                break;
            case -2:
                holder.tv_state.setVisibility(View.GONE);
                if (type == 2) {
                    holder.rl_love.setVisibility(View.VISIBLE);
                    holder.rl_comment.setVisibility(View.VISIBLE);
                }
                break;
            case -3:
                holder.tv_state.setVisibility(View.GONE);
                if (type == 2) {
                    holder.rl_love.setVisibility(View.VISIBLE);
                    holder.rl_comment.setVisibility(View.VISIBLE);
                }
                break;

        }


        // Null or empty content hides the text view and also clears it, so a recycled row shows no
        // earlier post's text.
        if (commutityCynamicBean.getContent() == null || commutityCynamicBean.getContent().length() == 0) {
            holder.tv_say.setVisibility(View.GONE);
            holder.tv_say.setText("");
        } else {
            holder.tv_say.setVisibility(View.VISIBLE);
            // The second argument comes from the bean's collapsed flag, which the listener below
            // updates, so the expand state is kept with the data rather than with the reused view.
            holder.tv_say.setText(commutityCynamicBean.getContent(), commutityCynamicBean.isCollapsed());
            holder.tv_say.setListener(new ExpandableTextView.OnExpandStateChangeListener() {

                @Override
                public void onExpandStateChanged(boolean isExpanded) {
                    // Writes the reported state to the bean, then rebinds just this one row with a
                    // count of 1. The position used is the one captured when this row was bound.
                    commutityCynamicBean.setCollapsed(isExpanded);
                    notifyItemRangeChanged(position, 1);
                }
            });

        }

        if (commutityCynamicBean.getCommentNum() == 0) {
            holder.tv_comment_num.setText("0");
        } else {
            holder.tv_comment_num.setText("" + commutityCynamicBean.getCommentNum());
        }
        holder.tv_name.setText(commutityCynamicBean.getCreatorName());

        // The whole row reports clicks to the listener, and the click is ignored while no listener
        // has been set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCommentListener !=null)
                clickCommentListener.OnItemClick(commutityCynamicBean);
            }
        });

        // Date keeps the value unchanged, so secondToTime2 receives createAt as a decimal string:
        // 123456 becomes "123456".
        long time = commutityCynamicBean.getCreateAt();
        Date Time = new Date(time);
        if (!(Time == null)) {
            String timeDate = DateUtils.secondToTime2(Time.getTime() + "");
            holder.tv_time.setText(timeDate);
        } else {
            holder.tv_time.setText("刚刚");
        }


        // No photos hides the picture area. Exactly one photo uses the single iv_photo view, and
        // two or more use the grid.
        if (commutityCynamicBean.getPhotos() == null || commutityCynamicBean.getPhotos().size() <= 0) {
            holder.rl_pic.setVisibility(View.GONE);
        } else {
            holder.rl_pic.setVisibility(View.VISIBLE);
            if (commutityCynamicBean.getPhotos().size() == 1) {
                holder.iv_photo.setVisibility(View.VISIBLE);
                holder.gv_pic.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(commutityCynamicBean.getPhotos().get(0))) {
                    GlideUtil.loadImageMiddle(context, commutityCynamicBean.getPhotos().get(0), holder.iv_photo);
                }


                // Tapping the single photo opens ImageActivity at page 0, with a fresh copy of
                // every photo URL passed under imgUrls.
                holder.rl_pic.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ImageActivity.class);
                        intent.putExtra("pagerPosition", 0);
                        intent.putExtra("type", "1");
                        ArrayList<String> strings = new ArrayList<>();
                        for (int i = 0; i < commutityCynamicBean.getPhotos().size(); i++) {
                            strings.add(commutityCynamicBean.getPhotos().get(i));
                        }
                        intent.putStringArrayListExtra("imgUrls", strings);
                        context.startActivity(intent);
                    }
                }));

            } else {
                holder.iv_photo.setVisibility(View.GONE);
                holder.gv_pic.setVisibility(View.VISIBLE);
                // A new grid adapter is built on each bind, so no grid adapter state carries over
                // between recycled rows. The grid is filled from getOssImages, while a tap passes
                // the getPhotos URLs and uses the tapped grid index as pagerPosition.
                ImageGridAdapter imageGridAdapter = new ImageGridAdapter(context);
                holder.gv_pic.setAdapter(imageGridAdapter);
                imageGridAdapter.setDate(commutityCynamicBean.getOssImages());
                holder.gv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Intent intent = new Intent(context, ImageActivity.class);
                        intent.putExtra("pagerPosition", i);
                        intent.putExtra("type", "1");
                        ArrayList<String> strings = new ArrayList<>();
                        for (int j = 0; j < commutityCynamicBean.getPhotos().size(); j++) {
                            strings.add(commutityCynamicBean.getPhotos().get(j));
                        }
                        intent.putStringArrayListExtra("imgUrls", strings);
                        context.startActivity(intent);
                    }
                });

            }

        }




        if (commutityCynamicBean.getPraiseNum() == 0) {
            holder.tv_iv_love.setText("0");
        } else {
            holder.tv_iv_love.setText("" + commutityCynamicBean.getPraiseNum());
        }

        // The heart's selected state mirrors isPraised and is set on both branches, so a recycled
        // row is always reset.
        if (commutityCynamicBean.getIsPraised()) {
            holder.iv_love.setSelected(true);
        } else {
            holder.iv_love.setSelected(false);
        }

        // Only type 1 installs a like handler, which passes the bound position and bean to the
        // listener. Other types only turn off clickability.
        if (type == 1) {
            holder.rl_love.setClickable(true);
            holder.rl_love.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickCommentListener.OnClickLove(position, commutityCynamicBean);
                }
            });
        } else {
            holder.rl_love.setClickable(false);
        }

        // The view with id view is hidden on the last row and shown on all others; with one item,
        // that single row hides it.
        if (position == commutityCynamicBeanList.size() - 1) {
            holder.view.setVisibility(View.GONE);
        } else {
            holder.view.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Marks the bean liked and adds one to its count. No notify call is made, so the row shows the
     * change only when it is next bound.
     */
    public void onPraise(int posion) {
        CommutityCynamicBean commutityCynamicBean = commutityCynamicBeanList.get(posion);
        commutityCynamicBean.setIsPraised(true);
        commutityCynamicBean.setPraiseNum(commutityCynamicBean.getPraiseNum() + 1);
    }

    /**
     * Reverse of onPraise: clears the like flag and subtracts one, again without notifying the
     * view.
     */
    public void onCanclePraise(int posion) {
        CommutityCynamicBean commutityCynamicBean = commutityCynamicBeanList.get(posion);
        commutityCynamicBean.setIsPraised(false);
        commutityCynamicBean.setPraiseNum(commutityCynamicBean.getPraiseNum() - 1);
    }

    /**
     * Finds every child view once when the holder is created, so binding reads fields instead of
     * searching the view tree. iv_photo is resolved through the library module's R class, while
     * the rest use the app's R.
     */
    public class MyViewolder extends RecyclerView.ViewHolder {
        private final CircleImageView circleImageView;
        private final TextView tv_name;
        private final TextView tv_time;
        private final TextView tv_state;
        private final ExpandableTextView tv_say;
        private final GridView gv_pic;
        private final View view;
        private final ImageView iv_photo;
        public final TextView tv_comment_num;
        public final TextView tv_iv_love;
        public final ImageView iv_love;
        private final RelativeLayout rl_pic;
        public final RelativeLayout rl_love;
        private final RelativeLayout rl_comment;


        public MyViewolder(View itemView) {
            super(itemView);

            gv_pic  = itemView.findViewById(R.id.gv_pic);
            circleImageView  = itemView.findViewById(R.id.iv_pic);
            tv_name  = itemView.findViewById(R.id.tv_name);
            tv_time  = itemView.findViewById(R.id.tv_time);
            tv_state  = itemView.findViewById(R.id.tv_state);
            tv_say  = itemView.findViewById(R.id.et_say);
            view  = itemView.findViewById(R.id.view);
            tv_comment_num  = itemView.findViewById(R.id.tv_comment_num);
            tv_iv_love  = itemView.findViewById(R.id.tv_iv_love);
            rl_love  = itemView.findViewById(R.id.rl_love);
            rl_comment  = itemView.findViewById(R.id.rl_comment);
            rl_pic  = itemView.findViewById(R.id.rl_pic);
            iv_love  = itemView.findViewById(R.id.iv_love);
            iv_photo  = itemView.findViewById(com.example.lib.R.id.iv_photo);
        }
    }

    /**
     * A single listener receives both the row-click callback and the like callback.
     */
    private OnCommentLoveClickListener clickCommentListener;

    public interface OnCommentLoveClickListener {
        void OnClickLove(int position,CommutityCynamicBean bean);
        void OnItemClick(CommutityCynamicBean bean);
    }

    public void setOnClickCommentListener(OnCommentLoveClickListener clickCommentListener) {

        this.clickCommentListener = clickCommentListener;
    }
    @Override
    public long getItemId(int position) {
        // The item id is the hashCode of the bean's id value, and RecyclerView reads it only when
        // stable ids are enabled.
        return commutityCynamicBeanList.get(position).getId().hashCode();
    }
}
