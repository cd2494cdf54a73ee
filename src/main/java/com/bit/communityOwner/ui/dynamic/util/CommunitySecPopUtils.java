/*
 * Builds and shows a full-screen popup from the layout_comunity_pop layout over a given item view.
 * Its ll_do row runs a caller action and its ll_main area just dismisses. setOrderPopType stores
 * the window in the popupWindow field so the click handlers can dismiss it. It then shows the
 * window at the status-bar offset and hands it to showAsDropDown, which on API 24 and above
 * resizes it to the screen space below the anchor. Every dismissal, whatever its cause, reports
 * back through OnArrowDownCallBack.
 */
package com.bit.communityOwner.ui.dynamic.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bit.fuxingwuye.R;
import com.bit.lib.util.BitLogUtil;

public class CommunitySecPopUtils {

    private static final String TAG = "CommunitySecPopUtils";
    /**
     * Holds the popup from the latest setOrderPopType call; the click handlers read this field
     * when they run, so a later call points them at the newer window.
     */
    private PopupWindow popupWindow;

    public interface OnClickListener {
        void OnClick();
    }

    public interface OnArrowDownCallBack {
        void OnArrowCallBack();
    }


    /**
     * Expects context to be an Activity because it is cast for the status bar height. callBack is
     * called on every dismissal with no null check, so it must be non-null, while listener may be
     * null.
     */
    public void setOrderPopType(Context context, View itemView,
                                OnClickListener listener, OnArrowDownCallBack callBack) {

        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_comunity_pop, null);
        LinearLayout ll_do = (LinearLayout) view
                .findViewById(R.id.ll_do);
        LinearLayout ll_main = (LinearLayout) view
                .findViewById(R.id.ll_main);
        int totleWidth = itemView.getWidth();
        ll_do.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnClick();
                }
                // Dismissing here also fires the dismiss listener, so the arrow callback runs
                // after the caller's action.
                popupWindow.dismiss();
            }
        });
        ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        BitLogUtil.e("width", "width==" + totleWidth);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.setFocusable(true);// 获取焦点

        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                //弹窗消失后通知回调
                callBack.OnArrowCallBack();
            }
        });
        BitLogUtil.e("setOrderPopType", "setOrderPopType  height= " + itemView.getHeight());
        popupWindow.setClippingEnabled(false);
        // With no gravity the y offset counts from the top of the screen, so the window's top edge
        // is placed at the status bar height.
        popupWindow.showAtLocation(itemView, Gravity.NO_GRAVITY, 0, CommunitySecPopUtils.getStatusBarHeight((Activity) context));

        CommunitySecPopUtils.showAsDropDown(popupWindow, itemView, 0, 0);

    }



    /**
     * Returns the top of the window's visible display frame, which is read here as the status bar
     * height in pixels.
     */
    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        //方法getWindowVisibleDisplayFrame(Rect outRect) 获得这个活动窗口客户区域
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        BitLogUtil.e(TAG,"statusBarHeight:"+frame.top+"px");
        return statusBarHeight;
    }

    /**
     * On API 24 and above the height is set to the space between the anchor's visible bottom and
     * the screen bottom. For example, heightPixels 1920 with a visible bottom of 400 gives a 1520
     * pixel popup. A window that is already showing is moved with update, where width -1 keeps its
     * current width; otherwise it is shown below the anchor. Older versions show it as a plain
     * drop-down without resizing.
     */
    public static void showAsDropDown(PopupWindow popupWindow, View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            popupWindow.setHeight(height);
            if (popupWindow.isShowing()) {
                popupWindow.update(anchor, xoff, yoff, -1, height);
            } else {
                popupWindow.showAsDropDown(anchor, xoff, yoff);
            }
        } else {
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        }

    }
}
