/*
 * Shows notice titles in a RecyclerView and reports taps with the title and position. setDatas
 * replaces the rows, addDate appends more, and getData lets callers look up a notice by position.
 */
package com.bit.communityOwner.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bit.communityOwner.model.bean.request.NoticeBean;
import com.bit.fuxingwuye.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页社区头条（公告）列表
 */
public class ServicesAdapter extends RecyclerView.Adapter<ServicesAdapter.ViewHolder> {
    private Context context;
    /**
     * Owned list: both setDatas and addDate copy elements in rather than keeping the caller's
     * list.
     */
    private List<NoticeBean> datas = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public ServicesAdapter(Context context) {
        this.context = context;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String title, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 替换列表，null 为清空
     */
    public void setDatas(List<NoticeBean> list) {
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addDate(List<NoticeBean> list) {
        // Appends after the current rows without clearing them. The list must not be null, since
        // ArrayList.addAll throws NullPointerException on null.
        datas.addAll(list);
        notifyDataSetChanged();
    }

    public NoticeBean getData(int position) {
        // Out-of-range positions such as -1 or datas.size() give null instead of throwing.
        return position >= 0 && position < datas.size() ? datas.get(position) : null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_services, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final NoticeBean bean = datas.get(position);
        holder.tvTitle.setText(bean.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The title comes from the bean captured at bind time, and the position is the
                    // value passed to this bind, not re-read at tap time.
                    onItemClickListener.onItemClick(v, bean.getTitle(), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}
