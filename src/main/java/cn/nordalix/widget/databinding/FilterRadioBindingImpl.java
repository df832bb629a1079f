/*
 * Concrete binding for the radio filter bar, with no bound variables. mapBindings fills an
 * eleven-slot array. The private constructor casts slots 1 to 10 into the base fields, keeps slot
 * 0 as the root LinearLayout, tags the root and calls invalidateAll to schedule one empty binding
 * pass. mDirtyFlags only tracks whether that pass is pending.
 */
package cn.nordalix.widget.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.widget.R;

public class FilterRadioBindingImpl extends FilterRadioBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rg_main, 1);
    // Ids rb_1 to rb_5 take slots 2 to 6, which the constructor passes as radioButton2 to
    // radioButton6. So each button field's number is one above its id number, for example rb_1
    // ends up in radioButton2.
    sViewsWithIds.put(R.id.rb_1, 2);
    sViewsWithIds.put(R.id.rb_2, 3);
    sViewsWithIds.put(R.id.rb_3, 4);
    sViewsWithIds.put(R.id.rb_4, 5);
    sViewsWithIds.put(R.id.rb_5, 6);
    sViewsWithIds.put(R.id.cb_extended, 7);
    sViewsWithIds.put(R.id.tv_filter, 8);
    sViewsWithIds.put(R.id.ll_tab_indicate, 9);
    sViewsWithIds.put(R.id.ll_toggle, 10);
  }

  private final LinearLayout llRoot;

  private long mDirtyFlags = -1L;

  public FilterRadioBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Size 11 is the root slot plus the ten ids mapped above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private FilterRadioBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (CheckBox) bindings[7]
        , (LinearLayout) bindings[9]
        , (LinearLayout) bindings[10]
        , (RadioButton) bindings[2]
        , (RadioButton) bindings[3]
        , (RadioButton) bindings[4]
        , (RadioButton) bindings[5]
        , (RadioButton) bindings[6]
        , (RadioGroup) bindings[1]
        , (TextView) bindings[8]
        );
    this.llRoot = (LinearLayout) bindings[0];
    // The root's tag is cleared and the root is registered with setRootTag, so the binding can
    // later be looked up from the root view.
    this.llRoot.setTag(null);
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
