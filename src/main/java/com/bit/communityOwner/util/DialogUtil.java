/*
 * Builds and shows Android dialogs: a two-button NormalDialog that reports which button was
 * pressed, a confirm dialog with an optional cancel button, and dialogs that play a frame
 * animation. The static methods share one field that holds the most recent CustomDialog, which
 * dissmiss() closes. Each new static show call replaces that field, so an earlier dialog can no
 * longer be closed through dissmiss(). nomalDialog is an instance method and does not touch the
 * shared field.
 */
package com.bit.communityOwner.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bit.fuxingwuye.R;
import com.bit.lib.util.StringUtils;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;

public class DialogUtil {

    /**
     * Only the dialog from the latest static show call is kept here, so dissmiss() acts on that
     * one alone.
     */
    private static CustomDialog customBottomDialog;

    public interface OnDialogItemClickListener {
        void onItemClickPositon(int position);
    }

    /**
     * The left button reports position 0 and the right button reports 1. Both buttons dismiss the
     * dialog after the callback, and with a null listener they only dismiss. The click handlers
     * are attached after show(), so the dialog is visible before its buttons are wired.
     */
    public void nomalDialog(Context context, String title, String content, String left, String right, final OnDialogItemClickListener itemClickListener) {
        final NormalDialog dialog = new NormalDialog(context);
        dialog.content(content).style(1).titleTextSize(20).title(title)
                .btnText(left, right)
                .titleTextColor(Color.parseColor("#333333"))
                .contentTextColor(Color.parseColor("#666666"))
                .contentTextSize(15)
                .btnTextColor(Color.parseColor("#666666"), Color.parseColor("#fd6615"))
                .show();

        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClickPositon(0);
                        }
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClickPositon(1);
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Outside touches and the back key cannot close this dialog. The cancel button, when shown, is
     * one way out; otherwise onOkClickListener must close it, for example through dissmiss(),
     * because this code does not dismiss on OK.
     */
    public static void showConfirmDialog(Context context, String title, String content, boolean showCancel, View.OnClickListener onOkClickListener) {
        customBottomDialog = new CustomDialog(context);
        customBottomDialog.show();
        customBottomDialog.setCanceledOnTouchOutside(false);
        customBottomDialog.setCancelable(false);
        customBottomDialog.addView(R.layout.dialog_ok_cancel);
        // These lookups need the layout added on the line above, so the order of addView and
        // findViewById must stay as it is.
        TextView tvTitle = customBottomDialog.getV().findViewById(R.id.tv_dialog_title);
        TextView tvContent = customBottomDialog.getV().findViewById(R.id.tv_dialog_msg);
        tvTitle.setText(title);
        tvContent.setText(content);
        if (showCancel) {
            TextView btnLeft = customBottomDialog.getV().findViewById(R.id.btn_dia_left);
            btnLeft.setVisibility(View.VISIBLE);
            // The final local lets the cancel button close this dialog even after a later call has
            // replaced the static field.
            final CustomDialog confirmDialog = customBottomDialog;
            btnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.cancel();
                }
            });
        }
        // The OK button is wired in every case, whether or not the cancel button is shown.
        TextView btnRight = customBottomDialog.getV().findViewById(R.id.btn_dia_right);
        btnRight.setOnClickListener(onOkClickListener);
    }

    public static CustomDialog showFrameAnimDialog(Context context, int resId) {
        customBottomDialog = new CustomDialog(context);
        customBottomDialog.show();
        customBottomDialog.addView(R.layout.dialog_frame_anim);
        ImageView iv = customBottomDialog.findViewById(R.id.iv_anim);
        iv.setImageResource(resId);
        // The cast requires resId to be an animation-list drawable; any other drawable type throws
        // ClassCastException here.
        AnimationDrawable animationDrawable = (AnimationDrawable) iv.getDrawable();
        animationDrawable.start();
        return customBottomDialog;
    }

    /**
     * Does nothing if no static show call has run yet or if the last dialog is already hidden.
     */
    public static void dissmiss() {
        if (customBottomDialog != null && customBottomDialog.isShowing()) {
            customBottomDialog.dismiss();
        }
    }

    public static CustomDialog showFrameAnimDialog(Context context, int resId, String deviceName) {
        customBottomDialog = new CustomDialog(context);
        customBottomDialog.show();
        customBottomDialog.addView(R.layout.dialog_frame_anim);
        ImageView iv = customBottomDialog.findViewById(R.id.iv_anim);
        iv.setImageResource(resId);
        TextView tv = customBottomDialog.findViewById(R.id.tv_device_name);
        // A name that StringUtils.isBlank reports as blank is shown as empty text, so the view
        // never displays the raw input.
        if (StringUtils.isBlank(deviceName)){
            tv.setText("");
        } else {
            tv.setText(deviceName);
        }

        AnimationDrawable animationDrawable = (AnimationDrawable) iv.getDrawable();
        animationDrawable.start();
        return customBottomDialog;
    }

    /**
     * Uses the same layout as showFrameAnimDialog but always plays anim_open_doors. It also shows
     * the device name in grey and fills a tips line, with each blank value shown as empty text.
     */
    public static CustomDialog showOpenElevatorDialog(Context context, String tips, String deviceName) {
        customBottomDialog = new CustomDialog(context);
        customBottomDialog.show();
        customBottomDialog.addView(R.layout.dialog_frame_anim);
        ImageView iv = customBottomDialog.findViewById(R.id.iv_anim);
        iv.setImageResource(R.drawable.anim_open_doors);

        TextView tvName = customBottomDialog.findViewById(R.id.tv_device_name);
        TextView tvTips = customBottomDialog.findViewById(R.id.tv_tips);
        tvName.setTextColor(context.getResources().getColor(R.color.color_grey_999999));

        if (StringUtils.isBlank(tips)){
            tvTips.setText("");
        } else {
            tvTips.setText(tips);
        }

        if (StringUtils.isBlank(deviceName)){
            tvName.setText("");
        } else {
            tvName.setText(deviceName);
        }

        // The animation starts after the texts are set, and the caller gets the dialog back so it
        // can close it directly.
        AnimationDrawable animationDrawable = (AnimationDrawable) iv.getDrawable();
        animationDrawable.start();
        return customBottomDialog;
    }

}
