/*
 * Wraps at most one assessment task in a BaseBizResponse, since task is nullable.
 */
package cn.nordalix.assessment.entity.response

import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentTask
import cn.nordalix.network.response.BaseBizResponse

data class TaskDetailResponse(
        val task: AssessmentTask?
) : BaseBizResponse()
