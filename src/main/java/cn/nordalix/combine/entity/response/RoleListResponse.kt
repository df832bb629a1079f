/*
 * Wraps a mutable list of OrgRole entries in a BaseBizResponse, so holders can change the list in
 * place.
 */
package cn.nordalix.combine.entity.response

import cn.nordalix.combine.entity.OrgRole
import cn.nordalix.network.response.BaseBizResponse

data class RoleListResponse(
    val roles: MutableList<OrgRole>
) : BaseBizResponse()
