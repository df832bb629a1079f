/*
 * Shows a related task on the node detail page. setTask stores the task, marks bit 0x1 and asks
 * for a rebind; executeBindings writes the task's name and relation to their two views when that
 * bit or the full-rebind bit 0x2 is set. The status icon is mapped by id and handed to the base
 * class, but no value is bound to it here. Flags are read and cleared in one locked step, so a
 * change made during a pass is kept for the next one.
 */
package cn.nordalix.schedule.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask;
import cn.nordalix.schedule.R;
import cn.nordalix.schedule.ScheduleBindingIds;

/**
 * Binding of schedule_item_detail_effect. Slots: 0 root, 1 task name, 2 relation (both bound), 3
 * status icon. Dirty bits: 0x1 task, 0x2 full rebind.
 */
public class ScheduleItemDetailEffectBinding2 extends ScheduleItemDetailEffectBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the icon needs an id entry; the name and relation views are bound, so mapBindings
        // finds them by their binding tags as slots 1 and 2.
        sViewsWithIds.put(R.id.status_icon, 3);
    }

    private final LinearLayout rootLayout;
    private final TextView taskNameText;
    private final TextView relationText;
    private long mDirtyFlags = -1L;

    public ScheduleItemDetailEffectBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ScheduleItemDetailEffectBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots are declared, so nothing is ever registered and onFieldChange
        // always returns false.
        super(bindingComponent, root, 0, (ImageView) bindings[3]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.taskNameText = (TextView) bindings[1];
        this.taskNameText.setTag(null);
        this.relationText = (TextView) bindings[2];
        this.relationText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
            // Any other id is refused with false, which tells a caller that the layout has no such
            // variable.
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
        ScheduleTask task = mTask;
        String taskTaskName = null;
        String taskRelation = null;
        // Example: the first pass after construction has flags 0x2, and 0x2 & 0x3 is nonzero, so
        // both views are written, with nulls if no task has been set yet.
        if ((dirtyFlags & 0x3L) != 0) {
            // Name and relation are read together, so both come from the same task; a null task
            // leaves both null.
            if (task != null) {
                // read task.task_name, task.relation
                taskTaskName = task.getTask_name();
                taskRelation = task.getRelation();
            }
            TextViewBindingAdapter.setText(this.taskNameText, taskTaskName);
            TextViewBindingAdapter.setText(this.relationText, taskRelation);
        }
    }
}
