/*
 * Holds the fifteen views of a statistics overview layout, already located by a caller: six
 * LinearLayout rows and nine TextViews for counts and percentages. They are kept as public final
 * fields, next to protected slots for a StatisticsTaskHouseOverview and an int. This class has no
 * setter for either slot and never reads them; it only stores what the constructor receives.
 */
package cn.nordalix.house.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.nordalix.house.domain.statistics.StatisticsTaskHouseOverview;

public abstract class AbstractTaskHouseOverviewBinding extends ViewDataBinding {
    public final LinearLayout llAcceptNoIssue;
    public final LinearLayout llOnlyWatch;
    public final LinearLayout llRepairProgress;
    public final LinearLayout llAcceptHasIssue;
    public final LinearLayout llRejected;
    public final LinearLayout llApprovedProgress;
    public final TextView tvHouseCount;
    public final TextView tvRepairPercent;
    public final TextView tvCheckedCount;
    public final TextView tvRepairedCount;
    public final TextView tvApprovedCount;
    public final TextView tvCheckedPercent;
    public final TextView tvHasIssueCount;
    public final TextView tvRejectCount;
    public final TextView tvApprovedPercent;
    /**
     * Null until some code assigns it, since nothing here sets it.
     */
    protected StatisticsTaskHouseOverview overview;
    /**
     * Defaults to 0; this class only declares it.
     */
    protected int overviewType;
    /**
     * The super call gives ViewDataBinding the root and localFieldCount, the number of observable
     * fields it watches. Each view argument is stored unchanged, so a null argument leaves its
     * field null.
     */
    protected AbstractTaskHouseOverviewBinding(Object bindingComponent, View root, int localFieldCount
        , LinearLayout llAcceptNoIssue
        , LinearLayout llOnlyWatch
        , LinearLayout llRepairProgress
        , LinearLayout llAcceptHasIssue
        , LinearLayout llRejected
        , LinearLayout llApprovedProgress
        , TextView tvHouseCount
        , TextView tvRepairPercent
        , TextView tvCheckedCount
        , TextView tvRepairedCount
        , TextView tvApprovedCount
        , TextView tvCheckedPercent
        , TextView tvHasIssueCount
        , TextView tvRejectCount
        , TextView tvApprovedPercent
    ) {
        super(bindingComponent, root, localFieldCount);
        this.llAcceptNoIssue = llAcceptNoIssue;
        this.llOnlyWatch = llOnlyWatch;
        this.llRepairProgress = llRepairProgress;
        this.llAcceptHasIssue = llAcceptHasIssue;
        this.llRejected = llRejected;
        this.llApprovedProgress = llApprovedProgress;
        this.tvHouseCount = tvHouseCount;
        this.tvRepairPercent = tvRepairPercent;
        this.tvCheckedCount = tvCheckedCount;
        this.tvRepairedCount = tvRepairedCount;
        this.tvApprovedCount = tvApprovedCount;
        this.tvCheckedPercent = tvCheckedPercent;
        this.tvHasIssueCount = tvHasIssueCount;
        this.tvRejectCount = tvRejectCount;
        this.tvApprovedPercent = tvApprovedPercent;
    }
}
