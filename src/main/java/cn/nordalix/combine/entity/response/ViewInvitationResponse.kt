/*
 * Bundles an invitation with two non-null URL strings in one business response.
 */
package cn.nordalix.combine.entity.response

import cn.nordalix.bizcore.entity.biz.Invitation
import cn.nordalix.network.response.BaseBizResponse

data class ViewInvitationResponse(val invitation: Invitation, val gen_request_url: String, val gen_h5_url: String) : BaseBizResponse()
