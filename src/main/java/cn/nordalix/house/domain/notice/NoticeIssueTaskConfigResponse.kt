/*
 * Carries two Boolean task rules and the list of user roles, returned as a business response.
 */
package cn.nordalix.house.domain.notice

import cn.nordalix.network.response.BaseBizResponse

data class NoticeIssueTaskConfigResponse (
        val limit_change_fix_deadline: Boolean,
        val only_fix_by_repairer: Boolean,
        val role_list: List<NoticeIssueRole>
) : BaseBizResponse()
