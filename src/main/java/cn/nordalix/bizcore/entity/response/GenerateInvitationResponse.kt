/*
 * Data-class response pairing an Invitation with its generated URL; both are required and
 * non-null.
 */
package cn.nordalix.bizcore.entity.response

import cn.nordalix.bizcore.entity.biz.Invitation
import cn.nordalix.network.response.BaseBizResponse

data class GenerateInvitationResponse(
    val invitation: Invitation,
    val gen_invitation_url: String
) : BaseBizResponse()
