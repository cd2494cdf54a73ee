/*
 * Binds the room-list screen, which consists of a root layout and a single list view. Unlike the
 * toolbar-bearing screens, it has no included layouts and no observed fields. Its dirty flags
 * therefore only record that a first pass is pending, and executing bindings just clears them. The
 * static factories inflate or accept the view and validate its layout tag before constructing.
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
import android.widget.ListView;

import com.bit.fuxingwuye.R;

public class ActivityRoomListBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    @NonNull
    public final ListView lvRoom;
    @NonNull
    private final LinearLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.lv_room, 1);
    }

    public ActivityRoomListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // A local field count of 0 matches onFieldChange, which has no cases.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Two slots: 0 for the root layout and 1 for lv_room; with sIncludes null, no included
        // bindings are mapped.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.lvRoom = (ListView) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's layout marker tag once mapping has found the root.
        this.mboundView0.setTag(null);
        this.setRootTag(root);
        // Sets the pending flag and schedules the first pass.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // With no observed fields, 1 is the only flag value this binding uses.
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // No child bindings exist, so the local flags alone decide.
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            default:
                // No observed fields are registered, so every change notification is ignored.
                return false;
        }
    }

    protected void executeBindings() {
        synchronized (this) {
            // Clearing under the lock is all execution does, since the layout binds no values.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

    }

    @NonNull
    public static ActivityRoomListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRoomListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil handles inflation and returns the binding, attaching to root only when
        // attachToRoot is true.
        return (ActivityRoomListBinding) DataBindingUtil.inflate(inflater, R.layout.activity_room_list, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityRoomListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRoomListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Detached inflation followed by bind, so the tag check runs as well.
        return bind(inflater.inflate(R.layout.activity_room_list, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityRoomListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRoomListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view lacking this layout's marker tag is rejected before the constructor maps
        // anything.
        if (!"layout/activity_room_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityRoomListBinding(bindingComponent, view);
        }
    }
}
