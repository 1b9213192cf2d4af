/*
 * Binds the fragment_trader_data_card layout and exposes its views as fields: a RelativeLayout
 * with id root_view, five title TextViews and five value TextViews, all inside a LinearLayout root
 * kept privately as mboundView0. Whether the view comes from an inflate overload or is passed to
 * bind, it reaches the constructor, which resolves all twelve views in one traversal and keeps
 * them so callers can read them as fields. A dirty-flag field under the instance lock records a
 * pending rebind; invalidateAll sets it and executeBindings clears it. The rebind writes no values
 * to the views.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvator.fxtoutiao.R;

public class FragmentTraderDataCardBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each id found in the tree goes to a fixed slot. For example, R.id.title_3 goes to slot
        // 4, so the constructor reads bindings[4] into title3; slot 0 is kept for the root.
        sViewsWithIds.put(R.id.root_view, 1);
        sViewsWithIds.put(R.id.title_1, 2);
        sViewsWithIds.put(R.id.title_2, 3);
        sViewsWithIds.put(R.id.title_3, 4);
        sViewsWithIds.put(R.id.title_4, 5);
        sViewsWithIds.put(R.id.title_5, 6);
        sViewsWithIds.put(R.id.value_1, 7);
        sViewsWithIds.put(R.id.value_2, 8);
        sViewsWithIds.put(R.id.value_3, 9);
        sViewsWithIds.put(R.id.value_4, 10);
        sViewsWithIds.put(R.id.value_5, 11);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final TextView title1;
    @NonNull
    public final TextView title2;
    @NonNull
    public final TextView title3;
    @NonNull
    public final TextView title4;
    @NonNull
    public final TextView title5;
    @NonNull
    public final TextView value1;
    @NonNull
    public final TextView value2;
    @NonNull
    public final TextView value3;
    @NonNull
    public final TextView value4;
    @NonNull
    public final TextView value5;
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
            // True from construction, because the constructor ends in invalidateAll, until
            // executeBindings resets the flags to zero.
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
        // The constructor passes a local field count of 0 to super, and this method returns false
        // for any call, so no field change ever requests a rebind.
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

    public FragmentTraderDataCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Twelve slots: the root at 0 plus the eleven ids from sViewsWithIds at 1 through 11. The
        // count must cover the largest index in that map.
        Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout)bindings[0];
        // The root carried the layout tag that bind checked; it is cleared here, and setRootTag
        // then attaches this binding to the root.
        this.mboundView0.setTag((Object)null);
        this.rootView = (RelativeLayout)bindings[1];
        this.title1 = (TextView)bindings[2];
        this.title2 = (TextView)bindings[3];
        this.title3 = (TextView)bindings[4];
        this.title4 = (TextView)bindings[5];
        this.title5 = (TextView)bindings[6];
        this.value1 = (TextView)bindings[7];
        this.value2 = (TextView)bindings[8];
        this.value3 = (TextView)bindings[9];
        this.value4 = (TextView)bindings[10];
        this.value5 = (TextView)bindings[11];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @NonNull
    public static FragmentTraderDataCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentTraderDataCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and creates the binding for it from the layout id.
        return (FragmentTraderDataCardBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_trader_data_card, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentTraderDataCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentTraderDataCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_trader_data_card, (ViewGroup)null, false), bindingComponent);
    }

    @NonNull
    public static FragmentTraderDataCardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentTraderDataCardBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag is missing or belongs to another layout throws here, before any view is
        // looked up.
        if (!"layout/fragment_trader_data_card_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new FragmentTraderDataCardBinding(bindingComponent, view);
        }
    }
}
