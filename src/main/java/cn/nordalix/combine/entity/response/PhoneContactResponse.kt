/*
 * Carries organization data in pages: a group with its teams, projects, users, user-role links,
 * roles and crumbs, plus page, total_page and count numbers.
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
 * Unlike ManageOrganizationResponse, this has paging fields but no request_cnt or add flags, and
 * all its properties are non-null.
 */
data class PhoneContactResponse(
        val page: Int,
        val total_page: Int,
        val count: Int,
        val group: OrgGroup,
        val teams: List<OrgTeam>,
        val projects: List<OrgProject>,
        val users: List<OrgUser>,
        val user_roles: List<OrgUserRole>,
        val roles: List<OrgRole>,
        val crumbs: List<OrgCrumb>
) : BaseBizResponse()
