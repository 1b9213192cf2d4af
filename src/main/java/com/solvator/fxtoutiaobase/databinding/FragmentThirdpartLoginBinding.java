/*
 * Binds the fragment_thirdpart_login layout, whose root is a LinearLayout, to a prompt TextView
 * and three ImageViews, with no data variables. mapBindings fills a five-slot array from the
 * static id-to-slot table, and the constructor casts each slot into its field, clears the root's
 * layout tag and schedules one rebind. A dirty flag read and cleared under the instance lock is
 * the only mutable state. bind() checks the root's layout tag, and the inflate overloads reach the
 * constructor through DataBindingUtil or bind().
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvator.fxtoutiaobase.R;

public class FragmentThirdpartLoginBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The prompt id comes from this module's R and the three images from
        // com.solvator.fxtoutiao.R.
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 4 must each be unique; slot 0 stays reserved for the root.
        sViewsWithIds.put(R.id.activity_login_third_prompt, 1);
        sViewsWithIds.put(com.solvator.fxtoutiao.R.id.wechat_imageV, 2);
        sViewsWithIds.put(com.solvator.fxtoutiao.R.id.qq_imageV, 3);
        sViewsWithIds.put(com.solvator.fxtoutiao.R.id.sina_imageV, 4);
    }

    @NonNull
    public final TextView activityLoginThirdPrompt;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final ImageView qqImageV;
    @NonNull
    public final ImageView sinaImageV;
    @NonNull
    public final ImageView wechatImageV;
    private long mDirtyFlags;

    public FragmentThirdpartLoginBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Starts with all bits set until invalidateAll below narrows it to 1.
        this.mDirtyFlags = -1L;
        // 5 is root slot 0 plus the four slots above; adding a view needs both a new entry and a
        // larger count.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.activityLoginThirdPrompt = (TextView) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the root's layout tag means a second bind() on this view fails the tag check.
        this.mboundView0.setTag(null);
        this.qqImageV = (ImageView) bindings[3];
        this.sinaImageV = (ImageView) bindings[4];
        // Each image slot is cast to ImageView, so the matching views in the layout must be
        // ImageViews or construction throws ClassCastException.
        this.wechatImageV = (ImageView) bindings[2];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit covers the layout, since none of its views are bound to data.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings runs.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id is reported as set, though nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so a change never dirties this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Clearing under the lock ends the pending state; no view is updated.
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentThirdpartLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentThirdpartLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With a parent, the parent supplies layout params and attachToRoot decides whether the
        // view is added to it.
        return DataBindingUtil.inflate(inflater, com.solvator.fxtoutiao.R.layout.fragment_thirdpart_login, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentThirdpartLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentThirdpartLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is given, so the root is inflated detached before bind() checks its tag.
        return bind(inflater.inflate(com.solvator.fxtoutiao.R.layout.fragment_thirdpart_login, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentThirdpartLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentThirdpartLoginBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Views with no tag are rejected as well, so the message then ends in "null".
        if (!"layout/fragment_thirdpart_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentThirdpartLoginBinding(bindingComponent, view);
    }

}
