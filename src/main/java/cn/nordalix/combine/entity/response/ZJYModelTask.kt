/*
 * Wraps a nullable list, so callers must handle null as well as empty.
 */
package cn.nordalix.combine.entity.response

import cn.nordalix.network.response.BaseBizResponse

data class ZJYModelTask(
    val list: List<ZJYTask>?
) : BaseBizResponse()
