/*
 * Pairs a repairer's user id with their user name; both are read-only.
 */
package cn.nordalix.house.domain.notice

data class Repairer(
        val user_id: Long,
        val user_name: String
)
