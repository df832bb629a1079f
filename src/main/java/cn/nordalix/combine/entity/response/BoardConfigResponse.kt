/*
 * A response whose config list of ModuleBoardInfo items is declared non-null.
 */
package cn.nordalix.combine.entity.response

import cn.nordalix.bizcore.entity.biz.ModuleBoardInfo
import cn.nordalix.network.response.BaseBizResponse

data class BoardConfigResponse(
        val config: List<ModuleBoardInfo>
) : BaseBizResponse()
