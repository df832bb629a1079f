/*
 * Shows a finished task in a list row. Callers set a task and two observables; each setter records
 * its own dirty bit and asks for a rebind, and changes inside the two observables come back
 * through onFieldChange as the same bits. executeBindings takes the bits in one locked
 * read-and-clear and updates only the views whose masks they hit, so setting one variable never
 * rewrites the views that depend on another.
 */
package cn.nordalix.schedule.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask;
import cn.nordalix.schedule.R;
import cn.nordalix.schedule.ScheduleBindingIds;

/**
 * Binding of schedule_item_completed, a finished task. Slots: 0 root, 1 task name, 2 action
 * button (both bound), 3 title, 4 duration, 5 plan, 6 path, 7 remark. The button shows while
 * buttonVisible is set; status 1 makes it the approval action, 2 the reset. Dirty bits: 0x1
 * status, 0x2 buttonVisible, 0x4 task, 0x8 full rebind.
 */
public class ScheduleItemCompletedBinding extends ScheduleTaskInfoBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_text, 3);
        sViewsWithIds.put(R.id.duration_text, 4);
        sViewsWithIds.put(R.id.plan_text, 5);
        sViewsWithIds.put(R.id.path_text, 6);
        sViewsWithIds.put(R.id.remark_text, 7);
    }

    private final LinearLayout rootLayout;
    private final TextView taskNameText;
    private final TextView feedbackText;
    private long mDirtyFlags = -1L;

    public ScheduleItemCompletedBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ScheduleItemCompletedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots are declared: status registers in slot 0 and buttonVisible in slot
        // 1, and these are the localFieldId values that onFieldChange receives.
        super(bindingComponent, root, 2, (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[5],
                (TextView) bindings[6], (TextView) bindings[7]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.taskNameText = (TextView) bindings[1];
        this.taskNameText.setTag(null);
        this.feedbackText = (TextView) bindings[2];
        this.feedbackText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the full-rebind bit is set; it is part of every mask in executeBindings, so
            // each view is rewritten.
            mDirtyFlags = 8L;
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
        if (ScheduleBindingIds.status == variableId) {
            setStatus((ObservableInt) variable);
        } else if (ScheduleBindingIds.buttonVisible == variableId) {
            setButtonVisible((ObservableBoolean) variable);
        } else if (ScheduleBindingIds.task == variableId) {
            setTask((ScheduleTask) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setStatus(ObservableInt status) {
        // Registering moves the listener from any earlier ObservableInt to this one, so later set
        // calls on it mark bit 0x1 through onFieldChange.
        updateRegistration(0, status);
        this.status = status;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(ScheduleBindingIds.status);
        super.requestRebind();
    }

    public void setButtonVisible(ObservableBoolean buttonVisible) {
        updateRegistration(1, buttonVisible);
        this.buttonVisible = buttonVisible;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(ScheduleBindingIds.buttonVisible);
        super.requestRebind();
    }

    public void setTask(ScheduleTask task) {
        // The task is not registered as an observable, so edits inside it show only after setTask
        // is called again.
        this.task = task;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(ScheduleBindingIds.task);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Only a whole-value change of the observable marks it dirty; returning true tells
                // the base class that a rebind is needed.
                if (fieldId == ScheduleBindingIds._all) {
                    synchronized (this) {
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            case 1:
                if (fieldId == ScheduleBindingIds._all) {
                    synchronized (this) {
                        mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing under the lock means a bit set by a setter after this point
            // waits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0xc is the task bit or the full-rebind bit; a null task sets the name to null, which
        // leaves the view empty.
        if ((dirtyFlags & 0xcL) != 0) {
            // read task.task_name
            TextViewBindingAdapter.setText(this.taskNameText, task != null ? task.getTask_name() : null);
        }
        // 0xa is the buttonVisible bit or the full-rebind bit; a null observable hides the button
        // as if it were false.
        if ((dirtyFlags & 0xaL) != 0) {
            boolean visible = buttonVisible != null && buttonVisible.get();
            this.feedbackText.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        // 0x9 is the status bit or the full-rebind bit. Example: after only setStatus with a value
        // of 2, the flags are 0x1, so this block alone runs and the button shows the reset title,
        // while its visibility and the name stay as they were. Any other status leaves the button
        // text unchanged, including 0 for a null observable.
        if ((dirtyFlags & 0x9L) != 0) {
            int statusGet = status != null ? status.get() : 0;
            if (statusGet == 1) {
                this.feedbackText.setText(R.string.schedule_item_tv_approval);
            } else if (statusGet == 2) {
                this.feedbackText.setText(R.string.schedule_dialog_reset_title);
            }
        }
    }
}
