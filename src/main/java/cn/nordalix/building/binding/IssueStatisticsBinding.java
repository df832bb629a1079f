/*
 * Exposes the views of an issue statistics screen: layouts, text views, a PieChart and two nested
 * DateRangeRadioBinding instances for time span pickers. The constructor stores each reference and
 * registers both nested bindings as contained bindings, so they take part in this binding's rebind
 * cycle. IssueStatisticsBindingImpl supplies every argument from its mapped bindings array.
 */
package cn.nordalix.building.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.nordalix.widget.databinding.DateRangeRadioBinding;

import com.github.mikephil.charting.charts.PieChart;

public abstract class IssueStatisticsBinding extends ViewDataBinding {

    /**
     * Nested binding for an included layout rather than a single view; its own views are reached
     * through it.
     */
    public final DateRangeRadioBinding timeSpanFirst;

    public final View moreDetailView;

    public final View noDataView;

    public final DateRangeRadioBinding timeSpanSecond;

    public final LinearLayout categoryLayout;

    public final LinearLayout timelyRateLayout;

    public final LinearLayout finishRateLayout;

    public final LinearLayout issueNumLayout;

    public final LinearLayout reportLayout;

    public final LinearLayout recordNumLayout;

    public final PieChart pieChart;

    public final TextView findIssueText;

    public final TextView finishRateText;

    public final TextView timelyRateText;

    protected IssueStatisticsBinding(Object _bindingComponent, View _root, int _localFieldCount, DateRangeRadioBinding timeSpanFirst, View moreDetailView, View noDataView, DateRangeRadioBinding timeSpanSecond, LinearLayout categoryLayout, LinearLayout timelyRateLayout, LinearLayout finishRateLayout, LinearLayout issueNumLayout, LinearLayout reportLayout, LinearLayout recordNumLayout, PieChart pieChart, TextView findIssueText, TextView finishRateText, TextView timelyRateText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.timeSpanFirst = timeSpanFirst;
        // setContainedBinding makes this binding the parent of the nested one, so rebind requests
        // from the nested binding are routed through this binding instead of being handled on
        // their own.
        setContainedBinding(this.timeSpanFirst);
        this.moreDetailView = moreDetailView;
        this.noDataView = noDataView;
        this.timeSpanSecond = timeSpanSecond;
        // Registered the same way as timeSpanFirst, so both pickers forward their rebind requests
        // here.
        setContainedBinding(this.timeSpanSecond);
        this.categoryLayout = categoryLayout;
        this.timelyRateLayout = timelyRateLayout;
        this.finishRateLayout = finishRateLayout;
        this.issueNumLayout = issueNumLayout;
        this.reportLayout = reportLayout;
        this.recordNumLayout = recordNumLayout;
        this.pieChart = pieChart;
        this.findIssueText = findIssueText;
        this.finishRateText = finishRateText;
        this.timelyRateText = timelyRateText;
    }
}
