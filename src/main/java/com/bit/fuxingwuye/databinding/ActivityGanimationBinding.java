/*
 * Binds the activity_ganimation layout with only its root LinearLayout and no variables or child
 * views. Callers get an instance either from the inflate methods, which go through DataBindingUtil
 * or through bind, or from bind on an already inflated view whose tag must match. The constructor
 * maps the root, clears its tag and sets the single dirty bit. executeBindings then takes and
 * clears that bit under the object's lock.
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

/**
 * Binding for activity_ganimation: only the root LinearLayout is bound; no ids, no includes, no
 * variables.
 */
public class ActivityGanimationBinding extends ViewDataBinding {
    /**
     * Null tables tell mapBindings there are no includes and no id-tagged views to place.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * The root taken from slot 0; the shown code only uses it to reset its tag.
     */
    @NonNull
    private final LinearLayout mboundView0;
    // TODO: Check thread safety.
    private long mDirtyFlags = -1L;

    public ActivityGanimationBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed fields, so onFieldChange always returns false.
        super(bindingComponent, root, 0);
        // One slot: root 0.
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        // The cast throws ClassCastException if the layout root is not a LinearLayout.
        this.mboundView0 = (LinearLayout)bindings[0];
        // Clears the layout tag that bind checked, so binding the same root a second time throws.
        this.mboundView0.setTag(null);
        // Stores this binding on the root so the view can be mapped back to it.
        this.setRootTag(root);
        // Called once all fields are assigned; it overwrites the initial -1L with 1L.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // A single bit (1L) covers the whole binding.
            this.mDirtyFlags = 1L;
        }

        // Only schedules a rebind; the bit stays set until executeBindings clears it.
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero value means a rebind is still owed, which is the case from construction
            // until the first executeBindings.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true for any id and keeps no value.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The flags are read and reset together under the lock so a concurrent invalidateAll is not
     * lost.
     */
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ActivityGanimationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityGanimationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil does the inflation into root, honoring attachToRoot, and the result is
        // cast to this type.
        return (ActivityGanimationBinding)DataBindingUtil.inflate(inflater, R.layout.activity_ganimation, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityGanimationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityGanimationBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and unattached, then bind performs the tag check.
        return bind(inflater.inflate(R.layout.activity_ganimation, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityGanimationBinding bind(@NonNull View view) {
        // Uses the default component for the overload below.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityGanimationBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a view tagged "layout/activity_ganimation_0". Any other view throws a
        // RuntimeException.
        if (!"layout/activity_ganimation_0".equals(view.getTag())) {
            // The message shows the tag actually found, null for an untagged view.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            // A new binding is built on every successful call.
            return new ActivityGanimationBinding(bindingComponent, view);
        }
    }
}
