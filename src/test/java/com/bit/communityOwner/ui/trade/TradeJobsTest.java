/*
 * Exercises the shop and coupon screens under Robolectric against a local backend server that
 * setUp signs in to. shown lays a screen out at a fixed 1080 by 4000 pixels and returns its
 * visible texts, which the assertions search. click finds a view by its text and clicks its
 * nearest clickable ancestor, while current and page pick the fragment page a ViewPager shows.
 * lifeTab hosts TradeFragment in the plain Host activity and waits for its separate replies.
 * Several tests edit server tables (shops, coupons, tradeSlides) before opening a screen so the
 * reply carries the change, and fill checks a coupon button's contrast and returns its colour so
 * button states can be compared.
 */
package com.bit.communityOwner.ui.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bit.communityOwner.StandIn;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.MarkerOptions;
import com.bit.communityOwner.ui.trade.activity.CouponActivity;
import com.bit.communityOwner.ui.trade.activity.CouponDetailActivity;
import com.bit.communityOwner.ui.trade.activity.GetCouponActivity;
import com.bit.communityOwner.ui.trade.activity.ImageActivity;
import com.bit.communityOwner.ui.trade.activity.NearYouHuiShopActivity;
import com.bit.communityOwner.ui.trade.activity.ShopMapActivity;
import com.bit.communityOwner.ui.trade.activity.ShopServiceWebActivity;
import com.bit.communityOwner.ui.trade.activity.TradeMoreServiceActivity;
import com.bit.communityOwner.ui.trade.activity.HotShopActivity;
import com.bit.communityOwner.ui.trade.activity.ShopDetailActivity;
import com.bit.communityOwner.ui.trade.fragment.TradeFragment;
import com.bit.fuxingwuye.R;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.SaveResponceDate;
import com.bit.lib.util.SPUtils;
import com.bit.stub.server.BackendServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The shops and coupons jobs (life tab, lists, shop detail and claiming, my coupons, map, services) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TradeJobsTest {
    /**
     * Backend server for the current test, set in setUp before every test.
     */
    private BackendServer s;

    @Before
    public void setUp() {
        // signIn returns the server with a user already logged in, so every test starts signed in.
        s = StandIn.signIn();
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Only the view's own visibility is checked and empty texts are kept; a ViewGroup is
        // searched whatever its own visibility, so a VISIBLE TextView inside a hidden parent is
        // still listed.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** A coupon button's fill in its state, which its text stands on readably (a contrast of 4.5:1 or more). */
    private static int fill(TextView button) {
        // getCurrent picks the drawable for the button's present state from its state list, and
        // the default colour of its GradientDrawable is the fill; a background of any other kind
        // fails the cast.
        int fill = ((GradientDrawable) button.getBackground().getCurrent()).getColor().getDefaultColor();
        // The contrast uses the text's current colour; for example, white text on black gives 21:1
        // and passes, while white on white gives 1:1 and fails.
        assertTrue(button.getText() + " readable", ColorUtils.calculateContrast(button.getCurrentTextColor(), fill) >= 4.5);
        return fill;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static List<String> shown(Activity a) {
        View root = a.getWindow().getDecorView();
        // A fixed 1080 by 4000 px measure and layout gives views real widths, which the width
        // checks and RecyclerView children need, before the texts are collected.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return texts(root);
    }

    /** A plain screen holding the life tab (MainActivity's place for it). */
    public static class Host extends BaseActivity {
    }

    static Host lifeTab() {
        // Host supplies a plain activity, and commitNow adds the fragment to android.R.id.content
        // at once, so its views exist before the wait.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TradeFragment()).commitNow();
        // the tab's parts come in separate replies: the shops, the hot shop, the nearby offer and the services
        StandIn.idleUntil(() -> shown(host).containsAll(java.util.Arrays.asList("剪艺美发", "开锁换锁"))
                && text(host, R.id.tv_hot_shop_name).length() > 0 && text(host, R.id.tv_near_shop_youhui).length() > 0);
        return host;
    }

    @Test
    public void lifeTab_showsHotShopNearbyOfferServicesAndTheCommunitysShops() {
        Host host = lifeTab();
        assertEquals("老码头火锅", text(host, R.id.tv_hot_shop_name));
        assertEquals("满100减20", text(host, R.id.tv_near_shop_youhui));
        List<String> all = shown(host);
        assertTrue(all.toString(), all.contains("开锁换锁") && all.contains("保洁") && all.contains("邻家生鲜超市"));
        assertFalse(all.contains("别处小馆"));
        // The list's own tab row (全部商家 综合排序 筛选) spans the list's whole width.
        View tabRow = (View) host.findViewById(R.id.ll_all_shop1).getParent();
        // The tab row's width must equal its parent's width.
        assertEquals(((View) tabRow.getParent()).getWidth(), tabRow.getWidth());

        host.findViewById(R.id.ll_remenshagnjia).performClick();
        // getNextStartedActivity also takes this launch off the queue.
        assertEquals(HotShopActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        host.findViewById(R.id.ll_all_shop).performClick();
        // The popup is looked for only after 200 ms of main-looper time have passed.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        ListView types = shadowOf(host.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_list);
        // Position 2 of the type list is clicked without a row view, which must set the label to
        // 超市 and leave only that shop.
        types.performItemClick(null, 2, 2);
        // The list empties before the filtered reply comes: wait for that reply.
        StandIn.idleUntil(() -> !shown(host).contains("剪艺美发") && shown(host).contains("邻家生鲜超市"));
        assertEquals("超市", text(host, R.id.tv_all_shop));
    }

    /** Clicks the nearest clickable view around the TextView showing the text. */
    static boolean click(View v, String text) {
        // A match needs the whole text to be equal; the walk then climbs from the TextView itself
        // through its parents to the first one with a click listener.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                if (p.hasOnClickListeners()) {
                    return p.performClick();
                }
            }
        }
        // Without a match, children are searched depth-first in order and the first successful
        // click ends the search, so a later view with the same text is never clicked.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The texts of the tab page shown. */
    static List<String> page(Activity a) {
        // shown is called only to lay the screen out; its result is dropped and the texts come
        // from the current page alone.
        shown(a);
        return texts(current(a));
    }

    static View current(Activity a) {
        // Screens name their pager differently, so viewpager is tried first and view_pager is used
        // when it is absent.
        ViewPager vp = a.findViewById(a.findViewById(R.id.viewpager) != null ? R.id.viewpager : R.id.view_pager);
        // The page root is the view of the fragment the adapter returns for the current position.
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(vp.getCurrentItem()).getView();
    }

    @Test
    public void lifeTab_bannerOpensItsSlide_whenAnEarlierSlideHasNoPhoto() {
        // s1's slide gets an empty photo before the tab loads, so the banner must end up with a
        // single child whose click opens the other slide's url.
        s.find("tradeSlides", "shopId", "s1").addProperty("photo", "");
        Host host = lifeTab();
        ViewGroup banner = (ViewGroup) ((ViewGroup) host.findViewById(R.id.scroll_viewpager)).getChildAt(0);
        // shown(host) is never null; calling it lays the tab out on each poll before the child
        // count is read.
        StandIn.idleUntil(() -> shown(host) != null && banner.getChildCount() == 1);
        banner.getChildAt(0).performClick();
        assertEquals("https://h5.example/activity", shadowOf(host).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void hotShops_refreshToNoShops_showsTheEmptyView() throws Exception {
        HotShopActivity a = Robolectric.buildActivity(HotShopActivity.class).setup().get();
        StandIn.idleUntil(() -> shown(a).contains("老码头火锅"));
        // Moving every shop to community c9 makes the refresh return an empty list.
        s.table("shops").forEach(e -> e.getAsJsonObject().addProperty("communityId", "c9"));
        Thread.sleep(600); // past the list's 500 ms cache
        ((com.jcodecraeer.xrecyclerview.XRecyclerView) current(a).findViewById(R.id.recleView)).refresh();
        // An empty reply swaps the list for ll_nodate.
        StandIn.idleUntil(() -> current(a).findViewById(R.id.ll_nodate).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, current(a).findViewById(R.id.recleView).getVisibility());
    }

    @Test
    public void hotShops_tabsFilterTheListByType() {
        HotShopActivity a = Robolectric.buildActivity(HotShopActivity.class).setup().get();
        // Each tab's page loads its own reply: wait for the one of the 超市 page too.
        StandIn.idleUntil(() -> shown(a).contains("老码头火锅") && shown(a).contains("邻家生鲜超市"));
        List<String> all = shown(a);
        assertTrue(all.toString(), all.containsAll(java.util.Arrays.asList("精选商店", "美食", "超市", "丽人")));
        // Selecting tab 2 must leave a page with the supermarket shop and without the hotpot shop.
        a.<android.support.design.widget.TabLayout>findViewById(R.id.tablayout).getTabAt(2).select();
        StandIn.idleUntil(() -> page(a).contains("邻家生鲜超市"));
        assertFalse(page(a).contains("老码头火锅"));
    }

    /** Offline, with the shop's detail cached past its 30 days, the no-network page shows its retry. */
    @Test
    public void shopDetail_offlineWithAnExpiredCacheShowsNoNetwork() {
        // The cached reply has body {}, a create time of 1 ms and a failure time of 2592000000 ms
        // (30 × 24 × 3600 × 1000), and it is stored under the request path followed by the current
        // community id and user id.
        SaveResponceDate old = new SaveResponceDate();
        old.setT("{}");
        old.setFailureTime(2592000000L);
        old.setCreateTime(1L);
        SPUtils.getInstance(BaseNetUtis.getSheet()).put("/v1/biz/shop/s1/getInfo" + OwerApp.getCommunityId() + OwerApp.getUsetId(), new Gson().toJson(old));
        // A null active network info makes ConnectivityManager report the device as offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ShopDetailActivity d = Robolectric.buildActivity(ShopDetailActivity.class, new Intent().putExtra("shopID", "s1")).setup().get();
        // ll_nonet comes from the library module's R, not the app's.
        assertEquals(View.VISIBLE, d.findViewById(com.example.lib.R.id.ll_nonet).getVisibility());
    }

    @Test
    public void shopDetail_claimACoupon_onceOnly() {
        ShopDetailActivity d = Robolectric.buildActivity(ShopDetailActivity.class, new Intent().putExtra("shopID", "s1")).setup().get();
        StandIn.idleUntil(() -> shown(d).contains("满100减20"));
        assertEquals("火锅", text(d, R.id.tv_shop_tag));
        assertEquals("营业时间：10:00-23:00", text(d, R.id.tv_business_time));
        ViewGroup rows = d.findViewById(R.id.ll_youhuiquian);
        // The first coupon row's texts, in layout order, include 10 of 50 claimed and the
        // free-claim label; the second row's fifth text must be the sold-out label.
        assertEquals("[20, 老码头火锅, 满100减20, 10/50, 免费领取]", texts(rows.getChildAt(0)).toString());
        assertEquals("已领完", texts(rows.getChildAt(1)).get(4));
        // fill also asserts each button's contrast, so both colours are read and checked in one
        // step.
        int free = fill(rows.getChildAt(0).findViewById(R.id.tv_cou_ge)), soldOut = fill(rows.getChildAt(1).findViewById(R.id.tv_cou_ge));
        assertNotEquals(free, soldOut);

        // Clicking the row starts GetCouponActivity; its intent is kept so a second copy can be
        // opened later.
        rows.getChildAt(0).performClick();
        Intent open = shadowOf(d).getNextStartedActivity();
        GetCouponActivity g = Robolectric.buildActivity(GetCouponActivity.class, open).setup().get();
        StandIn.idleUntil(() -> text(g, R.id.tv_get_use).equals("免费领取"));
        g.findViewById(R.id.tv_get_use).performClick();
        StandIn.idleUntil(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the claim the count goes from 10 to 11 of 50, on screen and on the server.
        assertEquals("已领取11/50", text(g, R.id.tv_coupon_desc));
        assertEquals("立即使用", text(g, R.id.tv_get_use));
        int use = fill(g.findViewById(R.id.tv_get_use));
        assertNotEquals(free, use);
        assertNotEquals(soldOut, use);
        assertEquals(11, s.find("coupons", "id", "cp1").get("receiveNum").getAsInt());

        // The second copy is only created, not started or resumed, and its button is clicked at
        // once; the answer is the already-claimed toast and the count stays 11.
        GetCouponActivity again = Robolectric.buildActivity(GetCouponActivity.class, open).create().get();
        again.findViewById(R.id.tv_get_use).performClick();
        StandIn.idleUntil(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, s.find("coupons", "id", "cp1").get("receiveNum").getAsInt());
    }

    @Test
    public void nearbyOffers_showClaimStates_andLoadTheNextPage() {
        // Eleven copies of cp4, with ids extra0 to extra10, make more offers than one page holds.
        for (int i = 0; i < 11; i++) {
            JsonObject c = s.find("coupons", "id", "cp4").deepCopy();
            c.addProperty("id", "extra" + i);
            s.table("coupons").add(c);
        }
        NearYouHuiShopActivity a = Robolectric.buildActivity(NearYouHuiShopActivity.class).setup().get();
        StandIn.idleUntil(() -> ((ViewPager) a.findViewById(R.id.viewpager)).getAdapter() != null && page(a).contains("锅底免费券"));
        List<String> rows = page(a);
        // Each offer's claim label is the second text after its name in the page's list.
        assertEquals("已抢光", rows.get(rows.indexOf("锅底免费券") + 2));
        assertEquals("立即使用", rows.get(rows.indexOf("蛋糕8折券") + 2));
        RecyclerView list = current(a).findViewById(R.id.recleView);
        // 10 + 2 expects a first page of ten offers plus two more adapter items.
        assertEquals(10 + 2, list.getAdapter().getItemCount());
        java.util.Map<String, Integer> fills = new java.util.HashMap<>();
        // Only rows laid out as children are checked, and rows without tv_get are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView get = list.getChildAt(i).findViewById(R.id.tv_get);
            if (get != null) {
                // the row spans the list, its button at the right edge
                assertEquals(list.getWidth(), list.getChildAt(i).getWidth());
                fills.put(get.getText().toString(), fill(get));
            }
        }
        // The map keeps the last fill for each label, and the two labels must differ in colour.
        assertNotEquals((int) fills.get("立即使用"), (int) fills.get("已抢光"));
        // The same scroll-to-end steps as elsewhere load the next page, which adds six offers to
        // reach 16 + 2.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 16 + 2);
    }

    @Test
    public void myCoupons_byState_andTheQrOfAnUnusedOne() {
        CouponActivity a = Robolectric.buildActivity(CouponActivity.class).setup().get();
        android.support.design.widget.TabLayout tabs = a.findViewById(R.id.tablayout);
        // Each tab title carries its count in brackets; waiting on all three means the counts have
        // loaded.
        StandIn.idleUntil(() -> "已使用(1)".contentEquals(tabs.getTabAt(1).getText()) && "已过期(1)".contentEquals(tabs.getTabAt(2).getText())
                && "未使用(1)".contentEquals(tabs.getTabAt(0).getText()));
        StandIn.idleUntil(() -> page(a).contains("甜心烘焙"));
        assertTrue(page(a).containsAll(java.util.Arrays.asList("蛋糕8折券", "立即使用")));

        // The use button on the unused tab must open CouponDetailActivity.
        click(current(a), "立即使用");
        Intent qr = shadowOf(a).getNextStartedActivity();
        assertEquals(CouponDetailActivity.class.getName(), qr.getComponent().getClassName());
        CouponDetailActivity d = Robolectric.buildActivity(CouponDetailActivity.class, qr).setup().get();
        StandIn.idleUntil(() -> text(d, R.id.tv_name).equals("蛋糕8折券"));
        assertEquals("甜心烘焙", text(d, R.id.tv_shop_name));
        // A non-null drawable in iv_code shows that the code image was set.
        assertNotNull(((ImageView) d.findViewById(R.id.iv_code)).getDrawable());
    }

    @Test
    public void shopMap_marksTheShopAtItsLatitudeAndLongitude_andPicturesOpenTheViewer() {
        ShopDetailActivity d = Robolectric.buildActivity(ShopDetailActivity.class, new Intent().putExtra("shopID", "s1")).setup().get();
        StandIn.idleUntil(() -> text(d, R.id.tv_shop_name).equals("老码头火锅"));
        d.findViewById(R.id.rl_positon).performClick();
        // The position row's intent is what opens the map screen.
        ShopMapActivity m = Robolectric.buildActivity(ShopMapActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        AMap map = m.<MapView>findViewById(R.id.map).getMap();
        MarkerOptions marker = map.getMapScreenMarkers().get(0);
        // Latitude and longitude are compared to within 1e-9, so rounding or swapping the pair
        // fails.
        assertEquals(23.1291, marker.getPosition().latitude, 1e-9);
        assertEquals(113.2644, marker.getPosition().longitude, 1e-9);
        assertEquals("幸福路88号", marker.getSnippet());
        assertEquals(113.2644, map.getCameraPosition().target.longitude, 1e-9);
        // The camera must be centred on the shop's longitude at zoom 16, with zero tolerance.
        assertEquals(16f, map.getCameraPosition().zoom, 0);

        shown(d);
        RecyclerView pictures = d.findViewById(R.id.recleview_shop_image);
        // Child 1 is the second picture; the viewer must open at pagerPosition 1 with one dot for
        // each of the two pictures.
        pictures.getChildAt(1).performClick();
        Intent viewer = shadowOf(d).getNextStartedActivity();
        ImageActivity i = Robolectric.buildActivity(ImageActivity.class, viewer).setup().get();
        assertEquals(2, ((ViewGroup) i.findViewById(R.id.ll_ProductDetail_DotGroup)).getChildCount());
        assertEquals(1, viewer.getIntExtra("pagerPosition", -1));
    }

    @Test
    public void shopMap_opensForAnAddressWithSpaces() {
        // The address with spaces is stored on the server before the screen loads, and the marker
        // snippet must show it with every space removed.
        s.find("shops", "id", "s1").addProperty("address", "幸福路 88 号 3 栋 2 单元 501 室");
        ShopDetailActivity d = Robolectric.buildActivity(ShopDetailActivity.class, new Intent().putExtra("shopID", "s1")).setup().get();
        StandIn.idleUntil(() -> text(d, R.id.tv_shop_name).equals("老码头火锅"));
        d.findViewById(R.id.rl_positon).performClick();
        ShopMapActivity m = Robolectric.buildActivity(ShopMapActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        assertEquals("幸福路88号3栋2单元501室", m.<MapView>findViewById(R.id.map).getMap().getMapScreenMarkers().get(0).getSnippet());
    }

    @Test
    public void moreServices_dialOrOpenTheWebPage() {
        Host host = lifeTab();
        // click searches the whole window, so 更多服务 is found by its text wherever the tab puts it.
        click(host.getWindow().getDecorView(), "更多服务");
        Intent more = shadowOf(host).getNextStartedActivity();
        TradeMoreServiceActivity a = Robolectric.buildActivity(TradeMoreServiceActivity.class, more).setup().get();
        List<String> all = shown(a);
        // Section titles must come before their items and the items must keep their order, checked
        // through indexOf positions in the shown list.
        assertTrue(all.toString(), all.indexOf("生活服务") < all.indexOf("送水") && all.indexOf("家政服务") < all.indexOf("月嫂")
                && all.indexOf("送水") < all.indexOf("管道疏通") && all.indexOf("管道疏通") < all.indexOf("家政服务"));
        RecyclerView sections = a.findViewById(R.id.recleView);
        // The first section row must span the list's width.
        assertEquals(sections.getWidth(), sections.getChildAt(0).getWidth());
        // The 月嫂 item must start ShopServiceWebActivity with its url, and that screen must load
        // the url into its WebView.
        click(a.getWindow().getDecorView(), "月嫂");
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals("https://h5.example/nanny", web.getStringExtra("url"));
        ShopServiceWebActivity w = Robolectric.buildActivity(ShopServiceWebActivity.class, web).setup().get();
        assertEquals("https://h5.example/nanny", shadowOf((WebView) w.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
