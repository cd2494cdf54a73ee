/*
 * Exercises the property-fee screens under Robolectric against a local backend server, and the
 * assertions read its property_bills and fee_orders tables back. setUp points the app at the
 * server, stores user u1 with a token as the logged-in user and selects community c1; the
 * community helper lets a test switch to c2 or c3 before it opens a screen. texts collects visible
 * text under a view, next turns the app's next started intent into a set-up activity, and payWay
 * opens the pay screen once a payment option and the price have loaded. Payment tests click a way
 * and the pay button, follow the screens that start, and check that the bill status stays "0"
 * until FeeArea.confirmPaid marks the order paid.
 */
package com.bit.communityOwner.ui.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bit.communityOwner.StandIn;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.Community;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.wxapi.WXPayEntryActivity;
import com.bit.fuxingwuye.R;
import com.bit.lib.util.TimeUtils;
import com.bit.stub.server.BackendServer;
import com.bit.stub.server.FeeArea;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Property fees through the real screens against the backend stand-in: bills, bill detail, paying, result, history. */
@RunWith(RobolectricTestRunner.class)
public class PropertyFeeJobsTest {
    /**
     * Backend server for the current test, set in setUp before every test.
     */
    private BackendServer s;

    @Before
    public void setUp() {
        // The user row is read from the server and gets token t-u1 added before Gson turns it into
        // the app's TokenBean login.
        s = StandIn.pointApp();
        JsonObject u = s.find("users", "id", "u1");
        u.addProperty("token", "t-u1");
        BaseApplication.setLocalUserLoginInfo(new Gson().fromJson(u, TokenBean.class));
        community("c1");
    }

    /**
     * Only the id is set on the selected community; every other field of the bean stays unset.
     */
    private static void community(String id) {
        Community.RecordsBean c = new Community.RecordsBean();
        c.setId(id);
        BaseApplication.setLocalSelectCommunityInfo(c);
    }

    /** The texts of the shown TextViews under a view. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // A TextView counts only when isShown (it and every ancestor visible, and attached) and
        // its text is non-empty.
        if (v instanceof TextView && v.isShown() && ((TextView) v).length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        // The instanceof test sits in the loop condition, so a plain view runs no iterations and
        // is never cast; groups are searched depth-first in child order.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads a bill's billStatus as a string; the tests expect "0" while a bill is unpaid.
     */
    static String billStatus(BackendServer s, String id) {
        return s.find("property_bills", "id", id).get("billStatus").getAsString();
    }

    /** The activity the app started next, built from its intent. */
    static <T extends Activity> ActivityController<T> next(Class<T> type) {
        // Waits until some activity has been started, then takes that intent off the application's
        // queue, so a later call sees the launch after it.
        StandIn.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        // The activity is built from the app's own intent, so its extras reach onCreate as they
        // would in a real launch.
        return Robolectric.buildActivity(type, i).setup();
    }

    /** The pay screen of a bill once the community's payment ways have come. */
    static ActivityController<PayWayActivity> payWay(String billId, int way) {
        ActivityController<PayWayActivity> c = Robolectric.buildActivity(PayWayActivity.class, new Intent().putExtra("id", billId)).setup();
        // way is the view id of a payment option; waiting until it is shown and tv_price has text
        // means the payment ways and the bill have both loaded before any click. Callers pass an
        // option the community offers, such as rb_wx for c2.
        StandIn.idleUntil(() -> c.get().findViewById(way).isShown() && text(c.get(), R.id.tv_price).length() > 0);
        return c;
    }

