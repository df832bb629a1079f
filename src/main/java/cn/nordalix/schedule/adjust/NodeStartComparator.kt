/*
 * Orders Node items by their ScheduleTask's plan_start_time; compareValues puts a node whose
 * entity is null first.
 */
package cn.nordalix.schedule.adjust

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask
import cn.nordalix.schedule.entity.Node

class NodeStartComparator<T>: Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val n1 = o1 as Node<*>
        val n2 = o2 as Node<*>
        return compareValues((n1.entity as ScheduleTask?)?.plan_start_time, (n2.entity as ScheduleTask?)?.plan_start_time)
    }
}
