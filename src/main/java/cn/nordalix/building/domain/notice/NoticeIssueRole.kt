/*
 * Pairs a user with a role type and two integer approval flags, all mutable.
 */
package cn.nordalix.building.domain.notice

data class NoticeIssueRole(var user_id: Long, var user_name: String, var role_type: Int,
                           var can_approve: Int, var can_direct_approve: Int)
