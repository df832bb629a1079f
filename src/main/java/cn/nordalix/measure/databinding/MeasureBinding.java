/*
 * Concrete binding for the measuring-screen layout. It declares no variables, so binding only
 * tracks a dirty flag that invalidateAll sets and executeBindings clears without updating any
 * view. The public constructor collects nineteen views from the inflated tree. The private
 * constructor hands seventeen of them to the base class, keeps the two outer LinearLayouts itself
 * and registers the binding on the root.
 */
package cn.nordalix.measure.databinding;

import android.inputmethodservice.KeyboardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.measure.R;
import cn.nordalix.measure.widget.PlanView;
import cn.nordalix.measure.widget.region.RegionFunctionControlBar;
import cn.nordalix.widget.planview.NavigateImageView;
import cn.nordalix.widget.scrollview.NoFocusScrollView;

import com.google.android.material.tabs.TabLayout;

public class MeasureBinding extends BaseMeasureBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 3 to 18 are found by view id; slots 0, 1 and 2 have no entry and come from binding
    // tags, which the constructor clears.
    sViewsWithIds.put(R.id.ll_filter_bar_root, 3);
    sViewsWithIds.put(R.id.ll_tab_layout_root, 4);
    sViewsWithIds.put(R.id.tl_model, 5);
    sViewsWithIds.put(R.id.rl_measure_pin_hint, 6);
    sViewsWithIds.put(R.id.tv_finished_check_per, 7);
    sViewsWithIds.put(R.id.pv_plan, 8);
    sViewsWithIds.put(R.id.cv_close_input, 9);
    sViewsWithIds.put(R.id.iv_navigate, 10);
    sViewsWithIds.put(R.id.ll_plan_zoom, 11);
    sViewsWithIds.put(R.id.iv_zoom_in, 12);
    sViewsWithIds.put(R.id.iv_zoom_out, 13);
    sViewsWithIds.put(R.id.ll_input, 14);
    sViewsWithIds.put(R.id.rv_measure_zone_list, 15);
    sViewsWithIds.put(R.id.ll_custom_keyboard_root, 16);
    sViewsWithIds.put(R.id.custom_keyboard, 17);
    sViewsWithIds.put(R.id.ll_function_bar, 18);
  }
  // views
  private final LinearLayout rootLayout;
  private final LinearLayout secondaryRootLayout;

  /**
   * Starts at -1 so hasPendingBindings is true until the constructor's invalidateAll sets it to 1
   * and a later executeBindings clears it.
   */
  private long mDirtyFlags = -1;

  public MeasureBinding(final DataBindingComponent bindingComponent,
      final View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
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

  private MeasureBinding(final DataBindingComponent bindingComponent,
      final View root, final Object[] varargs) {
    // Arguments follow the base constructor's order, not slot order. For instance, slot 14, looked
    // up through the ll_input id, goes to scrollView, while the tag-found slot 2 becomes
    // inputLayout.
    super(bindingComponent, root, 0, (KeyboardView) varargs[17]
      , (CardView) varargs[9]
      , (NavigateImageView) varargs[10]
      , (ImageView) varargs[12]
      , (ImageView) varargs[13]
      , (LinearLayout) varargs[16]
      , (LinearLayout) varargs[3]
      , (RegionFunctionControlBar) varargs[18]
      , (NoFocusScrollView) varargs[14]
      , (LinearLayout) varargs[2]
      , (CardView) varargs[11]
      , (LinearLayout) varargs[4]
      , (PlanView) varargs[8]
      , (RelativeLayout) varargs[6]
      , (RecyclerView) varargs[15]
      , (TabLayout) varargs[5]
      , (TextView) varargs[7]
      );
    // Only the tag-found views in slots 0, 1 and 2 get their tags cleared here; views found by id
    // are left as they are.
    this.inputLayout.setTag(null);
    this.rootLayout = (LinearLayout) varargs[0];
    this.rootLayout.setTag(null);
    this.secondaryRootLayout = (LinearLayout) varargs[1];
    this.secondaryRootLayout.setTag(null);

    this.setRootTag(root);
    invalidateAll();
  }
}
