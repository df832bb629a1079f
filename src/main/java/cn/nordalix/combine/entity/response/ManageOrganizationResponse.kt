/*
 * Packs one organization group with its teams, projects, users, user-role links, roles and crumbs
 * into a single response object, along with a request_cnt count and three Boolean add flags.
 */
package cn.nordalix.combine.entity.response

import cn.nordalix.combine.entity.OrgCrumb
import cn.nordalix.combine.entity.OrgGroup
import cn.nordalix.combine.entity.OrgProject
import cn.nordalix.combine.entity.OrgRole
import cn.nordalix.combine.entity.OrgTeam
import cn.nordalix.combine.entity.OrgUser
import cn.nordalix.combine.entity.OrgUserRole
import cn.nordalix.network.response.BaseBizResponse

/**
 * All eleven properties are non-null vals, so every one must be supplied at construction, and the
 * generated equals and copy cover all of them.
 */
data class ManageOrganizationResponse(
    val group: OrgGroup,
    val teams: List<OrgTeam>,
    val projects: List<OrgProject>,
    val users: List<OrgUser>,
    val user_roles: List<OrgUserRole>,
    val roles: List<OrgRole>,
    val crumbs: List<OrgCrumb>,
    val request_cnt: Int,
    val add_team: Boolean,
    val add_project: Boolean,
    val add_user: Boolean
) : BaseBizResponse()
