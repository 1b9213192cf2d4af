/*
 * Binds the activity_find_password_layout layout to eight typed view fields, five of them
 * RegisterInputV2 inputs, with no data variables to push into them. mapBindings uses the static
 * id-to-slot table to fill a nine-slot array, and the constructor casts each slot into its field,
 * clears the root's layout tag and schedules a rebind. A dirty flag, read and cleared under the
 * instance lock, is the only state that changes after construction. bind() checks the root's
 * layout tag before building, and the inflate overloads reach the constructor either through
 * DataBindingUtil or through bind().
 */
package com.solvator.fxtoutiaobase.databinding;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiaobase.widget.RegisterInputV2;

public class ActivityFindPasswordLayoutBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // View id to slot index; each slot here must be unique and between 1 and 8, since slot 0
        // is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back_imageV, 1);
        // The title slot uses the design support library's id, so a title view carrying an
        // app-level id would not be mapped.
        sViewsWithIds.put(android.support.design.R.id.title, 2);
        sViewsWithIds.put(R.id.phone_email_input_linearL, 3);
        sViewsWithIds.put(R.id.verify_code, 4);
        sViewsWithIds.put(R.id.next_step, 5);
        sViewsWithIds.put(R.id.new_password, 6);
        sViewsWithIds.put(R.id.confirm_new_password, 7);
        sViewsWithIds.put(R.id.complete, 8);
    }

    @NonNull
    public final ImageView backImageV;
    @NonNull
    public final Button complete;
    @NonNull
    public final RegisterInputV2 confirmNewPassword;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final RegisterInputV2 newPassword;
    @NonNull
    public final Button nextStep;
    @NonNull
    public final RegisterInputV2 phoneEmailInputLinearL;
    @NonNull
    public final TextView title;
    @NonNull
    public final RegisterInputV2 verifyCode;
    private long mDirtyFlags;

    public ActivityFindPasswordLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Starts with all bits set; the invalidateAll at the end of the constructor narrows this
        // to the single bit 1.
        this.mDirtyFlags = -1L;
        // 9 covers root slot 0 plus slots 1 to 8 above; the count must exceed the highest slot
        // used.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.backImageV = (ImageView) bindings[1];
        this.complete = (Button) bindings[8];
        this.confirmNewPassword = (RegisterInputV2) bindings[7];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // With its layout tag gone, the root can no longer pass bind()'s tag check, so each view
        // is bound once.
        this.mboundView0.setTag(null);
        this.newPassword = (RegisterInputV2) bindings[6];
        this.nextStep = (Button) bindings[5];
        // Slot 3 is cast to RegisterInputV2, so the view with id phone_email_input_linearL must be
        // that type or this throws ClassCastException.
        this.phoneEmailInputLinearL = (RegisterInputV2) bindings[3];
        this.title = (TextView) bindings[2];
        this.verifyCode = (RegisterInputV2) bindings[4];
        // Registers this binding on the root through the base class once every field is set.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One dirty bit covers the whole layout, since nothing in it is bound.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from construction until executeBindings runs.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id is reported as set, yet nothing is stored because the class has no
        // variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Only the flag is reset; no view is touched in this pass.
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityFindPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFindPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With a parent given, DataBindingUtil inflates and builds the binding; the parent
        // supplies layout params and attachToRoot decides whether the view is added.
        return DataBindingUtil.inflate(inflater, R.layout.activity_find_password_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityFindPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFindPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent, so the root gets no parent layout params before bind()
        // validates its tag.
        return bind(inflater.inflate(R.layout.activity_find_password_layout, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityFindPasswordLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFindPasswordLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any other tag, including null, throws; an untagged view yields "view tag isn't correct
        // on view:null".
        if (!"layout/activity_find_password_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFindPasswordLayoutBinding(bindingComponent, view);
    }

}
