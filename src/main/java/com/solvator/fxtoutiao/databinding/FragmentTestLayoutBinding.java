/*
 * Binds the fragment_test_layout layout, a LinearLayout root that contains a TextView with id
 * test, and exposes that TextView as testView. The inflate overloads and bind all end in the
 * constructor, which collects both views in one pass over the tree, attaches this binding to the
 * root and schedules a rebind. mDirtyFlags records whether that rebind is still pending, and the
 * rebind sets nothing on either view.
 */
package com.solvator.fxtoutiao.databinding;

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

import com.solvator.fxtoutiao.R;

public class FragmentTestLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Maps the id test to slot 1 of the array that mapBindings fills, because slot 0 belongs
        // to the root; this is why the constructor asks for two slots.
        sViewsWithIds.put(R.id.test, 1);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView testView;
    private long mDirtyFlags;

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and returns true for any variable id and any value, null included.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean fieldChanged = false;

        return fieldChanged;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Reads and resets the flags in one locked step. An invalidateAll from another thread
            // therefore lands either before, and is cleared here, or after, and stays pending.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    public FragmentTestLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout)bindings[0];
        this.mboundView0.setTag((Object)null);
        // testView is matched by id, not by a binding tag, so its tag is left as it is, unlike the
        // root's.
        this.testView = (TextView)bindings[1];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @NonNull
    public static FragmentTestLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentTestLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentTestLayoutBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_test_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentTestLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentTestLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with a null parent and attachToRoot false, so the root is added to no parent;
        // bind then checks its tag.
        return bind(inflater.inflate(R.layout.fragment_test_layout, (ViewGroup)null, false), bindingComponent);
    }

    @NonNull
    public static FragmentTestLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentTestLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/fragment_test_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new FragmentTestLayoutBinding(bindingComponent, view);
        }
    }
}
