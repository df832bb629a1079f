/*
 * Abstract data binding for the general project statistics layout. It exposes the pie chart, task
 * list and time spinner as final fields and keeps one bindable StatisticsProjectIssueState in
 * mProjectIssueState, which the subclass updates through setProjectIssueState. The static bind
 * methods pass the view, a binding component and this layout's resource id to ViewDataBinding's
 * bind, then cast what comes back.
 */
package cn.nordalix.house.databinding;

import android.view.View;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.house.R;
import cn.nordalix.house.domain.statistics.StatisticsProjectIssueState;

import com.github.mikephil.charting.charts.PieChart;

public abstract class ProjectStatisticsGeneralBinding extends ViewDataBinding {
  /**
   * Last value passed to setProjectIssueState; the subclass reads it when bindings execute, and it
   * may be null.
   */
  protected StatisticsProjectIssueState mProjectIssueState;

  @NonNull
  public final PieChart pieChart;

  @NonNull
  public final RecyclerView rvTaskList;

  @NonNull
  public final Spinner spinnerSelectTime;

  protected ProjectStatisticsGeneralBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PieChart pieChart, RecyclerView rvTaskList, Spinner spinnerSelectTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pieChart = pieChart;
    this.rvTaskList = rvTaskList;
    this.spinnerSelectTime = spinnerSelectTime;
  }

  public abstract void setProjectIssueState(@Nullable StatisticsProjectIssueState projectIssueState);

  public static ProjectStatisticsGeneralBinding bind(@NonNull View view) {
    // Delegates with the default component registered in DataBindingUtil.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProjectStatisticsGeneralBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the view was inflated from
    // house_fragment_project_statistics_general.
    return (ProjectStatisticsGeneralBinding)bind(component, view, R.layout.house_fragment_project_statistics_general);
  }
}
