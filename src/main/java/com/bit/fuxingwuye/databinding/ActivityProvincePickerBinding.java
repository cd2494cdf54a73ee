/*
 * Binds the province picker layout: sIncludes and sViewsWithIds tell mapBindings where each view
 * lands, the constructor takes the root, the included action bar binding and five id'd views,
 * including a RecyclerView, from that array, and each inflate or bind overload ends in that
 * constructor. A long dirty mask marks pending work, with 1 for a toolbar change and 2 for
 * invalidateAll. Toolbar changes flow in through onFieldChange, and executeBindings clears the
 * mask and runs the toolbar binding.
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

public class ActivityProvincePickerBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final View line;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RecyclerView rvAreaList;
    @NonNull
    public final TextView tips;
    @Nullable
    public final ActionBarBinding toolbar;
    @NonNull
    public final TextView tvCity;
    @NonNull
    public final TextView tvProvice;
    /**
     * All bits start set so a new binding is pending; invalidateAll leaves 2, a toolbar change
     * raises it to 3, and executeBindings sets it to 0.
     */
    private long mDirtyFlags = -1L;

    public ActivityProvincePickerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // A single observed local field, the toolbar at id 0, matches the one case in
        // onFieldChange.
        super(bindingComponent, root, 1);
        // Seven slots: root at 0, action bar include at 1, then line, tv_provice, tv_city, tips
        // and rv_area_list at 2 to 6.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.line = (View)bindings[2];
        this.mboundView0 = (LinearLayout)bindings[0];
        // The layout tag on the root is only for bind's check, so it is dropped after
        // construction.
        this.mboundView0.setTag((Object)null);
        this.rvAreaList = (RecyclerView)bindings[6];
        this.tips = (TextView)bindings[5];
        this.toolbar = (ActionBarBinding)bindings[1];
        // Registers the toolbar as a child binding tied to this binding's lifecycle.
        this.setContainedBinding(this.toolbar);
        this.tvCity = (TextView)bindings[4];
        this.tvProvice = (TextView)bindings[3];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 2L;
        }

        // The toolbar needs its own invalidation because executeBindings here only executes the
        // toolbar.
        this.toolbar.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // When this binding has no dirty bits, the toolbar's pending state is returned.
        return this.toolbar.hasPendingBindings();
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports success for any id and keeps nothing, since the layout declares no variables.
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
                // Sets the toolbar bit; returning true leads the caller to request a rebind.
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
            // The reset happens under the lock before execution, so updates during execution set
            // new bits and are not lost.
            this.mDirtyFlags = 0L;
        }

        executeBindingsOn(this.toolbar);
    }

    @NonNull
    public static ActivityProvincePickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityProvincePickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With a parent, DataBindingUtil inflates the layout and creates the binding.
        return (ActivityProvincePickerBinding)DataBindingUtil.inflate(inflater, R.layout.activity_province_picker, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityProvincePickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityProvincePickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the tag check still applies.
        return bind(inflater.inflate(R.layout.activity_province_picker, (ViewGroup)null, false), bindingComponent);
    }

    @NonNull
    public static ActivityProvincePickerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityProvincePickerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws unless the root's tag is exactly this string; a missing tag fails the same way.
        if (!"layout/activity_province_picker_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityProvincePickerBinding(bindingComponent, view);
        }
    }

    static {
        sIncludes = new IncludedLayouts(7);
        // The include tagged action_bar under root index 0 becomes slot 1, built from
        // R.layout.action_bar.
        sIncludes.setIncludes(0, new String[]{"action_bar"}, new int[]{1}, new int[]{R.layout.action_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.line, 2);
        sViewsWithIds.put(R.id.tv_provice, 3);
        sViewsWithIds.put(R.id.tv_city, 4);
        sViewsWithIds.put(R.id.tips, 5);
        sViewsWithIds.put(R.id.rv_area_list, 6);
    }
}
