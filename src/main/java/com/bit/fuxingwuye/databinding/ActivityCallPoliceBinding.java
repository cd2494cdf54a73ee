/*
 * Exposes the views of the call-police layout as typed fields: its title, house list, call
 * animation, count, tip and cancel text. The root is a CardView, kept in the public itemInfo field
 * rather than a private root field. The constructor maps ten slots with sViewsWithIds and marks
 * the binding dirty. With no includes, observed fields or variables, executeBindings only clears
 * the single dirty bit. Both inflate routes and bind lead to the constructor, and bind requires
 * this layout's marker tag on the root.
 */
package com.bit.fuxingwuye.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.fuxingwuye.R;

public class ActivityCallPoliceBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final CardView itemInfo;
    @NonNull
    public final ImageView ivCallAnimation;
    @NonNull
    public final View line3;
    @NonNull
    public final LinearLayout llItem;
    @NonNull
    public final RelativeLayout rvCallAnimation;
    @NonNull
    public final RecyclerView rvHouse;
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final TextView tvCount;
    @NonNull
    public final TextView tvTip;
    @NonNull
    public final TextView tvTitle;
    private long mDirtyFlags;

    public ActivityCallPoliceBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 is the number of observed local fields; none exist, so onFieldChange falls
        // straight to its default.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Ten slots: the CardView root at 0, then one for each of the nine ids that sViewsWithIds
        // registers.
        Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.itemInfo = (CardView)bindings[0];
        // Clears the marker tag that bind matched, so the root cannot be bound again through bind.
        this.itemInfo.setTag((Object)null);
        this.ivCallAnimation = (ImageView)bindings[6];
        this.line3 = (View)bindings[3];
        this.llItem = (LinearLayout)bindings[1];
        this.rvCallAnimation = (RelativeLayout)bindings[5];
        this.rvHouse = (RecyclerView)bindings[4];
        this.tvCancel = (TextView)bindings[9];
        this.tvCount = (TextView)bindings[7];
        this.tvTip = (TextView)bindings[8];
        this.tvTitle = (TextView)bindings[2];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Sets the only flag bit this binding uses; requestRebind then schedules
            // executeBindings.
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work only between an invalidateAll and the next executeBindings,
            // since nothing else sets the flags.
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared; every id is treated as accepted and the value is ignored.
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            default:
                return false;
        }
    }

    protected void executeBindings() {
        synchronized(this) {
            long dirtyFlags = this.mDirtyFlags;
            // Resetting under the lock keeps hasPendingBindings consistent with a pass running on
            // another thread.
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ActivityCallPoliceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCallPoliceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityCallPoliceBinding)DataBindingUtil.inflate(inflater, R.layout.activity_call_police, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityCallPoliceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCallPoliceBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflating with a null parent and attachToRoot false leaves the view unattached and
        // without parent layout params.
        return bind(inflater.inflate(R.layout.activity_call_police, (ViewGroup)null, false), bindingComponent);
    }

    @NonNull
    public static ActivityCallPoliceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCallPoliceBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view still tagged as this layout's root passes. A foreign view, or one already
        // bound (its tag is now null), throws a RuntimeException.
        if (!"layout/activity_call_police_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityCallPoliceBinding(bindingComponent, view);
        }
    }

    static {
        // No includes exist in this layout, so there is no included-layout table to pass to
        // mapBindings.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_item, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.line3, 3);
        sViewsWithIds.put(R.id.rv_house, 4);
        sViewsWithIds.put(R.id.rv_call_animation, 5);
        sViewsWithIds.put(R.id.iv_call_animation, 6);
        sViewsWithIds.put(R.id.tv_count, 7);
        sViewsWithIds.put(R.id.tv_tip, 8);
        sViewsWithIds.put(R.id.tv_cancel, 9);
    }
}
