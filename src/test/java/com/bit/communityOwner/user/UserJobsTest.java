/*
 * Runs the user-centre screens under Robolectric against the BackendServer returned by
 * StandIn.signIn, checking both the views and the records the server stores. Small helpers draw
 * list rows through their adapters, read text, find buttons by label and reset AppUtil's
 * lastClickTime so taps pass its guard. Each test walks one job: cars with the plate keyboard,
 * cards bound to a room, feedback with a use case and photo (including one too large), complaints,
 * and the about screen's version check, privacy page and sharing. Screens are built one at a time,
 * and each one's result is handed back by hand with receiveResult.
 */
package com.bit.communityOwner.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bit.communityOwner.StandIn;
import com.bit.communityOwner.ui.main.activity.AboutBitActivity;
import com.bit.communityOwner.ui.main.activity.RoomListActivity;
import com.bit.communityOwner.ui.trade.activity.ShopServiceWebActivity;
import com.bit.communityOwner.ui.user.activity.AddCarActivity;
import com.bit.communityOwner.ui.user.activity.AddCardActivity;
import com.bit.communityOwner.ui.user.activity.CarManageActivity;
import com.bit.communityOwner.ui.user.activity.CardManageActivity;
import com.bit.communityOwner.ui.user.activity.FeedbackActivity;
import com.bit.communityOwner.ui.user.activity.TousuActivity;
import com.bit.communityOwner.util.BygglyUtil;
import com.bit.fuxingwuye.R;
import com.bit.lib.util.AppUtil;
import com.bit.stub.server.BackendServer;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.parkingwang.keyboard.view.InputView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The user centre's jobs (cars, cards, feedback, complaint) through the real screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {
    /**
     * Set by setUp before each test; tests read back what the screens wrote through find and
     * table.
     */
    private BackendServer s;

    @Before
    public void setUp() {
        s = StandIn.signIn();
    }

    /** A row of a list as its adapter draws it. */
    static View row(ListView lv, int i) {
        // A null convertView makes the adapter build a fresh row from the current data, detached
        // from the ListView's own children. Clicks on it still reach the listeners the adapter set
        // on it.
        return lv.getAdapter().getView(i, null, lv);
    }

    static String text(View v, int id) {
        // Buttons and EditTexts are TextViews too, so this reads them as well; an id missing from
        // v fails with a NullPointerException.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps a button (or a key of the plate keyboard) showing the given text in the window. */
    static void tap(View root, String label) {
        View b = find(root, label);
        // The label doubles as the failure message, naming the key or button that could not be
        // found.
        assertNotNull(label, b);
        b.performClick();
    }

    /**
     * Depth-first search in child order, returning the first Button whose text equals label
     * exactly, or null. Plain TextViews never match, so only keys and dialog buttons are found.
     */
    static View find(View v, String label) {
        if (v instanceof Button && label.equals(((Button) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Lets the next tap through the app's double-tap guard (it keys on wall-clock time). */
    static void slowTap(View v) {
        // The field name must match AppUtil's static field for the reflection call to work; zero
        // makes the last tap look long past.
        ReflectionHelpers.setStaticField(AppUtil.class, "lastClickTime", 0L);
        v.performClick();
    }

    @Test
    public void cars_listAddWithPlateKeyboardIncompleteRefused_unbindOne() {
        CarManageActivity list = Robolectric.buildActivity(CarManageActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.lv_car);
        // The two rows come from the cars the server holds for the signed-in user; the first is
        // shown with a space after the region prefix.
        StandIn.idleUntil(() -> lv.getAdapter().getCount() == 2);
        assertEquals("粤B 12345", text(row(lv, 0), R.id.tv_car_no));
        assertEquals("已认证", text(row(lv, 0), R.id.auditStatus));
        assertEquals("待审核", text(row(lv, 1), R.id.auditStatus));

        // Resets the guard by hand because tapTheWordOn is used here rather than slowTap.
        ReflectionHelpers.setStaticField(AppUtil.class, "lastClickTime", 0L);
        StandIn.tapTheWordOn(list.findViewById(R.id.rl_title_right), "添加");
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(AddCarActivity.class.getName(), next.getComponent().getClassName());
        AddCarActivity add = Robolectric.buildActivity(AddCarActivity.class, next).setup().get();
        InputView plate = add.findViewById(R.id.input_car_view);
        // Tapping the first plate cell opens the keyboard in the activity's window, so keys are
        // searched from the decor view.
        plate.getChildAt(0).performClick();
        View decor = add.getWindow().getDecorView();
        for (String k : new String[]{"粤", "A", "1", "2", "3"}) {
            tap(decor, k);
        }
        // With five characters entered, the add is refused with a toast; the leading space is part
        // of the app's message.
        add.findViewById(R.id.add_car).performClick();
        assertEquals(" 请输入正确的车牌号码", ShadowToast.getTextOfLatestToast());
        tap(decor, "4");
        tap(decor, "5");
        // getNumber joins the cells with no space, unlike the list's display form.
        assertEquals("粤A12345", plate.getNumber());
        add.findViewById(R.id.add_car).performClick();
        StandIn.idleUntil(add::isFinishing);
        JsonObject car = s.find("cars", "carNo", "粤A12345");
        // A new car is stored with auditStatus 0 and the signed-in user's id.
        assertEquals(0, car.get("auditStatus").getAsInt());
        assertEquals("u1", car.get("userId").getAsString());
        // The list reloads after AddCarActivity finishes, rising from 2 to 3 rows.
        StandIn.idleUntil(() -> lv.getAdapter().getCount() == 3);

        View car1 = row(lv, 0);
        // The long-click listener is taken from the shadow and called directly because the drawn
        // row is detached from the list.
        shadowOf(car1).getOnLongClickListener().onLongClick(car1);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        // After button2 of the unbind dialog is clicked, both the row text and the server record
        // (auditStatus 2) show the car as unbound.
        StandIn.idleUntil(() -> "已注销".equals(text(row(lv, 0), R.id.auditStatus)));
        assertEquals(2, s.find("cars", "id", "car1").get("auditStatus").getAsInt());
    }

    @Test
    public void cards_listAddForARoomRemoveIc_bluetoothCannotBeRemoved() {
        CardManageActivity list = Robolectric.buildActivity(CardManageActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.lv_card_list);
        StandIn.idleUntil(() -> lv.getAdapter().getCount() == 2);
        assertEquals("IC0001", text(row(lv, 0), R.id.tv_car_no));
        assertEquals("IC卡", text(row(lv, 0), R.id.statue_card_check));
        assertEquals("蓝牙卡", text(row(lv, 1), R.id.statue_card_check));

        list.findViewById(R.id.rl_title_right).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        AddCardActivity add = Robolectric.buildActivity(AddCardActivity.class, next).setup().get();
        // The add form opens with the IC and bluetooth options showing these two mipmaps as
        // backgrounds.
        assertEquals(R.mipmap.ic_ys, shadowOf(add.findViewById(R.id.iv_ic).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.ic_ws, shadowOf(add.findViewById(R.id.iv_blooth).getBackground()).getCreatedFromResId());
        add.findViewById(R.id.houselist).performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        RoomListActivity rooms = Robolectric.buildActivity(RoomListActivity.class, pick).setup().get();
        ListView lvRoom = rooms.findViewById(R.id.lv_room);
        StandIn.idleUntil(() -> lvRoom.getAdapter() != null && lvRoom.getAdapter().getCount() > 0);
        // Clicking the first room sets RoomListActivity's result code and intent, which are then
        // delivered to the add form.
        row(lvRoom, 0).performClick();
        shadowOf(add).receiveResult(pick, shadowOf(rooms).getResultCode(), shadowOf(rooms).getResultIntent());
        assertEquals("1栋1单元0101", text(add.getWindow().getDecorView(), R.id.houselist));
        ((EditText) add.findViewById(R.id.et_card_no)).setText("IC0099");
        add.findViewById(R.id.add_card).performClick();
        StandIn.idleUntil(add::isFinishing);
        JsonObject card = s.find("cards", "keyNo", "IC0099");
        assertEquals("r101", card.get("roomId").getAsString());
        // The form's default card choice is stored as keyType 4, with the room picked above.
        assertEquals(4, card.get("keyType").getAsInt());
        StandIn.idleUntil(() -> lv.getAdapter().getCount() == 3);

        // Row 1 is the bluetooth card; it is refused with a dialog, and nothing is deleted.
        row(lv, 1).findViewById(R.id.tv_btn_delete).performClick();
        assertEquals("蓝牙卡不支持解绑", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        // Row 0 is the IC card; after the positive button the list drops back to 2 rows and record
        // k21 is gone from the server.
        row(lv, 0).findViewById(R.id.tv_btn_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.idleUntil(() -> lv.getAdapter().getCount() == 2);
        assertEquals("解绑成功！", ShadowToast.getTextOfLatestToast());
        assertNull(s.find("cards", "id", "k21"));
    }

    @Test
    public void feedback_emptyRefused_chooseUseCaseWriteAddPhotoSubmit() {
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ListView cases = a.findViewById(R.id.listview);
        // Waits until the adapter shows one row for each entry in the server's useCases table.
        StandIn.idleUntil(() -> cases.getAdapter() != null && cases.getAdapter().getCount() == s.table("useCases").size());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_jianyi).getVisibility());
        View commit = a.findViewById(com.example.lib.R.id.btn_commit);
        // With no content, submitting is refused with a toast and nothing is stored.
        slowTap(commit);
        assertEquals("请描述您遇到的问题或意见", ShadowToast.getTextOfLatestToast());

        row(cases, 0);
        // Picking the second use case is what leads to "uc2" being stored with the feedback.
        row(cases, 1).performClick();
        ((EditText) a.findViewById(R.id.et_content)).setText("门禁偶尔打不开");
        StandIn.tapTheWordOn(a.findViewById(R.id.iv_add_image), "添加图片");
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick).setup().get();
        ListView files = picker.findViewById(android.R.id.list);
        // Ticks the first file in the picker, and button1 confirms the choice.
        files.performItemClick(files.getChildAt(0), 0, 0);
        picker.findViewById(android.R.id.button1).performClick();
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // A picked photo shows its preview with a delete control and hides the add-image prompt.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_delete).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_add_image).getVisibility());

        slowTap(commit);
        StandIn.idleUntil(a::isFinishing);
        JsonObject f = s.table("feedbacks").get(0).getAsJsonObject();
        assertEquals("门禁偶尔打不开", f.get("content").getAsString());
        assertEquals("uc2", f.getAsJsonArray("useCases").get(0).getAsString());
        // The images value is a key found in the server's oss_objects table, so the photo was
        // uploaded before the feedback was saved.
        assertNotNull(s.find("oss_objects", "key", f.get("images").getAsString()));
    }

    /** Opens the picker from the feedback screen, ticks the file at i (unticking the one picked before) and confirms. */
    static void pickPhoto(FeedbackActivity a, int i, int before) {
        // Plain performClick is used here, unlike the first feedback test; a negative before means
        // there is nothing to untick.
        a.findViewById(R.id.iv_add_image).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick).setup().get();
        ListView files = picker.findViewById(android.R.id.list);
        if (before >= 0) {
            files.performItemClick(files.getChildAt(before), before, before);
        }
        files.performItemClick(files.getChildAt(i), i, i);
        picker.findViewById(android.R.id.button1).performClick();
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    @Test
    public void feedback_photoOverTwoMbInPlaceOfOne_leavesNoPreview() throws Exception {
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        pickPhoto(a, 0, -1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_delete).getVisibility());
        try (RandomAccessFile big = new RandomAccessFile(new File(PictureSelector.galleryDir(a), "sample_4.jpg"), "rw")) {
            // 3 << 20 is 3,145,728 bytes (3 MiB), past the 2 MB limit the test name refers to.
            big.setLength(3 << 20);
        }
        pickPhoto(a, 3, 0);
        assertEquals("选择的部分图片过大，不可以上传", ShadowToast.getTextOfLatestToast());
        // The refused pick removes the earlier preview too, and the add-image prompt returns.
        assertEquals(View.GONE, a.findViewById(R.id.rl_delete).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_add_image).getVisibility());
    }

    @Test
    public void complaint_writeAndSubmit_emptyRefused() {
        TousuActivity a = Robolectric.buildActivity(TousuActivity.class).setup().get();
        View commit = a.findViewById(com.example.lib.R.id.btn_commit);
        // An empty complaint stores nothing in the complaints table.
        slowTap(commit);
        assertEquals(0, s.table("complaints").size());
        ((EditText) a.findViewById(R.id.et_content)).setText("楼道灯坏了");
        // The counter shows the length of the text just entered, five characters.
        assertEquals("5", text(a.getWindow().getDecorView(), R.id.number_prompt));
        slowTap(commit);
        StandIn.idleUntil(a::isFinishing);
        JsonObject c = s.table("complaints").get(0).getAsJsonObject();
        assertEquals("楼道灯坏了", c.get("content").getAsString());
        assertEquals("c1", c.get("communityId").getAsString());
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
        // The success toast starts with this prefix; the rest of its text is not checked.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("投诉提交成功"));
    }

    @Test
    public void about_versionQrCodeUpgradePrivacyAndShare() throws Exception {
        BygglyUtil.init(RuntimeEnvironment.getApplication()); // as MainActivity does before About can be reached
        AboutBitActivity a = Robolectric.buildActivity(AboutBitActivity.class).setup().get();
        assertTrue(text(a.getWindow().getDecorView(), R.id.tv_version).startsWith("v1.0.0"));
        assertNotNull(((android.widget.ImageView) a.findViewById(R.id.iv_code)).getDrawable());
        a.findViewById(R.id.rl_check_version).performClick();
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
        // BygglyUtil's check picks up this property as the newer version; the finally block clears
        // it so later tests see no upgrade.
        System.setProperty("bugly.upgrade.version", "v1.1.0");
        try {
            a.findViewById(R.id.rl_check_version).performClick();
        } finally {
            System.clearProperty("bugly.upgrade.version");
        }
        // The upgrade dialog's title carries the version taken from the property.
        assertEquals("发现新版本 v1.1.0", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        a.findViewById(R.id.rl_yinshizhengce).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopServiceWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(s.url() + "/h5/about/privacyGx.html", web.getStringExtra("url"));
        // Opens a real HTTP connection to the privacy URL, proving the server serves that page.
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(web.getStringExtra("url")).openConnection()).getResponseCode());

        StandIn.tapTheWordOn(a.findViewById(R.id.rl_title_right), "分享");
        // Item 0 of the share menu shares the download link to WeChat, recorded as the last entry
        // in ShareAction.SHARED.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        ShareAction shared = ShareAction.SHARED.get(ShareAction.SHARED.size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN, shared.platform);
        assertEquals("http://download.example/h5/download.html?c=1000&p=1", shared.web.url);
        a.findViewById(R.id.rl_title_right).performClick();
        // Item 2 of the same menu copies the link to the clipboard instead of sharing it.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        ClipboardManager cb = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shared.web.url, cb.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
