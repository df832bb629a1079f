/*
 * Immutable team record that refers to its parent through parent_team_id.
 */
package cn.nordalix.combine.entity

data class OrgTeam(
    val team_id: Long,
    val team_name: String,
    val parent_team_id: Long,
    val group_code: String
)
