/*
 * Exposes the search screen of activity_search_selected_symbol: an edit field inside its own
 * LinearLayout, clear and cancel controls, a result RecyclerView and an empty-state text. The
 * inflate overloads and bind are the only entry points, and each one validates the root's layout
 * tag before a binding is built. The constructor pulls the views from mapBindings by the fixed
 * slots in sViewsWithIds, keeping the root private. Because the layout binds no data, the
 * remaining overrides only maintain the one-bit dirty state.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvator.fxtoutiao.R;

public class SearchSelectedSymbolBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sBindingIncludes = null;
  /**
   * Six ids fill slots 1 to 6; the root needs no entry because it always sits at slot 0.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.editText_LinearL, 1);
    sViewsWithIds.put(R.id.search_editT, 2);
    sViewsWithIds.put(R.id.clear_imageV, 3);
    sViewsWithIds.put(R.id.cancel_textV, 4);
    sViewsWithIds.put(R.id.result_recyclerV, 5);
    sViewsWithIds.put(R.id.empty_tips_textV, 6);
  }
  @NonNull
  public final TextView cancelText;
  @NonNull
  public final ImageView clearImage;
  @NonNull
  public final LinearLayout searchEditLayout;
  @NonNull
  public final TextView emptyTipsText;
  /**
   * Private; its only use is the tag reset during construction.
   */
  @NonNull
  private final LinearLayout rootLayout;
  @NonNull
  public final RecyclerView resultRecycler;
  @NonNull
  public final EditText searchEdit;
  /**
   * Ends up as 1 after the constructor's invalidateAll, so the starting -1 is never read.
   */
  private long mDirtyFlags = -1;
  public SearchSelectedSymbolBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // 7 = root + six ids; for example, search_editT is slot 2, so searchEdit reads bindings[2].
    final Object[] bindings = mapBindings(bindingComponent, root, 7, sBindingIncludes, sViewsWithIds);
    this.cancelText = (TextView) bindings[4];
    this.clearImage = (ImageView) bindings[3];
    this.searchEditLayout = (LinearLayout) bindings[1];
    this.emptyTipsText = (TextView) bindings[6];
    this.rootLayout = (LinearLayout) bindings[0];
    // Removes the checked layout tag so that setRootTag can associate this binding with the root
    // view.
    this.rootLayout.setTag(null);
    this.resultRecycler = (RecyclerView) bindings[5];
    this.searchEdit = (EditText) bindings[2];
    setRootTag(root);
    // Last step of construction: it marks the binding dirty and requests the first rebind.
    invalidateAll();
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Locked together with hasPendingBindings and executeBindings so that flag updates stay
        // consistent.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit means a rebind was requested and has not yet been executed.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
      // Treats every id as handled and ignores the value; there are no variables to store.
      return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With zero observed fields there is nothing to react to, so the result is always false.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        // Clears the pending state under the lock; no view is updated afterwards.
        mDirtyFlags = 0;
    }
  }
  @NonNull
  public static SearchSelectedSymbolBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static SearchSelectedSymbolBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
      // Inflates unattached and delegates to bind, so this path gets the same tag check as the
      // others.
      return bind(inflater.inflate(R.layout.activity_search_selected_symbol, null, false), bindingComponent);
  }
  @NonNull
  public static SearchSelectedSymbolBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static SearchSelectedSymbolBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
      // DataBindingUtil builds the binding for this layout resource, and the cast expects it to be
      // this class.
      return (SearchSelectedSymbolBinding)DataBindingUtil.inflate(inflater, R.layout.activity_search_selected_symbol, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static SearchSelectedSymbolBinding bind(@NonNull View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static SearchSelectedSymbolBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
      // A missing or mismatched tag throws a RuntimeException that names the tag found, null
      // included.
      if (!"layout/activity_search_selected_symbol_0".equals(view.getTag())) {
          throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      }
      return new SearchSelectedSymbolBinding(bindingComponent, view);
  }
}
