/*
 * Carries a project id and a Long task_check_time beside BaseBizResponse's fields.
 */
package cn.nordalix.schedule.entity.response

import cn.nordalix.network.response.BaseBizResponse

data class TaskCheckTimeResponse(
    val projectID: Long,
    val task_check_time: Long
) : BaseBizResponse()
