/*
 * A response whose entry rows and user can each be null.
 */
package cn.nordalix.combine.entity.response

import cn.nordalix.network.response.BaseBizResponse

data class AiEyeTaskEntryList(
        val rows: List<AiEyeTaskEntry>?,
        val user:AiUser?
) : BaseBizResponse()
