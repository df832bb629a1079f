/*
 * Concrete binding for the general project statistics layout that pushes the issue state into an
 * included layout's binding. The static tables map the layout's views to six slots, with slot 2
 * holding an included house_include_statistics_total_num binding inside the LinearLayout at slot
 * 1. mapBindings fills the array that the constructor unpacks. setProjectIssueState or setVariable
 * sets dirty bit 0x1 and requests a rebind. executeBindings then forwards the state to the
 * included binding and runs its bindings in the same pass.
 */
package cn.nordalix.house.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.house.BR;
import cn.nordalix.house.R;

public class ProjectStatisticsGeneralBindingImpl extends ProjectStatisticsGeneralBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Six slots: 0 is the root, 1 the inner LinearLayout, 2 the include, and 3 to 5 the id-only
    // views registered below.
    sIncludes = new ViewDataBinding.IncludedLayouts(6);
    sIncludes.setIncludes(1, 
            new String[] {"house_include_statistics_total_num"},
            new int[] {2},
            new int[] {R.layout.house_include_statistics_total_num});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.spinner_select_time, 3);
    sViewsWithIds.put(R.id.pie_chart, 4);
    sViewsWithIds.put(R.id.rv_task_list, 5);
  }
  /**
   * Bit 0x1 means the issue state changed and bit 0x2 means a full invalidate; executeBindings
   * acts when either is set.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;
  // views
  @NonNull
  private final androidx.core.widget.NestedScrollView mboundView0;
  @NonNull
  private final android.widget.LinearLayout mboundView1;
  @NonNull
  private final cn.nordalix.house.databinding.AbstractIssueStateBinding mboundView2;

  public ProjectStatisticsGeneralBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ProjectStatisticsGeneralBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (com.github.mikephil.charting.charts.PieChart) bindings[4]
      , (androidx.recyclerview.widget.RecyclerView) bindings[5]
      , (android.widget.Spinner) bindings[3]
      );
    this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
    // Clears the tag that mapBindings used to place this view.
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (cn.nordalix.house.databinding.AbstractIssueStateBinding) bindings[2];
    // Links the included binding to this one so it is treated as part of this binding.
    setContainedBinding(this.mboundView2);
    setRootTag(root);
    // Forces a first binding pass, so the include receives the current state, possibly null, even
    // if no setter is ever called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Plain assignment to 0x2, which still passes the 0x3 test in executeBindings, so the
        // include is refreshed without any state being set.
        mDirtyFlags = 0x2L;
    }
    mboundView2.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the include counts as pending here, because executeBindings is what drives
    // it.
    if (mboundView2.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only the overview variable id is handled, and it maps to setProjectIssueState. Any other id
    // returns false so the caller knows it was ignored.
    if (BR.overview == variableId) {
      setProjectIssueState((cn.nordalix.house.domain.statistics.StatisticsProjectIssueState) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setProjectIssueState(@Nullable cn.nordalix.house.domain.statistics.StatisticsProjectIssueState ProjectIssueState) {
    // Stored before the dirty bit is set, so the rebind that follows reads the new value.
    this.mProjectIssueState = ProjectIssueState;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.overview);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:
        // The binding tracks no observable fields (its local field count is 0), so a field change
        // never triggers a rebind.
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copies and clears the flags under the lock. A setter that runs during the rest of this
    // method sets fresh bits, which schedule another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    cn.nordalix.house.domain.statistics.StatisticsProjectIssueState projectIssueState = mProjectIssueState;
    if ((dirtyFlags & 0x3L) != 0) {

      // A null state is passed through to the include unchanged.
      mboundView2.setIssueState(projectIssueState);
    }
    // Runs the include's pending bindings now, in this pass.
    executeBindingsOn(mboundView2);
  }
}
