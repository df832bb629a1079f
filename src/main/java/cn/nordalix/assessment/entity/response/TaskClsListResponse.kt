/*
 * Carries a list of assessment task classes inside a BaseBizResponse, with no paging fields.
 */
package cn.nordalix.assessment.entity.response

import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentTaskCls
import cn.nordalix.network.response.BaseBizResponse

data class TaskClsListResponse(val task_cls_list: List<AssessmentTaskCls>) : BaseBizResponse()
