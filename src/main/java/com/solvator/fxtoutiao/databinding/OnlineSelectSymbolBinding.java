/*
 * Wraps activity_online_select_symbol in a binding that exposes its container layouts, tip labels,
 * three DividerLine views, a recycler, a CustomTabLayoutV2 and a ViewPager as typed fields. The
 * static inflate and bind methods are the ways in, and each route checks the root's layout tag.
 * The constructor pulls views from the mapBindings array by the slots fixed in sViewsWithIds, and
 * the root LinearLayout stays private. With nothing to bind, the dirty-flag methods only track
 * whether a rebind was requested.
 */
package com.solvator.fxtoutiao.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.widget.CustomTabLayoutV2;
import com.solvator.fxtoutiao.widget.DividerLine;

public class OnlineSelectSymbolBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sBindingIncludes = null;
  /**
   * Nine ids take slots 1 to 9; the root owns slot 0 without an entry, which is why the
   * constructor asks for 10 slots.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.background_relativeL, 1);
    sViewsWithIds.put(R.id.tipsleft_textV, 2);
    sViewsWithIds.put(R.id.tipsright_textV, 3);
    sViewsWithIds.put(R.id.sectlected_recyclerV, 4);
    sViewsWithIds.put(R.id.divider2, 5);
    sViewsWithIds.put(R.id.divider3, 6);
    // The tab layout at slot 7 sits between the divider at slot 6 and the divider at slot 8, so
    // the slot numbers follow the order of the entries here.
    sViewsWithIds.put(R.id.symboltitle_customTabL, 7);
    sViewsWithIds.put(R.id.divider4, 8);
    sViewsWithIds.put(R.id.symbolselected_viewP, 9);
  }
  @NonNull
  public final RelativeLayout backgroundLayout;
  @NonNull
  public final DividerLine topDivider;
  @NonNull
  public final DividerLine middleDivider;
  @NonNull
  public final DividerLine bottomDivider;
  /**
   * Private, unlike the other view fields: it is used only to clear its tag during construction.
   */
  @NonNull
  private final LinearLayout rootLayout;
  @NonNull
  public final RecyclerView selectedRecycler;
  @NonNull
  public final ViewPager symbolSelectedPager;
  @NonNull
  public final CustomTabLayoutV2 symbolTitleTabs;
  @NonNull
  public final TextView tipsLeftText;
  @NonNull
  public final TextView tipsRightText;
  /**
   * The constructor's invalidateAll sets this to 1, so -1 never survives construction.
   */
  private long mDirtyFlags = -1;
  public OnlineSelectSymbolBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // 10 = root slot 0 + nine mapped ids; a mismatch would shift or drop the casts below.
    final Object[] bindings = mapBindings(bindingComponent, root, 10, sBindingIncludes, sViewsWithIds);
    this.backgroundLayout = (RelativeLayout) bindings[1];
    // The three dividers come from slots 5, 6 and 8 and must each be a DividerLine, or the cast
    // throws.
    this.topDivider = (DividerLine) bindings[5];
    this.middleDivider = (DividerLine) bindings[6];
    this.bottomDivider = (DividerLine) bindings[8];
    this.rootLayout = (LinearLayout) bindings[0];
    // Removes the layout tag that bind checked, before setRootTag ties this binding to the root
    // view.
    this.rootLayout.setTag(null);
    this.selectedRecycler = (RecyclerView) bindings[4];
    this.symbolSelectedPager = (ViewPager) bindings[9];
    this.symbolTitleTabs = (CustomTabLayoutV2) bindings[7];
    this.tipsLeftText = (TextView) bindings[2];
    this.tipsRightText = (TextView) bindings[3];
    setRootTag(root);
    // Called after all fields are set, so the first rebind it requests sees a complete binding.
    invalidateAll();
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Shares this object's lock with the reader and the clearer of the flags.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any nonzero value counts as pending, whichever bits are set.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
      // Reports success for every id while storing nothing, because this layout declares no
      // variables.
      return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Zero was passed as the observed-field count, so this always declines a change.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Takes the pending bits and zeroes them in one locked step, which ends the pending state;
        // no views are updated.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }
  @NonNull
  public static OnlineSelectSymbolBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static OnlineSelectSymbolBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
      // Inflates the layout unattached, then validates it and constructs the binding through bind.
      return bind(inflater.inflate(R.layout.activity_online_select_symbol, null, false), bindingComponent);
  }
  @NonNull
  public static OnlineSelectSymbolBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static OnlineSelectSymbolBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
      // The returned binding is built by DataBindingUtil for this layout resource and cast to this
      // class.
      return (OnlineSelectSymbolBinding)DataBindingUtil.inflate(inflater, R.layout.activity_online_select_symbol, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static OnlineSelectSymbolBinding bind(@NonNull View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static OnlineSelectSymbolBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
      // A null or foreign tag fails this literal-first comparison, and the exception message
      // includes whatever tag was found.
      if (!"layout/activity_online_select_symbol_0".equals(view.getTag())) {
          throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      }
      return new OnlineSelectSymbolBinding(bindingComponent, view);
  }
}
