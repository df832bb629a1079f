/*
 * Wraps a single OrgTeam as a response extending BaseBizResponse.
 */
package cn.nordalix.combine.entity.response

import cn.nordalix.combine.entity.OrgTeam
import cn.nordalix.network.response.BaseBizResponse

data class OrgTeamResponse(
        val team: OrgTeam
) : BaseBizResponse()
