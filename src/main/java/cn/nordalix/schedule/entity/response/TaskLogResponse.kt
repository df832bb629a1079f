/*
 * Wraps progress_log_list, a mutable ArrayList of ScheduleTaskLog records, as a BaseBizResponse
 * subtype.
 */
package cn.nordalix.schedule.entity.response

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTaskLog
import cn.nordalix.network.response.BaseBizResponse
import java.util.ArrayList

data class TaskLogResponse(
    val progress_log_list: ArrayList<ScheduleTaskLog>
) : BaseBizResponse()
