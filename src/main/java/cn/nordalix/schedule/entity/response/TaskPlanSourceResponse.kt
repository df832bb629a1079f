/*
 * Holds a project id with weekly and monthly plan source strings.
 */
package cn.nordalix.schedule.entity.response

import cn.nordalix.network.response.BaseBizResponse

data class TaskPlanSourceResponse(
    val project_id: Long,
    val weekly_plan_source: String,
    val monthly_plan_source: String
) : BaseBizResponse()
