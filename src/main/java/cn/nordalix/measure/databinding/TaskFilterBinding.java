/*
 * Concrete binding for the task filter form. It holds no variables, so its binding cycle is a
 * single dirty flag set by invalidateAll and cleared by executeBindings, and no view is changed by
 * it. The public constructor maps eighteen slots. The private constructor passes seventeen of them
 * to the base class in that class's parameter order and keeps the root ScrollView from slot 0.
 */
package cn.nordalix.measure.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.measure.R;
import cn.nordalix.measure.widget.treeview.TaskFilterAreaTreeView;
import cn.nordalix.measure.widget.treeview.TaskFilterCategoryTreeView;

import com.buildware.widget.indeterm.IndeterminateCheckBox;

public class TaskFilterBinding extends BaseTaskFilterBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 17 are all found by id. That leaves only the root at slot 0 to come from its
    // binding tag, which is the one tag the constructor clears.
    sViewsWithIds.put(R.id.tv_task_name, 1);
    sViewsWithIds.put(R.id.et_task_name, 2);
    sViewsWithIds.put(R.id.ll_all_keep_area, 3);
    sViewsWithIds.put(R.id.cb_keep_all_area, 4);
    sViewsWithIds.put(R.id.ll_keep_area, 5);
    sViewsWithIds.put(R.id.tv_keep_area_title, 6);
    sViewsWithIds.put(R.id.tv_keep_area_info, 7);
    sViewsWithIds.put(R.id.iv_keep_area_indicate, 8);
    sViewsWithIds.put(R.id.task_filter_area_tree_view, 9);
    sViewsWithIds.put(R.id.ll_all_keep_category, 10);
    sViewsWithIds.put(R.id.cb_keep_all_category, 11);
    sViewsWithIds.put(R.id.ll_keep_category, 12);
    sViewsWithIds.put(R.id.tv_keep_category_title, 13);
    sViewsWithIds.put(R.id.tv_keep_category_info, 14);
    sViewsWithIds.put(R.id.iv_keep_category_indicate, 15);
    sViewsWithIds.put(R.id.task_filter_category_tree_view, 16);
    sViewsWithIds.put(R.id.btn_delete, 17);
  }
  // views
  private final ScrollView rootScrollView;

  /**
   * Starts at -1 so hasPendingBindings returns true until the constructor's invalidateAll sets it
   * to 1.
   */
  private long mDirtyFlags = -1;

  public TaskFilterBinding(final DataBindingComponent bindingComponent,
      final View root) {
    // Eighteen slots: the root plus the seventeen ids listed above. A view missing from the layout
    // leaves its slot null, and the casts below pass that null on unchanged.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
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
      mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  private TaskFilterBinding(final DataBindingComponent bindingComponent,
      final View root, final Object[] varargs) {
    // Arguments follow the base constructor. Slot 17, found through btn_delete, is cast to
    // CardView and goes to cardView, and the two tree views at slots 9 and 16 come after the four
    // layouts.
    super(bindingComponent, root, 0, (CardView) varargs[17]
      , (IndeterminateCheckBox) varargs[4]
      , (IndeterminateCheckBox) varargs[11]
      , (EditText) varargs[2]
      , (ImageView) varargs[8]
      , (ImageView) varargs[15]
      , (LinearLayout) varargs[3]
      , (LinearLayout) varargs[10]
      , (LinearLayout) varargs[5]
      , (LinearLayout) varargs[12]
      , (TaskFilterAreaTreeView) varargs[9]
      , (TaskFilterCategoryTreeView) varargs[16]
      , (TextView) varargs[7]
      , (TextView) varargs[6]
      , (TextView) varargs[14]
      , (TextView) varargs[13]
      , (TextView) varargs[1]
      );
    this.rootScrollView = (ScrollView) varargs[0];
    this.rootScrollView.setTag(null);

    this.setRootTag(root);
    invalidateAll();
  }
}
