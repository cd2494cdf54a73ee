/*
 * Drives the community feed screens under Robolectric against a BackendServer whose tables the
 * tests read and edit directly. Each test builds a real activity, waits with StandIn.idleUntil
 * until the screen reaches a state, taps views, and then checks both the widgets and the rows the
 * server holds. The static helpers handle the list plumbing: rows strips the header and footer
 * that XRecyclerView adds, row forces a layout so a row has a bound view, text flattens a row to
 * its strings, and next pops the next activity start. setUp signs in before every test, so each
 * test starts with a session.
 */
package com.bit.communityOwner.ui.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bit.communityOwner.StandIn;
import com.bit.communityOwner.model.bean.CommentBean;
import com.bit.communityOwner.model.bean.CommutityCynamicBean;
import com.bit.communityOwner.ui.dynamic.activity.AddCynamicActivity;
import com.bit.communityOwner.ui.dynamic.activity.CommunityCynamicActivity;
import com.bit.communityOwner.ui.dynamic.activity.CynamicDetialActivity;
import com.bit.communityOwner.ui.dynamic.activity.CynamicMessageActivity;
import com.bit.communityOwner.ui.dynamic.activity.JuBaoActivity;
import com.bit.communityOwner.ui.dynamic.activity.MyCynamicActivity;
import com.bit.communityOwner.ui.dynamic.activity.PraiseListActivity;
import com.bit.communityOwner.ui.dynamic.activity.SuccessActivity;
import com.bit.fuxingwuye.R;
import com.bit.lib.OwerApp;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.SaveResponceDate;
import com.bit.lib.util.SPUtils;
import com.bit.stub.server.BackendServer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The community feed through its real screens against the backend stand-in (FeedArea). */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {
    /**
     * Set by setUp before each test; the tests add, copy and look up its table rows to prepare
     * data and to check what the screens sent.
     */
    private BackendServer s;

    @Before
    public void setUp() {
        s = StandIn.signIn();
    }

    /** Rows of an XRecyclerView (its adapter adds the refresh header and the load-more footer). */
    private static int rows(XRecyclerView rv) {
        // A null adapter means the list has no data yet and counts as 0; otherwise an item count
        // of 12 means 10 posts.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount() - 2;
    }

    private static XRecyclerView page(ViewPager pager, int i) {
        // The page's fragment must already have a view; for a page the pager has not created yet,
        // getView() is null and this throws.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.recycle_view);
    }

    /** All the text a view shows. */
    private static String text(View v) {
        // TextView subclasses such as EditText count too; each piece ends in a newline, and views
        // that are neither a TextView nor a ViewGroup add nothing, so contains() checks work
        // across a whole row.
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(text(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    private static View row(RecyclerView rv, int i) {
        // An exact 480x800 measure and layout make the RecyclerView bind holders for the positions
        // that fit; a row outside that area has no holder, and the lookup below then throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        // Adapter position 0 is the refresh header, so post i sits at i + 1.
        return rv.findViewHolderForAdapterPosition(i + 1).itemView;
    }

    private static List<JsonObject> rows(BackendServer s, String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table(table)) {
            // A boolean field is read as "true" or "false" here, which is how the read flag is
            // matched; rows without the field are skipped, and when nothing matches the list is
            // empty, so a caller's get(0) throws.
            if (e.getAsJsonObject().has(field) && e.getAsJsonObject().get(field).getAsString().equals(value)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static Intent next(Activity a) {
        // getNextStartedActivity removes the start it returns, so two calls return two different
        // starts.
        StandIn.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** The send button ignores a second tap within a second (ClickProxy): waits that out. */
    private static void waitOut() {
        // Both the real clock and the main looper's clock are moved 1100 ms past the tap, so the
        // guard passes whichever clock it reads.
        long t = System.currentTimeMillis();
        StandIn.idleUntil(() -> System.currentTimeMillis() - t > 1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    private static <T> T bean(String json, Class<T> c) {
        // Lets a test hand a screen a bean from literal JSON as an intent extra, without fetching
        // it.
        return new Gson().fromJson(json, c);
    }

    @Test
    public void browseFeeds_refreshLoadOlderAndUnreadBanner() {
        CommunityCynamicActivity a = Robolectric.buildActivity(CommunityCynamicActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.view_pager);
        XRecyclerView neighbours = page(pager, 0);
        // The first page holds 10 posts; the unread banner then reports the 2 unread messages.
        StandIn.idleUntil(() -> rows(neighbours) == 10);
        assertTrue(text(row(neighbours, 0)).contains("周末小区花园的月季开了"));
        StandIn.idleUntil(() -> a.findViewById(R.id.rl_read).getVisibility() == View.VISIBLE);
        assertEquals("2条新消息", ((TextView) a.findViewById(R.id.tv_num)).getText().toString());

        // With 10 posts the adapter runs from position 0 (header) to 11 (footer); scrolling to 11,
        // laying out and reporting the idle state lets the list see its end and load older posts,
        // and 2 arrive, giving 12.
        neighbours.scrollToPosition(11);
        row(neighbours, 9);
        neighbours.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        StandIn.idleUntil(() -> rows(neighbours) == 12);

        // A copy of n1 with a new id and the current time as createAt acts as a post made since
        // the first load; after the refresh the list drops back to one page of 10, with this post
        // on top.
        JsonObject m = s.find("moments", "id", "n1").deepCopy();
        m.addProperty("id", "new");
        m.addProperty("content", "新来的邻居打个招呼");
        m.addProperty("createAt", System.currentTimeMillis());
        s.table("moments").add(m);
        neighbours.refresh();
        neighbours.scrollToPosition(0);
        StandIn.idleUntil(() -> rows(neighbours) == 10 && text(row(neighbours, 0)).contains("新来的邻居"));

        // Tapping ll_praise moves the pager to page 1, whose 2 posts include one under review
        // (待审核); publishing from there passes 悬赏 as releaseType.
        a.findViewById(R.id.ll_praise).performClick();
        assertEquals(1, pager.getCurrentItem());
        XRecyclerView rewards = page(pager, 1);
        StandIn.idleUntil(() -> rows(rewards) == 2);
        assertTrue(text(row(rewards, 0)).contains("待审核"));
        a.findViewById(R.id.iv_publish).performClick();
        assertEquals("悬赏", next(a).getStringExtra("releaseType"));
    }

    /** The list is told that older posts were inserted after the shown ones, and that a refresh emptied it before its first page. */
    @Test
    public void loadOlderInsertsRows_refreshClearsThemFirst() {
        CommunityCynamicActivity a = Robolectric.buildActivity(CommunityCynamicActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.view_pager);
        XRecyclerView neighbours = page(pager, 0);
        StandIn.idleUntil(() -> rows(neighbours) == 10);
        // The fragment's inner adapter is read by field name, so the observer sees positions
        // without the header: "inserted 10+2" means two posts were added after the ten shown.
        RecyclerView.Adapter posts = ReflectionHelpers.getField(((FragmentPagerAdapter) pager.getAdapter()).getItem(0), "communityCynamicRecyAdapter");
        List<String> told = new ArrayList<>();
        posts.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told.add("changed");
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                told.add("changed " + start + "+" + count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                told.add("inserted " + start + "+" + count);
            }
        });

        neighbours.scrollToPosition(11);
        row(neighbours, 9);
        neighbours.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        StandIn.idleUntil(() -> rows(neighbours) == 12);
        neighbours.refresh();
        StandIn.idleUntil(() -> rows(neighbours) == 10);
        // The refresh must report a full change, which empties the list, before it inserts its 10
        // new posts at 0.
        assertEquals("[inserted 10+2, changed, inserted 0+10]", told.toString());
    }

    /** Online, a feed cached more than a month ago (past its 30 days) is fetched afresh. */
    @Test
    public void feedCachedLongAgoLoadsAfresh() {
        SaveResponceDate old = new SaveResponceDate();
        old.setT("[]");
        // 30L keeps the arithmetic in long: 30 days is 2,592,000,000 ms, above Integer.MAX_VALUE
        // (2,147,483,647), so int arithmetic would overflow. The entry was made 31 days ago, one
        // day past its life.
        old.setFailureTime(30L * 24 * 3600 * 1000);
        old.setCreateTime(System.currentTimeMillis() - 31L * 24 * 3600 * 1000);
        // The key is the feed path followed by the community id, the user id and 1; the entry
        // holds an empty list, so reaching 10 rows shows that the screen asked the server instead
        // of using it.
        SPUtils.getInstance(BaseNetUtis.getSheet()).put("/v1/mom/moment/incremental-list" + OwerApp.getCommunityId() + OwerApp.getUsetId() + 1, new Gson().toJson(old));
        CommunityCynamicActivity a = Robolectric.buildActivity(CommunityCynamicActivity.class).setup().get();
        XRecyclerView neighbours = page(a.findViewById(R.id.view_pager), 0);
        StandIn.idleUntil(() -> rows(neighbours) == 10);
    }

    /** The publish button and the title bar's back show a word over their placeholder art; a finger on it taps the button. */
    @Test
    public void publishAndBackShowAWordThatTaps() {
        CommunityCynamicActivity a = Robolectric.buildActivity(CommunityCynamicActivity.class).setup().get();
        // The publish button opens the add-post screen, and back finishes the feed.
        StandIn.tapTheWordOn(a.findViewById(R.id.iv_publish), "发布");
        assertEquals(AddCynamicActivity.class.getName(), next(a).getComponent().getClassName());
        StandIn.tapTheWordOn(a.findViewById(R.id.rl_title_back), "返回");
        assertTrue(a.isFinishing());
    }


    @Test
    public void goneMomentsShowDeleted_blockedWordsAreBlocked() {
        // Both a known moment (b1) and an id with no row end on the no-data panel with the comment
        // input hidden.
        for (String id : new String[]{"b1", "none"}) {
            CynamicDetialActivity d = Robolectric.buildActivity(CynamicDetialActivity.class, new Intent().putExtra("momentId", id)).setup().get();
            StandIn.idleUntil(() -> d.findViewById(R.id.ll_nodate).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, d.findViewById(R.id.ll_input).getVisibility());
        }
        AddCynamicActivity a = Robolectric.buildActivity(AddCynamicActivity.class, new Intent().putExtra("releaseType", "闲置")).setup().get();
        ((EditText) a.findViewById(R.id.et_say)).setText("出闲置，顺便约赌博");
        // The post is refused with a toast and the screen stays open, while the server still
        // stores it with status -2.
        a.findViewById(R.id.rl_title_right).performClick();
        StandIn.idleUntil(() -> "系统自动屏蔽！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertEquals(-2, rows(s, "moments", "content", "出闲置，顺便约赌博").get(0).get("status").getAsInt());
    }

    @Test
    public void publish_emptyRefused_photoUploaded_reviewShowsSuccess() {
        Intent neighbours = new Intent().putExtra("releaseType", "邻里");
        // With neither text nor a photo the submit is refused with a toast; a fresh screen is then
        // built for the real post.
        Robolectric.buildActivity(AddCynamicActivity.class, neighbours).setup().get().findViewById(R.id.rl_title_right).performClick();
        assertEquals("请输入您要发布的内容或者选择要发布的图片", ShadowToast.getTextOfLatestToast());
        AddCynamicActivity a = Robolectric.buildActivity(AddCynamicActivity.class, neighbours).setup().get();

        ((EditText) a.findViewById(R.id.et_say)).setText("楼下新开了面包店");
        GridView grid = a.findViewById(R.id.gv_pic);
        StandIn.tapTheWordOn(grid.getChildAt(0), "添加图片");
        // Robolectric records the picker start both in the for-result queue and in the plain
        // queue, so it is taken from both.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).getNextStartedActivity();
        // The picker runs as a real activity from the captured intent: its first file is selected,
        // button1 confirms, and its result goes back to the add screen as RESULT_OK.
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick.intent).setup().get();
        ListView files = picker.findViewById(android.R.id.list);
        files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
        picker.findViewById(android.R.id.button1).performClick();
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // One picked photo leaves the grid with 2 cells.
        assertEquals(2, grid.getAdapter().getCount());
        // Idling the looper lets the grid lay out its new cells before a height is read; at
        // density 2.0 the expected height is 200 px.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("a thumbnail keeps its 100dp", Math.round(100 * a.getResources().getDisplayMetrics().density), grid.getChildAt(0).getHeight());

        // A neighbour post is published at once: the screen finishes with 101 and type 1, the row
        // has status 1, and its first photo key matches exactly one oss_objects row.
        a.findViewById(R.id.rl_title_right).performClick();
        StandIn.idleUntil(a::isFinishing);
        assertEquals(101, shadowOf(a).getResultCode());
        assertEquals(1, shadowOf(a).getResultIntent().getIntExtra("type", 0));
        JsonObject m = rows(s, "moments", "content", "楼下新开了面包店").get(0);
        assertEquals(1, m.get("status").getAsInt());
        String key = m.getAsJsonArray("photos").get(0).getAsString();
        assertEquals(1, rows(s, "oss_objects", "key", key).size());

        // A reward post instead opens SuccessActivity, marked as coming from the add screen, and
        // is stored with status 0.
        AddCynamicActivity reward = Robolectric.buildActivity(AddCynamicActivity.class, new Intent().putExtra("releaseType", "悬赏")).setup().get();
        ((EditText) reward.findViewById(R.id.et_say)).setText("寻找走失的小狗");
        reward.findViewById(R.id.rl_title_right).performClick();
        Intent success = next(reward);
        assertEquals(SuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("AddCynamicActivity", success.getStringExtra("from"));
        assertEquals(0, rows(s, "moments", "content", "寻找走失的小狗").get(0).get("status").getAsInt());
    }

    @Test
    public void praise_fromListAndDetail_andPraiseList() {
        CommunityCynamicActivity a = Robolectric.buildActivity(CommunityCynamicActivity.class).setup().get();
        XRecyclerView list = page(a.findViewById(R.id.view_pager), 0);
        StandIn.idleUntil(() -> rows(list) == 10);
        // Praising m1 from the list adds its second praise row, and the count shown becomes 2.
        row(list, 0).findViewById(R.id.rl_love).performClick();
        StandIn.idleUntil(() -> rows(s, "mom_praises", "momentId", "m1").size() == 2);
        assertEquals("2", ((TextView) row(list, 0).findViewById(R.id.tv_iv_love)).getText().toString());

        // The bean marks m1 as praised with 2 praises, so tapping love in the detail removes a
        // praise: 1 row is left and the count reads 1.
        CommutityCynamicBean m1 = bean("{\"id\":\"m1\",\"type\":1,\"status\":1,\"creatorId\":\"u1\",\"praiseNum\":2,\"isPraised\":true}", CommutityCynamicBean.class);
        CynamicDetialActivity d = Robolectric.buildActivity(CynamicDetialActivity.class, new Intent().putExtra("commutityCynamicBean", m1)).setup().get();
        StandIn.idleUntil(() -> d.findViewById(R.id.rl_love) != null);
        d.findViewById(R.id.rl_love).performClick();
        StandIn.idleUntil(() -> rows(s, "mom_praises", "momentId", "m1").size() == 1);
        StandIn.idleUntil(() -> "1".equals(((TextView) d.findViewById(R.id.tv_iv_love)).getText().toString()));

        // The praise list then shows the one remaining praiser, 李四.
        PraiseListActivity p = Robolectric.buildActivity(PraiseListActivity.class, new Intent().putExtra("commutityCynamicBean", m1)).setup().get();
        XRecyclerView praises = p.findViewById(R.id.recleView);
        StandIn.idleUntil(() -> rows(praises) == 1);
        assertTrue(text(row(praises, 0)).contains("李四"));
    }

    @Test
    public void commentAnswerDeleteComment_andDeleteOwnMoment() {
        CynamicDetialActivity d = Robolectric.buildActivity(CynamicDetialActivity.class, new Intent().putExtra("momentId", "m1")).setup().get();
        ListView lv = d.findViewById(R.id.listView);
        // The list's adapter is wrapped to hold header views, so counts come from the inner
        // adapter; m1 starts with one comment.
        BaseAdapter comments = (BaseAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        StandIn.idleUntil(() -> comments.getCount() == 1);
        EditText input = d.findViewById(R.id.et_content);
        input.setText("谢谢捧场");
        d.findViewById(R.id.tv_send).performClick();
        StandIn.idleUntil(() -> comments.getCount() == 2);

        // New comments go to the top: after the send, position 1 holds the earlier comment by 李四.
        View hers = comments.getView(1, null, lv);
        assertTrue(text(hers).contains("真漂亮"));
        // Tapping her comment turns the input into a reply to her; waitOut is needed because the
        // send button was tapped moments before.
        hers.findViewById(R.id.itemView).performClick();
        assertEquals("回复李四", input.getHint().toString());
        input.setText("欢迎欢迎");
        waitOut();
        d.findViewById(R.id.tv_send).performClick();
        StandIn.idleUntil(() -> comments.getCount() == 3);
        // The reply is stored with answerTo u2, and one message is left for u2.
        JsonObject answer = rows(s, "mom_comments", "content", "欢迎欢迎").get(0);
        assertEquals("u2", answer.get("answerTo").getAsString());
        assertEquals(1, rows(s, "mom_messages", "userId", "u2").size());

        // Position 0 is the newest comment, the reply; a long press asks for confirmation, and
        // accepting deletes it from the server and the list.
        comments.getView(0, null, lv).findViewById(R.id.itemView).performLongClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.idleUntil(() -> comments.getCount() == 2);
        assertTrue(rows(s, "mom_comments", "content", "欢迎欢迎").isEmpty());

        // The first item of the title bar menu deletes the whole moment: the row is gone and the
        // screen finishes with 102.
        d.findViewById(R.id.rl_title_right).performClick();
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(menu).clickOnItem(0);
        StandIn.idleUntil(d::isFinishing);
        assertNull(s.find("moments", "id", "m1"));
        assertEquals(102, shadowOf(d).getResultCode());
    }

    @Test
    public void momentWithPhotos_detailShowsEachInItsGrid() {
        JsonArray photos = s.find("moments", "id", "m1").getAsJsonArray("photos");
        // Adding m1's first photo key a second time gives it two photos; the wait passes only once
        // the grid has two cells and the second one has a drawable.
        photos.add(photos.get(0).getAsString());
        CynamicDetialActivity d = Robolectric.buildActivity(CynamicDetialActivity.class, new Intent().putExtra("momentId", "m1")).setup().get();
        StandIn.idleUntil(() -> {
            GridView grid = d.findViewById(R.id.gv_pic);
            return grid != null && grid.getChildCount() == 2
                    && ((ImageView) grid.getChildAt(1).findViewById(R.id.iv_image)).getDrawable() != null;
        });
    }

    @Test
    public void reportMomentAndComment() {
        CommutityCynamicBean n1 = bean("{\"id\":\"n1\",\"type\":1,\"status\":1,\"creatorId\":\"u2\"}", CommutityCynamicBean.class);
        Intent moment = new Intent().putExtra("commutityCynamicBean", n1);
        // A report sent with no reason picked is refused with a toast.
        Robolectric.buildActivity(JuBaoActivity.class, moment).setup().get().findViewById(R.id.rl_title_right).performClick();
        assertEquals("请选择举报理由", ShadowToast.getTextOfLatestToast());
        JuBaoActivity a = Robolectric.buildActivity(JuBaoActivity.class, moment).setup().get();
        ListView reasons = a.findViewById(R.id.lv_list);
        // Row 1 of the reason list is stored as the reason, and the success start carries from =
        // JuBaoActivity.
        reasons.getAdapter().getView(1, null, reasons).findViewById(R.id.ll_item).performClick();
        a.findViewById(R.id.rl_title_right).performClick();
        assertEquals("JuBaoActivity", next(a).getStringExtra("from"));
        assertEquals("色情低俗", rows(s, "mom_reports", "targetId", "n1").get(0).get("reason").getAsString());

        // A comment report uses reason row 0 and stores the comment's momentId beside the comment
        // id as target.
        CommentBean cm1 = bean("{\"id\":\"cm1\",\"momentId\":\"m1\",\"creatorId\":\"u2\"}", CommentBean.class);
        JuBaoActivity c = Robolectric.buildActivity(JuBaoActivity.class, new Intent().putExtra("commentBean", cm1)).setup().get();
        ListView r2 = c.findViewById(R.id.lv_list);
        r2.getAdapter().getView(0, null, r2).findViewById(R.id.ll_item).performClick();
        c.findViewById(R.id.rl_title_right).performClick();
        assertEquals(SuccessActivity.class.getName(), next(c).getComponent().getClassName());
        assertEquals("m1", rows(s, "mom_reports", "targetId", "cm1").get(0).get("momentId").getAsString());
    }

    @Test
    public void myMoments_threeTabsWithCountsOpenDetail() {
        MyCynamicActivity a = Robolectric.buildActivity(MyCynamicActivity.class).setup().get();
        // The header counts (2 published, 1 praised, 1 commented) match the row counts that each
        // tab's list ends with.
        StandIn.idleUntil(() -> "2".equals(((TextView) a.findViewById(R.id.tv_publish_num)).getText().toString()));
        assertEquals("1", ((TextView) a.findViewById(R.id.tv_praise_num)).getText().toString());
        assertEquals("1", ((TextView) a.findViewById(R.id.tv_comment_num)).getText().toString());
        ViewPager pager = a.findViewById(R.id.view_pager);
        String[] ids = {"p1", "n1", "r1"};
        int[] tabs = {R.id.ll_lingli, R.id.ll_praise, R.id.ll_comment};
        int[] counts = {2, 1, 1};
        for (int i = 0; i < 3; i++) {
            // A tab reloads its list while the list is empty, so a page that the pager has already
            // built is left to finish its own first load before its tab is tapped.
            final Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            final int n = counts[i];
            StandIn.idleUntil(() -> page.getView() != null && rows((XRecyclerView) page.getView().findViewById(R.id.recleView)) == n);
            a.findViewById(tabs[i]).performClick();
            XRecyclerView list = page.getView().findViewById(R.id.recleView);
            StandIn.idleUntil(() -> rows(list) == n);
            // Tapping the first row opens the detail with that tab's moment id: p1, n1 and r1 in
            // tab order.
            row(list, 0).performClick();
            Intent detail = next(a);
            assertEquals(CynamicDetialActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(ids[i], detail.getStringExtra("momentId"));
        }
    }

    @Test
    public void unreadMessages_leavingClearsTheBanner() {
        CommunityCynamicActivity a = Robolectric.buildActivity(CommunityCynamicActivity.class).setup().get();
        View banner = a.findViewById(R.id.rl_read);
        StandIn.idleUntil(() -> banner.getVisibility() == View.VISIBLE);
        a.findViewById(R.id.ll_read_message).performClick();
        // The banner opens the message list for a result, and the list shows 2 messages.
        ShadowActivity.IntentForResult open = shadowOf(a).getNextStartedActivityForResult();
        CynamicMessageActivity m = Robolectric.buildActivity(CynamicMessageActivity.class, open.intent).setup().get();
        XRecyclerView list = m.findViewById(R.id.recleView);
        StandIn.idleUntil(() -> rows(list) == 2);
        assertTrue(text(row(list, 0)).contains("真漂亮"));
        // Back returns 104; handing that result to the feed hides the banner, and the server then
        // has every message marked read.
        m.onBackPressed();
        assertEquals(104, shadowOf(m).getResultCode());
        shadowOf(a).receiveResult(open.intent, 104, shadowOf(m).getResultIntent());
        assertEquals(View.GONE, banner.getVisibility());
        StandIn.idleUntil(() -> rows(s, "mom_messages", "read", "false").isEmpty());
        assertFalse(rows(s, "mom_messages", "read", "true").isEmpty());
    }
}
