/*
 * Holds one user's role type and two approval settings, stored as Int values.
 */
package cn.nordalix.house.domain.notice

data class NoticeIssueRole (
        var user_id: Long,
        var user_name: String,
        var role_type: Int,
        var can_approve: Int,
        var can_direct_approve: Int
)
