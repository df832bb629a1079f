/*
 * Declares the typed views and the three variables (team name, total count, done count) of the
 * house_fragment_board_team layout, leaving the setters and the binding pass to a subclass. The
 * constructor registers two included DateRangeRadioBinding sections as contained bindings, so they
 * rebind together with this one. bind attaches the binding to a view that was already inflated
 * from that layout.
 */
package cn.nordalix.house.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.house.R;
import cn.nordalix.widget.databinding.DateRangeRadioBinding;

import com.github.mikephil.charting.charts.PieChart;

public abstract class TeamBoardBinding extends ViewDataBinding {
  public final LinearLayout llLeft;

  public final LinearLayout llMiddle;

  public final LinearLayout llRight;

  public final PieChart pieChart;

  public final TextView tvLeft;

  public final TextView tvMiddle;

  public final TextView tvRight;

  public final View viewBottom;

  public final View viewTop;

  /**
   * Variables the subclass reads when it binds. The counts are Integer, so they may be null until
   * set.
   */
  protected String mTeamName;

  protected Integer mTotalNum;

  protected Integer mDoneNum;

  public final DateRangeRadioBinding includeProgress;

  public final DateRangeRadioBinding includeTotal;

  /**
   * The two DateRangeRadioBinding arguments are stored and registered; the remaining views are
   * only stored.
   */
  protected TeamBoardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View viewBottom, View viewTop, DateRangeRadioBinding includeProgress, LinearLayout llLeft,
      LinearLayout llMiddle, LinearLayout llRight, DateRangeRadioBinding includeTotal,
      PieChart pieChart, TextView tvLeft, TextView tvMiddle, TextView tvRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewBottom = viewBottom;
    this.viewTop = viewTop;
    this.includeProgress = includeProgress;
    setContainedBinding(this.includeProgress);
    this.llLeft = llLeft;
    this.llMiddle = llMiddle;
    this.llRight = llRight;
    this.includeTotal = includeTotal;
    setContainedBinding(this.includeTotal);
    this.pieChart = pieChart;
    this.tvLeft = tvLeft;
    this.tvMiddle = tvMiddle;
    this.tvRight = tvRight;
  }

  public abstract void setTeamName(String teamName);

  public abstract void setTotalNum(Integer totalNum);

  public abstract void setDoneNum(Integer doneNum);

  /**
   * Uses the app-wide default DataBindingComponent.
   */
  public static TeamBoardBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TeamBoardBinding bind(View view, Object component) {
    // The layout ID tells ViewDataBinding.bind which binding to create; the cast assumes the view
    // was inflated from house_fragment_board_team.
    return (TeamBoardBinding)ViewDataBinding.bind(component, view, R.layout.house_fragment_board_team);
  }
}
