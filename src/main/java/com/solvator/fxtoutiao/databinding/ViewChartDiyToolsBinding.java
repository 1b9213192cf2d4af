/*
 * Binds the view_chart_diy_tools layout and exposes its parts as fields: a RecyclerView, a
 * LinearLayout with id back_ground, five DrawableCenterTextView entries, and a LinearLayout, an
 * ImageView and a TextView with the obliqueline ids. The root LinearLayout stays private as
 * mboundView0. Every creation path, inflate or bind, ends in the constructor, which locates the
 * eleven views in one traversal, attaches this binding to the root and requests a first rebind. A
 * dirty-flag field guarded by the instance lock records whether that rebind has run, and the
 * rebind writes nothing to the views.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.widget.textview.DrawableCenterTextView;

public class ViewChartDiyToolsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Ten ids map to slots 1 to 10, and slot 0 is the root. Field names are camel case even
        // where the id is one word; for example, R.id.obliqueline becomes obliqueLine and
        // R.id.selectcolor becomes selectColor.
        sViewsWithIds.put(R.id.recycler_view, 1);
        sViewsWithIds.put(R.id.back_ground, 2);
        sViewsWithIds.put(R.id.receives, 3);
        sViewsWithIds.put(R.id.cancellation, 4);
        sViewsWithIds.put(R.id.obliqueline, 5);
        sViewsWithIds.put(R.id.obliqueline_imageView, 6);
        sViewsWithIds.put(R.id.obliqueline_textView, 7);
        sViewsWithIds.put(R.id.texttool, 8);
        sViewsWithIds.put(R.id.selectcolor, 9);
        sViewsWithIds.put(R.id.share, 10);
    }

    @NonNull
    public final LinearLayout backGround;
    @NonNull
    public final DrawableCenterTextView cancellation;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final LinearLayout obliqueLine;
    @NonNull
    public final ImageView obliqueLineImageView;
    @NonNull
    public final TextView obliqueLineTextView;
    @NonNull
    public final DrawableCenterTextView receives;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final DrawableCenterTextView selectColor;
    @NonNull
    public final DrawableCenterTextView share;
    @NonNull
    public final DrawableCenterTextView textTool;
    private long mDirtyFlags;

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any nonzero value means a rebind is pending. The value 1 replaces the all-ones value
            // the constructor starts with, and requestRebind then asks the framework to schedule
            // executeBindings.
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
            // The flags are cleared under the lock so hasPendingBindings turns false; no view
            // property is set after this.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    public ViewChartDiyToolsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Eleven slots, one more than the largest index in sViewsWithIds, so slot 10 for share
        // still fits.
        Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        // Fields are filled in name order, not slot order. Each cast must match the view at that
        // slot's id, or a ClassCastException follows; for example, slot 2 is back_ground, cast to
        // LinearLayout.
        this.backGround = (LinearLayout)bindings[2];
        this.cancellation = (DrawableCenterTextView)bindings[4];
        this.mboundView0 = (LinearLayout)bindings[0];
        this.mboundView0.setTag((Object)null);
        this.obliqueLine = (LinearLayout)bindings[5];
        this.obliqueLineImageView = (ImageView)bindings[6];
        this.obliqueLineTextView = (TextView)bindings[7];
        this.receives = (DrawableCenterTextView)bindings[3];
        this.recyclerView = (RecyclerView)bindings[1];
        this.selectColor = (DrawableCenterTextView)bindings[9];
        this.share = (DrawableCenterTextView)bindings[10];
        // Slot 8 comes from R.id.texttool, so this DrawableCenterTextView is the view with that
        // id.
        this.textTool = (DrawableCenterTextView)bindings[8];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @NonNull
    public static ViewChartDiyToolsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewChartDiyToolsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The layout id given here must be view_chart_diy_tools, so that DataBindingUtil returns
        // this binding class and the cast holds.
        return (ViewChartDiyToolsBinding)DataBindingUtil.inflate(inflater, R.layout.view_chart_diy_tools, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewChartDiyToolsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewChartDiyToolsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflating with no parent and attachToRoot false leaves the root detached; bind then
        // verifies its layout tag before building the binding.
        return bind(inflater.inflate(R.layout.view_chart_diy_tools, (ViewGroup)null, false), bindingComponent);
    }

    @NonNull
    public static ViewChartDiyToolsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewChartDiyToolsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view tagged as the root of view_chart_diy_tools passes. Any other tag, or none,
        // throws RuntimeException.
        if (!"layout/view_chart_diy_tools_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ViewChartDiyToolsBinding(bindingComponent, view);
        }
    }
}
