/*
 * Pairs one user ID with the IDs of that user's roles.
 */
package cn.nordalix.combine.entity

import java.io.Serializable

data class OrgUserRole(
    val user_id: Long,
    val role_ids: List<Long>
): Serializable
