/*
 * Concrete binding that fills five TextViews of the repair statistics layout from a
 * StatisticsIssueRepair. mapBindings places the root at slot 0, the five data-bound text views at
 * slots 1 to 5, and nine id-only views at slots 6 to 14, which the constructor hands to the parent
 * class. setRepair or setVariable stores the model, sets dirty bit 0x1 and requests a rebind.
 * executeBindings then formats each category's count and value through the
 * building_statis_issue_repair string and sets the five texts. A null model still produces text,
 * built from zero counts and null values.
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

public class StatisticsRepairBindingImpl extends StatisticsRepairBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // The layout has no included layouts, so null is passed on to mapBindings.
    sIncludes = null;
    // Views that carry only an id get slots 6 to 14; the constructor below reads them back by
    // these slot numbers.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_begin_on, 6);
    sViewsWithIds.put(R.id.tv_end_on, 7);
    sViewsWithIds.put(R.id.spinner_select_building, 8);
    sViewsWithIds.put(R.id.pie_chart, 9);
    sViewsWithIds.put(R.id.linl_no_plan_end_on, 10);
    sViewsWithIds.put(R.id.linl_intime_unfinish, 11);
    sViewsWithIds.put(R.id.linl_overtime_unfinish, 12);
    sViewsWithIds.put(R.id.linl_overtime_finish, 13);
    sViewsWithIds.put(R.id.linl_intime_finish, 14);
  }
  /**
   * Bit 0x1 marks a changed repair model and bit 0x2 a full invalidate; executeBindings tests both
   * with mask 0x3.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  @NonNull
  private final android.widget.TextView mboundView1;
  @NonNull
  private final android.widget.TextView mboundView2;
  @NonNull
  private final android.widget.TextView mboundView3;
  @NonNull
  private final android.widget.TextView mboundView4;
  @NonNull
  private final android.widget.TextView mboundView5;

  public StatisticsRepairBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 15 is the slot count: the root, five bound text views and nine id-only views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }
  private StatisticsRepairBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the parent constructor's parameter order, not slot order: slot 14 becomes
    // llIntimeFinish, 11 llIntimeUnfinish, 10 llNoPlanEndOn, 13 llOvertimeFinish, and 12
    // llOvertimeUnfinish.
    super(bindingComponent, root, 0
      , (android.widget.LinearLayout) bindings[14]
      , (android.widget.LinearLayout) bindings[11]
      , (android.widget.LinearLayout) bindings[10]
      , (android.widget.LinearLayout) bindings[13]
      , (android.widget.LinearLayout) bindings[12]
      , (com.github.mikephil.charting.charts.PieChart) bindings[9]
      , (android.widget.Spinner) bindings[8]
      , (android.widget.TextView) bindings[6]
      , (android.widget.TextView) bindings[7]
      );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the tag that let mapBindings place this view; the five text views below get the same
    // treatment.
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (android.widget.TextView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (android.widget.TextView) bindings[4];
    this.mboundView4.setTag(null);
    this.mboundView5 = (android.widget.TextView) bindings[5];
    this.mboundView5.setTag(null);
    setRootTag(root);
    // Ensures the texts are filled on the first pass even if setRepair is never called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assignment rather than OR drops any earlier bits, but 0x2 alone still passes the 0x3
        // test, so every text is refreshed.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit means executeBindings has work to do; there is no included binding to check.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only BR.repair is handled. Any other id returns false and leaves the model unchanged.
    if (BR.repair == variableId) {
      setRepair((cn.nordalix.house.domain.statistics.StatisticsIssueRepair) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setRepair(@Nullable cn.nordalix.house.domain.statistics.StatisticsIssueRepair Repair) {
    // Stored before the dirty bit is set, so the requested rebind reads this value.
    this.mRepair = Repair;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Tells property-change listeners on this binding that the repair variable changed.
    notifyPropertyChanged(BR.repair);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The binding tracks no observable fields, so a field change never causes a rebind.
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Takes a snapshot of the flags and clears them under the lock. A setRepair during the rest of
    // this method sets a new bit and schedules another pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // These defaults remain when repair is null, so each text is built from the format string with
    // 0 and null.
    int repairInitimeUnfinishCount = 0;
    int repairNoPlanEndOnCount = 0;
    java.lang.String tvNoPlanEndOnResourcesGetStringRStringBuildingStatisIssueRepairTvNoPlanEndOnAndroidTextRepairNoPlanEndOnCount = null;
    java.lang.String tvIntimeUnfinishResourcesGetStringRStringBuildingStatisIssueRepairTvIntimeUnfinishAndroidTextRepairInitimeUnfinishCount = null;
    int repairInitimeFinishCount = 0;
    java.lang.String tvOvertimeUnfinishResourcesGetStringRStringBuildingStatisIssueRepairTvOvertimeUnfinishAndroidTextRepairOvertimeUnfinishCount = null;
    java.lang.String repairInitimeUnfinish = null;
    java.lang.String repairOvertimeUnfinish = null;
    java.lang.String repairInitimeFinish = null;
    int repairOvertimeUnfinishCount_1 = 0;
    int repairOvertimeFinishCount_1 = 0;
    java.lang.String repairNoPlanEndOn = null;
    java.lang.String repairOvertimeFinish = null;
    // Read once into a local, so all five texts are built from the same model.
    cn.nordalix.house.domain.statistics.StatisticsIssueRepair repair = mRepair;
    java.lang.String tvIntimeFinishResourcesGetStringRStringBuildingStatisIssueRepairTvIntimeFinishAndroidTextRepairInitimeFinishCount = null;
    java.lang.String tvOvertimeFinishResourcesGetStringRStringBuildingStatisIssueRepairTvOvertimeFinishAndroidTextRepairOvertimeFinishCount_1 = null;

    // Either a new model (0x1) or a full invalidate (0x2) recomputes all five texts; there is no
    // per-field bit. Each text is the building_statis_issue_repair string formatted with a count
    // first and its value second. For example, the text for view 2 uses initime_unfinish_count and
    // then initime_unfinish. The string resource is read through each target view's resources.
    if ((dirtyFlags & 0x3L) != 0) {


      // A null model skips every getter and leaves the defaults above.
      if (repair != null) {
        // read repair.initime_unfinish
        repairInitimeUnfinish = repair.getInitime_unfinish();
        // read repair.overtime_unfinish
        repairOvertimeUnfinish = repair.getOvertime_unfinish();
        // read repair.initime_finish_count
        repairInitimeFinishCount = repair.getInitime_finish_count();
        // read repair.no_plan_end_on_count
        repairNoPlanEndOnCount = repair.getNo_plan_end_on_count();
        // read repair.initime_unfinish_count
        repairInitimeUnfinishCount = repair.getInitime_unfinish_count();
        // read repair.initime_finish
        repairInitimeFinish = repair.getInitime_finish();
        // read repair.overtime_unfinish_count
        repairOvertimeUnfinishCount_1 = repair.getOvertime_unfinish_count();
        // read repair.no_plan_end_on
        repairNoPlanEndOn = repair.getNo_plan_end_on();
        // read repair.overtime_finish
        repairOvertimeFinish = repair.getOvertime_finish();
        // read repair.overtime_finish_count
        repairOvertimeFinishCount_1 = repair.getOvertime_finish_count();
      }


      // read String.format(@string/building_statis_issue_repair, repair.getInitime_unfinish_count(), repair.getInitime_unfinish())
      tvIntimeUnfinishResourcesGetStringRStringBuildingStatisIssueRepairTvIntimeUnfinishAndroidTextRepairInitimeUnfinishCount = java.lang.String.format(mboundView2.getResources().getString(R.string.building_statis_issue_repair), repairInitimeUnfinishCount, repairInitimeUnfinish);
      // read String.format(@string/building_statis_issue_repair, repair.getInitime_finish_count(), repair.getInitime_finish())
      tvIntimeFinishResourcesGetStringRStringBuildingStatisIssueRepairTvIntimeFinishAndroidTextRepairInitimeFinishCount = java.lang.String.format(mboundView5.getResources().getString(R.string.building_statis_issue_repair), repairInitimeFinishCount, repairInitimeFinish);
      // read String.format(@string/building_statis_issue_repair, repair.getOvertime_unfinish_count(), repair.getOvertime_unfinish())
      tvOvertimeUnfinishResourcesGetStringRStringBuildingStatisIssueRepairTvOvertimeUnfinishAndroidTextRepairOvertimeUnfinishCount = java.lang.String.format(mboundView3.getResources().getString(R.string.building_statis_issue_repair), repairOvertimeUnfinishCount_1, repairOvertimeUnfinish);
      // read String.format(@string/building_statis_issue_repair, repair.getNo_plan_end_on_count(), repair.getNo_plan_end_on())
      tvNoPlanEndOnResourcesGetStringRStringBuildingStatisIssueRepairTvNoPlanEndOnAndroidTextRepairNoPlanEndOnCount = java.lang.String.format(mboundView1.getResources().getString(R.string.building_statis_issue_repair), repairNoPlanEndOnCount, repairNoPlanEndOn);
      // read String.format(@string/building_statis_issue_repair, repair.getOvertime_finish_count(), repair.getOvertime_finish())
      tvOvertimeFinishResourcesGetStringRStringBuildingStatisIssueRepairTvOvertimeFinishAndroidTextRepairOvertimeFinishCount_1 = java.lang.String.format(mboundView4.getResources().getString(R.string.building_statis_issue_repair), repairOvertimeFinishCount_1, repairOvertimeFinish);
    }
    // Same mask as above, so texts are set only in a pass that computed them. Mapping: view 1 gets
    // no_plan_end_on, 2 initime_unfinish, 3 overtime_unfinish, 4 overtime_finish, and 5
    // initime_finish.
    if ((dirtyFlags & 0x3L) != 0) {

      // TextViewBindingAdapter.setText leaves the view alone when the new text equals the current
      // one, so repeated passes with the same model do not reset the text.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, tvNoPlanEndOnResourcesGetStringRStringBuildingStatisIssueRepairTvNoPlanEndOnAndroidTextRepairNoPlanEndOnCount);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, tvIntimeUnfinishResourcesGetStringRStringBuildingStatisIssueRepairTvIntimeUnfinishAndroidTextRepairInitimeUnfinishCount);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, tvOvertimeUnfinishResourcesGetStringRStringBuildingStatisIssueRepairTvOvertimeUnfinishAndroidTextRepairOvertimeUnfinishCount);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, tvOvertimeFinishResourcesGetStringRStringBuildingStatisIssueRepairTvOvertimeFinishAndroidTextRepairOvertimeFinishCount_1);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, tvIntimeFinishResourcesGetStringRStringBuildingStatisIssueRepairTvIntimeFinishAndroidTextRepairInitimeFinishCount);
    }
  }
}
