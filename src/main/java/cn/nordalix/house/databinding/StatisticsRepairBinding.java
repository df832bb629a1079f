/*
 * Abstract data binding for the repair statistics layout: five LinearLayout rows, a pie chart, a
 * building spinner and begin/end text views, all final fields set once by the constructor. It
 * carries one bindable StatisticsIssueRepair in mRepair, which the concrete subclass updates
 * through setRepair. The static bind methods pass the view, a binding component and the
 * house_fragment_statistics_repair layout id to ViewDataBinding's bind, then cast the result.
 */
package cn.nordalix.house.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.house.R;
import cn.nordalix.house.domain.statistics.StatisticsIssueRepair;

import com.github.mikephil.charting.charts.PieChart;

public abstract class StatisticsRepairBinding extends ViewDataBinding {
  /**
   * Current repair statistics, read by the subclass when bindings execute; it may be null.
   */
  protected StatisticsIssueRepair mRepair;

  @NonNull
  public final LinearLayout llIntimeFinish;

  @NonNull
  public final LinearLayout llIntimeUnfinish;

  @NonNull
  public final LinearLayout llNoPlanEndOn;

  @NonNull
  public final LinearLayout llOvertimeFinish;

  @NonNull
  public final LinearLayout llOvertimeUnfinish;

  @NonNull
  public final PieChart pieChart;

  @NonNull
  public final Spinner spinnerSelectBuilding;

  @NonNull
  public final TextView tvBeginOn;

  @NonNull
  public final TextView tvEndOn;

  /**
   * _localFieldCount is the number of observable fields the binding tracks; the subclass passes 0.
   * The views are assigned in parameter order, so callers must pass them in exactly this sequence.
   */
  protected StatisticsRepairBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llIntimeFinish, LinearLayout llIntimeUnfinish, LinearLayout llNoPlanEndOn,
      LinearLayout llOvertimeFinish, LinearLayout llOvertimeUnfinish, PieChart pieChart,
      Spinner spinnerSelectBuilding, TextView tvBeginOn, TextView tvEndOn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llIntimeFinish = llIntimeFinish;
    this.llIntimeUnfinish = llIntimeUnfinish;
    this.llNoPlanEndOn = llNoPlanEndOn;
    this.llOvertimeFinish = llOvertimeFinish;
    this.llOvertimeUnfinish = llOvertimeUnfinish;
    this.pieChart = pieChart;
    this.spinnerSelectBuilding = spinnerSelectBuilding;
    this.tvBeginOn = tvBeginOn;
    this.tvEndOn = tvEndOn;
  }

  public abstract void setRepair(@Nullable StatisticsIssueRepair repair);

  public static StatisticsRepairBinding bind(@NonNull View view) {
    // Delegates with the default component registered in DataBindingUtil.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StatisticsRepairBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the view's layout is house_fragment_statistics_repair.
    return (StatisticsRepairBinding)bind(component, view, R.layout.house_fragment_statistics_repair);
  }
}
