/*
 * Carries two boolean settings and a role list; equality compares only these three constructor
 * values.
 */
package cn.nordalix.building.domain.response.notice

import cn.nordalix.building.domain.notice.NoticeIssueRole
import cn.nordalix.network.response.BaseBizResponse

data class NoticeIssueTaskConfigResponse(val limit_change_fix_deadline: Boolean, val only_fix_by_repairer: Boolean, val role_list: List<NoticeIssueRole>) : BaseBizResponse()
