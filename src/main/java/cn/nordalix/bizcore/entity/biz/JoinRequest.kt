/*
 * Serializable record of a request to join, tied to an invitation, with invitee details and the
 * operator's check result.
 */
package cn.nordalix.bizcore.entity.biz

import java.io.Serializable

/**
 * Both timestamps are var, so they can be reassigned after construction, and data-class equality
 * still compares them.
 */
data class JoinRequest(
        val id: Long,

        val invitation_id: Long,
        val invitee_id: Long,
        val invitee_name: String,
        val invitee_mobile: String,
        val org_name: String,

        val type: Int,
        val check_result: Int,
        val operator_id: Long,
        val operator_name: String,
        val state: Int,

        var create_at: Long,       // 创建时间
        var update_at: Long        // 修改时间
) : Serializable
