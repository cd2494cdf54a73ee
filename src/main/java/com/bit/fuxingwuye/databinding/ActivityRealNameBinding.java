/*
 * Wraps the inflated real-name screen, exposing its two item views and the included action bar
 * binding as fields. The static factories either inflate the layout or take an existing view,
 * check its layout tag, and then construct the binding. The constructor maps the view tree into a
 * five-slot array by index. One dirty-flag word, guarded by the instance lock, records pending
 * work. Invalidation, pending checks and execution all forward to the contained toolbar binding so
 * its state stays in step with this one.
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

import com.bit.fuxingwuye.R;

public class ActivityRealNameBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    public final View itIdentity;
    @Nullable
    public final View itName;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    private long mDirtyFlags;
    @Nullable
    public final ActionBarBinding toolbar;

    static {
        // Five slots cover the tree: 0 is the root, 1 the inner layout, 2 and 3 the id-bearing
        // item views, and 4 the toolbar. The include entry reads as follows: inside the view at
        // slot 0, the action_bar layout is placed and its binding stored in slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"action_bar"}, new int[]{4}, new int[]{R.layout.action_bar});
        sViewsWithIds = new SparseIntArray();
        // Maps each view id to its index in the array mapBindings returns, so it_name lands at 2
        // and it_identity at 3.
        sViewsWithIds.put(R.id.it_name, 2);
        sViewsWithIds.put(R.id.it_identity, 3);
    }

    public ActivityRealNameBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The third argument is the number of observed local fields; the one here is the toolbar,
        // watched as local field id 0.
        super(bindingComponent, root, 1);
        // All bits are set until invalidateAll at the end of the constructor narrows the word to
        // the full-rebind value.
        this.mDirtyFlags = -1L;
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.itIdentity = (View) bindings[3];
        this.itName = (View) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the tag removes the layout marker string that bind checked, so the root no
        // longer carries it.
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.toolbar = (ActionBarBinding) bindings[4];
        // Links the toolbar binding to this one so the included layout is handled as part of this
        // binding's tree.
        this.setContainedBinding(this.toolbar);
        this.setRootTag(root);
        // Marks everything dirty and schedules the first rebind once all fields are assigned.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Value 2 means rebind everything; value 1 is the bit onChangeToolbar sets for a
            // toolbar change.
            this.mDirtyFlags = 2L;
        }

        // The included binding keeps its own flags, so it has to be invalidated separately.
        this.toolbar.invalidateAll();
        this.requestRebind();
    }

    /**
     * Pending if this binding's own flags are nonzero or the toolbar still has work; the lock
     * covers only the local read.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        if (this.toolbar.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                // Local field 0 is the toolbar, the only observed field allowed by the
                // constructor's count of one.
                return this.onChangeToolbar((ActionBarBinding)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeToolbar(ActionBarBinding Toolbar, int fieldId) {
        // Only field id 0 marks this binding dirty; any other id reports no change.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        } else {
            return false;
        }
    }

    protected void executeBindings() {
        synchronized (this) {
            // Flags are read and reset under the lock, so a change arriving during this pass sets
            // fresh bits for the next one.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // The layout holds no expressions of its own, so executing amounts to running the
        // toolbar's pending bindings.
        this.executeBindingsOn(this.toolbar);
    }

    @NonNull
    public static ActivityRealNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRealNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns its binding, attaching to root only when
        // attachToRoot is true.
        return (ActivityRealNameBinding) DataBindingUtil.inflate(inflater, R.layout.activity_real_name, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityRealNameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRealNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind so the tag check
        // still applies.
        return bind(inflater.inflate(R.layout.activity_real_name, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityRealNameBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRealNameBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's marker tag; a view from another layout, or one with a
        // null tag, fails here before any mapping.
        if (!"layout/activity_real_name_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityRealNameBinding(bindingComponent, view);
        }
    }
}
