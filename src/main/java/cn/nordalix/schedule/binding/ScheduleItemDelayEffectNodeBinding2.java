/*
 * Shows one task that a delayed task affects. The task variable is the only bound value; its name
 * is written to the name view, while the path view is handed to the base class unbound. setTask
 * records bit 0x1 and asks for a rebind; executeBindings reads and clears the flags under the lock
 * and writes the name when the task bit or the full-rebind bit is set.
 */
package cn.nordalix.schedule.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask;
import cn.nordalix.schedule.R;
import cn.nordalix.schedule.ScheduleBindingIds;

/**
 * Binding of schedule_item_delay_effect_node. Slots: 0 root, 1 task name (bound), 2 path. Dirty
 * bits: 0x1 task, 0x2 full rebind.
 */
public class ScheduleItemDelayEffectNodeBinding2 extends ScheduleItemDelayEffectNodeBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_path, 2);
    }

    private final LinearLayout rootLayout;
    private final TextView taskNameText;
    private long mDirtyFlags = -1L;

    public ScheduleItemDelayEffectNodeBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ScheduleItemDelayEffectNodeBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable slots are declared: the task is a plain object, so onFieldChange never has
        // a field to report.
        super(bindingComponent, root, 0, (TextView) bindings[2]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.taskNameText = (TextView) bindings[1];
        this.taskNameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 is the full-rebind bit; mask 0x3 in executeBindings includes it, so the name
            // is written on the first pass.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (ScheduleBindingIds.task == variableId) {
            setTask((ScheduleTask) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setTask(ScheduleTask task) {
        this.mTask = task;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(ScheduleBindingIds.task);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The field is copied to a local once, so the null check and the read use the same task
        // even if setTask runs meanwhile.
        ScheduleTask task = mTask;
        String taskTaskName = null;
        if ((dirtyFlags & 0x3L) != 0) {
            if (task != null) {
                // read task.task_name
                taskTaskName = task.getTask_name();
            }
            // Runs even when the task is null: a null task clears the name rather than leaving an
            // earlier task's name in the view.
            TextViewBindingAdapter.setText(this.taskNameText, taskTaskName);
        }
    }
}
