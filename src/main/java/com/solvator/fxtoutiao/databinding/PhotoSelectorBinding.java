/*
 * Gives typed access to the fourteen views of activity_photoselector: header, title and bottom-bar
 * layouts, two RecyclerViews, images, texts and a DividerLine. Construction runs only through
 * bind, which the inflate overloads reach directly or which DataBindingUtil performs itself, after
 * the root's layout tag is matched. The constructor reads views by the slot numbers that
 * sViewsWithIds assigns, from slot 0 for the root up to slot 13. There are no variables, so the
 * rebinding methods just set and clear a dirty bit under the object's lock.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.widget.DividerLine;

public class PhotoSelectorBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sBindingIncludes = null;
  /**
   * Ids map to slots 1 through 13 in the order listed, and the constructor's casts depend on these
   * exact numbers.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.header_relativeL, 1);
    sViewsWithIds.put(R.id.back_imageV, 2);
    sViewsWithIds.put(R.id.title_relativeL, 3);
    sViewsWithIds.put(R.id.title_textV, 4);
    sViewsWithIds.put(R.id.title_imageV, 5);
    sViewsWithIds.put(R.id.sure_textV, 6);
    sViewsWithIds.put(R.id.select_photos_recyclerV, 7);
    sViewsWithIds.put(R.id.select_dir_relativeL, 8);
    sViewsWithIds.put(R.id.select_dir_recyclerV, 9);
    sViewsWithIds.put(R.id.bottombar_relativeL, 10);
    sViewsWithIds.put(R.id.bottombar_number_textV, 11);
    // tv_line_ar gets slot 12, which the constructor casts to DividerLine for lineDivider.
    sViewsWithIds.put(R.id.tv_line_ar, 12);
    sViewsWithIds.put(R.id.bottombar_preview_textV, 13);
  }
  @NonNull
  public final ImageView backImage;
  @NonNull
  public final TextView bottomBarNumber;
  @NonNull
  public final TextView bottomBarPreview;
  @NonNull
  public final RelativeLayout bottomBarLayout;
  @NonNull
  public final RelativeLayout headerLayout;
  /**
   * Private; it is needed only for the tag reset in the constructor.
   */
  @NonNull
  private final LinearLayout rootLayout;
  @NonNull
  public final RecyclerView selectDirRecycler;
  @NonNull
  public final RelativeLayout selectDirLayout;
  @NonNull
  public final RecyclerView selectPhotosRecycler;
  @NonNull
  public final TextView sureText;
  @NonNull
  public final ImageView titleImage;
  @NonNull
  public final RelativeLayout titleLayout;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final DividerLine lineDivider;
  /**
   * Replaced by 1 when the constructor calls invalidateAll, so the initial all-bits value is never
   * seen.
   */
  private long mDirtyFlags = -1;
  public PhotoSelectorBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // 14 slots = root + thirteen mapped ids; for example, bottombar_preview_textV has slot 13, so
    // bottomBarPreview reads bindings[13].
    final Object[] bindings = mapBindings(bindingComponent, root, 14, sBindingIncludes, sViewsWithIds);
    this.backImage = (ImageView) bindings[2];
    this.bottomBarNumber = (TextView) bindings[11];
    this.bottomBarPreview = (TextView) bindings[13];
    this.bottomBarLayout = (RelativeLayout) bindings[10];
    this.headerLayout = (RelativeLayout) bindings[1];
    this.rootLayout = (LinearLayout) bindings[0];
    // The root's layout tag has served its check in bind and is cleared before setRootTag
    // associates this binding with the root.
    this.rootLayout.setTag(null);
    // The two recyclers come from slots 9 and 7; swapping those numbers would silently bind the
    // directory list and the photo grid to the wrong fields.
    this.selectDirRecycler = (RecyclerView) bindings[9];
    this.selectDirLayout = (RelativeLayout) bindings[8];
    this.selectPhotosRecycler = (RecyclerView) bindings[7];
    this.sureText = (TextView) bindings[6];
    this.titleImage = (ImageView) bindings[5];
    this.titleLayout = (RelativeLayout) bindings[3];
    this.titleText = (TextView) bindings[4];
    // The view at tv_line_ar must be a DividerLine, or this cast fails while the binding is being
    // built.
    this.lineDivider = (DividerLine) bindings[12];
    setRootTag(root);
    // Marks the new binding dirty and requests a rebind only once every field is assigned.
    invalidateAll();
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Taken under the same lock as hasPendingBindings and executeBindings, so a concurrent
        // clear cannot be lost halfway.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Pending from construction until executeBindings runs, and again after each
        // invalidateAll.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
      // Returns true for any id and discards the value; nothing in this layout reads variables.
      return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields are observed (count 0 in the constructor), so there is nothing to react to.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Atomically takes and zeroes the flags; with no expressions, nothing is applied to the
        // views.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }
  @NonNull
  public static PhotoSelectorBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static PhotoSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
      // Inflates detached from any parent, then passes the result to bind for the tag check and
      // construction.
      return bind(inflater.inflate(R.layout.activity_photoselector, null, false), bindingComponent);
  }
  @NonNull
  public static PhotoSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static PhotoSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
      // DataBindingUtil picks and builds the binding for this layout resource; the cast expects
      // this class.
      return (PhotoSelectorBinding)DataBindingUtil.inflate(inflater, R.layout.activity_photoselector, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static PhotoSelectorBinding bind(@NonNull View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static PhotoSelectorBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
      // A view whose tag is missing or names another layout throws here rather than producing a
      // binding with mismatched fields.
      if (!"layout/activity_photoselector_0".equals(view.getTag())) {
          throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      }
      return new PhotoSelectorBinding(bindingComponent, view);
  }
}
