/*
 * Immutable, Java-serializable user account record; update_at and delete_at are plain Longs,
 * unconverted here.
 */
package cn.nordalix.combine.entity

import java.io.Serializable

data class OrgUser(
        val id: Long,
        val real_name: String,
        val user_name: String,
        val group_id: Long,
        val email: String,
        val mobile: String,
        val update_at: Long,
        val delete_at: Long
): Serializable
