/*
 * Binds the dialogfragment_smsverification layout, whose root is a LinearLayout, to five typed
 * fields including an EditText and an ImageView, with no data variables. The constructor hands the
 * id-to-slot table to mapBindings, casts the six slots into fields, clears the root's layout tag
 * and schedules one rebind. After construction only a dirty flag changes, and it is read and
 * cleared under the instance lock. bind() rejects any root whose tag is not this layout's tag, and
 * the inflate overloads reach the constructor through DataBindingUtil or bind().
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvator.fxtoutiaobase.R;

public class DialogfragmentSmsverificationBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ids come from this module's R, while the layout uses com.solvator.fxtoutiao.R; both must
        // name the same resources.
        sViewsWithIds = new SparseIntArray();
        // Each id maps to a unique slot from 1 to 5; slot 0 is left for the root.
        sViewsWithIds.put(R.id.confirm_code_layout, 1);
        sViewsWithIds.put(R.id.image_code, 2);
        sViewsWithIds.put(R.id.message_error_textV, 3);
        sViewsWithIds.put(R.id.smsVerify_editT, 4);
        sViewsWithIds.put(R.id.cancel_textV, 5);
    }

    @NonNull
    public final TextView cancelTextV;
    @NonNull
    public final LinearLayout confirmCodeLayout;
    @NonNull
    public final ImageView imageCode;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView messageErrorTextV;
    @NonNull
    public final EditText smsVerifyEditT;
    private long mDirtyFlags;

    public DialogfragmentSmsverificationBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Starts with all bits set; the constructor's closing invalidateAll narrows this to 1.
        this.mDirtyFlags = -1L;
        // 6 is root slot 0 plus slots 1 to 5; the count must exceed the highest slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.cancelTextV = (TextView) bindings[5];
        this.confirmCodeLayout = (LinearLayout) bindings[1];
        this.imageCode = (ImageView) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // With the layout tag removed, calling bind() again on this root throws.
        this.mboundView0.setTag(null);
        this.messageErrorTextV = (TextView) bindings[3];
        // Slot 4 must be an EditText in the layout, or this cast throws ClassCastException.
        this.smsVerifyEditT = (EditText) bindings[4];
        // Registers this binding on the root through the base class after every field is set.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit covers the whole layout because nothing in it is bound.
            this.mDirtyFlags = 1L;
        }
        // Schedules a pass through the base class that ends in executeBindings.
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
        // No variables exist, so any id is reported as set and the value is dropped.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The 0 passed to super means no observable is watched, so this never reports a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Only the pending flag is reset; no view is updated.
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static DialogfragmentSmsverificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogfragmentSmsverificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With a parent, DataBindingUtil builds the binding, the parent supplies layout params and
        // attachToRoot decides whether the view is added.
        return DataBindingUtil.inflate(inflater, com.solvator.fxtoutiao.R.layout.dialogfragment_smsverification, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DialogfragmentSmsverificationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogfragmentSmsverificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated detached, without parent layout params, and then validated by bind().
        return bind(inflater.inflate(com.solvator.fxtoutiao.R.layout.dialogfragment_smsverification, null, false), bindingComponent);
    }

    @NonNull
    public static DialogfragmentSmsverificationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogfragmentSmsverificationBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view without a tag also fails here, with a message ending in "null".
        if (!"layout/dialogfragment_smsverification_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogfragmentSmsverificationBinding(bindingComponent, view);
    }

}
