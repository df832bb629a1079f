/*
 * Declares the views and the one bindable value of the project statistics layout: an issue-state
 * object, a pie chart, a task RecyclerView and an included binding for the total counts.
 * Subclasses implement setStatistics. The static bind methods attach to an existing view tree of
 * building_fragment_project_statistics_general.
 */
package cn.nordalix.building.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.building.R;
import cn.nordalix.building.domain.statistics.StatisticsTaskIssueState;

import com.github.mikephil.charting.charts.PieChart;

public abstract class ProjectStatisticsGeneralBinding extends ViewDataBinding {
    /**
     * Holds the last value passed to setStatistics; subclasses read it when binding.
     */
    protected StatisticsTaskIssueState statistics;
    @NonNull
    public final PieChart pieChart;
    @NonNull
    public final RecyclerView rvTaskList;
    @NonNull
    public final IssueRecordNumBinding includedTotalNum;

    public abstract void setStatistics(@Nullable StatisticsTaskIssueState state);
    protected ProjectStatisticsGeneralBinding(Object bindingComponent, View root, int localFieldCount
        , IssueRecordNumBinding includedTotalNum, PieChart pieChart, RecyclerView rvTaskList) {
        super(bindingComponent, root, localFieldCount);
        this.includedTotalNum = includedTotalNum;
        // Registers the included total-count binding as contained in this one, so it is handled
        // together with this binding.
        setContainedBinding(this.includedTotalNum);
        this.pieChart = pieChart;
        this.rvTaskList = rvTaskList;
    }

    
    @Deprecated
    public static ProjectStatisticsGeneralBinding bindWithComponent(@NonNull View view, @Nullable Object bindingComponent) {
        return (ProjectStatisticsGeneralBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.building_fragment_project_statistics_general);
    }

    /**
     * Delegates to bindWithComponent with the default component from DataBindingUtil, so callers
     * need not pass one.
     */
    public static ProjectStatisticsGeneralBinding bind(@NonNull View view) {
        return ProjectStatisticsGeneralBinding.bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

}
