/*
 * Concrete binding for the select-all filter-item layout, which has no bound variables. The public
 * constructor asks mapBindings for an eleven-slot array. The private one casts slots 1 to 10 into
 * the base fields, holds slot 0 as the root LinearLayout, tags the root and calls invalidateAll so
 * one empty binding pass is scheduled. mDirtyFlags only marks that pass as pending; nothing is
 * stored or observed.
 */
package cn.nordalix.widget.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.widget.R;
import cn.nordalix.widget.listview.NoScrollListView;

public class FilterItemSelectAllBindingImpl extends FilterItemSelectAllBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ll_filter_item_root, 1);
    sViewsWithIds.put(R.id.tv_filter_item_title, 2);
    sViewsWithIds.put(R.id.iv_filter_item_indicator, 3);
    sViewsWithIds.put(R.id.ll_filter_tree_root, 4);
    sViewsWithIds.put(R.id.ll_current_node_path_root, 5);
    sViewsWithIds.put(R.id.tv_current_node_path, 6);
    // ll_select_all, cb_select_all and tv_name take slots 7 to 9. That pushes nslv_node to slot
    // 10, where the plain filter-item map has it at 8.
    sViewsWithIds.put(R.id.ll_select_all, 7);
    sViewsWithIds.put(R.id.cb_select_all, 8);
    sViewsWithIds.put(R.id.tv_name, 9);
    sViewsWithIds.put(R.id.nslv_node, 10);
  }

  private final LinearLayout llRoot;

  private long mDirtyFlags = -1L;

  public FilterItemSelectAllBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Array size 11 is slot 0 for the root plus the ten mapped ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private FilterItemSelectAllBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatCheckBox) bindings[8]
        , (ImageView) bindings[3]
        , (LinearLayout) bindings[5]
        , (LinearLayout) bindings[1]
        , (LinearLayout) bindings[4]
        , (LinearLayout) bindings[7]
        , (NoScrollListView) bindings[10]
        , (TextView) bindings[6]
        , (TextView) bindings[2]
        , (TextView) bindings[9]
        );
    this.llRoot = (LinearLayout) bindings[0];
    this.llRoot.setTag(null);
    setRootTag(root);
    // Schedules executeBindings through requestRebind; until that runs, hasPendingBindings stays
    // true.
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
    // Returns false because no observable is ever registered, so no field change can call for a
    // rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
