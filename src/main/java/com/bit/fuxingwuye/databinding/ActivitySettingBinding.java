/*
 * Binds the settings screen, holding its five row layouts, a divider, a sign-out button and the
 * included action bar as fields. A view becomes a binding only after bind confirms its layout tag,
 * whether the view was passed in or just inflated. The constructor then fills every field from a
 * nine-slot array. A dirty-flag word under the instance lock records pending rebinds. The toolbar
 * binding is invalidated, queried and executed alongside this one, so the included bar follows the
 * host's rebind cycle.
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
import android.widget.RelativeLayout;

import com.bit.fuxingwuye.R;

public class ActivitySettingBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button btnOut;
    @NonNull
    public final View line3;
    @NonNull
    private final LinearLayout mboundView0;
    private long mDirtyFlags;
    @NonNull
    public final RelativeLayout rlAbout;
    @NonNull
    public final RelativeLayout rlChangePhone;
    @NonNull
    public final RelativeLayout rlChangepwd;
    @NonNull
    public final RelativeLayout rlDefFunc;
    @NonNull
    public final RelativeLayout rlFeedback;
    @Nullable
    public final ActionBarBinding toolbar;

    static {
        // Nine slots: 0 root, 1 toolbar, 2 divider, 3 to 7 the five rows and 8 the button. The
        // include maps action_bar into slot 1 beneath the root.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[]{"action_bar"}, new int[]{1}, new int[]{R.layout.action_bar});
        sViewsWithIds = new SparseIntArray();
        // Assigns each id its slot; for example, rl_about gets 5 and btn_out gets 8.
        sViewsWithIds.put(R.id.line3, 2);
        sViewsWithIds.put(R.id.rl_change_phone, 3);
        sViewsWithIds.put(R.id.rl_changepwd, 4);
        sViewsWithIds.put(R.id.rl_about, 5);
        sViewsWithIds.put(R.id.rl_def_func, 6);
        sViewsWithIds.put(R.id.rl_feedback, 7);
        sViewsWithIds.put(R.id.btn_out, 8);
    }

    public ActivitySettingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed field is tracked, the toolbar, which arrives in onFieldChange as local id
        // 0.
        super(bindingComponent, root, 1);
        // All bits start set and are narrowed to 2 by invalidateAll at the end of construction.
        this.mDirtyFlags = -1L;
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.btnOut = (Button) bindings[8];
        this.line3 = (View) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root is the only view without an id; clearing its tag drops the layout marker
        // checked in bind.
        this.mboundView0.setTag(null);
        this.rlAbout = (RelativeLayout) bindings[5];
        this.rlChangePhone = (RelativeLayout) bindings[3];
        this.rlChangepwd = (RelativeLayout) bindings[4];
        this.rlDefFunc = (RelativeLayout) bindings[6];
        this.rlFeedback = (RelativeLayout) bindings[7];
        this.toolbar = (ActionBarBinding) bindings[1];
        // Attaches the toolbar binding as a child of this one.
        this.setContainedBinding(this.toolbar);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 2 is the full-rebind value; bit 1 marks a toolbar field change.
            this.mDirtyFlags = 2L;
        }

        // Resets the toolbar's separate dirty state so the included bar is rebuilt too.
        this.toolbar.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns early on nonzero local flags; only otherwise does the toolbar's state
            // decide.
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
                // Only local id 0 is tracked; every other id returns false.
                return this.onChangeToolbar((ActionBarBinding)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeToolbar(ActionBarBinding Toolbar, int fieldId) {
        // Only field 0 of the toolbar sets bit 1 and requests a rebind; other ids are ignored.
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
            // Snapshot and reset happen in one locked step, so updates racing with this pass set
            // bits for the next one.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // The layout has no expressions of its own, so execution delegates to the toolbar.
        this.executeBindingsOn(this.toolbar);
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the settings layout and returns its binding, attaching only
        // when asked.
        return (ActivitySettingBinding) DataBindingUtil.inflate(inflater, R.layout.activity_setting, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Detached inflation, then bind, so the marker check is never skipped.
        return bind(inflater.inflate(R.layout.activity_setting, null, false), bindingComponent);
    }

    @NonNull
    public static ActivitySettingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySettingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's marker, including a null tag, is rejected with an
        // exception.
        if (!"layout/activity_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivitySettingBinding(bindingComponent, view);
        }
    }
}
