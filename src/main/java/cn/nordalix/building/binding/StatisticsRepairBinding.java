/*
 * Declares the views and the bindable repair statistics of the repair statistics layout. The views
 * are the intime and overtime finish and unfinish rows, a no-plan-end row, a pie chart, a building
 * spinner, and begin and end texts. Subclasses implement setStatisticsIssueRepair. The static bind
 * methods attach to an existing building_fragment_statistics_repair view tree.
 */
package cn.nordalix.building.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.building.R;
import cn.nordalix.building.domain.statistics.StatisticsIssueRepair;

import com.github.mikephil.charting.charts.PieChart;

public abstract class StatisticsRepairBinding extends ViewDataBinding {
    /**
     * Holds the last value passed to setStatisticsIssueRepair; subclasses read it when binding.
     */
    protected StatisticsIssueRepair statisticsIssueRepair;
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
    public final Spinner spinnerBuilding;
    @NonNull
    public final TextView tvBeginOn;
    @NonNull
    public final TextView tvEndOn;

    public abstract void setStatisticsIssueRepair(@Nullable StatisticsIssueRepair repair);
    protected StatisticsRepairBinding(Object bindingComponent, View root, int localFieldCount
        , LinearLayout llIntimeFinish, LinearLayout llIntimeUnfinish, LinearLayout llNoPlanEndOn
        , LinearLayout llOvertimeFinish, LinearLayout llOvertimeUnfinish, PieChart pieChart
        , Spinner spinnerBuilding, TextView tvBeginOn, TextView tvEndOn) {
        // A subclass must pass the view arguments in this parameter order when it casts entries of
        // its mapped view array.
        super(bindingComponent, root, localFieldCount);
        this.llIntimeFinish = llIntimeFinish;
        this.llIntimeUnfinish = llIntimeUnfinish;
        this.llNoPlanEndOn = llNoPlanEndOn;
        this.llOvertimeFinish = llOvertimeFinish;
        this.llOvertimeUnfinish = llOvertimeUnfinish;
        this.pieChart = pieChart;
        this.spinnerBuilding = spinnerBuilding;
        this.tvBeginOn = tvBeginOn;
        this.tvEndOn = tvEndOn;
    }

    
    @Deprecated
    public static StatisticsRepairBinding bindWithComponent(@NonNull View view, @Nullable Object bindingComponent) {
        return (StatisticsRepairBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.building_fragment_statistics_repair);
    }

    /**
     * Delegates to bindWithComponent with the default component from DataBindingUtil.
     */
    public static StatisticsRepairBinding bind(@NonNull View view) {
        return StatisticsRepairBinding.bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

}
