/*
 * Binds the activity_bind_exist_account_layout layout to six typed view fields; it holds no data
 * variables, so no view content is ever set from here. A static id-to-slot table drives the base
 * class's mapBindings, and the constructor casts each slot into its field and schedules one
 * rebind. The only mutable state is a dirty flag, which is read and cleared under the instance
 * lock. bind() checks the root's layout tag before building; the inflate overloads either go
 * through DataBindingUtil or inflate detached and then call bind().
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

public class ActivityBindExistAccountLayoutBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Keys are view ids and values are slots in the array mapBindings returns; slot 0 belongs
        // to the root, so these slots start at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back_imageV, 1);
        // Keyed by the design support library's title id, not the app's, so the layout's title
        // view must carry that id to be found.
        sViewsWithIds.put(android.support.design.R.id.title, 2);
        sViewsWithIds.put(R.id.account, 3);
        sViewsWithIds.put(R.id.password, 4);
        sViewsWithIds.put(R.id.find_password, 5);
        sViewsWithIds.put(R.id.bind_btn, 6);
    }

    @NonNull
    public final RegisterInputV2 account;
    @NonNull
    public final ImageView backImageV;
    @NonNull
    public final Button bindBtn;
    @NonNull
    public final TextView findPassword;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final RegisterInputV2 password;
    @NonNull
    public final TextView title;
    private long mDirtyFlags;

    public ActivityBindExistAccountLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 is the count of observable fields to watch, so no field change can ever reach
        // onFieldChange.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // 7 is root slot 0 plus the six slots above; adding a view needs both a new table entry
        // and a larger count.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.account = (RegisterInputV2) bindings[3];
        this.backImageV = (ImageView) bindings[1];
        this.bindBtn = (Button) bindings[6];
        this.findPassword = (TextView) bindings[5];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clearing the root's layout tag means a later bind() on this same view fails the tag
        // check and throws.
        this.mboundView0.setTag(null);
        this.password = (RegisterInputV2) bindings[4];
        this.title = (TextView) bindings[2];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings clears the flag.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are kept, so every id is reported as set and the value is dropped.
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
            // Clearing under the lock ends the pending state that hasPendingBindings reports;
            // there are no views to update afterwards.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityBindExistAccountLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBindExistAccountLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_bind_exist_account_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityBindExistAccountLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBindExistAccountLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent with attachToRoot false leaves the root detached and without parent layout
        // params; bind() then checks its tag.
        return bind(inflater.inflate(R.layout.activity_bind_exist_account_layout, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityBindExistAccountLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBindExistAccountLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view with no tag fails too, giving the message "view tag isn't correct on view:null".
        if (!"layout/activity_bind_exist_account_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBindExistAccountLayoutBinding(bindingComponent, view);
    }

}
