/*
 * Binds the views of the activity_dialog_advertis_layout layout to typed public fields, and offers
 * inflate and bind factories that produce the binding. Every factory path ends in a bind check or
 * in DataBindingUtil. The constructor looks up views through mapBindings, using sViewsWithIds to
 * decide which array slot each id lands in. No variables or observable fields exist, so
 * invalidateAll, hasPendingBindings and executeBindings only set, test and clear one dirty bit.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvator.fxtoutiao.R;

public class DialogAdvertisBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sBindingIncludes = null;
  /**
   * Maps each view id to its slot in the array returned by mapBindings. Slot 0 is kept for the
   * root, so these four ids fill slots 1 to 4.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.whtt_tcreg, 1);
    sViewsWithIds.put(R.id.image_content, 2);
    sViewsWithIds.put(R.id.user_number, 3);
    sViewsWithIds.put(R.id.close_image, 4);
  }
  @NonNull
  public final ImageView closeImage;
  @NonNull
  public final ImageView imageContent;
  @NonNull
  public final RelativeLayout rootLayout;
  @NonNull
  public final TextView userNumber;
  @NonNull
  public final FrameLayout containerFrame;
  /**
   * Starts as -1 with every bit set, but the constructor's invalidateAll call replaces it with 1
   * before any other method can read it.
   */
  private long mDirtyFlags = -1;
  public DialogAdvertisBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // The size 5 is the root at slot 0 plus the four ids in sViewsWithIds, and the casts below
    // rely on that numbering.
    final Object[] bindings = mapBindings(bindingComponent, root, 5, sBindingIncludes, sViewsWithIds);
    this.closeImage = (ImageView) bindings[4];
    this.imageContent = (ImageView) bindings[2];
    this.rootLayout = (RelativeLayout) bindings[0];
    // Clears the layout tag that bind has already checked, so setRootTag can then associate this
    // binding with the root view.
    this.rootLayout.setTag(null);
    this.userNumber = (TextView) bindings[3];
    this.containerFrame = (FrameLayout) bindings[1];
    setRootTag(root);
    // Leaves one dirty bit set and schedules a rebind, so hasPendingBindings reports true until
    // executeBindings clears it.
    invalidateAll();
  }
  @Override
  public void invalidateAll() {
    // Every read and write of mDirtyFlags goes through this object's lock, so this set cannot
    // interleave with the take-and-clear in executeBindings.
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
      // Accepts any variable id and ignores the value, always reporting that it was handled.
      return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The constructor registered zero observed fields, so change notifications are never acted on.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Takes the flags and resets them under the lock; with no binding expressions, the taken
        // value is not used further.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }
  @NonNull
  public static DialogAdvertisBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static DialogAdvertisBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
      // Inflates with no parent and without attaching, then goes through bind so the tag check
      // still applies.
      return bind(inflater.inflate(R.layout.activity_dialog_advertis_layout, null, false), bindingComponent);
  }
  @NonNull
  public static DialogAdvertisBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static DialogAdvertisBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
      // DataBindingUtil picks the binding for this layout resource itself, and the cast expects
      // that binding to be this class.
      return (DialogAdvertisBinding)DataBindingUtil.inflate(inflater, R.layout.activity_dialog_advertis_layout, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static DialogAdvertisBinding bind(@NonNull View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static DialogAdvertisBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
      // Calling equals on the literal makes a null tag fail the check too, so the view throws with
      // "null" in the message instead of reaching the constructor.
      if (!"layout/activity_dialog_advertis_layout_0".equals(view.getTag())) {
          throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      }
      return new DialogAdvertisBinding(bindingComponent, view);
  }
}
