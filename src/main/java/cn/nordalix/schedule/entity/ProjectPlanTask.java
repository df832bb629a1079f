/*
 * Adapts a ScheduleTask to the Gantt table's Task2 model. It turns the task's planned and real
 * times into start-of-day bar bounds and a finish status, and the server clock decides what counts
 * as past. Every getter except the flag accessors reads the wrapped task, so it must be non-null.
 * The open and has-child flags live here, not in the task.
 */
package cn.nordalix.schedule.entity;

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask;
import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.util.common.DateUtil;

import com.inqbarna.xganttable.model.TaskStatus;
import com.inqbarna.xganttable.model.Task2;

import java.io.Serializable;

public class ProjectPlanTask implements Task2, Serializable {

    private boolean hasChild;
    private ScheduleTask scheduleTask;
    private boolean isOpen;

    public ProjectPlanTask(boolean hasChild, ScheduleTask scheduleTask) {
        // Each new wrapper starts closed.
        this.isOpen = false;
        this.hasChild = hasChild;
        this.scheduleTask = scheduleTask;
    }

    @Override
    public long getId() {
        return scheduleTask.getTask_id();
    }

    @Override
    public long getParentId() {
        return scheduleTask.getParent_task_id();
    }

    /**
     * The real end day replaces the planned end day only when the real end is set, earlier than
     * the plan end, already past and the status is not 1. Example: plan_end 500, real_end 300,
     * server time 400 and status 2 give the day of 300. With status 1, or with real_end 0, the
     * result is the day of 500.
     */
    @Override
    public long getPlanEndTime() {
        if (scheduleTask.getReal_end_time() != 0 && scheduleTask.getPlan_end_time() > scheduleTask.getReal_end_time()
                && scheduleTask.getReal_end_time() < ServerTimeHelper.getServerTimeMillis()
                && scheduleTask.getStatus() != 1) {
            return DateUtil.getStartOfDayMillis(scheduleTask.getReal_end_time());
        }
        return DateUtil.getStartOfDayMillis(scheduleTask.getPlan_end_time());
    }

    /**
     * Uses the real start day only when it is set, earlier than the planned start and already
     * past; otherwise it uses the planned start day.
     */
    @Override
    public long getPlanStartTime() {
        if (scheduleTask.getReal_start_time() != 0
                && scheduleTask.getReal_start_time() < scheduleTask.getPlan_start_time()
                && scheduleTask.getReal_start_time() < ServerTimeHelper.getServerTimeMillis()) {
            return DateUtil.getStartOfDayMillis(scheduleTask.getReal_start_time());
        }
        return DateUtil.getStartOfDayMillis(scheduleTask.getPlan_start_time());
    }

    /**
     * Three cases give a nonzero day. With no real end and the plan end past, it returns today.
     * With a real end and a status other than 1, it returns that day. With a real end, status 1
     * and the plan end past, it returns today. Anything else, such as no real end and a plan end
     * still ahead, returns 0.
     */
    @Override
    public long getRealEndTime() {
        if (scheduleTask.getReal_end_time() == 0 && scheduleTask.getPlan_end_time() < ServerTimeHelper.getServerTimeMillis()) {
            return DateUtil.getStartOfDayMillis(ServerTimeHelper.getServerTimeMillis());
        } else if (scheduleTask.getReal_end_time() != 0 && scheduleTask.getStatus() != 1) {
            return DateUtil.getStartOfDayMillis(scheduleTask.getReal_end_time());
        } else if (scheduleTask.getReal_end_time() != 0 && scheduleTask.getStatus() == 1
                && scheduleTask.getPlan_end_time() < ServerTimeHelper.getServerTimeMillis()) {
            return DateUtil.getStartOfDayMillis(ServerTimeHelper.getServerTimeMillis());
        }
        return 0;
    }

    public long getRealStartTime() {
        return DateUtil.getStartOfDayMillis(scheduleTask.getReal_start_time());
    }

    public ScheduleTask getScheduleTask() {
        return scheduleTask;
    }

    @Override
    public String getTaskName() {
        return scheduleTask.getTask_name();
    }

    @Override
    public TaskStatus getTaskStatus() {
        // Stays null unless a real end is set and the status is not 1. In that case a real end on
        // or before the plan end, for example both 200, is IN_TIME, and a later one is
        // DELAY_FINISH.
        TaskStatus taskStatus = null;
        if (scheduleTask.getReal_end_time() != 0 && scheduleTask.getStatus() != 1) {
            if (scheduleTask.getReal_end_time() <= scheduleTask.getPlan_end_time()) {
                taskStatus = TaskStatus.IN_TIME;
            } else {
                taskStatus = TaskStatus.DELAY_FINISH;
            }
        }
        return taskStatus;
    }

    @Override
    public boolean hasChild() {
        return this.hasChild;
    }

    /**
     * Returns the same value as hasChild(), under a bean-style name.
     */
    public boolean isHasChild() {
        return this.hasChild;
    }

    @Override
    public boolean isOpen() {
        return this.isOpen;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    @Override
    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    /**
     * Replaces the task that every task-based getter reads, so the next bar bounds and status come
     * from the new task.
     */
    public void setScheduleTask(ScheduleTask scheduleTask) {
        this.scheduleTask = scheduleTask;
    }
}
