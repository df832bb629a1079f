/*
 * Immutable, serializable record of an invitation linking a group, its inviter and an
 * organization, with numeric type and state codes.
 */
package cn.nordalix.bizcore.entity.biz

import java.io.Serializable

/**
 * Equality and hashCode cover every field, timestamps included.
 */
data class Invitation(

        val id: Long,

        val group_id: Long,
        val group_name: String,

        val inviter_id: Int,
        val inviter_name: String,

        val type: Int,

        val org_id: Long,
        val org_name: String,

        val state: Int,

        val create_at: Long,       // 创建时间
        val update_at: Long        // 修改时间

) : Serializable
