/*
 * Immutable breadcrumb step naming an organization node and its level, and Java-serializable.
 */
package cn.nordalix.combine.entity

import java.io.Serializable

data class OrgCrumb(
    val org_id: Long,
    val level: Int,
    val name: String
) : Serializable
