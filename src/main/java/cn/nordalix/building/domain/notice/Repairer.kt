/*
 * Immutable id-and-name pair; data-class equality compares both fields.
 */
package cn.nordalix.building.domain.notice

data class Repairer(val user_id: Long, val user_name: String)
