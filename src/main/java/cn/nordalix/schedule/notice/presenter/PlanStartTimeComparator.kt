/*
 * Orders ScheduleTask items by ascending plan_start_time; any other element type fails the cast
 * with ClassCastException.
 */
package cn.nordalix.schedule.notice.presenter

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask

class PlanStartTimeComparator<T> : Comparator<T> {
    override fun compare(left: T, right: T): Int {
        left as ScheduleTask
        right as ScheduleTask
        return compareValues(left.plan_start_time, right.plan_start_time)
    }
}
