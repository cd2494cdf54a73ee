/*
 * Binds the room-picker screen, exposing a divider, the plot and building labels, a tips label, a
 * recycler view for rooms and the included action bar. Construction runs through bind's tag check
 * and then maps the view tree into seven slots. A dirty-flag word guarded by the instance lock
 * records pending work. Invalidation, pending checks and execution each also reach the toolbar
 * binding, so the two rebind as one.
 */
package com.bit.fuxingwuye.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bit.fuxingwuye.R;

public class ActivityRoomPickerBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final View line;
    @NonNull
    private final LinearLayout mboundView0;
    private long mDirtyFlags;
    @NonNull
    public final RecyclerView rvRoomList;
    @NonNull
    public final TextView tips;
    @Nullable
    public final ActionBarBinding toolbar;
    @NonNull
    public final TextView tvBuild;
    @NonNull
    public final TextView tvPlot;

    static {
        // Seven slots: 0 root, 1 toolbar, then 2 to 6 for the id-bearing views. The include places
        // action_bar's binding at slot 1 directly under the root at 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[]{"action_bar"}, new int[]{1}, new int[]{R.layout.action_bar});
        sViewsWithIds = new SparseIntArray();
        // Keys each id to its slot, for example tv_plot to 3 and rv_room_list to 6.
        sViewsWithIds.put(R.id.line, 2);
        sViewsWithIds.put(R.id.tv_plot, 3);
        sViewsWithIds.put(R.id.tv_build, 4);
        sViewsWithIds.put(R.id.tips, 5);
        sViewsWithIds.put(R.id.rv_room_list, 6);
    }

    public ActivityRoomPickerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Reserves one observed local field for the toolbar, handled as id 0.
        super(bindingComponent, root, 1);
        // Every bit is set at first; the invalidateAll call ending the constructor lowers it to 2.
        this.mDirtyFlags = -1L;
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.line = (View) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Only the root lacks an id here, and clearing its tag removes the marker that bind
        // validated.
        this.mboundView0.setTag(null);
        this.rvRoomList = (RecyclerView) bindings[6];
        this.tips = (TextView) bindings[5];
        this.toolbar = (ActionBarBinding) bindings[1];
        // Makes the toolbar a contained binding of this one.
        this.setContainedBinding(this.toolbar);
        this.tvBuild = (TextView) bindings[4];
        this.tvPlot = (TextView) bindings[3];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 2 stands for a full rebind, and bit 1 for a toolbar change.
            this.mDirtyFlags = 2L;
        }

        // The toolbar binding keeps its own dirty state, so it is invalidated too.
        this.toolbar.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Local flags are tested under the lock; the toolbar is consulted only when they are
            // zero.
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
                // The toolbar is the sole tracked field, so every other id is ignored.
                return this.onChangeToolbar((ActionBarBinding)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeToolbar(ActionBarBinding Toolbar, int fieldId) {
        // Field id 0 of the toolbar sets bit 1; other ids leave the flags untouched.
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
            // Taking and resetting the flags together means a concurrent change is kept for the
            // next pass rather than lost.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // There are no expressions here, so only the toolbar's bindings run.
        this.executeBindingsOn(this.toolbar);
    }

    @NonNull
    public static ActivityRoomPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRoomPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Passes the parent and the attach choice through to DataBindingUtil, which returns the
        // matching binding.
        return (ActivityRoomPickerBinding) DataBindingUtil.inflate(inflater, R.layout.activity_room_picker, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityRoomPickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRoomPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent or attaching, then validates through bind.
        return bind(inflater.inflate(R.layout.activity_room_picker, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityRoomPickerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRoomPickerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws unless the view carries this layout's marker tag, reporting the tag it found.
        if (!"layout/activity_room_picker_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityRoomPickerBinding(bindingComponent, view);
        }
    }
}
