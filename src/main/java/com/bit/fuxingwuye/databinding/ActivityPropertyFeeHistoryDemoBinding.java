/*
 * Binds the demo variant of the fee-history layout: sIncludes and sViewsWithIds tell mapBindings
 * where each view goes, the constructor takes the root, the included action bar binding and three
 * id'd views from the resulting array, and every inflate or bind route ends in that constructor. A
 * long dirty mask holds pending work, with 1 for a toolbar change and 2 for invalidateAll. Toolbar
 * changes come in through onFieldChange, and executeBindings resets the mask and passes execution
 * on to the toolbar binding.
 */
package com.bit.fuxingwuye.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bit.fuxingwuye.R;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

public class ActivityPropertyFeeHistoryDemoBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final View line;
    @NonNull
    public final LRecyclerView lvHistory;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    public final ActionBarBinding toolbar;
    @NonNull
    public final TextView tvDemo;
    /**
     * Begins as all ones so a fresh binding reports pending work; invalidateAll sets it to 2, a
     * toolbar change ORs in 1 to give 3, and executeBindings zeroes it.
     */
    private long mDirtyFlags = -1L;

    public ActivityPropertyFeeHistoryDemoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One locally observed field, the toolbar at local id 0, matching the single case in
        // onFieldChange.
        super(bindingComponent, root, 1);
        // The 5-slot array holds the root at 0, the action bar include at 1, and the views listed
        // in sViewsWithIds at 2 to 4.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.line = (View)bindings[2];
        this.lvHistory = (LRecyclerView)bindings[3];
        this.mboundView0 = (LinearLayout)bindings[0];
        // The layout tag on the root served only bind's check, so it is removed after the binding
        // is built.
        this.mboundView0.setTag((Object)null);
        this.toolbar = (ActionBarBinding)bindings[1];
        // Makes the toolbar a child binding that shares this binding's lifecycle.
        this.setContainedBinding(this.toolbar);
        this.tvDemo = (TextView)bindings[4];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 2L;
        }

        // Invalidating the toolbar as well matters because executeBindings here only runs the
        // toolbar's bindings.
        this.toolbar.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // With no dirty bits of its own, the toolbar's pending state decides the result.
        return this.toolbar.hasPendingBindings();
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is reported as handled, and the value is not kept, because the layout
        // declares no variables.
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onChangeToolbar((ActionBarBinding)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeToolbar(ActionBarBinding Toolbar, int fieldId) {
        // field id 0 stands for a change of all properties
        if (fieldId == 0) {
            synchronized(this) {
                // Records the toolbar bit; a true return lets the caller schedule a rebind.
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    protected void executeBindings() {
        synchronized(this) {
            long dirtyFlags = this.mDirtyFlags;
            // The mask is reset inside the lock before execution, so changes made during execution
            // set new bits and are not lost.
            this.mDirtyFlags = 0L;
        }

        executeBindingsOn(this.toolbar);
    }

    @NonNull
    public static ActivityPropertyFeeHistoryDemoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPropertyFeeHistoryDemoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With a parent, DataBindingUtil inflates the layout and builds the binding.
        return (ActivityPropertyFeeHistoryDemoBinding)DataBindingUtil.inflate(inflater, R.layout.activity_property_fee_history_demo, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityPropertyFeeHistoryDemoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPropertyFeeHistoryDemoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then passes through bind so the tag is still checked.
        return bind(inflater.inflate(R.layout.activity_property_fee_history_demo, (ViewGroup)null, false), bindingComponent);
    }

    @NonNull
    public static ActivityPropertyFeeHistoryDemoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPropertyFeeHistoryDemoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any view whose tag differs from this exact string, including one with no tag, causes a
        // RuntimeException.
        if (!"layout/activity_property_fee_history_demo_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityPropertyFeeHistoryDemoBinding(bindingComponent, view);
        }
    }

    static {
        sIncludes = new IncludedLayouts(5);
        // The include at root index 0 tagged action_bar fills slot 1, built from
        // R.layout.action_bar.
        sIncludes.setIncludes(0, new String[]{"action_bar"}, new int[]{1}, new int[]{R.layout.action_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.line, 2);
        sViewsWithIds.put(R.id.lv_history, 3);
        sViewsWithIds.put(R.id.tv_demo, 4);
    }
}
