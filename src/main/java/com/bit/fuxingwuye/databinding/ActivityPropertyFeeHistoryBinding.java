/*
 * Binds the fee-history screen's layout to typed fields: the static tables tell mapBindings which
 * array slot each view fills, the constructor reads the root, the included action bar binding and
 * three id'd views from that array, and the inflate and bind factories all end in that
 * constructor. A long dirty mask records pending work, with value 1 for a toolbar change and value
 * 2 for a full invalidation. Toolbar changes arrive through onFieldChange, and executeBindings
 * clears the mask and forwards the work to the toolbar binding.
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

import com.bit.communityOwner.widget.CustomEmptyView;
import com.bit.fuxingwuye.R;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

public class ActivityPropertyFeeHistoryBinding extends ViewDataBinding {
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
    @NonNull
    public final CustomEmptyView myEmptyLayout;
    @Nullable
    public final ActionBarBinding toolbar;
    /**
     * Starts with every bit set, so a new binding counts as pending; after invalidateAll it is 2,
     * a later toolbar change makes it 2 | 1 = 3, and executeBindings returns it to 0.
     */
    private long mDirtyFlags = -1L;

    public ActivityPropertyFeeHistoryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of locally observed fields; its only slot, 0, is the toolbar, which
        // is why onFieldChange switches on 0.
        super(bindingComponent, root, 1);
        // Fills a 5-slot array: index 0 is the root, index 1 the included action bar, and indexes
        // 2 to 4 come from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.line = (View)bindings[2];
        this.lvHistory = (LRecyclerView)bindings[3];
        this.mboundView0 = (LinearLayout)bindings[0];
        // The root's layout tag is only needed by bind to recognise the view, so it is cleared
        // once the binding exists.
        this.mboundView0.setTag((Object)null);
        this.myEmptyLayout = (CustomEmptyView)bindings[4];
        this.toolbar = (ActionBarBinding)bindings[1];
        // Registers the toolbar as a child binding so it follows this binding's lifecycle.
        this.setContainedBinding(this.toolbar);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 2L;
        }

        // The toolbar must be invalidated too, because executeBindings here does nothing but run
        // the toolbar's bindings.
        this.toolbar.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // With no dirty bits of its own, the answer depends on whether the toolbar still has work.
        return this.toolbar.hasPendingBindings();
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id without storing the value, since this layout declares no
        // variables.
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
                // Sets the toolbar bit; returning true makes the caller schedule a rebind.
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
            // The mask is cleared under the lock before any work runs, so a change that arrives
            // during execution sets fresh bits and is not lost.
            this.mDirtyFlags = 0L;
        }

        executeBindingsOn(this.toolbar);
    }

    @NonNull
    public static ActivityPropertyFeeHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPropertyFeeHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityPropertyFeeHistoryBinding)DataBindingUtil.inflate(inflater, R.layout.activity_property_fee_history, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityPropertyFeeHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPropertyFeeHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, so the tag check below still
        // applies.
        return bind(inflater.inflate(R.layout.activity_property_fee_history, (ViewGroup)null, false), bindingComponent);
    }

    @NonNull
    public static ActivityPropertyFeeHistoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPropertyFeeHistoryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view with this exact tag is accepted; any other tag, including null, throws.
        if (!"layout/activity_property_fee_history_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityPropertyFeeHistoryBinding(bindingComponent, view);
        }
    }

    static {
        sIncludes = new IncludedLayouts(5);
        // The include found under root index 0 with tag action_bar becomes slot 1 and is built
        // from R.layout.action_bar.
        sIncludes.setIncludes(0, new String[]{"action_bar"}, new int[]{1}, new int[]{R.layout.action_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.line, 2);
        sViewsWithIds.put(R.id.lv_history, 3);
        sViewsWithIds.put(R.id.my_empty_layout, 4);
    }
}
