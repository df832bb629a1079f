/*
 * Orders ScheduleTask items by plan_start_time; any other item type fails the cast.
 */
package cn.nordalix.schedule.adjust

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask

class PlanStartComparator<T>: Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val n1 = o1 as ScheduleTask
        val n2 = o2 as ScheduleTask
        return compareValues(n1.plan_start_time, n2.plan_start_time)
    }
}
