/*
 * Binds the action bar layout, a RelativeLayout title bar with a back area, title text, right-side
 * text, an image, a progress bar and a record label. The constructor maps the ten tagged views by
 * index and marks the binding dirty. It declares no variables or observed fields, so
 * executeBindings only clears the flag and no view values come from data. Parent bindings such as
 * the housing binding include it and drive its invalidation and pending checks.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.fuxingwuye.R;

public class ActionBarBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView actionBarTitle;
    @NonNull
    public final ImageView btnBack;
    @NonNull
    public final ImageView btnBack2;
    @NonNull
    public final TextView btnRightActionBar;
    @NonNull
    public final ImageView ivRightActionBar;
    @NonNull
    public final ProgressBar pbLoaingActionBar;
    @NonNull
    public final TextView record;
    @NonNull
    public final RelativeLayout rlTitle;
    @NonNull
    public final RelativeLayout rlTitleBack;
    @NonNull
    public final RelativeLayout rlTitleRight;
    // TODO: Check thread safety.
    private long mDirtyFlags = -1L;

    public ActionBarBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed fields, so nothing is watched for changes.
        super(bindingComponent, root, 0);
        // Ten slots: the root at 0 and nine id-tagged views at 1 to 9 from the static table.
        Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.actionBarTitle = (TextView)bindings[4];
        this.btnBack = (ImageView)bindings[2];
        this.btnBack2 = (ImageView)bindings[3];
        this.btnRightActionBar = (TextView)bindings[5];
        this.ivRightActionBar = (ImageView)bindings[7];
        this.pbLoaingActionBar = (ProgressBar)bindings[8];
        this.record = (TextView)bindings[9];
        this.rlTitle = (RelativeLayout)bindings[0];
        // The root title bar's layout tag is cleared, and setRootTag then attaches this binding to
        // it.
        this.rlTitle.setTag(null);
        this.rlTitleBack = (RelativeLayout)bindings[1];
        this.rlTitleRight = (RelativeLayout)bindings[6];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Value 1 is the only dirty bit; setting it makes hasPendingBindings true until the
            // next executeBindings.
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            // This is true from construction or invalidateAll until executeBindings clears the
            // flag.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id is accepted and ignored, because the layout has no variables.
        boolean variableSet = true;
        return variableSet;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so no change is ever reported.
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized(this) {
            // The flag is cleared under the lock; with no expressions, nothing more is updated.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ActionBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActionBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActionBarBinding)DataBindingUtil.inflate(inflater, R.layout.action_bar, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActionBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActionBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent, then checked by bind.
        return bind(inflater.inflate(R.layout.action_bar, null, false), bindingComponent);
    }

    @NonNull
    public static ActionBarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActionBarBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Requires the "layout/action_bar_0" tag; any other tag, or a null tag, throws
        // RuntimeException.
        if (!"layout/action_bar_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActionBarBinding(bindingComponent, view);
        }
    }

    static {
        // Each index must match a cast in the constructor; for example, R.id.action_bar_title maps
        // to 4 and is cast as a TextView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_title_back, 1);
        sViewsWithIds.put(R.id.btn_back, 2);
        sViewsWithIds.put(R.id.btn_back2, 3);
        sViewsWithIds.put(R.id.action_bar_title, 4);
        sViewsWithIds.put(R.id.btn_right_action_bar, 5);
        sViewsWithIds.put(R.id.rl_title_right, 6);
        sViewsWithIds.put(R.id.iv_right_action_bar, 7);
        sViewsWithIds.put(R.id.pb_loaing_action_bar, 8);
        // record takes the last slot, 9, which is why the array holds 10 slots.
        sViewsWithIds.put(R.id.record, 9);
    }
}
