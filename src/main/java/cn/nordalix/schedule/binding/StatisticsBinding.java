/*
 * Binding for a LinearLayout root that holds statisticsTabLayout and statisticsFrameLayout; it
 * binds no variables, so a rebind only clears a dirty flag.
 */
package cn.nordalix.schedule.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import cn.nordalix.schedule.R;

public class StatisticsBinding extends StatisticsBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The tab layout goes to slot 1 and the frame layout to slot 2; the constructor swaps them to
    // match the base class order, which puts the frame first.
    sViewsWithIds.put(R.id.statisticsTabLayout, 1);
    sViewsWithIds.put(R.id.statisticsFrameLayout, 2);
  }

  // views
  private final LinearLayout rootLayout;

  private long mDirtyFlags = -1L;

  public StatisticsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // Three slots: the root plus the two ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private StatisticsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[2]
        , (LinearLayout) bindings[1]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    // Removes the inflation tag from the root so that only the binding tag set by setRootTag
    // remains.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Starts the first rebind; hasPendingBindings reports true until executeBindings runs.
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
      // True for any id; no value is stored.
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing the flag is the whole rebind here.
      mDirtyFlags = 0;
    }
  }
}
