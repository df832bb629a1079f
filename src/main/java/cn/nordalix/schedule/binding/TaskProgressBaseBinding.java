/*
 * Declares four text views of a task progress row and the three inputs a subclass binds to them:
 * an observable approval type, an observable delay flag and a ScheduleTask.
 */
package cn.nordalix.schedule.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask;

public abstract class TaskProgressBaseBinding extends ViewDataBinding {

    /**
     * All three inputs may be null. TaskProgressItemBinding reads a null approval type as 0, a
     * null delay flag as false and a null task as zero values with a null name.
     */
    @Nullable
    protected ObservableInt approvalType;
    @Nullable
    protected ObservableBoolean delayState;
    @Nullable
    protected ScheduleTask task;

    @NonNull
    public final TextView progressView;    //显示进度
    @NonNull
    public final TextView taskNameView;   //任务名称
    @NonNull
    public final TextView durationView;
    @NonNull
    public final TextView statusView;    //审批/进度反馈

    /**
     * The view references are final and are assigned only here, while the three inputs stay null
     * until set.
     */
    protected TaskProgressBaseBinding(Object bindingComponent, View root, int localFieldCount, TextView progressView, TextView taskNameView, TextView durationView, TextView statusView) {
        super(bindingComponent, root, localFieldCount);
        this.progressView = progressView;
        this.taskNameView = taskNameView;
        this.durationView = durationView;
        this.statusView = statusView;
    }

}
