/*
 * Carries a list of assessment tasks in a BaseBizResponse, with no paging fields.
 */
package cn.nordalix.assessment.entity.response

import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentTask
import cn.nordalix.network.response.BaseBizResponse

data class TaskListResponse(val task_list: List<AssessmentTask>) : BaseBizResponse()
