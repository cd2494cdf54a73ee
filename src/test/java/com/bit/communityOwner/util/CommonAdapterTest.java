/*
 * Checks that a CommonAdapter subclass rebuilds a ListView's rows on every setDatas call: first
 * two items, then one, then null. convert writes the position and the item into each row, so one
 * check shows both which item landed in a row and at what index.
 */
package com.bit.communityOwner.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** A list's rows follow the data handed to setDatas. */
@RunWith(RobolectricTestRunner.class)
public class CommonAdapterTest {

    @Test
    public void setDatasRefreshesTheRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        activity.setContentView(list);
        CommonAdapter<String> adapter = new CommonAdapter<String>(activity, android.R.layout.simple_list_item_1) {
            @Override
            public void convert(ViewHolder holder, String item, int position, View convertView) {
                holder.setText(android.R.id.text1, position + ":" + item);
            }
        };
        list.setAdapter(adapter);
        adapter.setDatas(Arrays.asList("1号楼", "2号楼"));
        // Idling the main looper lets the ListView lay out after the data change, so child counts
        // are read only afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
        assertEquals("1:2号楼", ((TextView) list.getChildAt(1).findViewById(android.R.id.text1)).getText().toString());

        adapter.setDatas(Arrays.asList("3号楼"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
        // A one-item list starts again at position 0, so the earlier rows are gone rather than
        // kept.
        assertEquals("0:3号楼", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());

        // setDatas(null) is accepted and leaves zero rows instead of throwing.
        adapter.setDatas(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getChildCount());
    }
}
