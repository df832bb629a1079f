/*
 * Holds the four views of a task-node row together with three protected binding variables:
 * approval state, approval visibility and the node. A subclass's setters write these variables and
 * its executeBindings reads them, while the constructor only stores the views after
 * ViewDataBinding setup.
 */
package cn.nordalix.schedule.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class NodeItemBaseBinding extends ViewDataBinding {
    @NonNull
    public final cn.nordalix.schedule.widget.ProgressCircleView progressCircle;
    @NonNull
    public final android.widget.TextView taskName;
    @NonNull
    public final android.widget.TextView textPath;
    @NonNull
    public final android.widget.TextView approvalLabel;
    /**
     * TaskNodeBinding registers these two observables for change listening, so their set() calls
     * trigger rebinds without any setter call.
     */
    protected androidx.databinding.ObservableInt approvalState;
    protected androidx.databinding.ObservableBoolean approvalVisible;
    protected cn.nordalix.schedule.entity.Node<cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask> node;
    protected NodeItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , cn.nordalix.schedule.widget.ProgressCircleView progressCircle
        , android.widget.TextView taskName
        , android.widget.TextView textPath
        , android.widget.TextView approvalLabel
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressCircle = progressCircle;
        this.taskName = taskName;
        this.textPath = textPath;
        this.approvalLabel = approvalLabel;
    }
}
