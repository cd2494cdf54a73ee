/*
 * Binds the About screen layout: a LinearLayout root holding a version label, two images and two
 * rows, one of them the version-check row. The constructor resolves the views into six indexed
 * slots using the static id table. The class has no variables or observed fields, so each binding
 * pass only resets its single dirty bit. Callers get instances through inflate or bind, and both
 * require the layout's own tag.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.fuxingwuye.R;

public class ActivityAboutBitBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView imageView2;
    @NonNull
    public final ImageView ivCode;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RelativeLayout rlCheckVersion;
    @NonNull
    public final RelativeLayout rlYinshizhengce;
    @NonNull
    public final TextView tvVersion;
    // TODO: Check thread safety.
    private long mDirtyFlags = -1L;

    public ActivityAboutBitBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed fields.
        super(bindingComponent, root, 0);
        // Six slots: the root at 0 and five id-tagged views at 1 to 5.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        // Slots follow sViewsWithIds, not declaration order; imageView2 is slot 4.
        this.imageView2 = (ImageView)bindings[4];
        this.ivCode = (ImageView)bindings[2];
        this.mboundView0 = (LinearLayout)bindings[0];
        // Clearing the root's layout tag lets setRootTag store this binding there.
        this.mboundView0.setTag(null);
        this.rlCheckVersion = (RelativeLayout)bindings[3];
        this.rlYinshizhengce = (RelativeLayout)bindings[5];
        this.tvVersion = (TextView)bindings[1];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Value 1 is the single dirty bit.
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending only while the flag is nonzero, that is, until executeBindings runs.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no variables, so all ids are accepted and dropped.
        boolean variableSet = true;
        return variableSet;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so no change is reported.
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized(this) {
            // The flag is cleared under the lock; nothing else is bound.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ActivityAboutBitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAboutBitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityAboutBitBinding)DataBindingUtil.inflate(inflater, R.layout.activity_about_bit, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityAboutBitBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAboutBitBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated unattached, then checked by bind.
        return bind(inflater.inflate(R.layout.activity_about_bit, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityAboutBitBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAboutBitBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Requires the tag "layout/activity_about_bit_0"; any other tag, or a null tag, throws
        // RuntimeException.
        if (!"layout/activity_about_bit_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityAboutBitBinding(bindingComponent, view);
        }
    }

    static {
        // Changing an index here also requires changing the matching cast in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_version, 1);
        sViewsWithIds.put(R.id.iv_code, 2);
        sViewsWithIds.put(R.id.rl_check_version, 3);
        sViewsWithIds.put(R.id.imageView2, 4);
        sViewsWithIds.put(R.id.rl_yinshizhengce, 5);
    }
}
