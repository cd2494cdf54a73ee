/*
 * Lets the user pick a province, then a city, then a district from one list, and returns the
 * combined name to the caller. onCreate wires the toolbar and the list, then calls load with an
 * empty parent to fetch provinces. Each tap calls load again with the tapped item's name. The bean
 * class passed to load decides both how the JSON rows are parsed and which level the next tap is
 * treated as. The names chosen so far stay in the province and city fields until a district tap
 * joins them into the result.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.bit.communityOwner.model.bean.CityBean;
import com.bit.communityOwner.model.bean.DistrictBean;
import com.bit.communityOwner.model.bean.ProvinceBean;
import com.bit.communityOwner.ui.main.adapter.BaseStringAdapter;
import com.bit.communityOwner.ui.main.adapter.ProvincePickerAdapter;
import com.bit.fuxingwuye.R;
import com.bit.fuxingwuye.databinding.ActivityProvincePickerBinding;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择省市区：依次选省、市、区，选完区后以 200 返回，account 为"省市区"。
 */
public class ProvincePickerActivity extends BaseActivity {
    private ActivityProvincePickerBinding mBinding;
    private ProvincePickerAdapter adapter;
    /**
     * Names picked at the first two levels; they stay set while the list moves down a level and
     * are joined with the district name when the result is built.
     */
    private String province, city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_province_picker);
        setStatusBar();
        mBinding.toolbar.actionBarTitle.setText("选择地区");
        mBinding.toolbar.rlTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // One adapter serves all three levels and load replaces its contents, so the class of the
        // tapped item is what tells the handler which level is showing.
        adapter = new ProvincePickerAdapter(this);
        adapter.setOnItemClickListener(new BaseStringAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Object item = adapter.getItem(position);
                if (item instanceof ProvinceBean) {
                    province = ((ProvinceBean) item).getName();
                    mBinding.tvProvice.setText(province);
                    // Fetches the cities under the chosen province; the list keeps showing
                    // provinces until the response arrives.
                    load(province, CityBean.class);
                } else if (item instanceof CityBean) {
                    city = ((CityBean) item).getName();
                    mBinding.tvCity.setText(city);
                    load(city, DistrictBean.class);
                } else {
                    // Any item that is neither a ProvinceBean nor a CityBean is taken to be a
                    // district; with 广东省, 深圳市 and 南山区 the account extra becomes 广东省深圳市南山区.
                    Intent intent = new Intent();
                    intent.putExtra("account", province + city + ((DistrictBean) item).getName());
                    setResult(200, intent);
                    finish();
                }
            }
        });
        mBinding.rvAreaList.setLayoutManager(new LinearLayoutManager(this));
        mBinding.rvAreaList.setAdapter(adapter);
        // An empty parent asks for the top level, so the first list is provinces.
        load("", ProvinceBean.class);
    }

    //parent 为空取省，为省名取市，为市名取区
    private <T> void load(String parent, final Class<T> type) {
        BaseMap baseMap = new BaseMap();
        baseMap.put("parent", parent);
        BaseNetUtis.getInstance().get("/v1/sys/region/list", baseMap, new DateCallBack<List<JsonElement>>() {
            @Override
            public void onSuccess(int id, List<JsonElement> data) {
                super.onSuccess(id, data);
                // Only a callback id of 2 with non-null data changes the screen; otherwise the
                // previous level's items and tip stay as they are.
                if (id == 2 && data != null) {
                    List<T> list = new ArrayList<>();
                    for (JsonElement e : data) {
                        // Each JSON row is parsed into the requested class, so the adapter ends up
                        // holding ProvinceBean, CityBean or DistrictBean objects that the click
                        // handler tells apart with instanceof.
                        list.add(new Gson().fromJson(e, type));
                    }
                    adapter.setDatas(list);
                    // The tip follows the level just loaded; any class other than the two checked
                    // gets the district prompt.
                    mBinding.tips.setText(type == ProvinceBean.class ? "请选择省份" : type == CityBean.class ? "请选择城市" : "请选择区县");
                }
            }
        });
    }
}
