/*
 * Base type for the house overview section. It exposes the section's views, holds the role and
 * overview values that the binding pass reads, and leaves setRole and setOverview to a subclass
 * that marks them dirty and schedules a rebind. ProjectBoardBinding keeps one of these as an
 * included section and pushes its own role and overview into it.
 */
package cn.nordalix.house.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.nordalix.house.domain.statistics.StatisticsTaskHouseOverview;

public abstract class HouseOverviewBinding extends ViewDataBinding {
  public final LinearLayout llApprovedProgress;

  public final LinearLayout llHouseProgress;

  public final LinearLayout llCheckProgress;

  public final LinearLayout llRepairProgress;

  public final TextView tvCheckedPercent;

  public final TextView textView3;

  public final TextView tvAcceptHasIssueCount;

  public final TextView tvApprovedPercent;

  public final TextView textView6;

  public final TextView tvRejectCount;

  /**
   * Null until setRole is called; HouseOverviewBindingImpl unboxes a null role as 0.
   */
  protected Integer mRole;

  /**
   * May be null; HouseOverviewBindingImpl then shows zero counts and 0% values.
   */
  protected StatisticsTaskHouseOverview mOverview;

  /**
   * _localFieldCount is the number of observable fields the subclass watches;
   * HouseOverviewBindingImpl passes 0.
   */
  protected HouseOverviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llApprovedProgress, LinearLayout llHouseProgress, LinearLayout llCheckProgress,
      LinearLayout llRepairProgress, TextView tvCheckedPercent, TextView textView3,
      TextView tvAcceptHasIssueCount, TextView tvApprovedPercent, TextView textView6,
      TextView tvRejectCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llApprovedProgress = llApprovedProgress;
    this.llHouseProgress = llHouseProgress;
    this.llCheckProgress = llCheckProgress;
    this.llRepairProgress = llRepairProgress;
    this.tvCheckedPercent = tvCheckedPercent;
    this.textView3 = textView3;
    this.tvAcceptHasIssueCount = tvAcceptHasIssueCount;
    this.tvApprovedPercent = tvApprovedPercent;
    this.textView6 = textView6;
    this.tvRejectCount = tvRejectCount;
  }

  public abstract void setRole(Integer role);

  public abstract void setOverview(StatisticsTaskHouseOverview overview);
}
