/*
 * Binding for a bare LinearLayout root with no child views mapped and no variables; its rebind
 * cycle only sets and clears a dirty flag.
 */
package cn.nordalix.schedule.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public class SingleLayoutBinding extends LayoutBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * A null map means mapBindings records no child views, so the array holds only the root slot.
   */
  private static final SparseIntArray sViewsWithIds = null;

  // views
  private final LinearLayout rootLayout;

  private long mDirtyFlags = -1L;

  public SingleLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private SingleLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        );
    // Clearing the root's tag removes the marker left from inflation; setRootTag then attaches
    // this binding to the root.
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    boolean variableSet = true;
      // Returns true for every id even though nothing is stored.
      return variableSet;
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
