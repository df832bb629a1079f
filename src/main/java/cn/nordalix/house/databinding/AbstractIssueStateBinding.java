/*
 * Shows an issue count and a record count from a StatisticsProjectIssueState. A subclass passes
 * the two located text views through the constructor and implements setIssueState, which stores
 * the state in issueState and schedules the rebind that writes both counts.
 */
package cn.nordalix.house.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.nordalix.house.domain.statistics.StatisticsProjectIssueState;

public abstract class AbstractIssueStateBinding extends ViewDataBinding {
    public final TextView issueCountView;
    public final TextView recordCountView;
    /**
     * Set by the subclass's setIssueState and null until then.
     */
    protected StatisticsProjectIssueState issueState;
    protected AbstractIssueStateBinding(Object bindingComponent, View root, int localFieldCount
        , TextView issueCountView
        , TextView recordCountView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.issueCountView = issueCountView;
        this.recordCountView = recordCountView;
    }
    public abstract void setIssueState(StatisticsProjectIssueState issueState);
}
