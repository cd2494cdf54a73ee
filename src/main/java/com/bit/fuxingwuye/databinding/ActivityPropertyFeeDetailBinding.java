/*
 * Gives typed access to the views of the activity_property_fee_detail layout: eight TextViews, two
 * LinearLayouts and an included action bar. A single mapBindings pass fills a 12-slot array. Slot
 * 0 is the root, slot 1 is the action_bar binding and slots 2 to 11 come from sViewsWithIds. The
 * constructor then casts each slot into a final field. Entry points go through inflate or bind,
 * and the dirty-flag cycle only tracks the toolbar and forwards work to it.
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
import android.widget.TextView;

import com.bit.fuxingwuye.R;

public class ActivityPropertyFeeDetailBinding extends ViewDataBinding {
    /**
     * The root includes action_bar once; 12 is the slot count shared with the mapBindings call in
     * the constructor.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps ids to slots: R.id.tv_total_price maps to 3, so tvTotalPrice comes from bindings[3].
     * Each slot from 2 to 11 appears exactly once.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0, new String[]{"action_bar"}, new int[]{1}, new int[]{R.layout.action_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_day, 2);
        sViewsWithIds.put(R.id.tv_total_price, 3);
        sViewsWithIds.put(R.id.tv_room, 4);
        sViewsWithIds.put(R.id.tv_pay, 5);
        sViewsWithIds.put(R.id.ll_child, 6);
        sViewsWithIds.put(R.id.tv_totle, 7);
        sViewsWithIds.put(R.id.ll_bottom, 8);
        sViewsWithIds.put(R.id.tv_name, 9);
        sViewsWithIds.put(R.id.tv_pay_way, 10);
        sViewsWithIds.put(R.id.tv_pay_time, 11);
    }

    /**
     * Holds bit 1 for a toolbar change and bit 2 for a full invalidation. It starts at -1 but
     * becomes 2 before the constructor returns.
     */
    private long mDirtyFlags = -1;
    @NonNull
    public final LinearLayout llBottom;
    @NonNull
    public final LinearLayout llChild;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    public final ActionBarBinding toolbar;
    @NonNull
    public final TextView tvDay;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvPay;
    @NonNull
    public final TextView tvPayTime;
    @NonNull
    public final TextView tvPayWay;
    @NonNull
    public final TextView tvRoom;
    @NonNull
    public final TextView tvTotalPrice;
    @NonNull
    public final TextView tvTotle;

    public ActivityPropertyFeeDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Registers one local observable field, index 0, which is the toolbar.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.llBottom = (LinearLayout) bindings[8];
        this.llChild = (LinearLayout) bindings[6];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removes the layout tag from the root after bind has used it.
        this.mboundView0.setTag(null);
        this.toolbar = (ActionBarBinding) bindings[1];
        // Makes the toolbar a child of this binding, so its rebind requests are routed here.
        setContainedBinding(this.toolbar);
        this.tvDay = (TextView) bindings[2];
        this.tvName = (TextView) bindings[9];
        this.tvPay = (TextView) bindings[5];
        this.tvPayTime = (TextView) bindings[11];
        this.tvPayWay = (TextView) bindings[10];
        this.tvRoom = (TextView) bindings[4];
        this.tvTotalPrice = (TextView) bindings[3];
        this.tvTotle = (TextView) bindings[7];
        setRootTag(root);
        // Needs toolbar to be set first, because invalidateAll forwards to it.
        invalidateAll();
    }

    /**
     * A change is recorded only for fieldId 0. In that case bit 1 is added, so a pending 2 becomes
     * 3, and true is returned.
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
            // A plain assignment resets any earlier bit to the full-rebind value.
            this.mDirtyFlags = 2;
        }
        this.toolbar.invalidateAll();
        requestRebind();
    }

    /**
     * Pending if this binding's own flags are non-zero or if the toolbar has pending work.
     */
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
                // Only local field 0 exists here.
                return onChangeToolbar((ActionBarBinding) object, fieldId);
            default:
                return false;
        }
    }

    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags is all this binding does, because no view depends on them. The
            // toolbar then executes its own pending bindings.
            this.mDirtyFlags = 0;
        }
        executeBindingsOn(this.toolbar);
    }

    @NonNull
    public static ActivityPropertyFeeDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPropertyFeeDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityPropertyFeeDetailBinding) DataBindingUtil.inflate(inflater, R.layout.activity_property_fee_detail, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityPropertyFeeDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPropertyFeeDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with a null parent and attachToRoot false, then passes the result through
        // bind's tag check.
        return bind(inflater.inflate(R.layout.activity_property_fee_detail, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityPropertyFeeDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPropertyFeeDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root tag must equal this string exactly. Anything else, including the null tag left
        // after a previous construction, throws a RuntimeException.
        if ("layout/activity_property_fee_detail_0".equals(view.getTag())) {
            return new ActivityPropertyFeeDetailBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Accepts every variableId and discards the value.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
