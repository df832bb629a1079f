/*
 * Declares the typed view references and the three variables (role, overview, state) of the
 * house_fragment_board_project layout; a subclass implements the setters and the binding pass. The
 * overview section is an included HouseOverviewBinding, registered in the constructor as a
 * contained binding so it rebinds together with this one. bind attaches a binding to a view that
 * was already inflated from that layout.
 */
package cn.nordalix.house.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.house.R;
import cn.nordalix.house.domain.statistics.StatisticsProjectIssueState;
import cn.nordalix.house.domain.statistics.StatisticsTaskHouseOverview;

import com.github.mikephil.charting.charts.PieChart;

public abstract class ProjectBoardBinding extends ViewDataBinding {
  public final View layoutMoreDetail;

  public final View layoutNoData;

  public final LinearLayout llProgress;

  public final LinearLayout llTeam;

  public final PieChart pieChart;

  public final TextView tvSelectTask;

  /**
   * Read by the subclass's binding pass and passed on to the included sections; each is changed
   * only through its abstract setter.
   */
  protected Integer mRole;

  protected StatisticsTaskHouseOverview mOverview;

  protected StatisticsProjectIssueState mState;

  public final HouseOverviewBinding overviewBinding;

  protected ProjectBoardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HouseOverviewBinding overviewBinding, View layoutMoreDetail, View layoutNoData,
      LinearLayout llProgress, LinearLayout llTeam, PieChart pieChart, TextView tvSelectTask) {
    super(_bindingComponent, _root, _localFieldCount);
    this.overviewBinding = overviewBinding;
    // Registered here so the included overview section becomes part of this binding's rebind
    // cycle.
    setContainedBinding(this.overviewBinding);
    this.layoutMoreDetail = layoutMoreDetail;
    this.layoutNoData = layoutNoData;
    this.llProgress = llProgress;
    this.llTeam = llTeam;
    this.pieChart = pieChart;
    this.tvSelectTask = tvSelectTask;
  }

  public abstract void setRole(Integer role);

  public abstract void setOverview(StatisticsTaskHouseOverview overview);

  public abstract void setState(StatisticsProjectIssueState state);

  /**
   * Uses the app-wide default DataBindingComponent.
   */
  public static ProjectBoardBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProjectBoardBinding bind(View view, Object component) {
    // The layout ID tells ViewDataBinding.bind which binding to create; the cast assumes the view
    // was inflated from house_fragment_board_project.
    return (ProjectBoardBinding)ViewDataBinding.bind(component, view, R.layout.house_fragment_board_project);
  }
}
