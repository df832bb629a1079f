/*
 * Concrete binding for a RelativeLayout root that holds a SwipeRefreshLayout, a RecyclerView, a
 * second RelativeLayout and a hint TextView. It accepts a clickListener variable but binds
 * nothing, so executeBindings only clears the dirty flag.
 */
package cn.nordalix.schedule.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.nordalix.schedule.R;
import cn.nordalix.schedule.ScheduleBindingIds;

public class RecyclerRefreshBinding extends RecyclerRefreshBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // These are slots 1 to 4 of the bindings array. The constructor reorders them to match the
    // base class parameters, so changing a number here also means changing the matching cast
    // index.
    sViewsWithIds.put(R.id.swipeRefreshLayout, 1);
    sViewsWithIds.put(R.id.recyclerView, 2);
    sViewsWithIds.put(R.id.layout_empty, 3);
    sViewsWithIds.put(R.id.tv_hint, 4);
  }

  // views
  private final RelativeLayout rootLayout;

  private long mDirtyFlags = -1L;

  public RecyclerRefreshBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // Five slots: the root plus the four ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private RecyclerRefreshBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (RelativeLayout) bindings[3]
        , (RecyclerView) bindings[2]
        , (SwipeRefreshLayout) bindings[1]
        , (TextView) bindings[4]
        );
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Uses 2 rather than 1 to mark a full rebind; hasPendingBindings only checks that the value
      // is nonzero.
      mDirtyFlags = 2L;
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
    // Returns true for clickListener, so callers see that variable as accepted, and false for any
    // other id.
    if (ScheduleBindingIds.clickListener == variableId) {
      setClickListener((android.view.View.OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  protected void executeBindings() {
    // No expression is bound, so a rebind only clears the pending state.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  // the listener is not bound to any view in this layout
  public void setClickListener(android.view.View.OnClickListener ClickListener) {
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
