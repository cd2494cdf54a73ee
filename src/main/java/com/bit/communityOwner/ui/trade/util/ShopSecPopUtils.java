/*
 * Builds and shows a full-width dropdown list under an anchor view, with one row for each item in
 * a ShopItemListBean. setOrderPopType inflates the layout, binds the inner Adapter, wires the row,
 * container and dismiss listeners, then positions the popup through showAsDropDown. Tapping a row
 * reports its position to the caller, moves the checked flag to that row and closes the popup.
 * Tapping the outer container fires the arrow callback and closes it. The dismiss listener also
 * fires the arrow callback, so every way of closing the popup reaches it. The choice is stored on
 * the bean's item objects, so the caller's bean holds it after the popup closes.
 */
package com.bit.communityOwner.ui.trade.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bit.communityOwner.model.bean.ShopItemListBean;
import com.bit.fuxingwuye.R;
import com.bit.lib.util.BitLogUtil;

public class ShopSecPopUtils {


    /**
     * Holds the popup from the most recent setOrderPopType call. Each call overwrites it, and the
     * listeners read it when they run.
     */
    private PopupWindow popupWindow;



    public  PopupWindow setOrderPopType(Context mContext, ShopItemListBean tjBaseBean,
                                        View view, OnItemClickListener itemsOnClick ,OnArrowDownCallBack callBack){
        //加载弹出框的布局
        View popupWindow_view = LayoutInflater.from(mContext).inflate(R.layout.layout_type_list, null);
        ListView pop_lv_select = (ListView) popupWindow_view.findViewById(R.id.lv_list);
        LinearLayout ll_main = (LinearLayout) popupWindow_view.findViewById(R.id.ll_main);
        Adapter adapter = new Adapter(tjBaseBean,mContext);
        pop_lv_select.setAdapter(adapter);

        BitLogUtil.e("width", "width==" + view.getWidth());
        // Both dimensions are MATCH_PARENT so the popup fills the area under the anchor. On API 24
        // and above, showAsDropDown replaces the height.
        popupWindow = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        //这里要注意PopupWindow的宽高在上面定义，而不是在布局里面.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);

        // The caller is notified first, while the popup is still showing and the old checked flags
        // are still in place. After that, every item is unchecked, only the tapped one is checked,
        // and the list redraws before the popup closes.
        pop_lv_select.setOnItemClickListener((parent, view1, position, id) -> {
            itemsOnClick.OnItemClick ( position,popupWindow );
            for (int j = 0;j < tjBaseBean.getShopItemBeans ().size ();j++){
                tjBaseBean.getShopItemBeans ().get (j).setChecked (false);
            }
            tjBaseBean.getShopItemBeans ().get (position).setChecked (true);

            adapter.notifyDataSetChanged ();
            popupWindow.dismiss();
        });
        // ll_main is the layout's root container, so a tap that lands outside the list rows closes
        // the popup.
        ll_main.setOnClickListener ( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.OnArrowCallBack ();
                popupWindow.dismiss();
            }
        } );

        popupWindow.setOnDismissListener ( new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                callBack.OnArrowCallBack ();
            }
        } );

        BitLogUtil.e ( "setOrderPopType","setOrderPopType  height= "+view.getHeight () );
        showAsDropDown ( popupWindow,view, 0, 0 );
        return popupWindow;

    }

    /**
     * On API 24 and above, the height is the screen height minus the bottom of the anchor's
     * visible rectangle. For example, a 1920px screen with an anchor bottom at 300 gives 1620px,
     * so the popup stops at the screen edge. Below API 24, the MATCH_PARENT height set at
     * construction is used.
     */
    public static void showAsDropDown(PopupWindow popupWindow, View anchor, int xOff, int yOff) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            popupWindow.setHeight(height);
            popupWindow.showAsDropDown(anchor, xOff, yOff);
        } else {
            popupWindow.showAsDropDown(anchor, xOff, yOff);
        }
    }

    /**
     * Each getView call inflates a new row without reusing convertView. getItem returns null and
     * getItemId returns 0, so only the position identifies a row.
     */
    public class Adapter extends BaseAdapter{

        private ShopItemListBean shopItemListBean;

        private  Context context;


        public Adapter (ShopItemListBean shopItemListBean,Context context){
            this.shopItemListBean=shopItemListBean;
            this.context=context;
        }

        @Override
        public int getCount() {
            return shopItemListBean.getShopItemBeans ().size ();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View itemView = LayoutInflater.from(context).inflate(R.layout.item_type_text,
                    null);
            TextView textView = (TextView) itemView
                    .findViewById(R.id.tv_name);
            TextView textView_select = (TextView) itemView
                    .findViewById(R.id.tv_check);
            textView.setText (shopItemListBean.getShopItemBeans ().get (position).getName ());



            // A checked row shows the tick view and gold bold text. Other rows hide the tick with
            // INVISIBLE, which keeps its space so the names stay aligned.
            if (shopItemListBean.getShopItemBeans ().get (position).isChecked ()) {
                textView_select.setVisibility(View.VISIBLE);
                textView.setTextColor(Color.parseColor("#C3A35D"));
                textView.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                textView_select.setVisibility(View.INVISIBLE);
                textView.setTextColor(Color.parseColor("#666666"));
                textView.setTypeface(Typeface.DEFAULT);

            }

            return itemView;
        }
    }

    public interface OnItemClickListener{
        void  OnItemClick(int position,PopupWindow popupWindow);
    }
    public interface OnArrowDownCallBack{
        void OnArrowCallBack();
    }
}
