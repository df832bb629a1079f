/*
 * Wraps a nullable ArrayList of ScheduleTask, so readers must handle task_list being null.
 */
package cn.nordalix.schedule.entity.response

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask
import cn.nordalix.network.response.BaseBizResponse
import java.util.ArrayList

data class TaskResponse(
    val task_list: ArrayList<ScheduleTask>?
) : BaseBizResponse()
