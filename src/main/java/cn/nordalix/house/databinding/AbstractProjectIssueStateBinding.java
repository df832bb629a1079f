/*
 * Base class for the project issue state layout binding. The constructor hands the root and the
 * observed-field count to ViewDataBinding and keeps the issue and record count views. The
 * subclass's setIssueState stores the state in issueState and requests a rebind that refreshes
 * both texts.
 */
package cn.nordalix.house.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.nordalix.house.domain.statistics.StatisticsProjectIssueState;

public abstract class AbstractProjectIssueStateBinding extends ViewDataBinding {
    public final TextView issueCountView;
    public final TextView recordCountView;
    protected StatisticsProjectIssueState issueState;
    protected AbstractProjectIssueStateBinding(Object bindingComponent, View root, int localFieldCount
        , TextView issueCountView
        , TextView recordCountView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.issueCountView = issueCountView;
        this.recordCountView = recordCountView;
    }
    public abstract void setIssueState(StatisticsProjectIssueState issueState);
}
