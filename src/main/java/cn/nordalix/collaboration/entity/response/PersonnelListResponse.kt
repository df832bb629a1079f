/*
 * Returns a list of User records, held in user_info, as a BaseBizResponse.
 */
package cn.nordalix.collaboration.entity.response

import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.network.response.BaseBizResponse

data class PersonnelListResponse(
        val user_info: List<User>
) : BaseBizResponse()
