/*
 * Abstract data binding for a task house overview layout. It exposes four LinearLayout sections
 * and six TextViews for total, finished, unfinished, overdue, rate and count. It holds two
 * bindable values, mOverview and mCount, which the concrete subclass updates through setOverview
 * and setCount. It declares no bind or inflate helper.
 */
package cn.nordalix.house.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.house.domain.statistics.StatisticsTaskHouseOverview;

public abstract class TaskHouseOverviewBinding extends ViewDataBinding {
  protected StatisticsTaskHouseOverview mOverview;

  /**
   * A boxed Integer, so setCount can store null.
   */
  protected Integer mCount;

  @NonNull
  public final LinearLayout llTotal;

  @NonNull
  public final LinearLayout llFinished;

  @NonNull
  public final LinearLayout llUnfinished;

  @NonNull
  public final LinearLayout llOverdue;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvFinished;

  @NonNull
  public final TextView tvUnfinished;

  @NonNull
  public final TextView tvOverdue;

  @NonNull
  public final TextView tvRate;

  @NonNull
  public final TextView tvCount;

  /**
   * Fields are assigned in parameter order and never reassigned, so a subclass must pass the views
   * in exactly this sequence.
   */
  protected TaskHouseOverviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llTotal, LinearLayout llFinished, LinearLayout llUnfinished,
      LinearLayout llOverdue, TextView tvTotal, TextView tvFinished, TextView tvUnfinished,
      TextView tvOverdue, TextView tvRate, TextView tvCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llTotal = llTotal;
    this.llFinished = llFinished;
    this.llUnfinished = llUnfinished;
    this.llOverdue = llOverdue;
    this.tvTotal = tvTotal;
    this.tvFinished = tvFinished;
    this.tvUnfinished = tvUnfinished;
    this.tvOverdue = tvOverdue;
    this.tvRate = tvRate;
    this.tvCount = tvCount;
  }

  public abstract void setOverview(@Nullable StatisticsTaskHouseOverview overview);

  public abstract void setCount(@Nullable Integer count);
}
