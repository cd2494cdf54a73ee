/*
 * Static helpers for XRecyclerView: one sets the pull-to-refresh and load-more progress styles and
 * the refresh arrow image, the other counts the view's header views by reading its private
 * mHeaderViews list through reflection.
 */
package com.bit.communityOwner.ui.trade.util;

import android.view.View;

import com.bit.fuxingwuye.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class XRecyhelper {
    /**
     * 设置XRecyclerView下拉刷新、加载更多的样式和箭头
     */
    public static void changeXRecyclerViewLoadingTextColor(XRecyclerView mXrecyleview) {
        mXrecyleview.setRefreshProgressStyle(22);//设置下拉刷新Progress的样式
        mXrecyleview.setArrowImageView(R.mipmap.iconfont_downgrey);//设置刷新箭头的iconfont.downgrey
        mXrecyleview.setLoadingMoreProgressStyle(2);//设置加载更多Progress的样式
    }
    public static final int INTENT_REQUEST_GET_IMAGES = 13;
    public void setTabLayoutAlterColor(){
    }



    /**
     * 通过反射获取XRecyclerView中mHeaderViews的个数，获取失败时返回1
     */
    public static int getXRecyclerViewHeaderCount(XRecyclerView mXrecyleview){
        // Reflection ties this to the library's private field name and type. If the field is
        // missing, not an ArrayList, or unreadable, the exception is caught and 1 is returned, as
        // it is for a null list, so a result of 1 does not prove that a single header exists.
        try {
            Field headerViewsField = XRecyclerView.class.getDeclaredField("mHeaderViews");
            headerViewsField.setAccessible(true);
            ArrayList<View> headerViews = (ArrayList<View>) headerViewsField.get(mXrecyleview);
            if (headerViews != null){
                return headerViews.size();
            }else {
                return 1;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return 1;
    }


}
