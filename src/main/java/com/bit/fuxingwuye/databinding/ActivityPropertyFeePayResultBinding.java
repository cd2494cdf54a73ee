/*
 * Binds the property-fee payment result layout: the static tables guide mapBindings, the
 * constructor takes the root, the included action bar binding and four id'd views (a button, an
 * image and two text views) from the resulting array, and every inflate or bind overload ends in
 * that constructor. A long dirty mask tracks pending work, with 1 for a toolbar change and 2 for a
 * full invalidation. Toolbar changes reach onFieldChange, and executeBindings clears the mask and
 * runs the toolbar binding.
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

public class ActivityPropertyFeePayResultBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button btnPaySuccess;
    @NonNull
    public final ImageView ivPayResult;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    public final ActionBarBinding toolbar;
    @NonNull
    public final TextView tvPayReason;
    @NonNull
    public final TextView tvPayResult;
    /**
     * Starts with all bits set so a new binding has pending work; invalidateAll makes it 2, a
     * toolbar change turns that into 3, and executeBindings clears it to 0.
     */
    private long mDirtyFlags = -1L;

    public ActivityPropertyFeePayResultBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 counts observed local fields; the toolbar takes local id 0, the only case
        // onFieldChange handles.
        super(bindingComponent, root, 1);
        // The 6-slot array is root at 0, action bar include at 1, and views 2 to 5 in the order
        // given by sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        // The field order differs from the slot order; each cast must match the index
        // sViewsWithIds gives that id, or it fails with a ClassCastException.
        this.btnPaySuccess = (Button)bindings[5];
        this.ivPayResult = (ImageView)bindings[2];
        this.mboundView0 = (LinearLayout)bindings[0];
        // The root tag was only for bind's check and is cleared now that the binding exists.
        this.mboundView0.setTag((Object)null);
        this.toolbar = (ActionBarBinding)bindings[1];
        // Attaches the toolbar as a child binding that follows this binding's lifecycle.
        this.setContainedBinding(this.toolbar);
        this.tvPayReason = (TextView)bindings[4];
        this.tvPayResult = (TextView)bindings[3];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 2L;
        }

        // The toolbar is invalidated too, because executeBindings only forwards to it.
        this.toolbar.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // When this binding has no dirty bits, the result comes from the toolbar.
        return this.toolbar.hasPendingBindings();
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id and discards the value; the layout declares no variables.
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
                // Sets the toolbar bit; returning true signals that a rebind is needed.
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
            // Clearing before the work runs, inside the lock, keeps any change made during
            // execution as new dirty bits.
            this.mDirtyFlags = 0L;
        }

        executeBindingsOn(this.toolbar);
    }

    @NonNull
    public static ActivityPropertyFeePayResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPropertyFeePayResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityPropertyFeePayResultBinding)DataBindingUtil.inflate(inflater, R.layout.activity_property_fee_pay_result, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityPropertyFeePayResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPropertyFeePayResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then calls bind, so the tag is checked here as well.
        return bind(inflater.inflate(R.layout.activity_property_fee_pay_result, (ViewGroup)null, false), bindingComponent);
    }

    @NonNull
    public static ActivityPropertyFeePayResultBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPropertyFeePayResultBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag must match this exact string; any other value, or none, throws.
        if (!"layout/activity_property_fee_pay_result_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityPropertyFeePayResultBinding(bindingComponent, view);
        }
    }

    static {
        sIncludes = new IncludedLayouts(6);
        // The action_bar include under root index 0 becomes slot 1, inflated from
        // R.layout.action_bar.
        sIncludes.setIncludes(0, new String[]{"action_bar"}, new int[]{1}, new int[]{R.layout.action_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_pay_result, 2);
        sViewsWithIds.put(R.id.tv_pay_result, 3);
        sViewsWithIds.put(R.id.tv_pay_reason, 4);
        sViewsWithIds.put(R.id.btn_pay_success, 5);
    }
}
