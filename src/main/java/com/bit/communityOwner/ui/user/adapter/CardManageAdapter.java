/*
 * Turns a list of card beans into ListView rows, each showing the card number, a type badge and a
 * delete button whose taps are reported by position through a settable listener. setData swaps in
 * a new list and clearDate drops it; both notify the view, and getCount treats a missing list as
 * empty. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.bit.communityOwner.ui.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bit.communityOwner.model.bean.CardBeanNew;
import com.bit.fuxingwuye.R;

import java.util.List;

public class CardManageAdapter extends BaseAdapter {
    private List<CardBeanNew> childrenBeans;


    private Context context;

    public CardManageAdapter(Context context){
        this.context=context;
    }
    public void setData(List<CardBeanNew> childrenBeans) {
        this.childrenBeans = childrenBeans;
        notifyDataSetChanged();
    }
    /**
     * Nulling the list makes getCount return 0, so the view shows no rows after the refresh.
     */
    public void clearDate(){
        childrenBeans=null;
        notifyDataSetChanged();
    }
    public int getCount() {
        if (childrenBeans==null){
            return 0;
        }else {
            return childrenBeans.size();
        }
    }

    public CardBeanNew getItem(int position) {
        return childrenBeans.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // The bean is read by position; the ListView asks only for positions below getCount, so
        // the list is non-null here.
        final CardBeanNew cbn=childrenBeans.get(position);
        if (convertView == null) {
             viewHolder = new ViewHolder();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_manage, parent,false);
            viewHolder.tv_car_no=view.findViewById(R.id.tv_car_no);
            viewHolder.statue_card_check=view.findViewById(R.id.statue_card_check);
            viewHolder.tv_btn_delete=view.findViewById(R.id.tv_btn_delete);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tv_car_no.setText(cbn.getKeyNo());

        // The badge and delete color are reset to their defaults before the switch, so a recycled
        // row never keeps the badge or gray button of the card it showed before.
        viewHolder.statue_card_check.setVisibility(View.GONE);
        viewHolder.tv_btn_delete.setBackgroundColor(context.getResources().getColor(R.color.bs_red));
        // Type 2 shows a "蓝牙卡" badge with a gray delete button, and type 4 shows an "IC卡" badge
        // with the red one. Types 1 and 8, and any other value, hide the badge and keep the red
        // button.
        switch(cbn.getKeyType()){

            case 1:
                viewHolder.statue_card_check.setVisibility(View.GONE);
                break;
            case 2://蓝牙卡
                viewHolder.statue_card_check.setVisibility(View.VISIBLE);
                viewHolder.statue_card_check.setText("蓝牙卡");
                viewHolder.tv_btn_delete.setBackgroundColor(context.getResources().getColor(R.color.color_gray_bfc2c5));
                break;
            case 4://ic卡
                viewHolder.statue_card_check.setVisibility(View.VISIBLE);
                viewHolder.statue_card_check.setText("IC卡");
                viewHolder.tv_btn_delete.setBackgroundColor(context.getResources().getColor(R.color.bs_red));
                break;
            case 8:
                viewHolder.statue_card_check.setVisibility(View.GONE);
                break;
            default:
                viewHolder.statue_card_check.setVisibility(View.GONE);
                break;

        }

        // A new listener is set on every bind, so the captured position always matches the row's
        // current data even when the view is recycled. The listener field is called without a null
        // check, so setOndeleteClickListener must be called before rows can be tapped.
        viewHolder.tv_btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                ondeleteClickListener.ondeleteClick(position);

            }
        });

        return view;
    }
    class ViewHolder {
        TextView statue_card_check;
        TextView tv_car_no;
        TextView tv_btn_delete;

    }
    private OndeleteClickListener ondeleteClickListener;

    public void setOndeleteClickListener(OndeleteClickListener ondeleteClickListener) {
        this.ondeleteClickListener = ondeleteClickListener;
    }

    public interface OndeleteClickListener {
        void ondeleteClick(int position);
    }
}
