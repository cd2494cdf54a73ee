/*
 * Drives the profile screens of a signed-in user under Robolectric and checks each edit both on
 * screen and in the BackendServer's users row whose id is u1. setUp signs in before every test and
 * keeps the returned server in s, which each test queries after a save. The helpers value, edit,
 * pickHead and pick open screens and fill widgets the way a user would. PersonalEditActivity's int
 * extra "style" decides which field the screen edits: 1 for the head image, 2 for the nickname, 4
 * for sex and 5 for the birthday. Saves run asynchronously, so tests wait on isFinishing or on a
 * server condition before asserting.
 */
package com.bit.communityOwner.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bit.communityOwner.StandIn;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.ui.main.activity.EditPersonalActivity;
import com.bit.communityOwner.ui.main.activity.PersonalEditActivity;
import com.bit.communityOwner.ui.main.activity.RealNameActivity;
import com.bit.fuxingwuye.R;
import com.bit.stub.server.BackendServer;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;

/** Real-name verification and the personal profile: overview, nickname, sex, birthday and head image edits. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Server returned by House.signIn; setUp reassigns it before every test, so each test starts
     * from a freshly signed-in state.
     */
    private BackendServer s;

    @Before
    public void setUp() {
        s = House.signIn();
    }

    /**
     * Rows such as it_name and it_identity are compound views whose editable text is their
     * tv_value child, so the lookup goes through the row first.
     */
    private static TextView value(Activity a, int row) {
        return a.findViewById(row).findViewById(R.id.tv_value);
    }

    /**
     * setup runs create, start and resume, so the returned screen is laid out and its buttons
     * respond to performClick at once.
     */
    private static PersonalEditActivity edit(int style) {
        return Robolectric.buildActivity(PersonalEditActivity.class, new Intent().putExtra("style", style)).setup().get();
    }

    @Test
    public void realName_wrongIdRefused_rightOneSavedAndShownMasked() {
        EditPersonalActivity overview = Robolectric.buildActivity(EditPersonalActivity.class).setup().get();
        // Before any verification the overview shows the default display name and the unfinished
        // status.
        assertEquals("幸福业主", ((TextView) overview.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("未完善", ((TextView) overview.findViewById(R.id.tv_value)).getText().toString());
        // Tapping ll_content starts RealNameActivity, and House.open builds that screen from the
        // started intent.
        overview.findViewById(R.id.ll_content).performClick();
        RealNameActivity a = House.open(RealNameActivity.class);
        value(a, R.id.it_name).setText("张三");
        // This number differs from the accepted one only in its last digit, so the refusal comes
        // from the number check itself, and the server's identityCard stays empty.
        value(a, R.id.it_identity).setText("440305198808081235");
        a.findViewById(R.id.record).performClick();
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        assertEquals("", s.find("users", "id", "u1").get("identityCard").getAsString());

        value(a, R.id.it_identity).setText("440305198808081234");
        a.findViewById(R.id.record).performClick();
        // The save is asynchronous; the alert dialog appearing marks its end, and only then are
        // the server row and the local login info read.
        StandIn.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("440305198808081234", s.find("users", "id", "u1").get("identityCard").getAsString());
        assertEquals("440305198808081234", BaseApplication.getUserLoginInfo().getIdentityCard());
        // A freshly built screen reads the stored number and masks it, keeping the first three and
        // last four digits: 440305198808081234 becomes 440, eleven stars, then 1234.
        RealNameActivity again = Robolectric.buildActivity(RealNameActivity.class).setup().get();
        String shown = value(again, R.id.it_identity).getText().toString();
        assertEquals("440***********1234", shown);
        // Rebuilt after the save, the overview shows the finished status because an identity
        // number is now stored.
        overview = Robolectric.buildActivity(EditPersonalActivity.class).setup().get();
        assertEquals("已完善", ((TextView) overview.findViewById(R.id.tv_value)).getText().toString());
    }

    @Test
    public void realName_savedAgainWithoutRetypingTheStoredId() {
        // The number is stored only in the local login info and is not typed into the field, so
        // the save has to send the stored number itself.
        TokenBean me = BaseApplication.getUserLoginInfo();
        me.setIdentityCard("440305198808081234");
        BaseApplication.setLocalUserLoginInfo(me);
        RealNameActivity a = Robolectric.buildActivity(RealNameActivity.class).setup().get();
        value(a, R.id.it_name).setText("张三");
        a.findViewById(R.id.record).performClick();
        // Success is judged only by the server row taking the locally stored number; no toast or
        // dialog is checked.
        StandIn.idleUntil(() -> "440305198808081234".equals(s.find("users", "id", "u1").get("identityCard").getAsString()));
    }

    @Test
    public void nickname_emptyAndTooLongRefused_thenSaved() {
        PersonalEditActivity a = edit(2);
        TextView name = a.findViewById(R.id.et_name);
        name.setText("");
        a.findViewById(R.id.btn_edit).performClick();
        assertEquals("请输入新昵称", ShadowToast.getTextOfLatestToast());
        // Eleven characters, one more than the ten allowed, trigger the length refusal rather than
        // the empty-field one.
        name.setText("一二三四五六七八九十壹");
        a.findViewById(R.id.btn_edit).performClick();
        assertEquals("昵称不能超过十个字符", ShadowToast.getTextOfLatestToast());
        name.setText("新昵称");
        a.findViewById(R.id.btn_edit).performClick();
        // A valid nickname finishes the screen with result code 27 once the server has accepted
        // it.
        StandIn.idleUntil(a::isFinishing);
        assertEquals(27, shadowOf(a).getResultCode());
        assertEquals("新昵称", s.find("users", "id", "u1").get("nickName").getAsString());
        assertEquals("新昵称", BaseApplication.getUserLoginInfo().getNickName());
    }

    @Test
    public void sexAndBirthday_futureBirthdayRefused() {
        PersonalEditActivity sex = edit(4);
        // Choosing female is stored on the server as sex 2.
        sex.findViewById(R.id.rb_female).performClick();
        sex.findViewById(R.id.btn_edit).performClick();
        StandIn.idleUntil(sex::isFinishing);
        assertEquals(2, s.find("users", "id", "u1").get("sex").getAsInt());

        PersonalEditActivity a = edit(5);
        // A date in next year lies in the future, so it is refused and the field keeps the seeded
        // 1988-08-08.
        pick(a, Calendar.getInstance().get(Calendar.YEAR) + 1);
        assertEquals("请选择有效生日日期", ShadowToast.getTextOfLatestToast());
        assertEquals("1988-08-08", ((TextView) a.findViewById(R.id.et_birthday)).getText().toString());
        pick(a, 1990);
        // Only the year is asserted, because month and day come from wherever the picker's other
        // wheels stand.
        assertTrue(((TextView) a.findViewById(R.id.et_birthday)).getText().toString().startsWith("1990-"));
        a.findViewById(R.id.btn_edit).performClick();
        StandIn.idleUntil(a::isFinishing);
        assertTrue(s.find("users", "id", "u1").get("birthday").getAsString().startsWith("1990-"));
    }

    @Test
    public void headImage_uploadedToTheObjectStoreAndSaved() {
        // Saving before any head image is picked is refused with a toast and nothing is sent.
        PersonalEditActivity a = edit(1);
        a.findViewById(R.id.btn_edit).performClick();
        assertEquals("请先选择头像", ShadowToast.getTextOfLatestToast());
        pickHead(a);
        a.findViewById(R.id.btn_edit).performClick();
        StandIn.idleUntil(a::isFinishing);
        String head = s.find("users", "id", "u1").get("headImg").getAsString();
        assertEquals(head, BaseApplication.getUserLoginInfo().getHeadImg());
        // The saved headImg value is also a key in oss_objects, which shows the picture was
        // uploaded before the profile was updated; the assertion message prints the key if it is
        // missing.
        assertTrue(head, s.find("oss_objects", "key", head) != null);
    }

    /** A picture gone before the save fails its upload: no dialog stays and the head image stays. */
    @Test
    public void headImage_failedUploadClosesTheDialog() {
        PersonalEditActivity a = edit(1);
        // pickHead returns the gallery's result intent so the test can find the files that were
        // picked.
        Intent picked = pickHead(a);
        String head = s.find("users", "id", "u1").get("headImg").getAsString();
        // Deletes each picked file, the compressed copy when compression ran, so the upload that
        // follows has nothing to read.
        for (LocalMedia m : PictureSelector.obtainMultipleResult(picked)) {
            new File(m.isCompressed() ? m.getCompressPath() : m.getPath()).delete();
        }
        a.findViewById(R.id.btn_edit).performClick();
        // A progress dialog shows at once; the test then waits until every dialog that was shown
        // has closed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        StandIn.idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // The head image on the server is unchanged from before the attempt.
        assertEquals(head, s.find("users", "id", "u1").get("headImg").getAsString());
    }

    /** Taps the head image, picks the gallery's first picture and hands the gallery's result back; gives that result. */
    private static Intent pickHead(PersonalEditActivity a) {
        a.findViewById(R.id.iv_head).performClick();
        // House.next gives the intent that the tap started, and the gallery is built from it so
        // its result can be routed back to the same request.
        Intent pick = House.next();
        PictureSelectorActivity gallery = Robolectric.buildActivity(PictureSelectorActivity.class, pick).setup().get();
        ListView files = gallery.findViewById(android.R.id.list);
        // Clicking the first item, as the list itself would, selects that picture and ends the
        // gallery with a result.
        files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
        // receiveResult hands the gallery's code and data to the edit screen as onActivityResult
        // would on a device.
        shadowOf(a).receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        return shadowOf(gallery).getResultIntent();
    }

    /** Opens the birthday picker, turns the year wheel and confirms. */
    private static void pick(PersonalEditActivity a, int year) {
        a.findViewById(R.id.et_birthday).performClick();
        // The picker is a DialogFragment shown through the fragment manager, so the main looper is
        // idled before it is looked up by its tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog d = ((DialogFragment) ((AppCompatActivity) a).getSupportFragmentManager().findFragmentByTag("year_month_day")).getDialog();
        NumberPicker wheel = d.getWindow().getDecorView().findViewWithTag("year");
        // Math.min keeps the requested year within the wheel's range, so a year past the maximum
        // lands on the top value.
        wheel.setValue(Math.min(year, wheel.getMaxValue()));
        // button1 is the dialog's positive button; the idle after it lets the chosen date reach
        // the field or raise the refusal toast.
        d.findViewById(android.R.id.button1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
