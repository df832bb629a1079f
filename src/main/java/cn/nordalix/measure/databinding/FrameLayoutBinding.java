/*
 * Concrete binding for a layout whose single bound view is a FrameLayout. It declares no
 * variables, so binding only tracks a dirty flag that invalidateAll sets and executeBindings
 * clears without touching any view. The public constructor maps the root's views into an array.
 * The private constructor casts slot 0, clears its tag and registers the binding on the root.
 */
package cn.nordalix.measure.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FrameLayoutBinding extends BaseFrameLayoutBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  /**
   * Starts at -1 so hasPendingBindings reports true even before the constructor's invalidateAll
   * replaces it with 1.
   */
  private long mDirtyFlags = -1;

  public FrameLayoutBinding(final DataBindingComponent bindingComponent,
      final View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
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

  private FrameLayoutBinding(final DataBindingComponent bindingComponent,
      final View root, final Object[] varargs) {
    super(bindingComponent, root, 0, (FrameLayout) varargs[0]
      );
    this.frameLayout.setTag(null);

    this.setRootTag(root);
    invalidateAll();
  }
}
