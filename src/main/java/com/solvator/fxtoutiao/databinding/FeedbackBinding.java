/*
 * Holds typed references to the seven views of activity_feedback_layout: the root LinearLayout,
 * two text labels, two edit fields, a PhotoSelectorGridLayout and a submit button. Instances come
 * only from the inflate overloads or from bind, and bind rejects any view whose tag does not name
 * this layout. The constructor fills the fields from the slot array that mapBindings returns.
 * Because the class declares no variables or observable fields, its rebinding methods do nothing
 * beyond keeping a single dirty bit.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.widget.photoselector.PhotoSelectorGridLayout;

public class FeedbackBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sBindingIncludes = null;
  /**
   * Assigns slots 1 to 6 to the six mapped ids; slot 0 is the root, which has no entry here.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.suggest_textV, 1);
    sViewsWithIds.put(R.id.suggest_editT, 2);
    sViewsWithIds.put(R.id.add_image_textV, 3);
    sViewsWithIds.put(R.id.post_image_gridL, 4);
    sViewsWithIds.put(R.id.user_contact_information_editT, 5);
    sViewsWithIds.put(R.id.submit_button, 6);
  }
  @NonNull
  public final TextView addImageText;
  @NonNull
  public final LinearLayout rootLayout;
  @NonNull
  public final PhotoSelectorGridLayout postImageGrid;
  @NonNull
  public final Button submitButton;
  @NonNull
  public final EditText suggestEdit;
  @NonNull
  public final TextView suggestText;
  @NonNull
  public final EditText userContactEdit;
  /**
   * Overwritten with 1 by the constructor's invalidateAll, so the initial -1 is never observed
   * through hasPendingBindings.
   */
  private long mDirtyFlags = -1;
  public FeedbackBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // 7 slots = root + six mapped ids; for example, submit_button was given 6, so bindings[6]
    // becomes submitButton.
    final Object[] bindings = mapBindings(bindingComponent, root, 7, sBindingIncludes, sViewsWithIds);
    this.addImageText = (TextView) bindings[3];
    this.rootLayout = (LinearLayout) bindings[0];
    // Drops the layout tag from the root once bind has validated it, ahead of setRootTag below.
    this.rootLayout.setTag(null);
    // The view registered under post_image_gridL must really be a PhotoSelectorGridLayout, or this
    // cast throws ClassCastException during construction.
    this.postImageGrid = (PhotoSelectorGridLayout) bindings[4];
    this.submitButton = (Button) bindings[6];
    this.suggestEdit = (EditText) bindings[2];
    this.suggestText = (TextView) bindings[1];
    this.userContactEdit = (EditText) bindings[5];
    setRootTag(root);
    // Runs last, after every field is assigned, marking the binding dirty and requesting a rebind.
    invalidateAll();
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Set under the lock shared with hasPendingBindings and executeBindings, so the three see
        // a consistent flag value.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // True from the constructor until the first executeBindings, and again after each
        // invalidateAll.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
      // No variable is declared, yet any id is reported as set and its value discarded.
      return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Zero observed fields were passed to the superclass, so there is never a field change to
    // handle.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Copies and zeroes the flags atomically; nothing is bound afterwards, so the copy has no
        // further use.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }
  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
      // A null parent with attach false yields the bare layout root, which bind then validates.
      return bind(inflater.inflate(R.layout.activity_feedback_layout, null, false), bindingComponent);
  }
  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
      // Leaves parent handling and the choice of binding class to DataBindingUtil, then casts the
      // result to this type.
      return (FeedbackBinding)DataBindingUtil.inflate(inflater, R.layout.activity_feedback_layout, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static FeedbackBinding bind(@NonNull View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FeedbackBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
      // Any view not tagged for activity_feedback_layout, including one with no tag at all, throws
      // a RuntimeException naming the tag found.
      if (!"layout/activity_feedback_layout_0".equals(view.getTag())) {
          throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      }
      return new FeedbackBinding(bindingComponent, view);
  }
}
