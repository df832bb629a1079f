/*
 * Concrete binding for the tab-and-filter list layout. It has no variables, so its binding cycle
 * only sets and clears one dirty flag and never changes a view. The public constructor maps six
 * views. The private constructor passes five of them to the base class in its parameter order and
 * keeps the root LinearLayout in its own field.
 */
package cn.nordalix.measure.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.measure.R;
import cn.nordalix.widget.bar.BaseMultilayerTabAndFilterBar;

public class TabFilterListBinding extends BaseTabFilterListBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 2 to 5 are found by id; slots 0 and 1, the root and the fragment container, come from
    // binding tags that the constructor clears.
    sViewsWithIds.put(R.id.multilayer_tab_and_filter, 2);
    sViewsWithIds.put(R.id.rv_list, 3);
    sViewsWithIds.put(R.id.layout_bottom_control_bar, 4);
    sViewsWithIds.put(R.id.btn_appoint, 5);
  }
  // views
  private final LinearLayout rootLayout;

  /**
   * Starts at -1 so hasPendingBindings is true until invalidateAll, at the end of the constructor,
   * sets it to 1.
   */
  private long mDirtyFlags = -1;

  public TabFilterListBinding(final DataBindingComponent bindingComponent,
      final View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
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

  private TabFilterListBinding(final DataBindingComponent bindingComponent,
      final View root, final Object[] varargs) {
    // Slot 5, the btn_appoint view, comes first because the base constructor takes the button
    // before the container, bar and list.
    super(bindingComponent, root, 0, (Button) varargs[5]
      , (FrameLayout) varargs[1]
      , (LinearLayout) varargs[4]
      , (BaseMultilayerTabAndFilterBar) varargs[2]
      , (RecyclerView) varargs[3]
      );
    this.fragmentContainer.setTag(null);
    this.rootLayout = (LinearLayout) varargs[0];
    this.rootLayout.setTag(null);

    this.setRootTag(root);
    invalidateAll();
  }
}
