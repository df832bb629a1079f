/*
 * Wraps one CollaborationJobClsInfo, held in job_cls, as a response extending BaseBizResponse.
 */
package cn.nordalix.collaboration.entity.response

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationJobClsInfo
import cn.nordalix.network.response.BaseBizResponse

data class JobClsDetailResponse(
        val job_cls: CollaborationJobClsInfo
) : BaseBizResponse()
