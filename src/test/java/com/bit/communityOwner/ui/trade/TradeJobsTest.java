package com.bit.communityOwner.ui.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bit.communityOwner.StandIn;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.Community;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.ui.trade.activity.GetCouponActivity;
import com.bit.communityOwner.ui.trade.activity.HotShopActivity;
import com.bit.communityOwner.ui.trade.activity.ShopDetailActivity;
import com.bit.communityOwner.ui.trade.fragment.TradeFragment;
import com.bit.fuxingwuye.R;
import com.bit.lib.base.BaseActivity;
import com.bit.stub.server.BackendServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The shops and coupons jobs (life tab, lists, shop detail and claiming, my coupons, map, services) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TradeJobsTest {
    private BackendServer s;

    @Before
    public void setUp() {
        s = StandIn.pointApp();
        JsonObject u = s.find("users", "id", "u1");
        u.addProperty("token", "t-u1");
        BaseApplication.setLocalUserLoginInfo(new Gson().fromJson(u, TokenBean.class));
        BaseApplication.setLocalSelectCommunityInfo(new Gson().fromJson(s.find("communities", "id", "c1"), Community.RecordsBean.class));
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static List<String> shown(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return texts(root);
    }

    /** A plain screen holding the life tab (MainActivity's place for it). */
    public static class Host extends BaseActivity {
    }

    @Test
    public void lifeTab_showsHotShopNearbyOfferServicesAndTheCommunitysShops() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TradeFragment()).commitNow();
        StandIn.idleUntil(() -> shown(host).contains("剪艺美发"));
        assertEquals("老码头火锅", text(host, R.id.tv_hot_shop_name));
        assertEquals("满100减20", text(host, R.id.tv_near_shop_youhui));
        List<String> all = shown(host);
        assertTrue(all.toString(), all.contains("开锁换锁") && all.contains("保洁") && all.contains("邻家生鲜超市"));
        assertFalse(all.contains("别处小馆"));

        host.findViewById(R.id.ll_remenshagnjia).performClick();
        assertEquals(HotShopActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** The texts of the tab page shown. */
    static List<String> page(Activity a) {
        shown(a);
        ViewPager vp = a.findViewById(R.id.viewpager);
        return texts(((FragmentPagerAdapter) vp.getAdapter()).getItem(vp.getCurrentItem()).getView());
    }

    @Test
    public void hotShops_tabsFilterTheListByType() {
        HotShopActivity a = Robolectric.buildActivity(HotShopActivity.class).setup().get();
        StandIn.idleUntil(() -> shown(a).contains("老码头火锅"));
        List<String> all = shown(a);
        assertTrue(all.toString(), all.containsAll(java.util.Arrays.asList("精选商店", "美食", "超市", "丽人", "邻家生鲜超市")));
        a.<android.support.design.widget.TabLayout>findViewById(R.id.tablayout).getTabAt(2).select();
        StandIn.idleUntil(() -> page(a).contains("邻家生鲜超市"));
        assertFalse(page(a).contains("老码头火锅"));
    }

    @Test
    public void shopDetail_claimACoupon_onceOnly() {
        ShopDetailActivity d = Robolectric.buildActivity(ShopDetailActivity.class, new Intent().putExtra("shopID", "s1")).setup().get();
        StandIn.idleUntil(() -> shown(d).contains("满100减20"));
        assertEquals("火锅", text(d, R.id.tv_shop_tag));
        assertEquals("营业时间：10:00-23:00", text(d, R.id.tv_business_time));
        ViewGroup rows = d.findViewById(R.id.ll_youhuiquian);
        assertEquals("[20, 老码头火锅, 满100减20, 10/50, 免费领取]", texts(rows.getChildAt(0)).toString());
        assertEquals("已领完", texts(rows.getChildAt(1)).get(4));

        rows.getChildAt(0).performClick();
        Intent open = shadowOf(d).getNextStartedActivity();
        GetCouponActivity g = Robolectric.buildActivity(GetCouponActivity.class, open).setup().get();
        StandIn.idleUntil(() -> text(g, R.id.tv_get_use).equals("免费领取"));
        g.findViewById(R.id.tv_get_use).performClick();
        StandIn.idleUntil(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已领取11/50", text(g, R.id.tv_coupon_desc));
        assertEquals("立即使用", text(g, R.id.tv_get_use));
        assertEquals(11, s.find("coupons", "id", "cp1").get("receiveNum").getAsInt());

        GetCouponActivity again = Robolectric.buildActivity(GetCouponActivity.class, open).create().get();
        again.findViewById(R.id.tv_get_use).performClick();
        StandIn.idleUntil(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, s.find("coupons", "id", "cp1").get("receiveNum").getAsInt());
    }
}
