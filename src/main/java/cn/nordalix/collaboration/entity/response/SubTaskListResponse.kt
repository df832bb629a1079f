/*
 * Response body whose subtasks list is a var, so it can be reassigned after parsing.
 */
package cn.nordalix.collaboration.entity.response

import cn.nordalix.collaboration.entity.bo.SubTaskInfo
import cn.nordalix.network.response.BaseBizResponse

data class SubTaskListResponse(var subtasks: List<SubTaskInfo>) : BaseBizResponse()
