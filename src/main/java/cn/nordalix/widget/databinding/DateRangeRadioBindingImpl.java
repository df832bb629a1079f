/*
 * Concrete binding for the date-range radio layout, which has no bound variables. The public
 * constructor has mapBindings scan the inflated tree into a four-slot array, and the private
 * constructor casts those slots into the base fields. The dirty flag only records whether the
 * first, empty binding pass has run yet.
 */
package cn.nordalix.widget.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.widget.R;

public class DateRangeRadioBindingImpl extends DateRangeRadioBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Id-to-slot map; slot 0 is left for the root, so the buttons take slots 1 to 3.
    // rb_id_last_7_days sits in slot 3, which the constructor passes on as rbLast7Days.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rb_accumulate, 1);
    sViewsWithIds.put(R.id.rb_last_30_days, 2);
    sViewsWithIds.put(R.id.rb_id_last_7_days, 3);
  }

  /**
   * Starts with every bit set, so hasPendingBindings reports true until executeBindings first
   * zeroes it.
   */
  private long mDirtyFlags = -1L;

  public DateRangeRadioBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private DateRangeRadioBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (RadioButton) bindings[1]
        , (RadioButton) bindings[3]
        , (RadioButton) bindings[2]
        , (RadioGroup) bindings[0]
        );
    this.rgDateRange.setTag(null);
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