    @Test
    public void overview_listsUnpaidBillsAndPagedHistory_emptyCommunityShowsEmptyState() {
        // The controller is kept so this screen can be destroyed before a list for another
        // community is opened.
        ActivityController<PropertyFeeListActivity> c = Robolectric.buildActivity(PropertyFeeListActivity.class).setup();
        PropertyFeeListActivity a = c.get();
        // The history's first page is waited for as 10 items; the unpaid list then holds 2 bills.
        StandIn.idleUntil(() -> a.historyAdapter.getItemCount() == 10);
        assertEquals(2, a.payAdapter.getItemCount());
        List<String> shown = texts(a.getWindow().getDecorView());
        // shown.toString() is the failure message, so a failure lists every visible text.
        assertTrue(shown.toString(), shown.contains("2026年12月账单") && shown.contains("320.50") && shown.contains("缴费记录"));
        assertTrue(shown.contains("¥320.50")); // 2026年10月, the newest paid bill
        // scrolled to the end, the history asks for its second (last) page
        RecyclerView history = a.findViewById(R.id.xrecy_history);
        // Scrolling to the last item, waiting for layout to settle and then reporting the idle
        // scroll state lets the list see that its end was reached; the second page brings the
        // history from 10 to 12 items.
        history.scrollToPosition(history.getAdapter().getItemCount() - 1);
        StandIn.idleUntil(() -> !history.isLayoutRequested());
        history.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        StandIn.idleUntil(() -> a.historyAdapter.getItemCount() == 12);
        c.destroy();

        // The selection switches to c3, and the new list must show its no-data view and hide the
        // history list.
        community("c3");
        PropertyFeeListActivity empty = Robolectric.setupActivity(PropertyFeeListActivity.class);
        StandIn.idleUntil(() -> empty.findViewById(R.id.ll_nodate).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.xrecy_history).getVisibility());
    }

    @Test
    public void billDetail_ofUnpaidAndOfPaidBill() {
        // pay=true opens unpaid bill pb1, whose fee lines and pay button show while the paid-bill
        // footer ll_bottom stays hidden.
        PropertyFeeDetailActivity unpaid = Robolectric.buildActivity(PropertyFeeDetailActivity.class,
                new Intent().putExtra("id", "pb1").putExtra("pay", true)).setup().get();
        StandIn.idleUntil(() -> text(unpaid, R.id.tv_total_price).length() > 0);
        assertEquals("2026年12月账单", text(unpaid, R.id.tv_day));
        assertEquals("¥320.50", text(unpaid, R.id.tv_totle));
        List<String> lines = texts(unpaid.findViewById(R.id.ll_child));
        // Each fee name is followed by its amount, and 280.50 + 40.00 = 320.50, the total shown in
        // tv_totle.
        assertEquals("[物业管理费, ¥280.50, 公摊水电费, ¥40.00]", lines.toString());
        assertTrue(unpaid.findViewById(R.id.tv_pay).isShown());
        assertFalse(unpaid.findViewById(R.id.ll_bottom).isShown());

        // pb3 is opened with pay=false; its payment way and time load in place of the pay button.
        PropertyFeeDetailActivity paid = Robolectric.buildActivity(PropertyFeeDetailActivity.class,
                new Intent().putExtra("id", "pb3").putExtra("pay", false)).setup().get();
        StandIn.idleUntil(() -> text(paid, R.id.tv_pay_way).length() > 0);
        assertEquals("线上收费", text(paid, R.id.tv_pay_way));
        // The expected time comes from the server's own payAt stamp through TimeUtils.stampTodate,
        // so the check follows whatever payAt the server holds.
        assertEquals(TimeUtils.stampTodate(s.find("property_bills", "id", "pb3").get("payAt").getAsLong()), text(paid, R.id.tv_pay_time));
        assertEquals("张三", ((TextView) paid.findViewById(R.id.ll_bottom).findViewById(R.id.tv_name)).getText().toString());
        assertFalse(paid.findViewById(R.id.tv_pay).isShown());
    }

    @Test
    public void payByWeChat_withoutWeChatInstalled_saysSoAndOrdersNothing() {
        // The wait is on rb_zfb, yet rb_wx is also checked as shown, so c1 offers both ways.
        PayWayActivity a = payWay("pb1", R.id.rb_zfb).get();
        assertTrue(a.findViewById(R.id.rb_wx).isShown());
        assertEquals("12月份待缴账单", text(a, R.id.tv_content));
        assertEquals("¥320.50", text(a, R.id.tv_price));
        // The WeChat package is not marked installed here, so paying by WeChat must stop at the
        // toast, with no fee_orders row and the bill still "0".
        a.findViewById(R.id.rb_wx).performClick();
        a.findViewById(R.id.btn_pay).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals(0, s.table("fee_orders").size());
        assertEquals("0", billStatus(s, "pb1"));
    }

    @Test
    public void payByWeChatH5_staysUnpaidUntilThePaymentIsConfirmed_thenTheBillIsInTheHistory() throws Exception {
        // The WeChat package is marked installed, so the pay button goes past the install toast
        // seen in the previous test.
        StandIn.install("com.tencent.mm");
        ActivityController<PayWayActivity> c = payWay("pb1", R.id.rb_wx);
        PayWayActivity a = c.get();
        a.findViewById(R.id.rb_wx).performClick();
        a.findViewById(R.id.btn_pay).performClick();
        H5PayActivity h5 = next(H5PayActivity.class).get();
        // The order row already exists when the H5 screen starts, and the page url is checked
        // against its id.
        JsonObject order = s.table("fee_orders").get(0).getAsJsonObject();
        assertEquals("pb1", order.get("billId").getAsString());
        String url = shadowOf((WebView) h5.findViewById(R.id.wv_pay)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(s.url() + "/h5pay/page?orderId=" + order.get("id").getAsString() + "&redirect_url="));
        // the page goes back to the app
        WebView web = h5.findViewById(R.id.wv_pay);
        // Handing the web view client a return url, as the page would, makes the H5 screen finish
        // with result code 21.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://payment.example:80/pay-back");
        assertTrue(h5.isFinishing());
        assertEquals(21, shadowOf(h5).getResultCode());

        // The pay screen is handed result 21 by hand, and it then shows a confirmation dialog.
        shadowOf(a).receiveResult(h5.getIntent(), 21, null);
        AlertDialog asked = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming while the order is still unpaid brings up another dialog, and the bill status
        // stays "0".
        asked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != asked && ShadowDialog.getLatestDialog() instanceof AlertDialog); // unpaid: asked again
        assertEquals("0", billStatus(s, "pb1"));

        // Only after confirmPaid marks the order paid does confirming finish the pay screen, with
        // result code 101.
        FeeArea.confirmPaid(s, order.get("id").getAsString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.idleUntil(a::isFinishing);
        assertEquals(101, shadowOf(a).getResultCode());
        c.destroy();

        // A new list shows one unpaid bill instead of two, and its history, again 10 items on the
        // first page, now includes pb1's month.
        PropertyFeeListActivity list = Robolectric.setupActivity(PropertyFeeListActivity.class);
        StandIn.idleUntil(() -> list.historyAdapter.getItemCount() == 10);
        assertEquals(1, list.payAdapter.getItemCount());
        assertTrue(texts(list.findViewById(R.id.xrecy_history)).contains("2026年12月账单")); // pb1, now paid
    }

    @Test
    public void payByAlipay_cancelledAnswer_showsCancelledAndTheBillStaysUnpaid() {
        PayWayActivity a = payWay("pb1", R.id.rb_zfb).get();
        a.findViewById(R.id.rb_zfb).performClick();
        a.findViewById(R.id.btn_pay).performClick();
        // The Alipay path opens the result screen directly; it must show the cancelled text with a
        // retry label while the order row carries platform "2" and pb1 stays "0".
        PropertyFeePayResultActivity r = next(PropertyFeePayResultActivity.class).get();
        assertEquals("缴费取消", text(r, R.id.tv_pay_result));
        assertEquals("重新缴费", text(r, R.id.btn_pay_success));
        assertEquals("2", s.table("fee_orders").get(0).getAsJsonObject().get("platform").getAsString());
        assertEquals("0", billStatus(s, "pb1"));
    }

    @Test
    public void weChatAppPayConfirmed_resultScreenSaysPaid_thenOpensTheHistory() throws Exception {
        StandIn.install("com.tencent.mm");
        // Community c2 and its bill pb16 are used; c2 offers only WeChat, so rb_zfb is hidden.
        community("c2");
        ActivityController<PayWayActivity> c = payWay("pb16", R.id.rb_wx);
        assertFalse(c.get().findViewById(R.id.rb_zfb).isShown()); // c2 takes WeChat only
        c.get().findViewById(R.id.rb_wx).performClick();
        c.get().findViewById(R.id.btn_pay).performClick();
        // The order is created by a request, so the test waits for the row before confirming it
        // paid on the server.
        StandIn.idleUntil(() -> s.table("fee_orders").size() == 1);
        FeeArea.confirmPaid(s, s.table("fee_orders").get(0).getAsJsonObject().get("id").getAsString());

        // WeChat hands the payment's answer back to the app's WXPayEntryActivity
        PayResp resp = new PayResp();
        // A PayResp with errCode 0 is written into a bundle, and the extras after it complete the
        // message WXPayEntryActivity receives.
        resp.errCode = 0;
        Bundle b = new Bundle();
        resp.toBundle(b);
        String content = "weixin://sendresult", pkg = "com.tencent.mm";
        Intent i = new Intent().putExtras(b).putExtra("_wxapi_command_type", 5).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 0x27000D00).putExtra("_mmessage_appPackage", pkg)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x27000D00, pkg));
        // Earlier launches are cleared so that next(PropertyFeePayResultActivity.class) sees only
        // what the entry activity starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The entry activity must finish right after handling the answer.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, i).setup().get().isFinishing());

        PropertyFeePayResultActivity r = next(PropertyFeePayResultActivity.class).get();
        assertEquals("缴费成功", text(r, R.id.tv_pay_result));
        // The success button opens the history, which lists only pb16.
        r.findViewById(R.id.btn_pay_success).performClick();
        PropertyFeeHistoryActivity h = next(PropertyFeeHistoryActivity.class).get();
        StandIn.idleUntil(() -> h.adapter.getItemCount() == 1);
        // The currency sign and the amount are separate TextViews, hence separate entries.
        assertEquals("[2026年12月账单, 已缴费, ¥, 180.00]", texts(h.findViewById(R.id.lv_history)).toString());
        c.destroy();
    }
}
