/*
 * Shows the convenience-service screen: it reads a ShopLunBoBean from the launching intent, splits
 * its services into a service-type-1 group and a service-type-2 group, and hands these groups to a
 * MoreServiceAdapter. Each group is a ServiceBean, which MoreServiceAdapter renders as a heading
 * and a grid. A tap on a service comes back through the adapter's listener. Services with
 * serviceWay 1 open a contact dialog that can start the phone dialer; any other service opens
 * ShopServiceWebActivity with its URL. initView must run before initListener, because only
 * initView creates the adapter.
 */
package com.bit.communityOwner.ui.trade.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bit.communityOwner.model.bean.ShopLunBoBean;
import com.bit.communityOwner.ui.trade.adapter.MoreServiceAdapter;
import com.bit.communityOwner.util.CommonDialogUtils;
import com.bit.fuxingwuye.R;
import com.bit.lib.base.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class TradeMoreServiceActivity extends BaseActivity {
    private MoreServiceAdapter moreServiceAdapter;
    private LinkedHashMap<Integer,List<ShopLunBoBean.ConvenienceVOSBean>> dates = new LinkedHashMap<>();
    /**
     * Created on the first contact tap in contractUser and reused for later dialogs.
     */
    private CommonDialogUtils commonDialogUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_more_service);
        // initListener registers on moreServiceAdapter, which initView creates; swapping these two
        // calls would dereference a null adapter.
        initView();
        initListener();
    }

    private void initListener() {
        moreServiceAdapter.setOnItemClickListener(new MoreServiceAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(ShopLunBoBean.ConvenienceVOSBean convenienceVOSBean) {
                if(convenienceVOSBean!=null){
                    // serviceWay 1 means the service is reached by phone; every other value is
                    // treated as a web link.
                    if(convenienceVOSBean.getServiceWay()==1){
                        contractUser(convenienceVOSBean);
                    }else{
                        // A null or empty URL makes the tap do nothing, so no blank web page is
                        // opened.
                        if(convenienceVOSBean.getUrl()!=null&&convenienceVOSBean.getUrl().length()>0){
                            Intent intent = new Intent(TradeMoreServiceActivity.this, ShopServiceWebActivity.class);
                            intent.putExtra("url",convenienceVOSBean.getUrl());
                            TradeMoreServiceActivity.this.startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    private void initView() {
        this.setCusTitleBar("便民服务", 0, "", 0, null);
        // If the extra is missing, setDate is skipped and the list stays empty.
        ShopLunBoBean extra = (ShopLunBoBean) getIntent().getSerializableExtra("shopLunBoBean");
        RecyclerView recleView = (RecyclerView) findViewById(R.id.recleView);
        recleView.setLayoutManager(new LinearLayoutManager(this));
        moreServiceAdapter = new MoreServiceAdapter(this);
        recleView.setAdapter(moreServiceAdapter);
        if(extra!=null){
            setDate(extra);
        }
    }

    /**
     * 设置data
     */
    public void setDate(ShopLunBoBean convenienceVOSBeans) {
        // convenienceVOS must not be null, because its size() is called below.
        List<ShopLunBoBean.ConvenienceVOSBean> convenienceVOS = convenienceVOSBeans.getConvenienceVOS();
        ArrayList<ServiceBean> serviceBeans = new ArrayList<>();
        List<ShopLunBoBean.ConvenienceVOSBean> shenghuo = new ArrayList();
        List<ShopLunBoBean.ConvenienceVOSBean> jiazheng = new ArrayList();
        // Example: service types [1, 2, 1, 3] give shenghuo two items and jiazheng one, and the
        // type-3 item is dropped, since only 1 and 2 are matched.
        for (int i = 0; i < convenienceVOS.size(); i++) {
            if(convenienceVOS.get(i).getServiceType()==1){
                shenghuo.add(convenienceVOS.get(i));
            }else if(convenienceVOS.get(i).getServiceType()==2){
                jiazheng.add(convenienceVOS.get(i));
            }
        }
        // An empty group gets no ServiceBean, so no empty heading appears; when both groups exist,
        // type 1 is always listed first.
        if(shenghuo.size()>0){
            ServiceBean serviceBean1 = new ServiceBean();
            serviceBean1.setServiceType(1);
            serviceBean1.setConvenienceVOSBeans(shenghuo);
            serviceBeans.add(serviceBean1);
        }
        if(jiazheng.size()>0){
            ServiceBean serviceBean2 = new ServiceBean();
            serviceBean2.setServiceType(2);
            serviceBean2.setConvenienceVOSBeans(jiazheng);
            serviceBeans.add(serviceBean2);
        }
        moreServiceAdapter.setDate(serviceBeans);
    }

    /**
     * Shows a confirm dialog for the service's contact value and dials that value if the second
     * option is chosen; a null contact shows nothing.
     */
    private void contractUser(ShopLunBoBean.ConvenienceVOSBean customerServicesBean) {
        if (customerServicesBean.getContact() != null) {
            // A contact that is only whitespace counts as absent.
            if (customerServicesBean.getContact().trim().length() == 0) {
                return;
            }
            if (commonDialogUtils == null) {
                commonDialogUtils = new CommonDialogUtils();
            }
            commonDialogUtils.showNomalDialog(this, "", "联系" + customerServicesBean.getContact(), "取消", "确定", new CommonDialogUtils.OnDialogItemClickListener() {
                @Override
                public void onItemClickPositon(int position) {
                    switch (position) {

                        case 0:
                            break;
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still places the call, so no call permission is involved.
                        case 1:
                            //用intent启动拨打电话
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + customerServicesBean.getContact()));
                            TradeMoreServiceActivity.this.startActivity(intent);
                            break;
                    }
                }
            });

        }

    }
    /**
     * One heading group: a service type (1 or 2, as set by setDate) and its services, read by
     * MoreServiceAdapter when a row is bound.
     */
    public class ServiceBean{
        private int serviceType;

        public int getServiceType() {
            return serviceType;
        }

        public void setServiceType(int serviceType) {
            this.serviceType = serviceType;
        }

        public List<ShopLunBoBean.ConvenienceVOSBean> getConvenienceVOSBeans() {
            return convenienceVOSBeans;
        }

        public void setConvenienceVOSBeans(List<ShopLunBoBean.ConvenienceVOSBean> convenienceVOSBeans) {
            this.convenienceVOSBeans = convenienceVOSBeans;
        }

        private List<ShopLunBoBean.ConvenienceVOSBean> convenienceVOSBeans;
    }
}
