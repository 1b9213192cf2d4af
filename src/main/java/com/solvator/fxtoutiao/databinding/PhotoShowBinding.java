/*
 * Binds activity_photo_show_layout's ViewPager, bottom bar, number text, check box and DividerLine
 * to typed fields, with a private RelativeLayout root. Callers obtain it from the inflate
 * overloads or from bind on an inflated view, and bind first confirms that the root carries this
 * layout's tag. The constructor takes each view from the mapBindings slot array in the order given
 * by sViewsWithIds. Since nothing is bound, the dirty-flag methods only record whether a rebind is
 * outstanding.
 */
package com.solvator.fxtoutiao.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.widget.DividerLine;

public class PhotoShowBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sBindingIncludes = null;
  /**
   * Five ids occupy slots 1 to 5 behind the root at slot 0.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.photo_viewP, 1);
    sViewsWithIds.put(R.id.bottombar_relativeL, 2);
    sViewsWithIds.put(R.id.bottombar_number_textV, 3);
    sViewsWithIds.put(R.id.tv_line_ar, 4);
    sViewsWithIds.put(R.id.bottombar_checkB, 5);
  }
  @NonNull
  public final AppCompatCheckBox bottomBarCheck;
  @NonNull
  public final TextView bottomBarNumber;
  @NonNull
  public final RelativeLayout bottomBarLayout;
  /**
   * Kept private; only the constructor touches it, to clear its tag.
   */
  @NonNull
  private final RelativeLayout rootLayout;
  @NonNull
  public final ViewPager photoPager;
  @NonNull
  public final DividerLine lineDivider;
  /**
   * The constructor's invalidateAll sets this to 1 before anything can read it.
   */
  private long mDirtyFlags = -1;
  public PhotoShowBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // 6 = root + five ids; for example, bottombar_checkB is slot 5, so bindings[5] becomes
    // bottomBarCheck.
    final Object[] bindings = mapBindings(bindingComponent, root, 6, sBindingIncludes, sViewsWithIds);
    // The view at bottombar_checkB has to be an AppCompatCheckBox, or construction fails with
    // ClassCastException.
    this.bottomBarCheck = (AppCompatCheckBox) bindings[5];
    this.bottomBarNumber = (TextView) bindings[3];
    this.bottomBarLayout = (RelativeLayout) bindings[2];
    this.rootLayout = (RelativeLayout) bindings[0];
    // Clears the layout tag that bind verified, before setRootTag links this binding to the root.
    this.rootLayout.setTag(null);
    this.photoPager = (ViewPager) bindings[1];
    this.lineDivider = (DividerLine) bindings[4];
    setRootTag(root);
    // Comes after every assignment, so the requested rebind runs against fully set fields.
    invalidateAll();
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Guarded by the same lock used to test and clear the flags.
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
      // Accepts any id without storing its value, since no variables are declared.
      return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Zero observed fields were registered, so this always returns false.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Reads and zeroes the flags in one step; with nothing to apply, the read value goes
        // unused.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }
  @NonNull
  public static PhotoShowBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static PhotoShowBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
      // A null parent and no attachment give the layout's own root, which bind then checks.
      return bind(inflater.inflate(R.layout.activity_photo_show_layout, null, false), bindingComponent);
  }
  @NonNull
  public static PhotoShowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static PhotoShowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
      // DataBindingUtil constructs the binding for this layout, and the result is cast to this
      // class.
      return (PhotoShowBinding)DataBindingUtil.inflate(inflater, R.layout.activity_photo_show_layout, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static PhotoShowBinding bind(@NonNull View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static PhotoShowBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
      // Calling equals on the literal also rejects a null tag, which throws with the tag shown in
      // the message.
      if (!"layout/activity_photo_show_layout_0".equals(view.getTag())) {
          throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      }
      return new PhotoShowBinding(bindingComponent, view);
  }
}
