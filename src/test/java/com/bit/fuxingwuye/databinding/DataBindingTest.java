/*
 * Each test starts BoundActivity through Robolectric with a layout resource id in the "layout"
 * extra and gets back the binding that DataBindingUtil.setContentView built for it. It then checks
 * that the binding's fields are the very view objects found by id in the inflated tree, including
 * views inside the included toolbar, which are reached through b.toolbar's own binding.
 */
package com.bit.fuxingwuye.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bit.fuxingwuye.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Layouts bound through DataBindingUtil in an Activity, as the screens do it. */
@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {

    /** Test-only screen that sets the layout named by the "layout" extra through data binding. */
    public static class BoundActivity extends Activity {
        /**
         * Set in onCreate and read by bind() once setup() has returned; it stays null until
         * onCreate has run.
         */
        ViewDataBinding binding;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            binding = DataBindingUtil.setContentView(this, getIntent().getIntExtra("layout", 0));
        }
    }

    private ViewDataBinding bind(int layout) {
        Intent intent = new Intent().putExtra("layout", layout);
        // setup() drives the activity through create, start and resume, so onCreate has already
        // filled binding by the time get() hands the activity back.
        return Robolectric.buildActivity(BoundActivity.class, intent).setup().get().binding;
    }

    @Test
    public void payResultBindsItsToolbarAndViews() {
        ActivityPropertyFeePayResultBinding b = (ActivityPropertyFeePayResultBinding) bind(R.layout.activity_property_fee_pay_result);
        View root = b.getRoot();
        // The toolbar is an included layout, so its title is reached as b.toolbar.actionBarTitle;
        // assertSame proves the binding points at the inflated view and not at a second copy.
        assertSame(root.findViewById(R.id.toolbar).findViewById(R.id.action_bar_title), b.toolbar.actionBarTitle);
        assertSame(root.findViewById(R.id.btn_pay_success), b.btnPaySuccess);
        // The root view maps back to the same binding instance that setContentView returned.
        assertSame(b, DataBindingUtil.getBinding(root));
    }

    @Test
    public void carManageBindsTheListAndItsEmptyView() {
        ActivityCarManageBinding b = (ActivityCarManageBinding) bind(R.layout.activity_car_manage);
        assertSame(b.getRoot().findViewById(R.id.lv_car), b.lvCar);
        b.myEmptyLayout.setEmptyText("目前无内容");
        // The test relies on child 1 of the empty layout being the TextView that shows the text
        // given to setEmptyText.
        assertEquals("目前无内容", ((TextView) b.myEmptyLayout.getChildAt(1)).getText().toString());
        assertSame(b.toolbar.rlTitleRight, b.getRoot().findViewById(R.id.rl_title_right));
    }
}
