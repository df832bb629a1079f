/*
 * Orders routing tasks by start_time, earliest first, returning 0 for equal times; it compares the
 * values instead of subtracting them.
 */
package cn.nordalix.routing.adapter

import cn.nordalix.bizcore.db.dataobject.routing.RoutingTask

internal object TaskStartTimeComparator : Comparator<RoutingTask> {
    override fun compare(o1: RoutingTask, o2: RoutingTask): Int {
        val startTime = o1.start_time
        val startTime1 = o2.start_time
        return if (startTime < startTime1) -1 else if (startTime == startTime1) 0 else 1
    }
}
