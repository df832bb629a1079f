/*
 * Adapts a ScheduleTaskLog into a multi-type list item whose view type follows the log's status.
 */
package cn.nordalix.schedule.entity

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTaskLog

import com.chad.library.adapter.base.entity.MultiItemEntity

class TaskLog(val scheduleTaskLog: ScheduleTaskLog) : MultiItemEntity {
    override val itemType: Int
        get() {
            // Statuses 1 and 2 map to 11, statuses 3 and 4 map to 22, and any other status gives
            // -255.
            return when (scheduleTaskLog.status) {
                1, 2 -> 11
                3, 4 -> 22
                else -> -255
            }
        }
}
