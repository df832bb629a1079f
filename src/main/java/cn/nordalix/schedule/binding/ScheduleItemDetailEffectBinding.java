package cn.nordalix.schedule.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask;

/**
 * Base binding of a related task on the node detail page: its status icon, and its name and
 * relation (bound from task).
 */
public abstract class ScheduleItemDetailEffectBinding extends ViewDataBinding {
    public final ImageView statusIcon;

    protected ScheduleTask mTask;

    protected ScheduleItemDetailEffectBinding(Object bindingComponent, View root, int localFieldCount, ImageView statusIcon) {
        super(bindingComponent, root, localFieldCount);
        this.statusIcon = statusIcon;
    }
}
