/*
 * Binds the housing screen layout: a root LinearLayout holding an included action bar, a button
 * and a RecyclerView of rooms. The constructor maps the tagged views into four slots, registers
 * the included ActionBarBinding as a contained child, and marks everything dirty. mDirtyFlags uses
 * value 1 for a toolbar change and value 2 for a full invalidation; executeBindings clears it and
 * then runs the child's pending bindings. No variables are declared.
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
import android.widget.Button;
import android.widget.LinearLayout;

import com.bit.fuxingwuye.R;

public class AcitivityHousingBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RecyclerView rvRoomList;
    @Nullable
    public final ActionBarBinding toolbar;
    @NonNull
    public final Button updata;
    // TODO: Check thread safety.
    private long mDirtyFlags = -1L;

    public AcitivityHousingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The last argument reserves one observed field, local id 0, which onFieldChange treats as
        // the toolbar.
        super(bindingComponent, root, 1);
        // Four slots: root 0, toolbar 1, button 2, list 3. These indexes must match the static
        // tables and the casts below.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout)bindings[0];
        // The layout tag that bind checked is cleared, and setRootTag then stores this binding on
        // the root view.
        this.mboundView0.setTag(null);
        this.rvRoomList = (RecyclerView)bindings[3];
        this.toolbar = (ActionBarBinding)bindings[1];
        this.setContainedBinding(this.toolbar);
        this.updata = (Button)bindings[2];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Value 2 marks a full invalidation. The child is invalidated too, so the whole tree
            // is rebound together.
            this.mDirtyFlags = 2L;
        }

        this.toolbar.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // Work still pending in the toolbar counts as well, so the tree reads as dirty until the
        // child has bound.
        if (this.toolbar.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // With no variables in this layout, every id is reported as set and the value is dropped.
        boolean variableSet = true;
        return variableSet;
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
        // Only fieldId 0, the any-property id, sets value 1 and reports a change; specific
        // property ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized(this) {
            // Reading and clearing happen under one lock, so a change that arrives during the pass
            // stays queued for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        executeBindingsOn(this.toolbar);
    }

    @NonNull
    public static AcitivityHousingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AcitivityHousingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (AcitivityHousingBinding)DataBindingUtil.inflate(inflater, R.layout.acitivity_housing, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static AcitivityHousingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AcitivityHousingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then goes through bind for the tag check.
        return bind(inflater.inflate(R.layout.acitivity_housing, null, false), bindingComponent);
    }

    @NonNull
    public static AcitivityHousingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AcitivityHousingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any other tag, including null, throws; a view inflated from a different layout fails
        // here.
        if (!"layout/acitivity_housing_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new AcitivityHousingBinding(bindingComponent, view);
        }
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // Slot 0 includes the action_bar layout under the tag "action_bar" at slot 1.
        sIncludes.setIncludes(0, new String[]{"action_bar"}, new int[]{1}, new int[]{R.layout.action_bar});
        sViewsWithIds = new SparseIntArray();
        // The button goes to slot 2 and the list to slot 3, matching the constructor.
        sViewsWithIds.put(R.id.updata, 2);
        sViewsWithIds.put(R.id.rv_room_list, 3);
    }
}
