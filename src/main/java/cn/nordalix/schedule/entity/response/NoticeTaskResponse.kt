/*
 * Pairs a stat_id string with a mutable ArrayList of NoticeTask entries, extending
 * BaseBizResponse.
 */
package cn.nordalix.schedule.entity.response

import cn.nordalix.network.response.BaseBizResponse
import cn.nordalix.schedule.entity.NoticeTask
import java.util.ArrayList

data class NoticeTaskResponse(
    val stat_id: String,
    val task_list: ArrayList<NoticeTask>
) : BaseBizResponse()
