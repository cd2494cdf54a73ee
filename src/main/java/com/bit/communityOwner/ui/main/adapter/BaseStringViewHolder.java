/*
 * Holds the rl_spinner container and tv_spinner text of a row, looked up once at creation and
 * exposed as public fields so an adapter can set them directly.
 */
package com.bit.communityOwner.ui.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bit.fuxingwuye.R;

public class BaseStringViewHolder extends RecyclerView.ViewHolder {
    public View rl_spinner;
    public TextView tv_spinner;

    public BaseStringViewHolder(View itemView) {
        super(itemView);
        rl_spinner = itemView.findViewById(R.id.rl_spinner);
        tv_spinner = (TextView) itemView.findViewById(R.id.tv_spinner);
    }
}
