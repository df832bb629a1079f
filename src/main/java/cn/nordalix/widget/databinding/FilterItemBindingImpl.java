/*
 * Concrete binding for the filter-item layout, with no bound variables. mapBindings fills a
 * nine-slot array from the inflated tree. The private constructor casts slots 1 to 8 into the base
 * fields, keeps slot 0 as the root LinearLayout, tags the root and calls invalidateAll. The dirty
 * flag only records that the empty binding pass is pending. setVariable, onFieldChange and
 * executeBindings store, watch and write nothing.
 */
package cn.nordalix.widget.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.widget.R;
import cn.nordalix.widget.listview.NoScrollListView;

public class FilterItemBindingImpl extends FilterItemBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Slot numbers here must match the casts in the private constructor; for example
    // tv_filter_item_title is slot 2, passed on as tvFilterItemTitle.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ll_filter_item_root, 1);
    sViewsWithIds.put(R.id.tv_filter_item_title, 2);
    sViewsWithIds.put(R.id.iv_filter_item_indicator, 3);
    sViewsWithIds.put(R.id.ll_filter_tree_root, 4);
    sViewsWithIds.put(R.id.ll_current_node_path_root, 5);
    sViewsWithIds.put(R.id.tv_current_node_path, 6);
    sViewsWithIds.put(R.id.tv_select_all, 7);
    sViewsWithIds.put(R.id.nslv_node, 8);
  }

  private final LinearLayout llRoot;

  private long mDirtyFlags = -1L;

  public FilterItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Size 9 is the root slot plus the eight mapped ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private FilterItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[3]
        , (LinearLayout) bindings[5]
        , (LinearLayout) bindings[1]
        , (LinearLayout) bindings[4]
        , (NoScrollListView) bindings[8]
        , (TextView) bindings[6]
        , (TextView) bindings[2]
        , (TextView) bindings[7]
        );
    this.llRoot = (LinearLayout) bindings[0];
    // Clears the tag that mapBindings used to find the root, then setRootTag links this binding to
    // the root view.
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
