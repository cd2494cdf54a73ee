/*
 * Splits a fixed list of main-screen function entries into pages of at most eight cells. The
 * constructor reads the list once through CommunityNetUtils. setDate selects the page, and
 * getCount reports how many entries that page holds. getView maps a cell index on the current page
 * to the list index page*8+i, and a tap passes that cell's MainWorkBean to the registered
 * listener.
 */
package com.bit.communityOwner.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bit.communityOwner.model.bean.MainWorkBean;
import com.bit.communityOwner.util.CommunityNetUtils;
import com.bit.fuxingwuye.R;

import java.util.List;

public class FunctionAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Zero-based index of the page being shown; changed only through setDate.
     */
    private int page = 0;
    private OnItemClickListener onItemClickListener;
    private List<MainWorkBean> convenienceVOSBeans;
    private int type;
    public FunctionAdapter(Context context) {
        mContext = context;
        CommunityNetUtils readDataFromAssets = new CommunityNetUtils(context);
        convenienceVOSBeans = readDataFromAssets.getMainWorkBeanList();
        type = 0;
    }

    public interface OnItemClickListener {
        void onItemClick(MainWorkBean estateBeans);
    }

    @Override
    public int getCount() {
        if (convenienceVOSBeans == null) {
            return 0;
        }
        // Full pages hold 8 entries and the page after them holds the remainder. With 19 entries,
        // pages 0 and 1 return 8 and page 2 returns 19 % 8 = 3. With 16 entries, page 2 returns 0.
        if (page < convenienceVOSBeans.size() / 8) {
            return 8;
        } else {
            return convenienceVOSBeans.size() % 8;
        }
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return constants; getView reads entries straight from the list
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A recycled view already carries its ViewHolder in its tag, so child lookups happen only
        // when a cell is first inflated.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_main_work, null);
            holder.iv_icon = view.findViewById(R.id.iv_icon);
            holder.tv_name = view.findViewById(R.id.tv_name);
            holder.ll_item = view.findViewById(R.id.ll_item);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Offsets the cell by the page, so on page 2 cell 1 reads list index 17.
        int index = i + page * 8;
        final MainWorkBean convenienceVOSBean = convenienceVOSBeans.get(index);
        // A null or empty title is shown as an empty string.
        holder.tv_name.setText((convenienceVOSBean.getTitle() == null || convenienceVOSBean.getTitle().length() <= 0) ? "" : convenienceVOSBean.getTitle());
        holder.iv_icon.setBackgroundResource(convenienceVOSBean.getImgRes());
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is checked at click time, so one registered after binding still
                // receives taps.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(convenienceVOSBean);
            }
        });
        return view;
    }

    public void setDate(int page) {
        this.page = page;
        // notifyDataSetChanged makes the host view query getCount and getView again for the new
        // page.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder {
        public ImageView iv_icon;
        public TextView tv_name;
        public LinearLayout ll_item;
    }
}
