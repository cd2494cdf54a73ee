/*
 * Binds the activity_house_manager layout and exposes the house RecyclerView, the empty-state view
 * and the binding of the included action_bar layout. Static tables built at class load tell
 * mapBindings which slot each view goes to. The constructor casts the four slots into fields and
 * registers the toolbar binding as a child. Dirty state is a small bit set guarded by this
 * object's lock: invalidateAll sets bit 2, a change reported by the toolbar sets bit 1, and
 * executeBindings clears both before running the toolbar's own bindings. Pending work is reported
 * if either this binding or the toolbar has some.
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

import com.bit.communityOwner.widget.CustomEmptyView;
import com.bit.fuxingwuye.R;

/**
 * Holds the views of activity_house_manager: the included action_bar as toolbar, the house list
 * and its empty view.
 */
public class ActivityHouseManagerBinding extends ViewDataBinding {
    /**
     * Both tables are filled in the static block at the end of the class, so they exist before any
     * constructor runs.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * The public fields give callers direct access to the list's empty view, the list and the
     * toolbar binding.
     */
    @NonNull
    public final CustomEmptyView myEmptyLayout;
    @NonNull
    public final RecyclerView rvHouse;
    @Nullable
    public final ActionBarBinding toolbar;
    // TODO: Check thread safety.
    private long mDirtyFlags = -1L;

    /**
     * Each slot is cast to the type that the static block's position implies. A view of another
     * type at a slot makes its cast throw ClassCastException.
     */
    public ActivityHouseManagerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed field: the toolbar binding at local field 0, handled in onFieldChange.
        super(bindingComponent, root, 1);
        // Four slots: root 0, toolbar 1, rvHouse 2, myEmptyLayout 3.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout)bindings[0];
        // Clears the layout tag that bind checked, so binding the same root a second time throws.
        this.mboundView0.setTag(null);
        this.myEmptyLayout = (CustomEmptyView)bindings[3];
        this.rvHouse = (RecyclerView)bindings[2];
        // Slot 1 holds the ActionBarBinding that mapBindings built for the include, not a View.
        this.toolbar = (ActionBarBinding)bindings[1];
        // Registers the toolbar as a child of this binding.
        this.setContainedBinding(this.toolbar);
        this.setRootTag(root);
        // Runs only after toolbar is assigned, because invalidateAll calls into the toolbar;
        // called earlier, it would hit a null field.
        this.invalidateAll();
    }

    /**
     * Example: right after construction the flags are 2. If the toolbar then reports fieldId 0,
     * onChangeToolbar ORs in 1 to give 3, and the next executeBindings takes 3 and leaves 0.
     */
    public void invalidateAll() {
        synchronized(this) {
            // Value 2 marks a full refresh; value 1 is set only by onChangeToolbar.
            this.mDirtyFlags = 2L;
        }

        // Forwards the invalidation so the included toolbar is refreshed too.
        this.toolbar.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // Own flags are checked first; when they are 0, the answer comes from the toolbar binding.
        return this.toolbar.hasPendingBindings();
    }

    /**
     * Accepts any variable id and stores nothing.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * Local field 0 is the only one set up by super(..., 1); any other id returns false.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onChangeToolbar((ActionBarBinding)object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Any other field id returns false and leaves the flags unchanged.
     */
    private boolean onChangeToolbar(ActionBarBinding Toolbar, int fieldId) {
        // field id 0 stands for a change of all properties
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
            }

            // True tells the base class that the change made this binding dirty.
            return true;
        } else {
            return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // executeBindingsOn gives the toolbar its own binding pass; this class applies no
        // expressions itself.
        executeBindingsOn(this.toolbar);
    }

    @NonNull
    public static ActivityHouseManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityHouseManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, including the action_bar include, and returns the
        // binding cast to this type.
        return (ActivityHouseManagerBinding)DataBindingUtil.inflate(inflater, R.layout.activity_house_manager, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityHouseManagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityHouseManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then bind does the tag check.
        return bind(inflater.inflate(R.layout.activity_house_manager, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityHouseManagerBinding bind(@NonNull View view) {
        // Forwards to the two-argument bind with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityHouseManagerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a view tagged "layout/activity_house_manager_0". Any other view throws a
        // RuntimeException.
        if (!"layout/activity_house_manager_0".equals(view.getTag())) {
            // The message shows the tag actually found, null for an untagged view.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            // A new binding, with a new toolbar binding inside it, is built on each successful
            // call.
            return new ActivityHouseManagerBinding(bindingComponent, view);
        }
    }

    static {
        // Slot 0 includes action_bar into slot 1; each id below fixes its view's slot in the
        // bindings array.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // The include sits under slot 0, the root. Its tag is "action_bar", and its binding goes
        // to slot 1, built from R.layout.action_bar.
        sIncludes.setIncludes(0, new String[]{"action_bar"}, new int[]{1}, new int[]{R.layout.action_bar});
        sViewsWithIds = new SparseIntArray();
        // These numbers must match the constructor's casts: slot 2 is read as RecyclerView and
        // slot 3 as CustomEmptyView.
        sViewsWithIds.put(R.id.rv_house, 2);
        sViewsWithIds.put(R.id.my_empty_layout, 3);
    }
}
