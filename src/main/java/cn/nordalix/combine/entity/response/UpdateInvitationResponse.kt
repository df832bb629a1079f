/*
 * Wraps a single non-null invitation in a business response subtype.
 */
package cn.nordalix.combine.entity.response

import cn.nordalix.bizcore.entity.biz.Invitation
import cn.nordalix.network.response.BaseBizResponse

data class UpdateInvitationResponse(val invitation: Invitation) : BaseBizResponse()
