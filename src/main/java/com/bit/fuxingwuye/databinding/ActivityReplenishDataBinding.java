/*
 * Binds the replenish-data screen, holding its four item views, a certification container, a
 * divider and the included action bar as fields. A view reaches the constructor only through bind,
 * which checks the layout tag, either directly or after one of the inflate overloads. The
 * constructor resolves every view from a nine-slot array. A dirty-flag word under the instance
 * lock tracks pending rebinds. Every lifecycle call on this binding is also forwarded to the
 * toolbar binding, so the included layout rebinds together with its host.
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

public class ActivityReplenishDataBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    public final View itHouse;
    @Nullable
    public final View itIdCard;
    @Nullable
    public final View itIdentity;
    @Nullable
    public final View itName;
    @NonNull
    public final View line3;
    @NonNull
    public final LinearLayout llCertification;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    private long mDirtyFlags;
    @Nullable
    public final ActionBarBinding toolbar;

    static {
        // There are nine slots: 0 root, 1 inner layout, 2 certification layout, 3 to 6 the item
        // views, 7 the toolbar and 8 the divider. The include puts action_bar's binding at 7 under
        // the root, so line3 takes the last index, 8, after it.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[]{"action_bar"}, new int[]{7}, new int[]{R.layout.action_bar});
        sViewsWithIds = new SparseIntArray();
        // Each id is keyed to its array index; for example, it_idCard resolves to slot 6 even
        // though its field is declared second.
        sViewsWithIds.put(R.id.it_house, 3);
        sViewsWithIds.put(R.id.it_identity, 4);
        sViewsWithIds.put(R.id.it_name, 5);
        sViewsWithIds.put(R.id.it_idCard, 6);
        sViewsWithIds.put(R.id.line3, 8);
    }

    public ActivityReplenishDataBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed local field, the toolbar, which onFieldChange handles as id 0.
        super(bindingComponent, root, 1);
        // Starts with every bit set; invalidateAll below replaces this with 2.
        this.mDirtyFlags = -1L;
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.itHouse = (View) bindings[3];
        this.itIdCard = (View) bindings[6];
        this.itIdentity = (View) bindings[4];
        this.itName = (View) bindings[5];
        this.line3 = (View) bindings[8];
        this.llCertification = (LinearLayout) bindings[2];
        // The three layouts without ids have their tags cleared after mapping; for the root this
        // drops the marker checked in bind.
        this.llCertification.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.toolbar = (ActionBarBinding) bindings[7];
        // Registers the toolbar as a child binding of this one.
        this.setContainedBinding(this.toolbar);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 2 requests a full rebind, while bit 1 is reserved for toolbar field changes.
            this.mDirtyFlags = 2L;
        }

        // The toolbar's dirty state is separate, so it is reset here too before the rebind is
        // requested.
        this.toolbar.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Checks local flags first under the lock and, only if they are clear, asks the
            // toolbar.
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
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                // Id 0 is the only tracked field; unknown ids return false so nothing is marked
                // dirty.
                return this.onChangeToolbar((ActionBarBinding)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeToolbar(ActionBarBinding Toolbar, int fieldId) {
        // A change to field 0 of the toolbar sets bit 1 and reports that a rebind is needed.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        } else {
            return false;
        }
    }

    protected void executeBindings() {
        synchronized (this) {
            // The flags are snapshotted and cleared atomically; changes made after this point land
            // in a fresh word.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // Nothing in this layout binds expressions, so only the included toolbar is executed.
        this.executeBindingsOn(this.toolbar);
    }

    @NonNull
    public static ActivityReplenishDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityReplenishDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The four-argument form is the one that passes the parent and the attach choice through
        // to DataBindingUtil.
        return (ActivityReplenishDataBinding) DataBindingUtil.inflate(inflater, R.layout.activity_replenish_data, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityReplenishDataBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityReplenishDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflating with a null parent and false keeps the view detached, and bind then validates
        // its tag.
        return bind(inflater.inflate(R.layout.activity_replenish_data, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityReplenishDataBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityReplenishDataBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view tagged with this layout's marker is accepted; anything else throws with the
        // tag it found.
        if (!"layout/activity_replenish_data_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityReplenishDataBinding(bindingComponent, view);
        }
    }
}
