/*
 * Holds an area id and name; IssueGroupListWithPermissionResponse lists these in its areas field.
 */
package cn.nordalix.collaboration.entity.response

data class IssueGroupArea(
        val id: Long,
        val name: String,
)
