/*
 * Returns a list of users as repairer info inside a BaseBizResponse.
 */
package cn.nordalix.assessment.entity.response

import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.network.response.BaseBizResponse

data class RepairerResponse(
        val repairer_info: List<User>
) : BaseBizResponse()
