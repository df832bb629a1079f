/*
 * Concrete binding for a tab layout with a fragment container. Having no variables, it only sets a
 * dirty flag in invalidateAll and clears it in executeBindings, leaving views untouched. The
 * public constructor maps four views. The private constructor passes the container (slot 3), the
 * inner LinearLayout (slot 1) and the TabLayout (slot 2) to the base class and keeps the root from
 * slot 0.
 */
package cn.nordalix.measure.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.measure.R;

import com.google.android.material.tabs.TabLayout;

public class TabLayoutBinding extends BaseTabLayoutBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Only the tab bar and the container are found by id; slots 0 and 1 come from binding tags,
    // which the constructor clears.
    sViewsWithIds.put(R.id.tl_model, 2);
    sViewsWithIds.put(R.id.fragment_container, 3);
  }
  // views
  private final LinearLayout rootLayout;

  /**
   * The value -1 makes hasPendingBindings true until the constructor's invalidateAll sets it to 1.
   */
  private long mDirtyFlags = -1;

  public TabLayoutBinding(final DataBindingComponent bindingComponent,
      final View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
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

  private TabLayoutBinding(final DataBindingComponent bindingComponent,
      final View root, final Object[] varargs) {
    super(bindingComponent, root, 0, (FrameLayout) varargs[3]
      , (LinearLayout) varargs[1]
      , (TabLayout) varargs[2]
      );
    this.linearLayout.setTag(null);
    this.rootLayout = (LinearLayout) varargs[0];
    this.rootLayout.setTag(null);

    this.setRootTag(root);
    invalidateAll();
  }
}
