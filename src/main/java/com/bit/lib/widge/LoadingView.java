/*
 * Loading dialog that inflates its own layout, becomes cancelable and shows itself as soon as it
 * is constructed, with an optional remark label.
 */
package com.bit.lib.widge;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.lib.util.StringUtils;
import com.example.lib.R;

public class LoadingView extends Dialog {
    private TextView tv_remark;

    public LoadingView(Context context) {
        super(context, R.style.LoadingDialog);
        initeView(context);
    }

    public LoadingView(Context context, int theme) {
        super(context, theme);
        initeView(context);
    }

    private void initeView(Context context) {
        LayoutInflater lif = LayoutInflater.from(context);
        View view = lif.inflate(R.layout.layout_loading, null);
        RelativeLayout rl_waitview = (RelativeLayout) view.findViewById(R.id.rl_waitview);
        tv_remark = (TextView) view.findViewById(R.id.tv_load_dialog);
        this.setCancelable(true);
        this.setContentView(view);
        // Showing here means constructing the dialog is enough to display it; callers need no
        // separate show call.
        this.show();
    }

    public void setTvRemark(String tvRemark) {
        // Blank text is ignored, so an earlier remark stays visible and an unset label keeps the
        // visibility given by the layout.
        if (!StringUtils.isBlank(tvRemark)){
            tv_remark.setVisibility(View.VISIBLE);
            tv_remark.setText(tvRemark);
        }
    }
}
