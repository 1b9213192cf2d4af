/*
 * Binds the activity_setnickname_layout layout, whose root is a ScrollView, to three typed child
 * fields, with no data variables behind them. The constructor hands the id-to-slot table to
 * mapBindings, casts the four resulting slots, clears the root's layout tag and schedules one
 * rebind. A dirty flag, guarded by the instance lock, is the only state that changes afterwards.
 * bind() checks the root's tag before building, and the inflate overloads reach it through
 * DataBindingUtil or directly.
 */
package com.solvator.fxtoutiaobase.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.R;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvator.fxtoutiaobase.widget.RegisterInputV2;

public class ActivitySetnicknameLayoutBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // R here is the imported design support library R, so only title is keyed by that
        // library's id; the other two entries and the layout name use com.solvator.fxtoutiao.R
        // explicitly.
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(com.solvator.fxtoutiao.R.id.setNickName_register, 2);
        sViewsWithIds.put(com.solvator.fxtoutiao.R.id.submit_button, 3);
    }

    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    public final RegisterInputV2 setNickNameRegister;
    @NonNull
    public final Button submitButton;
    @NonNull
    public final TextView title;
    private long mDirtyFlags;

    public ActivitySetnicknameLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Starts with all bits set until invalidateAll below narrows it to 1.
        this.mDirtyFlags = -1L;
        // 4 is root slot 0 plus slots 1 to 3; a new view needs a table entry and a larger count.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        // Slot 0 is cast to ScrollView, so the layout's root must stay a ScrollView or this throws
        // ClassCastException.
        this.mboundView0 = (ScrollView) bindings[0];
        // Removing the layout tag makes a second bind() on this root fail the tag check.
        this.mboundView0.setTag(null);
        this.setNickNameRegister = (RegisterInputV2) bindings[2];
        this.submitButton = (Button) bindings[3];
        this.title = (TextView) bindings[1];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit suffices because the layout has nothing bound to data.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending from construction until executeBindings clears the flag.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id is accepted and its value discarded, since the class holds no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Only the flag is cleared; no view receives any value.
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivitySetnicknameLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySetnicknameLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The parent supplies layout params here, and attachToRoot decides whether the new view is
        // added to it.
        return DataBindingUtil.inflate(inflater, com.solvator.fxtoutiao.R.layout.activity_setnickname_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivitySetnicknameLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySetnicknameLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent and no attach, so the root is inflated detached before bind() checks its tag.
        return bind(inflater.inflate(com.solvator.fxtoutiao.R.layout.activity_setnickname_layout, null, false), bindingComponent);
    }

    @NonNull
    public static ActivitySetnicknameLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySetnicknameLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A missing tag is also rejected; the message then ends in "null".
        if (!"layout/activity_setnickname_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySetnicknameLayoutBinding(bindingComponent, view);
    }

}
