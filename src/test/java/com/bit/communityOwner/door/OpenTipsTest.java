/*
 * Opens OpenTipsActivity, checks the centred title and that tapping the title's back area finishes
 * the activity; R comes from com.example.lib, where these title-bar ids live.
 */
package com.bit.communityOwner.door;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.bit.communityOwner.ui.open.activity.OpenTipsActivity;
import com.example.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The open tab's help page. */
@RunWith(RobolectricTestRunner.class)
public class OpenTipsTest {

    @Test
    public void showsTheHelpUnderItsTitle() {
        OpenTipsActivity a = Robolectric.buildActivity(OpenTipsActivity.class).setup().get();
        assertEquals("更多帮助", ((TextView) a.findViewById(R.id.tv_title_center)).getText().toString());
        a.findViewById(R.id.rl_title_back).performClick();
        assertEquals(true, a.isFinishing());
    }
}
