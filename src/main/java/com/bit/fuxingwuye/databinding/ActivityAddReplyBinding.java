/*
 * Gives the add-reply screen typed access to its comment field, its GridView, its commit button
 * and the binding of its included action bar. Inflating through DataBindingUtil, or calling bind
 * on an inflated root, leads to the constructor. The constructor fills a 5-slot array from
 * sIncludes and sViewsWithIds and then marks everything dirty. No variables exist, so
 * executeBindings only clears the flags and runs the toolbar's pending bindings; mDirtyFlags is
 * guarded by this object's lock.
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
import android.widget.GridView;
import android.widget.LinearLayout;

import com.bit.fuxingwuye.R;

public class ActivityAddReplyBinding extends ViewDataBinding {
    /**
     * Slot 1 holds the action_bar include found under the root in slot 0, and slots 2 to 4 come
     * from sViewsWithIds, which gives the array size of 5 used in the constructor.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button btnCommit;
    @NonNull
    public final EditText etReplyContent;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final GridView replyGv;
    @Nullable
    public final ActionBarBinding toolbar;
    /**
     * The flags start as -1 and become 2 once invalidateAll runs. A toolbar change with field id 0
     * ORs in 1, so a value of 3 means both causes are pending.
     */
    private long mDirtyFlags;

    public ActivityAddReplyBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1L;
        // A view must sit at the slot its table gives it, or the cast that follows fails with a
        // ClassCastException when the binding is built.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.btnCommit = (Button)bindings[4];
        this.etReplyContent = (EditText)bindings[2];
        this.mboundView0 = (LinearLayout)bindings[0];
        this.mboundView0.setTag((Object)null);
        this.replyGv = (GridView)bindings[3];
        this.toolbar = (ActionBarBinding)bindings[1];
        this.setContainedBinding(this.toolbar);
        this.setRootTag(root);
        // Called last, after every field is assigned, because invalidateAll dereferences toolbar.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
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

        // Work still pending inside the included toolbar also counts as pending here, even when
        // this binding's own flags are zero.
        if (this.toolbar.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout has no variables; every id is reported as accepted and the value is
        // discarded.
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
        // Field id 0 is the only change from the toolbar that marks this binding dirty and
        // triggers a rebind request; any other id returns false.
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
            // Copying and zeroing under the lock means a change that arrives during the pass
            // re-dirties the binding instead of being wiped out.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        this.executeBindingsOn(this.toolbar);
    }

    @NonNull
    public static ActivityAddReplyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAddReplyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityAddReplyBinding)DataBindingUtil.inflate(inflater, R.layout.activity_add_reply, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityAddReplyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAddReplyBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, so no parent layout params are applied;
        // bind then checks the root tag.
        return bind(inflater.inflate(R.layout.activity_add_reply, (ViewGroup)null, false), bindingComponent);
    }

    @NonNull
    public static ActivityAddReplyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAddReplyBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must still carry this layout's marker tag. Any other tag, including the null
        // left after a previous binding, throws a RuntimeException.
        if (!"layout/activity_add_reply_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityAddReplyBinding(bindingComponent, view);
        }
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"action_bar"}, new int[]{1}, new int[]{R.layout.action_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_reply_content, 2);
        sViewsWithIds.put(R.id.reply_gv, 3);
        sViewsWithIds.put(R.id.btn_commit, 4);
    }
}
