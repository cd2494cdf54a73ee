/*
 * Builds and shows a dropdown filter popup under an anchor view, using an ExpandableListView in
 * which each ShopTypeBean is a group. Each group's single child row is a grid of that bean's tag
 * strings. setOrderPopType creates NormalExpandableListAdapter, keeps at most one group expanded,
 * flips the arrow icons on group clicks, and sends grid taps through the adapter's listener. That
 * handler marks the chosen bean and tag index, fires the arrow callback, closes the popup and then
 * reports the group and tag to the caller. ItemAdapter reads the checked flag and selected index
 * stored on each bean to decide which tag is highlighted.
 */
package com.bit.communityOwner.ui.trade.util;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bit.communityOwner.model.bean.ShopTypeBean;
import com.bit.fuxingwuye.R;
import com.bit.lib.util.BitLogUtil;

import java.util.List;

public class ShopShaiXuanPopUtils {

    /**
     * Index of the group last opened by a click, or -1 when none is marked. Only the group click
     * listener changes it, so the value carries over between setOrderPopType calls on the same
     * instance.
     */
    protected int posotionTemp = -1;

    private PopupWindow popupWindow;


    public  void  setOrderPopType(Context mContext, List<ShopTypeBean> shopTypeBeanList,
                                  View view, OnItemClickListener onItemClickListener ,OnArrowDownCallBack callBack){
        //加载弹出框的布局
        View popupWindow_view = LayoutInflater.from(mContext).inflate(R.layout.layout_type_saixuanlist, null);
        ExpandableListView lv_list =  popupWindow_view.findViewById(R.id.lv_list);
        LinearLayout ll_main = (LinearLayout) popupWindow_view.findViewById(R.id.ll_main);

        // Hides the built-in expand indicator, because the group layout draws its own right and
        // down arrows.
        lv_list.setGroupIndicator(null);
        NormalExpandableListAdapter adapter = new NormalExpandableListAdapter( mContext, shopTypeBeanList);
        lv_list.setAdapter(adapter);


        BitLogUtil.e("width", "width==" + view.getWidth());
        // Both dimensions are MATCH_PARENT. On API 24 and above, showAsDropDown replaces the
        // height.
        popupWindow = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        //这里要注意PopupWindow的宽高在上面定义，而不是在布局里面.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        // ll_main is the root container, so a tap outside the list fires the arrow callback and
        // closes the popup. The dismiss listener then fires the callback a second time.
        ll_main.setOnClickListener ( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.OnArrowCallBack ();
                popupWindow.dismiss();
            }
        } );
        // Collapses every group except the one just expanded, so at most one bean's grid is open.
        // The loop bound is the list size, which matches getGroupCount.
        lv_list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {
                for (int j = 0;j <shopTypeBeanList.size ();j++){
                    if (i != j){
                        lv_list.collapseGroup(j);
                    }
                }
            }
        });

        // Sets the arrow icons on the clicked row's holder from posotionTemp rather than from the
        // real expanded state. For example, clicking group 2 while the value is -1 shows the down
        // arrow and stores 2, and clicking group 2 again shows the right arrow and stores -1.
        // Returning false lets the list still expand or collapse the group itself.
        lv_list.setOnGroupClickListener ( new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                NormalExpandableListAdapter.GroupViewHolder viewHolder= (NormalExpandableListAdapter.GroupViewHolder)view.getTag ();
                if (posotionTemp != i){
                    viewHolder.icon_next_right.setVisibility (View.GONE);
                    viewHolder.icon_next_down.setVisibility (View.VISIBLE);
                    posotionTemp = i;
                }else {
                    viewHolder.icon_next_right.setVisibility (View.VISIBLE);
                    viewHolder.icon_next_down.setVisibility (View.GONE);
                    posotionTemp = -1;
                }

                return false;

            }
        } );


        popupWindow.setOnDismissListener ( new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                callBack.OnArrowCallBack ();
            }
        } );
        // Receives the bean index and the tag index within its grid. Every bean is unchecked with
        // its selected index reset to 0, and only the tapped bean is marked, so at most one bean
        // is checked. The caller is notified after the popup closes. When no caller listener was
        // given, nothing changes and the popup stays open.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void OnItemClick(int position, int subPosition) {
                if (onItemClickListener != null){
                    for (int j = 0;j <shopTypeBeanList.size ();j++){//别的清除
                        shopTypeBeanList.get (j).setChecked (false);
                        shopTypeBeanList.get (j).setPositonSelcet (0);
                    }
                    shopTypeBeanList.get (position).setChecked (true);
                    shopTypeBeanList.get (position).setPositonSelcet (subPosition);
                    callBack.OnArrowCallBack ();
                    popupWindow.dismiss();
                    onItemClickListener.OnItemClick (position, subPosition);

                }
            }
        });
        BitLogUtil.e ( "setOrderPopType","setOrderPopType  height= "+view.getHeight () );
        showAsDropDown ( popupWindow,view, 0, 0 );

    }

    /**
     * On API 24 and above, the height is the screen height minus the anchor's visible bottom. For
     * example, 1920 minus 300 gives 1620px. Below API 24, the MATCH_PARENT height is used.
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
     * Exposes one group for each bean, and each group has exactly one child that hosts that bean's
     * tag grid.
     */
    public class NormalExpandableListAdapter extends BaseExpandableListAdapter {
        private static final String TAG = "NormalExpandableListAda";

        /**
         * An optional hook called from onGroupExpanded. setOrderPopType never sets it, so in that
         * flow expanding a group only logs.
         */
        private OnGroupExpandedListener mOnGroupExpandedListener;
        private  OnItemClickListener  onItemClickListener;
        /**
         * 设置展开事件
         *
         * @param onGroupExpandedListener
         */
        public void setOnGroupExpandedListener(OnGroupExpandedListener onGroupExpandedListener) {
            this.mOnGroupExpandedListener = onGroupExpandedListener;
        }
        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        private Context context;
        private List<ShopTypeBean> shopTypeBeanList;

        public NormalExpandableListAdapter(Context context, List<ShopTypeBean> shopTypeBeanList) {
            this.context = context;
            this.shopTypeBeanList = shopTypeBeanList;

        }

        @Override
        public int getGroupCount() {
            return shopTypeBeanList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Always 1, whatever the tag count, because the single child's grid lays out all the
            // tags. A bean with no tags still gets a child row with an empty grid.
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return shopTypeBeanList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Indexes the tags by child position. Since each group has one child, this is the
            // first tag.
            return shopTypeBeanList.get(groupPosition).getTag ().get (childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder groupViewHolder = null;
            // Inflates and caches the views once for each recycled row. Later binds only read them
            // back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expand_group_normal, parent, false);
                groupViewHolder = new GroupViewHolder();
                groupViewHolder.tvTitle = (TextView) convertView
                        .findViewById(R.id.label_group_normal);
                groupViewHolder.icon_next_right =  convertView
                        .findViewById(R.id.icon_next_right);
                groupViewHolder.icon_next_down =  convertView
                        .findViewById(R.id.icon_next_down);
                convertView.setTag(groupViewHolder);
            } else {
                groupViewHolder = (GroupViewHolder) convertView.getTag();
            }

            groupViewHolder.tvTitle.setText(shopTypeBeanList.get(groupPosition).getName ());

            // The icons follow the real expanded state whenever the row is rebound. This can
            // overwrite what the group click listener set.
            if (isExpanded) {
                groupViewHolder.icon_next_down.setVisibility (View.VISIBLE);
                groupViewHolder.icon_next_right.setVisibility (View.GONE);

            } else {
                groupViewHolder. icon_next_down.setVisibility (View.GONE);
                groupViewHolder.icon_next_right.setVisibility (View.VISIBLE);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder childViewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expand_child, parent, false);
                childViewHolder = new ChildViewHolder();
                childViewHolder.gridView =
                        convertView.findViewById(com.example.lib.R.id.fl_content);
                convertView.setTag(childViewHolder);
            } else {
                childViewHolder = (ChildViewHolder) convertView.getTag();
            }
            // A fresh ItemAdapter and click listener are attached on every bind, so the grid
            // reflects the current checked flags. The listener reports the groupPosition from this
            // bind together with the tapped grid position.
            ItemAdapter itemAdapter = new ItemAdapter(context,shopTypeBeanList.get (groupPosition));
            childViewHolder.gridView.setAdapter (itemAdapter);
            childViewHolder.gridView.setOnItemClickListener ( new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (onItemClickListener != null){
                        onItemClickListener.OnItemClick (groupPosition,position);
                    }

                }
            } );

            return convertView;
        }

        /**
         * 是否能感应点击事件
         *
         * @param groupPosition 组位置
         * @param childPosition 孩子位置
         * @return 点击事件
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * 组展开事件
         *
         * @param groupPosition 组位置
         */
        @Override
        public void onGroupExpanded(int groupPosition) {
            BitLogUtil.d(TAG, "onGroupExpanded() called with: groupPosition = [" + groupPosition + "]");
            // The event is forwarded only when a listener has been set through
            // setOnGroupExpandedListener.
            if (mOnGroupExpandedListener != null) {
                mOnGroupExpandedListener.onGroupExpanded(groupPosition);
            }
        }

        /**
         * 组关闭事件
         *
         * @param groupPosition 组位置
         */
        @Override
        public void onGroupCollapsed(int groupPosition) {
            BitLogUtil.d(TAG, "onGroupCollapsed() called with: groupPosition = [" + groupPosition + "]");
        }

        /**
         * 组 viewHolder
         */
        private class GroupViewHolder {
            TextView  tvTitle;

            ImageView icon_next_down, icon_next_right;
        }

        /**
         * 子项 viewHolder
         */
        private class ChildViewHolder {
            GridView  gridView;
        }

    }

    /**
     * Lists the tag strings of one bean as grid cells. A null bean gives a count of 0.
     */
    public class ItemAdapter extends BaseAdapter{
        private Context context;
        private ShopTypeBean shopTypeBeanList;

        public ItemAdapter(Context context,ShopTypeBean shopTypeBeanList){

            this.shopTypeBeanList=shopTypeBeanList;
            this.context=context;
        }


        @Override
        public int getCount() {
            if (shopTypeBeanList == null){
                return  0;
            }else {
                return shopTypeBeanList.getTag ().size ();
            }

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

            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.search_label_tv,
                        null);
                viewHolder.text = (TextView) convertView
                        .findViewById(com.example.lib.R.id.text);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.text.setText (shopTypeBeanList.getTag ().get (position));
            // Both conditions are needed. Unchecked beans also have their selected index reset to
            // 0, so comparing the index alone would highlight tag 0 in every group.
            if (shopTypeBeanList.isChecked ()&&position== shopTypeBeanList.getPositonSelcet ()){
                viewHolder.text.setSelected ( true );
            }else {
                viewHolder.text.setSelected ( false );
            }
            return convertView;
        }
        public class ViewHolder {
              TextView text;
        }

    }

    /**
     * GroupPosition is the bean index and childPosition is the tag index inside that bean's grid,
     * not the expandable child index, which is always 0.
     */
    public interface OnItemClickListener{
        void  OnItemClick(int GroupPosition,int childPosition);
    }
    public interface OnArrowDownCallBack{
        void OnArrowCallBack();
    }
    public interface OnGroupExpandedListener {
        void onGroupExpanded(int groupPosition);
    }



}
