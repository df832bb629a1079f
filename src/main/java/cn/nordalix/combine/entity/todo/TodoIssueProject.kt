/*
 * Identifies one project by id and name, together with its team.
 */
package cn.nordalix.combine.entity.todo

data class TodoIssueProject(
    val project_id: Long,
    val project_name: String,
    val team_id: Long,
    val team_name: String)
