/*
 * Holds a list of Long task ids on top of BaseBizResponse's fields.
 */
package cn.nordalix.schedule.entity.response

import cn.nordalix.network.response.BaseBizResponse

data class AuditTaskResponse(
    val task_id_list: List<Long>
) : BaseBizResponse()
