/*
 * Immutable project record; equality and hashing compare all four fields.
 */
package cn.nordalix.combine.entity

data class OrgProject(
    val id: Long,
    val name: String,
    val team_id: Long,
    val state_id: Long
)
