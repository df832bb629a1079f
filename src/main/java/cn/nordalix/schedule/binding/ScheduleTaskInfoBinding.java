/*
 * Declares the five text views of a task-info layout and stores them in constructor order after
 * passing localFieldCount to ViewDataBinding.
 */
package cn.nordalix.schedule.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask;

public abstract class ScheduleTaskInfoBinding extends ViewDataBinding {

    public final TextView titleText;

    public final TextView durationText;

    public final TextView planText;

    public final TextView pathText;

    public final TextView remarkText;

    /**
     * status, task and buttonVisible have no setter or getter here; a subclass assigns and binds
     * them.
     */
    protected ObservableInt status;
    protected ScheduleTask task;
    protected ObservableBoolean buttonVisible;

    protected ScheduleTaskInfoBinding(Object bindingComponent, View root, int localFieldCount, TextView titleText, TextView durationText, TextView planText, TextView pathText, TextView remarkText) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.durationText = durationText;
        this.planText = planText;
        this.pathText = pathText;
        this.remarkText = remarkText;
    }

}
