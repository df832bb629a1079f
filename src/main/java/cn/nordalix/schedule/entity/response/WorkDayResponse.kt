/*
 * Carries one workday string on top of BaseBizResponse's fields.
 */
package cn.nordalix.schedule.entity.response

import cn.nordalix.network.response.BaseBizResponse

data class WorkDayResponse(
    val workday: String
) : BaseBizResponse()
