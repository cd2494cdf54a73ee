/*
 * Gives the add-card screen typed access to the views of its layout and to the binding of its
 * included action bar. Both inflate paths and bind end in the constructor, which maps the view
 * tree into a 15-slot array using the two static tables and copies each slot into a field. The
 * constructor then calls invalidateAll. The layout declares no variables, so each rebind only
 * forwards pending work to the toolbar binding. mDirtyFlags is read and written under this
 * object's lock by invalidateAll, onChangeToolbar, hasPendingBindings and executeBindings.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bit.fuxingwuye.R;

public class ActivityAddCardBinding extends ViewDataBinding {
    /**
     * Describes the single include: the root view, slot 0, holds an action_bar include whose
     * binding lands in slot 1 of the mapped array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id in the layout to its slot in the mapped array, numbered 2 to 14, because
     * slots 0 and 1 are already taken by the root and the toolbar include.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button addCard;
    @NonNull
    public final LinearLayout charTypeRg;
    @NonNull
    public final EditText etCardNo;
    @NonNull
    public final TextView houselist;
    @NonNull
    public final ImageView ivBlooth;
    @NonNull
    public final ImageView ivIc;
    @NonNull
    public final TextView lewEnergyRb;
    @NonNull
    public final View line;
    @NonNull
    public final View line1;
    @NonNull
    public final LinearLayout llBlooth;
    @NonNull
    public final LinearLayout llIc;
    @NonNull
    public final LinearLayout llRoom;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView normalRb;
    @Nullable
    public final ActionBarBinding toolbar;
    /**
     * Bit 0 is set when the toolbar binding reports a change, and bit 1 is set by invalidateAll;
     * zero means no rebind is pending.
     */
    private long mDirtyFlags;

    public ActivityAddCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1L;
        // Each cast below must match the view type at the slot that sIncludes and sViewsWithIds
        // assign, so moving or retyping a view means changing the tables and the casts together.
        Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.addCard = (Button)bindings[14];
        this.charTypeRg = (LinearLayout)bindings[5];
        this.etCardNo = (EditText)bindings[13];
        this.houselist = (TextView)bindings[4];
        this.ivBlooth = (ImageView)bindings[10];
        this.ivIc = (ImageView)bindings[7];
        this.lewEnergyRb = (TextView)bindings[11];
        this.line = (View)bindings[2];
        this.line1 = (View)bindings[12];
        this.llBlooth = (LinearLayout)bindings[9];
        this.llIc = (LinearLayout)bindings[6];
        this.llRoom = (LinearLayout)bindings[3];
        this.mboundView0 = (LinearLayout)bindings[0];
        this.mboundView0.setTag((Object)null);
        this.normalRb = (TextView)bindings[8];
        this.toolbar = (ActionBarBinding)bindings[1];
        // Registers the toolbar as a child of this binding so that it is rebound as part of this
        // binding's passes.
        this.setContainedBinding(this.toolbar);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // The flags are replaced rather than ORed, so a pending toolbar bit is dropped here;
            // that is covered by invalidating the toolbar directly just below.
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

        if (this.toolbar.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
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
        // Only field id 0 marks this binding dirty. For example, a change with id 0 ORs 1 into the
        // flags and returns true, which makes the base class request a rebind. Any other id
        // returns false and leaves the flags as they were.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        } else {
            return false;
        }
    }

    protected void executeBindings() {
        synchronized(this) {
            // The flags are taken and zeroed under the lock. A toolbar change that arrives during
            // the pass therefore sets them again and schedules another pass instead of being lost.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        this.executeBindingsOn(this.toolbar);
    }

    @NonNull
    public static ActivityAddCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAddCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityAddCardBinding)DataBindingUtil.inflate(inflater, R.layout.activity_add_card, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityAddCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAddCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_add_card, (ViewGroup)null, false), bindingComponent);
    }

    @NonNull
    public static ActivityAddCardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAddCardBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's marker tag is accepted. A view from another layout
        // throws, and so does a root already bound once, because the constructor sets its tag to
        // null.
        if (!"layout/activity_add_card_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityAddCardBinding(bindingComponent, view);
        }
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(0, new String[]{"action_bar"}, new int[]{1}, new int[]{R.layout.action_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.line, 2);
        sViewsWithIds.put(R.id.ll_room, 3);
        sViewsWithIds.put(R.id.houselist, 4);
        sViewsWithIds.put(R.id.char_type_rg, 5);
        sViewsWithIds.put(R.id.ll_ic, 6);
        sViewsWithIds.put(R.id.iv_ic, 7);
        sViewsWithIds.put(R.id.normal_rb, 8);
        sViewsWithIds.put(R.id.ll_blooth, 9);
        sViewsWithIds.put(R.id.iv_blooth, 10);
        sViewsWithIds.put(R.id.lew_energy_rb, 11);
        sViewsWithIds.put(R.id.line1, 12);
        sViewsWithIds.put(R.id.et_card_no, 13);
        sViewsWithIds.put(R.id.add_card, 14);
    }
}
