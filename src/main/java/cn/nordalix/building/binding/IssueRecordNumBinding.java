/*
 * Abstract data-binding base for an issue and record count layout: it holds two row layouts, two
 * count text views and the StatisticsTaskIssueState they show. Subclasses pass the resolved views
 * to the constructor and implement setState.
 */
package cn.nordalix.building.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.nordalix.building.domain.statistics.StatisticsTaskIssueState;

public abstract class IssueRecordNumBinding extends ViewDataBinding {

    public final LinearLayout issueNumLayout;

    public final LinearLayout recordNumLayout;

    public final TextView issueCountText;

    public final TextView recordCountText;

    /**
     * Last value given to setState; it may be null, and subclasses read it when rebinding.
     */
    protected StatisticsTaskIssueState state;

    protected IssueRecordNumBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout issueNumLayout, LinearLayout recordNumLayout, TextView issueCountText, TextView recordCountText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.issueNumLayout = issueNumLayout;
        this.recordNumLayout = recordNumLayout;
        this.issueCountText = issueCountText;
        this.recordCountText = recordCountText;
    }

    public abstract void setState(StatisticsTaskIssueState state);
}
