/*
 * Immutable, Java-serializable role record; flags such as enable and system are plain Ints.
 */
package cn.nordalix.combine.entity

import java.io.Serializable

data class OrgRole(
    val role_id: Long,
    val role_name: String,
    val role_type: Int,
    val enable: Int,
    val system: Int,
    val team_id: Int,
    val genre: Int
): Serializable
