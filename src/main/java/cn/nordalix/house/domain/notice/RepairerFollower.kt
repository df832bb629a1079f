/*
 * Has the same two fields as Repairer but is a separate type, so the two cannot be swapped.
 */
package cn.nordalix.house.domain.notice

data class RepairerFollower(
        val user_id: Long,
        val user_name: String
)
