/*
 * Shows community records in a list, one row each, with the record's name, a check mark only for
 * records flagged as checked, and a divider under every row but the last. Callers pass in the list
 * through setDate. They move the single checked flag with setSelectPositon, which rewrites the
 * flags on the record objects themselves and then redraws.
 */
package com.bit.communityOwner.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bit.communityOwner.model.bean.Community;
import com.bit.fuxingwuye.R;
import com.inuker.bluetooth.library.utils.StringUtils;

import java.util.List;

public class SelectCommunityAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference, so flag changes made here are seen by any other holder of the same list;
     * null means no data yet.
     */
    private List<Community.RecordsBean> recordsBeans;

    public SelectCommunityAdapter(Context c) {
        this.context = c;
    }

    public void setDate(List<Community.RecordsBean> recordsBeans) {
        this.recordsBeans = recordsBeans;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before setDate the count is 0, so the list asks for no rows and getView does not index
        // the null list.
        if (recordsBeans == null)
            return 0;
        return recordsBeans.size();
    }

    @Override
    public Community.RecordsBean getItem(int arg0) {
        return recordsBeans.get(arg0);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_adapter_commutiy, null);
            holder.iv_sec = (ImageView) convertView.findViewById(R.id.iv_sec);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.line = convertView.findViewById(R.id.line);
            // The holder is stored as the view's tag so that a recycled row skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Community.RecordsBean itemBean = recordsBeans.get(position);

        // A blank or missing name is shown as empty text rather than passed through.
        holder.tv_name.setText(StringUtils.isBlank(itemBean.getName()) ? "" : itemBean.getName());
        if (itemBean.isChecked()) {
            holder.iv_sec.setVisibility(View.VISIBLE);
        } else {
            holder.iv_sec.setVisibility(View.GONE);
        }
        // Divider on each row except the last: with three records, rows 0 and 1 show it and row 2
        // hides it.
        if (position != recordsBeans.size() - 1) {
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.GONE);
        }

        return convertView;
    }

    public class ViewHolder {
        public TextView tv_name;
        public ImageView iv_sec;
        public View line;
    }


    public void setSelectPositon(int position) {
        if (recordsBeans == null || recordsBeans.size() <= 0)
            return;
        // Each record's flag is rewritten, so for a position in range exactly one ends up checked.
        // With four records, position 2 checks record 2 and clears 0, 1 and 3, and a position
        // outside the range clears all of them.
        for (int i = 0; i < recordsBeans.size(); i++) {
            if (i == position) {
                recordsBeans.get(i).setChecked(true);
            } else {
                recordsBeans.get(i).setChecked(false);
            }
        }
        this.notifyDataSetChanged();
    }
}
