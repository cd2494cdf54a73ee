/*
 * Fills the picker rows of BaseStringAdapter with region names. Province, city and district beans
 * can be mixed in the same datas list.
 */
package com.bit.communityOwner.ui.main.adapter;

import android.content.Context;
import android.widget.TextView;

import com.bit.communityOwner.model.bean.CityBean;
import com.bit.communityOwner.model.bean.DistrictBean;
import com.bit.communityOwner.model.bean.ProvinceBean;

public class ProvincePickerAdapter extends BaseStringAdapter {

    public ProvincePickerAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(BaseStringViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        TextView tv_spinner = holder.tv_spinner;
        // The name is chosen by the item's runtime type after the base bind; an item of any other
        // type gets no text set here.
        if(datas.get(position) instanceof ProvinceBean){
            tv_spinner.setText(((ProvinceBean)datas.get(position)).getName());
        }else if(datas.get(position) instanceof CityBean){
            tv_spinner.setText(((CityBean)datas.get(position)).getName());
        }else if(datas.get(position) instanceof DistrictBean){
            tv_spinner.setText(((DistrictBean)datas.get(position)).getName());
        }

    }


}
