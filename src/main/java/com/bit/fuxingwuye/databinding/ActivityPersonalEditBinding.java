/*
 * Gives typed access to the views of the activity_personal_edit layout: six EditTexts, a
 * RadioGroup with two RadioButtons, a CircleImageView, an ImageView, two Buttons and their
 * container layouts. The constructor makes one mapBindings pass over the inflated tree into a
 * 23-slot array, then casts each slot to its field. Slot 0 is the root, slot 1 is the nested
 * action_bar binding and slots 2 to 22 are the views listed in sViewsWithIds. All static inflate
 * and bind methods reach that constructor. With no variables bound, the update cycle only clears
 * mDirtyFlags and delegates to the toolbar binding.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.bit.communityOwner.widget.CircleImageView;
import com.bit.fuxingwuye.R;

public class ActivityPersonalEditBinding extends ViewDataBinding {
    /**
     * There are 23 slots in total. The root (slot 0) includes the action_bar layout once, and that
     * layout's binding is stored in slot 1.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 2 through 22. For example, R.id.et_code maps to 14, so etCode is read
     * from bindings[14]. The slot count here must agree with the 23 passed to IncludedLayouts and
     * to mapBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(23);
        sIncludes.setIncludes(0, new String[]{"action_bar"}, new int[]{1}, new int[]{R.layout.action_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_name, 2);
        sViewsWithIds.put(R.id.et_name, 3);
        sViewsWithIds.put(R.id.ll_idcard, 4);
        sViewsWithIds.put(R.id.et_idcard, 5);
        sViewsWithIds.put(R.id.ll_sex, 6);
        sViewsWithIds.put(R.id.rg_sex, 7);
        sViewsWithIds.put(R.id.rb_male, 8);
        sViewsWithIds.put(R.id.rb_female, 9);
        sViewsWithIds.put(R.id.ll_phone, 10);
        sViewsWithIds.put(R.id.et_mobile, 11);
        sViewsWithIds.put(R.id.rl_code, 12);
        sViewsWithIds.put(R.id.iv_mobile_vericode, 13);
        sViewsWithIds.put(R.id.et_code, 14);
        sViewsWithIds.put(R.id.btn_get_mobile_vericode, 15);
        sViewsWithIds.put(R.id.ll_newpwd, 16);
        sViewsWithIds.put(R.id.et_pwd, 17);
        sViewsWithIds.put(R.id.ll_head, 18);
        sViewsWithIds.put(R.id.iv_head, 19);
        sViewsWithIds.put(R.id.ll_birthday, 20);
        sViewsWithIds.put(R.id.et_birthday, 21);
        sViewsWithIds.put(R.id.btn_edit, 22);
    }

    /**
     * Bit 1 records a toolbar change and bit 2 a full invalidation. The value -1 never survives
     * construction, because invalidateAll sets 2. All access goes through synchronized(this).
     */
    private long mDirtyFlags = -1;
    @NonNull
    public final Button btnEdit;
    @NonNull
    public final Button btnGetMobileVericode;
    @NonNull
    public final EditText etBirthday;
    @NonNull
    public final EditText etCode;
    @NonNull
    public final EditText etIdcard;
    @NonNull
    public final EditText etMobile;
    @NonNull
    public final EditText etName;
    @NonNull
    public final EditText etPwd;
    @NonNull
    public final CircleImageView ivHead;
    @NonNull
    public final ImageView ivMobileVericode;
    @NonNull
    public final LinearLayout llBirthday;
    @NonNull
    public final LinearLayout llHead;
    @NonNull
    public final LinearLayout llIdcard;
    @NonNull
    public final LinearLayout llName;
    @NonNull
    public final LinearLayout llNewpwd;
    @NonNull
    public final LinearLayout llPhone;
    @NonNull
    public final LinearLayout llSex;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RadioButton rbFemale;
    @NonNull
    public final RadioButton rbMale;
    @NonNull
    public final RadioGroup rgSex;
    @NonNull
    public final RelativeLayout rlCode;
    @Nullable
    public final ActionBarBinding toolbar;

    public ActivityPersonalEditBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Declares one observable local slot, which onFieldChange treats as the toolbar.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds);
        this.btnEdit = (Button) bindings[22];
        this.btnGetMobileVericode = (Button) bindings[15];
        this.etBirthday = (EditText) bindings[21];
        this.etCode = (EditText) bindings[14];
        this.etIdcard = (EditText) bindings[5];
        this.etMobile = (EditText) bindings[11];
        this.etName = (EditText) bindings[3];
        this.etPwd = (EditText) bindings[17];
        // The view in slot 19 must be a CircleImageView; otherwise this cast throws
        // ClassCastException during construction.
        this.ivHead = (CircleImageView) bindings[19];
        this.ivMobileVericode = (ImageView) bindings[13];
        this.llBirthday = (LinearLayout) bindings[20];
        this.llHead = (LinearLayout) bindings[18];
        this.llIdcard = (LinearLayout) bindings[4];
        this.llName = (LinearLayout) bindings[2];
        this.llNewpwd = (LinearLayout) bindings[16];
        this.llPhone = (LinearLayout) bindings[10];
        this.llSex = (LinearLayout) bindings[6];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's plain tag once bind has matched it.
        this.mboundView0.setTag(null);
        this.rbFemale = (RadioButton) bindings[9];
        this.rbMale = (RadioButton) bindings[8];
        this.rgSex = (RadioGroup) bindings[7];
        this.rlCode = (RelativeLayout) bindings[12];
        this.toolbar = (ActionBarBinding) bindings[1];
        // Links the toolbar binding to this one, so a rebind that the toolbar requests is handled
        // through this binding.
        setContainedBinding(this.toolbar);
        setRootTag(root);
        // Runs last because it calls toolbar.invalidateAll and requestRebind. The first binding
        // pass is only scheduled here, not executed.
        invalidateAll();
    }

    /**
     * Every fieldId other than 0 is ignored. For 0, bit 1 is ORed in and the change is reported,
     * so a rebind follows.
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
            // Assigns rather than ORs: any toolbar bit is dropped, because a full rebind covers
            // it.
            this.mDirtyFlags = 2;
        }
        this.toolbar.invalidateAll();
        requestRebind();
    }

    /**
     * Checks its own flags under the lock first, then asks the toolbar outside it. If either is
     * pending, the result is true.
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
                // Local field 0 is the toolbar; any other id returns false.
                return onChangeToolbar((ActionBarBinding) object, fieldId);
            default:
                return false;
        }
    }

    protected void executeBindings() {
        synchronized (this) {
            // The flags are reset before delegating, since nothing in this class depends on which
            // bits were set.
            this.mDirtyFlags = 0;
        }
        executeBindingsOn(this.toolbar);
    }

    @NonNull
    public static ActivityPersonalEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPersonalEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityPersonalEditBinding) DataBindingUtil.inflate(inflater, R.layout.activity_personal_edit, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityPersonalEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPersonalEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached with no parent and then applies the tag check in bind. The
        // four-argument overload above instead hands the whole job to DataBindingUtil.inflate.
        return bind(inflater.inflate(R.layout.activity_personal_edit, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityPersonalEditBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPersonalEditBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag must be exactly this string. A mismatch, or a null tag left by an earlier
        // construction on the same view, throws a RuntimeException quoting the tag.
        if ("layout/activity_personal_edit_0".equals(view.getTag())) {
            return new ActivityPersonalEditBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Returns true for any id and keeps nothing.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
