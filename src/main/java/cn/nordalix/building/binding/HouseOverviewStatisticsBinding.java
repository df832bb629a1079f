/*
 * Holds typed references to the views of a house overview statistics layout, along with two
 * bindable values: a list position and a StatisticsTaskHouseOverview. A subclass supplies the
 * views once through the protected constructor. The view fields are final and set only there. The
 * position and overview fields start null, and nothing shown here assigns them.
 */
package cn.nordalix.building.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.nordalix.building.domain.statistics.StatisticsTaskHouseOverview;

public abstract class HouseOverviewStatisticsBinding extends ViewDataBinding {

    /**
     * Boxed Integer, so it starts null rather than 0 until assigned.
     */
    protected Integer position;

    protected StatisticsTaskHouseOverview overview;

    public final LinearLayout acceptApprovedLayout;

    public final LinearLayout acceptHasIssueLayout;

    public final LinearLayout acceptNoIssueLayout;

    public final LinearLayout repairedLayout;

    public final TextView approvedPercentText;

    public final TextView checkedPercentText;

    public final TextView repairConfirmPercentText;

    public final TextView repairedPercentText;

    public final TextView acceptPercentText;

    public final TextView housePercentText;

    /**
     * _localFieldCount goes straight to ViewDataBinding as the number of observable fields this
     * binding tracks. Each view argument is stored unchanged, with no null check.
     */
    protected HouseOverviewStatisticsBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout acceptApprovedLayout, LinearLayout acceptHasIssueLayout, LinearLayout acceptNoIssueLayout, LinearLayout repairedLayout, TextView approvedPercentText, TextView checkedPercentText, TextView repairConfirmPercentText, TextView repairedPercentText, TextView acceptPercentText, TextView housePercentText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.acceptApprovedLayout = acceptApprovedLayout;
        this.acceptHasIssueLayout = acceptHasIssueLayout;
        this.acceptNoIssueLayout = acceptNoIssueLayout;
        this.repairedLayout = repairedLayout;
        this.approvedPercentText = approvedPercentText;
        this.checkedPercentText = checkedPercentText;
        this.repairConfirmPercentText = repairConfirmPercentText;
        this.repairedPercentText = repairedPercentText;
        this.acceptPercentText = acceptPercentText;
        this.housePercentText = housePercentText;
    }
}
