package cn.nordalix.schedule.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask;

/**
 * Base binding of a task a delayed task affects: its name (bound from task) and its path.
 */
public abstract class ScheduleItemDelayEffectNodeBinding extends ViewDataBinding {
    public final TextView tvPath;

    protected ScheduleTask mTask;

    protected ScheduleItemDelayEffectNodeBinding(Object bindingComponent, View root, int localFieldCount, TextView tvPath) {
        super(bindingComponent, root, localFieldCount);
        this.tvPath = tvPath;
    }
}
