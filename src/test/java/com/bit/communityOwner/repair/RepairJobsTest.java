/*
 * Runs the repair-job screens (records tabs, fault detail, rating and history) against seeded
 * faults f1 to f7 and checks both the screens and the rows in the backend's "faults" table. The
 * static helpers (text, shown, detail, loadMore, tab, rows) are shared with FaultReportTest and do
 * the waiting and counting for each screen. Records lists are XRecyclerViews whose adapter count
 * includes a refresh header and a load-more footer, so rows subtracts both and row n is at adapter
 * position n + 1. The history screen wraps its adapter in an LRecyclerViewAdapter, so its test
 * counts through the inner adapter instead.
 */
package com.bit.communityOwner.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bit.communityOwner.StandIn;
import com.bit.communityOwner.ui.main.activity.EvaluateActivity;
import com.bit.communityOwner.ui.main.activity.FaultDetailsActivity;
import com.bit.communityOwner.ui.main.activity.FaultHistoryActivity;
import com.bit.communityOwner.ui.main.activity.RepairRecordActivity;
import com.bit.communityOwner.widget.views.StarsView.StarsView;
import com.bit.fuxingwuye.R;
import com.bit.lib.net.ApiRequester;
import com.bit.stub.server.BackendServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

/** The repair jobs (report, records, detail, rating, history) through the real screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RepairJobsTest {
    private BackendServer s;

    @Before
    public void setUp() {
        s = StandIn.signIn();
    }

    /** Fresh stand-in data, and user u1 signed in to community c1 as the app stores them. */

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity a, int id) {
        // True only for VISIBLE; INVISIBLE and GONE both count as hidden.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static FaultDetailsActivity detail(String id) {
        // The detail screen takes the fault's id in the "FaultID" extra and loads it from the
        // backend.
        FaultDetailsActivity a = Robolectric.buildActivity(FaultDetailsActivity.class,
                new Intent().putExtra("FaultID", id)).setup().get();
        // An empty status text means the detail has not arrived yet, so the screen counts as
        // loaded once the status shows.
        StandIn.idleUntil(() -> !text(a, R.id.tv_status).isEmpty());
        return a;
    }

    /** Scrolls a list to its end and lets it stop there, as a user asking for the next page does. */
    static void loadMore(RecyclerView rv) {
        // Robolectric runs no real scroll, so after jumping to the last item the idle scroll state
        // is delivered by hand, as the end of a user's fling would deliver it.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Taps the tab at this position of the records screen and gives its list. */
    static RecyclerView tab(RepairRecordActivity r, int position) {
        ((TabLayout) r.findViewById(R.id.tablayout)).getTabAt(position).select();
        // Tab fragments are added when a tab is selected, so the looper runs before the fragment
        // manager is searched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment f : r.getSupportFragmentManager().getFragments()) {
            // Only the fragment whose "position" argument matches and whose view exists is used;
            // tabs not yet shown are skipped.
            if (f.getArguments().getInt("position") == position && f.getView() != null) {
                return f.getView().findViewById(R.id.recleView);
            }
        }
        throw new AssertionError("tab " + position + " is not shown");
    }

    /** Rows of a records list, without its refresh header and load-more footer. */
    static int rows(RecyclerView rv) {
        // For example, an adapter count of 12 means 10 rows; before anything loads the count is 2
        // and this gives 0.
        return rv.getAdapter().getItemCount() - 2;
    }

    @Test
    public void records_tabsListByState_cancelReloads_refreshAndLoadMore() {
        RepairRecordActivity r = Robolectric.setupActivity(RepairRecordActivity.class);
        RecyclerView toRate = tab(r, 3);
        // Tab 3 lists the one fault waiting for a rating, and tab 1 lists the four pending ones.
        StandIn.idleUntil(() -> rows(toRate) == 1);
        RecyclerView pending = tab(r, 1);
        StandIn.idleUntil(() -> rows(pending) == 4);
        // Adapter position 1 is the first row, just behind the header.
        TextView cancel = pending.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_do);
        assertEquals("取消申报", cancel.getText().toString());
        cancel.performClick();
        StandIn.idleUntil(() -> rows(pending) == 3);
        // The cancel sets the fault's faultStatus to 0 in the backend and reloads the pending list
        // to three rows.
        assertEquals(0, s.find("faults", "id", "f1").get("faultStatus").getAsInt());

        RecyclerView all = tab(r, 0);
        // The all tab was loaded at the start; the cancel reloads it.
        StandIn.idleUntil(() -> rows(all) == 10 && all.findViewHolderForAdapterPosition(1) != null
                && "已取消".equals(((TextView) all.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_state)).getText().toString()));
        // The first page holds 10 rows and the next load adds the eleventh.
        loadMore(all);
        StandIn.idleUntil(() -> rows(all) == 11);
        // Changing f2 in the backend and refreshing reloads the first page only, so the list drops
        // back to 10 rows.
        s.find("faults", "id", "f2").addProperty("faultStatus", 3);
        ((com.jcodecraeer.xrecyclerview.XRecyclerView) all).refresh();
        StandIn.idleUntil(() -> rows(all) == 10);
    }

    /** A pull for more after the first load failed asks for no page and leaves the list empty. */
    @Test
    public void records_loadMoreAfterAFailedFirstLoad() throws Exception {
        // The port is bound and then released, so the base URL points at a local port nothing
        // listens on and every request fails.
        try (ServerSocket free = new ServerSocket(0)) {
            ApiRequester.baseUrl = "http://127.0.0.1:" + free.getLocalPort();
        }
        RepairRecordActivity r = Robolectric.setupActivity(RepairRecordActivity.class);
        RecyclerView all = tab(r, 0);
        long t = System.currentTimeMillis();
        // Waits about a second of real time so the failing first request can finish before more
        // rows are asked for.
        StandIn.idleUntil(() -> System.currentTimeMillis() - t > 1000);
        loadMore(all);
        shadowOf(Looper.getMainLooper()).idle();
        // The list still has no rows after the pull, so no page was added.
        assertEquals(0, rows(all));
    }

    @Test
    public void detail_eachStateShowsItsSections_andTheRepairerCanBeCalled() {
        FaultDetailsActivity rejected = detail("f7");
        assertEquals("被驳回", text(rejected, R.id.tv_status));
        // A rejected fault shows the reject section, the rejection time and the reason.
        assertTrue(shown(rejected, R.id.layout_reject) && shown(rejected, R.id.ll_bo_time));
        assertEquals("已由市政处理", text(rejected, R.id.tv_reject_info));

        FaultDetailsActivity repairing = detail("f3");
        assertEquals("待检修", text(repairing, R.id.tv_status));
        assertEquals("公共", text(repairing, R.id.tv_type));
        assertEquals("电梯故障", text(repairing, R.id.tv_fault_type));
        // While the repair is pending, the repairer section is shown and the cancel button is
        // hidden.
        assertTrue(shown(repairing, R.id.layout_repair) && !shown(repairing, R.id.bt_cancel));
        assertEquals("139 0000 0003", text(repairing, R.id.tv_repair_phone));
        repairing.findViewById(R.id.tv_repair_phone).performClick();
        Intent dial = shadowOf(repairing).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The display number keeps its spaces in the dial URI, while tv_call_phone dials the
        // number with them removed.
        assertEquals("tel:139 0000 0003", dial.getData().toString());
        repairing.findViewById(R.id.tv_call_phone).performClick();
        assertEquals("tel:13900000003", shadowOf(repairing).getNextStartedActivity().getData().toString());

        FaultDetailsActivity rated = detail("f5");
        assertEquals("已完成", text(rated, R.id.tv_status));
        assertTrue(shown(rated, R.id.layout_evaluate));
        assertEquals("维修及时，态度很好", text(rated, R.id.tv_evaluate));
        // On a finished job the same button is labelled for deleting ("删除") instead of cancelling.
        assertEquals("删除", text(rated, R.id.bt_cancel));
    }

    @Test
    public void detail_cancelPendingThenDeleteIt() {
        FaultDetailsActivity a = detail("f1");
        assertEquals("待受理", text(a, R.id.tv_status));
        assertEquals("取消申报", text(a, R.id.bt_cancel));
        a.findViewById(R.id.bt_cancel).performClick();
        StandIn.idleUntil(() -> "已取消".equals(text(a, R.id.tv_status)));
        assertEquals(0, s.find("faults", "id", "f1").get("faultStatus").getAsInt());
        assertEquals("删除", text(a, R.id.bt_cancel));
        // Result code 101 tells the screen that started the detail that the fault changed.
        assertEquals(101, shadowOf(a).getResultCode());

        // The second tap on the same button now deletes the fault, which finishes the screen and
        // removes the row from the backend.
        a.findViewById(R.id.bt_cancel).performClick();
        StandIn.idleUntil(a::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(s.find("faults", "id", "f1"));
    }

    @Test
    public void rateFinishedRepair_emptyTextRefused_detailThenShowsRating() {
        FaultDetailsActivity d = detail("f4");
        assertEquals("待评价", text(d, R.id.tv_status));
        d.findViewById(R.id.bt_confirm).performClick();
        // The rating screen is started for a result, and that result is handed back to the detail
        // screen further down.
        Intent toRate = shadowOf(d).getNextStartedActivityForResult().intent;
        EvaluateActivity e = Robolectric.buildActivity(EvaluateActivity.class, toRate).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(d.findViewById(R.id.bt_confirm).getWidth() > 0);
        // The confirm button is 44 dp high in pixels; for example density 1.5 gives 66 px and
        // density 2 gives 88.
        assertEquals(Math.round(44 * e.getResources().getDisplayMetrics().density), e.findViewById(R.id.bt_confirm).getHeight());

        e.findViewById(R.id.bt_confirm).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        // An empty text is refused with a toast before any request, so the fault's evaluate flag
        // stays 0.
        assertEquals(0, s.find("faults", "id", "f4").get("evaluate").getAsInt());

        StarsView stars = e.findViewById(R.id.view_stars);
        // Tapping the star at index 4 gives a grade of 5.
        stars.getAdapter().getView(4, null, stars).performClick();
        ((TextView) e.findViewById(R.id.et_evaluate)).setText("修得很好");
        e.findViewById(R.id.bt_confirm).performClick();
        StandIn.idleUntil(e::isFinishing);
        JsonObject f4 = s.find("faults", "id", "f4");
        assertEquals(5, f4.get("evaluationGrade").getAsInt());
        assertEquals("修得很好", f4.get("evaluation").getAsString());

        // Delivering the rating screen's result makes the detail reload, and it then shows the
        // finished state and the text.
        shadowOf(d).receiveResult(toRate, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        StandIn.idleUntil(() -> "已完成".equals(text(d, R.id.tv_status)));
        assertEquals("修得很好", text(d, R.id.tv_evaluate));
        assertTrue(shown(d, R.id.layout_evaluate));
    }

    @Test
    public void history_listsPageByPage_andOpensDetail() {
        FaultHistoryActivity a = Robolectric.setupActivity(FaultHistoryActivity.class);
        RecyclerView rv = a.findViewById(R.id.lv_fault_management);
        // The inner adapter counts only data rows, without the wrapper's header and footer.
        RecyclerView.Adapter inner = ((com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter) rv.getAdapter()).getInnerAdapter();
        StandIn.idleUntil(() -> inner.getItemCount() == 10);
        loadMore(rv);
        StandIn.idleUntil(() -> inner.getItemCount() == 11);

        // The first row is built and bound by hand with view type 0 rather than waiting for
        // layout, then its click must open the detail for f1.
        RecyclerView.ViewHolder row = inner.createViewHolder(rv, 0);
        inner.bindViewHolder(row, 0);
        assertEquals("待受理", ((TextView) row.itemView.findViewById(R.id.tv_status)).getText().toString());
        row.itemView.findViewById(R.id.layout_item).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FaultDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("f1", next.getStringExtra("FaultID"));
    }
}
