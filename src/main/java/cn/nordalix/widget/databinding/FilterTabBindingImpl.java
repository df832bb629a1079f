/*
 * Concrete binding for the tab filter bar, with no bound variables. mapBindings fills a six-slot
 * array. The private constructor casts slots 1 to 5 into the base fields, keeps slot 0 as the root
 * LinearLayout, tags the root and calls invalidateAll so one empty binding pass is scheduled. The
 * dirty flag only marks that pass as pending.
 */
package cn.nordalix.widget.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.widget.R;

import com.google.android.material.tabs.TabLayout;

public class FilterTabBindingImpl extends FilterTabBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Same tail of ids as the radio filter bar (cb_extended, tv_filter, ll_tab_indicate,
    // ll_toggle), but here they sit in slots 2 to 5, after tl_multi in slot 1.
    sViewsWithIds.put(R.id.tl_multi, 1);
    sViewsWithIds.put(R.id.cb_extended, 2);
    sViewsWithIds.put(R.id.tv_filter, 3);
    sViewsWithIds.put(R.id.ll_tab_indicate, 4);
    sViewsWithIds.put(R.id.ll_toggle, 5);
  }

  private final LinearLayout llRoot;

  /**
   * Starts at -1L so every bit is set until executeBindings zeroes it.
   */
  private long mDirtyFlags = -1L;

  public FilterTabBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private FilterTabBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (CheckBox) bindings[2]
        , (LinearLayout) bindings[4]
        , (LinearLayout) bindings[5]
        , (TabLayout) bindings[1]
        , (TextView) bindings[3]
        );
    this.llRoot = (LinearLayout) bindings[0];
    this.llRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    return variableSet;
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
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
