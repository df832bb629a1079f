/*
 * Wraps a single OrgProject as a response extending BaseBizResponse.
 */
package cn.nordalix.combine.entity.response

import cn.nordalix.combine.entity.OrgProject
import cn.nordalix.network.response.BaseBizResponse

data class OrgProjectResponse(
    val project: OrgProject
) : BaseBizResponse()
