/*
 * Gives typed access to the views of the activity_pay_way layout. The constructor walks the
 * inflated tree once through mapBindings, which uses sViewsWithIds and sIncludes to put each
 * id-bearing view and the nested action_bar binding into a fixed slot of a 9-entry array. Every
 * inflate and bind entry point ends in that constructor. No layout variables are bound, so the
 * only state is mDirtyFlags and the nested toolbar binding, which invalidateAll,
 * hasPendingBindings and executeBindings each forward to.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bit.fuxingwuye.R;

public class ActivityPayWayBinding extends ViewDataBinding {
    /**
     * The root view in slot 0 holds one include tagged action_bar; its binding goes into slot 1
     * and is inflated from R.layout.action_bar.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to its slot index: R.id.btn_pay maps to 8, so btnPay is cast from
     * bindings[8].
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[]{"action_bar"}, new int[]{1}, new int[]{R.layout.action_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_price, 2);
        sViewsWithIds.put(R.id.tv_content, 3);
        sViewsWithIds.put(R.id.ll_pay, 4);
        sViewsWithIds.put(R.id.rg_pay, 5);
        sViewsWithIds.put(R.id.rb_wx, 6);
        sViewsWithIds.put(R.id.rb_zfb, 7);
        sViewsWithIds.put(R.id.btn_pay, 8);
    }

    /**
     * Bit value 1 marks a toolbar change and 2 marks a full rebind; the constructor's
     * invalidateAll replaces the initial -1 with 2. The flags are read and written only under
     * synchronized(this).
     */
    private long mDirtyFlags = -1;
    @NonNull
    public final Button btnPay;
    @NonNull
    public final LinearLayout llPay;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RadioButton rbWx;
    @NonNull
    public final RadioButton rbZfb;
    @NonNull
    public final RadioGroup rgPay;
    @Nullable
    public final ActionBarBinding toolbar;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvPrice;

    public ActivityPayWayBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 declares one observable local field, id 0, which onFieldChange routes to the
        // toolbar.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.btnPay = (Button) bindings[8];
        this.llPay = (LinearLayout) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Slot 0 is the root; its layout tag was needed only for the check in bind.
        this.mboundView0.setTag(null);
        this.rbWx = (RadioButton) bindings[6];
        this.rbZfb = (RadioButton) bindings[7];
        this.rgPay = (RadioGroup) bindings[5];
        this.toolbar = (ActionBarBinding) bindings[1];
        setContainedBinding(this.toolbar);
        this.tvContent = (TextView) bindings[3];
        this.tvPrice = (TextView) bindings[2];
        setRootTag(root);
        // This call must follow the toolbar assignment, because invalidateAll calls into toolbar.
        invalidateAll();
    }

    /**
     * Only fieldId 0 counts as a change. If a full rebind is already pending, ORing in 1 turns 2
     * into 3.
     */
    private boolean onChangeToolbar(ActionBarBinding ActionBarBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        // Invalidating the toolbar as well makes both bindings refresh in the same pass.
        this.toolbar.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Unknown local field ids report no change.
                return onChangeToolbar((ActionBarBinding) object, fieldId);
            default:
                return false;
        }
    }

    protected void executeBindings() {
        synchronized (this) {
            // No view here reads the flags, so clearing them is this binding's whole update before
            // the toolbar runs its own.
            this.mDirtyFlags = 0;
        }
        executeBindingsOn(this.toolbar);
    }

    @NonNull
    public static ActivityPayWayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPayWayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityPayWayBinding) DataBindingUtil.inflate(inflater, R.layout.activity_pay_way, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityPayWayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPayWayBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so nothing is attached, and then applies the tag check in bind.
        return bind(inflater.inflate(R.layout.activity_pay_way, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityPayWayBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPayWayBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag must match exactly. A view from another layout, or one whose tag the constructor
        // has already cleared, throws with the tag that was found.
        if ("layout/activity_pay_way_0".equals(view.getTag())) {
            return new ActivityPayWayBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Every variableId is reported as handled and the value is discarded.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
