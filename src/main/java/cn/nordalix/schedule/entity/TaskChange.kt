/*
 * Bundles a schedule task with change and effect start and end times. Each time defaults to 0.
 */
package cn.nordalix.schedule.entity

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask

import java.io.Serializable

data class TaskChange(
        var task: ScheduleTask,
        var change_start_time: Long = 0L,
        var change_end_time: Long = 0L,
        var effect_start_time: Long = 0L,
        var effect_end_time: Long = 0L
) : Serializable
