/*
 * Read-only pairing of an integer issue type with its display name.
 */
package cn.nordalix.collaboration.entity.bo

data class IssueTypeItem(
    val issueType: Int,
    val name: String,
)
