/*
 * Orders tree nodes by their task's plan_start_time, casting each value to Node<ScheduleTask>; a
 * missing entity or time sorts first.
 */
package cn.nordalix.schedule.workbench.ui.fragment.approval

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask
import cn.nordalix.schedule.entity.Node

class PlanStartTimeComparator<T> : Comparator<T> {
    override fun compare(p0: T, p1: T): Int = compareValues((p0 as Node<ScheduleTask>).entity?.plan_start_time, (p1 as Node<ScheduleTask>).entity?.plan_start_time)
}
