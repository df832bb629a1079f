/*
 * Gives typed access to the progress layout's custom StatisticsBuildingView and twelve TextViews.
 * A subclass constructor fills them once, and callers then read them. The fields are final, so
 * each one points at the same view for the life of the binding.
 */
package cn.nordalix.keyprocedure.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.nordalix.keyprocedure.widget.StatisticsBuildingView;

/**
 * Binding of keyprocedure_fragment_statistics_progress: its views with ids, in id order.
 */
public abstract class StatisticsProgressBinding extends ViewDataBinding {

    public final StatisticsBuildingView statisticsBuildingView;

    /**
     * The text views come in runs of three that share a state in their names, for example
     * tvNotStart, tvUnstartedCount and tvUnstartedPercent.
     */
    public final TextView tvCheckPass;

    public final TextView tvCheckedCount;

    public final TextView tvCheckedPercent;

    public final TextView tvNotStart;

    public final TextView tvUnstartedCount;

    public final TextView tvUnstartedPercent;

    public final TextView tvWaitCheck;

    public final TextView tvConstructedCount;

    public final TextView tvConstructedPercent;

    public final TextView tvWorking;

    public final TextView tvConstructingCount;

    public final TextView tvConstructingPercent;

    /**
     * All twelve TextView parameters share one type, so the compiler cannot catch two swapped
     * arguments. A subclass must pass them in the declared order, or a count would be written into
     * a percent view, for example.
     */
    protected StatisticsProgressBinding(Object _bindingComponent, View _root, int _localFieldCount, StatisticsBuildingView statisticsBuildingView, TextView tvCheckPass, TextView tvCheckedCount, TextView tvCheckedPercent, TextView tvNotStart, TextView tvUnstartedCount, TextView tvUnstartedPercent, TextView tvWaitCheck, TextView tvConstructedCount, TextView tvConstructedPercent, TextView tvWorking, TextView tvConstructingCount, TextView tvConstructingPercent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.statisticsBuildingView = statisticsBuildingView;
        this.tvCheckPass = tvCheckPass;
        this.tvCheckedCount = tvCheckedCount;
        this.tvCheckedPercent = tvCheckedPercent;
        this.tvNotStart = tvNotStart;
        this.tvUnstartedCount = tvUnstartedCount;
        this.tvUnstartedPercent = tvUnstartedPercent;
        this.tvWaitCheck = tvWaitCheck;
        this.tvConstructedCount = tvConstructedCount;
        this.tvConstructedPercent = tvConstructedPercent;
        this.tvWorking = tvWorking;
        this.tvConstructingCount = tvConstructingCount;
        this.tvConstructingPercent = tvConstructingPercent;
    }
}
