/*
 * Abstract data-binding base that holds four count text views, for recorded, assigned, repaired
 * and approved issues, plus the StatisticsTaskIssueState they display. Unlike
 * IssueRecordNumBinding it declares no setState, so the setter exists only on the subclass.
 */
package cn.nordalix.building.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.nordalix.building.domain.statistics.StatisticsTaskIssueState;

public abstract class StatisticsCountBinding extends ViewDataBinding {

    public final TextView approvedCountText;

    public final TextView recordedCountText;

    public final TextView repairedCountText;

    public final TextView assignedCountText;

    /**
     * Set by the subclass's setState and read in executeBindings.
     */
    protected StatisticsTaskIssueState state;

    protected StatisticsCountBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView approvedCountText, TextView recordedCountText, TextView repairedCountText, TextView assignedCountText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.approvedCountText = approvedCountText;
        this.recordedCountText = recordedCountText;
        this.repairedCountText = repairedCountText;
        this.assignedCountText = assignedCountText;
    }
}
