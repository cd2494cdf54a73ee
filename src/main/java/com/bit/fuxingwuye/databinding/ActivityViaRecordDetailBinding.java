/*
 * Binds the activity_via_record_detail layout and exposes the QR image, the time text, the save
 * button and the included action_bar binding. Each static inflate or bind method reaches the
 * constructor, which maps five slots, makes the toolbar a contained binding and invalidates
 * everything. One dirty-flag word, locked on this, is shared by invalidateAll, onChangeToolbar,
 * hasPendingBindings and executeBindings. A pass clears the word and runs the toolbar's pending
 * bindings, while the image, text and button get no value from a variable here.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bit.fuxingwuye.R;

/**
 * Holds the views of activity_via_record_detail: the included action_bar as toolbar, the pass QR
 * code, its time range and the save button.
 */
public class ActivityViaRecordDetailBinding extends ViewDataBinding {
    /**
     * The static block at the end sets this up: the action_bar include inside the root becomes
     * slot 1.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps iv_code, tv_time and btn_commit to slots 2, 3 and 4 for mapBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button btnCommit;
    @NonNull
    public final ImageView ivCode;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    public final ActionBarBinding toolbar;
    @NonNull
    public final TextView tvTime;
    // TODO: Check thread safety.
    private long mDirtyFlags = -1L;

    public ActivityViaRecordDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed field: the toolbar binding at local field 0, handled in onFieldChange.
        super(bindingComponent, root, 1);
        // Five slots: root 0, toolbar 1, ivCode 2, tvTime 3, btnCommit 4.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // Slot order does not follow field order; each cast must match the view type at its slot
        // or it throws ClassCastException.
        this.btnCommit = (Button)bindings[4];
        this.ivCode = (ImageView)bindings[2];
        this.mboundView0 = (LinearLayout)bindings[0];
        // Clears the layout tag that bind checked, so binding the same root a second time throws.
        this.mboundView0.setTag(null);
        this.toolbar = (ActionBarBinding)bindings[1];
        // Makes this binding the toolbar's container once the toolbar field holds its value.
        this.setContainedBinding(this.toolbar);
        this.tvTime = (TextView)bindings[3];
        this.setRootTag(root);
        // Runs after the toolbar is assigned because invalidateAll calls toolbar.invalidateAll; it
        // also replaces the initial all-ones flags.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 2 is a full rebind and bit 1 a toolbar change, and assigning 2L clears other
            // bits. Example: this gives 2, a toolbar change makes it 3, and executeBindings reads
            // 3 and leaves 0.
            this.mDirtyFlags = 2L;
        }

        // The included toolbar is marked dirty as well, so the next pass also redraws it.
        this.toolbar.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // Used only once own flags are 0; the toolbar answer is fetched outside the lock.
        return this.toolbar.hasPendingBindings();
    }

    /**
     * No variables are declared, so any id is accepted and nothing is stored.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * Local field 0 is the toolbar binding; other ids are reported unchanged.
     */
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
                this.mDirtyFlags |= 1L;
            }

            // True signals to the library that a rebind is needed.
            return true;
        } else {
            // Other field ids leave the flags alone and request no rebind.
            return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized(this) {
            // Taken and zeroed in one locked step, so a change flagged while the pass runs is
            // saved for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // Runs on every pass, whichever bit was set.
        executeBindingsOn(this.toolbar);
    }

    @NonNull
    public static ActivityViaRecordDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityViaRecordDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The parent's layout params are applied, and attachToRoot decides whether the view joins
        // the parent.
        return (ActivityViaRecordDetailBinding)DataBindingUtil.inflate(inflater, R.layout.activity_via_record_detail, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityViaRecordDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityViaRecordDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the root gets no parent layout params, then bind checks
        // the tag.
        return bind(inflater.inflate(R.layout.activity_via_record_detail, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityViaRecordDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityViaRecordDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a view tagged "layout/activity_via_record_detail_0". Any other view throws a
        // RuntimeException.
        if (!"layout/activity_via_record_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityViaRecordDetailBinding(bindingComponent, view);
        }
    }

    static {
        // Sized to the five slots; the include entry sits under the root at index 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"action_bar"}, new int[]{1}, new int[]{R.layout.action_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_code, 2);
        sViewsWithIds.put(R.id.tv_time, 3);
        sViewsWithIds.put(R.id.btn_commit, 4);
    }
}
