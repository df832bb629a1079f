/*
 * Concrete binding for a CoordinatorLayout root that holds one FrameLayout; it binds no variables,
 * so its rebind cycle only sets and clears a dirty flag.
 */
package cn.nordalix.schedule.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.schedule.R;

public class DataFrameBinding extends DataFrameBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The FrameLayout goes into slot 1 of the bindings array that the constructor reads; slot 0 is
    // the root.
    sViewsWithIds.put(R.id.data_frame_layout, 1);
  }

  // views
  private final CoordinatorLayout rootLayout;

  private long mDirtyFlags = -1L;

  public DataFrameBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private DataFrameBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[1]
        );
    this.rootLayout = (CoordinatorLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Any nonzero value makes hasPendingBindings report true until executeBindings runs and sets
      // the flag back to zero.
      mDirtyFlags = 1L;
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
  public boolean setVariable(int variableId, Object variable)  {
    // Returns true for every id and stores nothing, so a value passed here never reaches a view.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Nothing is bound, so a rebind only clears the flag.
      mDirtyFlags = 0;
    }
  }
}
