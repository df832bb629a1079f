/*
 * Holds the title text view and the task node that subclasses read when binding; the node field is
 * protected so each subclass sets and reads it itself.
 */
package cn.nordalix.schedule.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask;
import cn.nordalix.schedule.entity.Node;

public abstract class TaskNodeBaseBinding extends ViewDataBinding {

    protected TaskNodeBaseBinding(Object bindingComponent, View root, int localFieldCount, TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
    }
    public final TextView titleText;

    protected Node<ScheduleTask> node;

}
