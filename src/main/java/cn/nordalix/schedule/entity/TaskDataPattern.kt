/*
 * Couples a schedule task with an optional TaskDate, an isExpanse flag and a colorId that defaults
 * to 0, as a Serializable value.
 */
package cn.nordalix.schedule.entity

import cn.nordalix.bizbase.util.TaskDate
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask

import java.io.Serializable

data class TaskDataPattern(var task: ScheduleTask,
                           var taskDate: TaskDate?,
                           var isExpanse: Boolean,
                           var colorId: Int = 0) : Serializable
