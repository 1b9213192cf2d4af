/*
 * Binds the fragment_selcetedsymboltype layout, whose root view is a RecyclerView, to an object
 * that exposes that view as a field. Callers get an instance from the inflate overloads, which
 * build the view tree first, or from bind on a view that already exists. Both paths end in the
 * constructor, which finds the view, attaches this binding to it and schedules a first rebind. One
 * mDirtyFlags value, read and reset under the instance lock, records whether that rebind is
 * pending: invalidateAll sets it, executeBindings clears it and hasPendingBindings reads it. The
 * rebind sets nothing on the view.
 */
package com.solvator.fxtoutiao.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvator.fxtoutiao.R;

public class FragmentSelectedSymbolTypeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final RecyclerView recyclerView;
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
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    public FragmentSelectedSymbolTypeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // One slot is enough: the root at index 0.
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.recyclerView = (RecyclerView)bindings[0];
        this.recyclerView.setTag((Object)null);
        this.setRootTag(root);
        // Sets the flag to 1 and requests the first rebind, so hasPendingBindings stays true until
        // executeBindings runs.
        this.invalidateAll();
    }

    @NonNull
    public static FragmentSelectedSymbolTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSelectedSymbolTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentSelectedSymbolTypeBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_selcetedsymboltype, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentSelectedSymbolTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSelectedSymbolTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_selcetedsymboltype, (ViewGroup)null, false), bindingComponent);
    }

    @NonNull
    public static FragmentSelectedSymbolTypeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSelectedSymbolTypeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view with no tag or with another layout's tag fails here; a null tag appears as null
        // in the message.
        if (!"layout/fragment_selcetedsymboltype_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new FragmentSelectedSymbolTypeBinding(bindingComponent, view);
        }
    }
}
