/*
 * Same fields as Repairer, yet a separate type, so instances never equal a Repairer.
 */
package cn.nordalix.building.domain.notice

data class RepairerFollower(val user_id: Long, val user_name: String)
