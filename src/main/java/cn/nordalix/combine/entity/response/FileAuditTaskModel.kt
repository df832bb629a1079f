/*
 * A response wrapping a list of AiEyeTask items that may be null.
 */
package cn.nordalix.combine.entity.response

import cn.nordalix.network.response.BaseBizResponse

data class FileAuditTaskModel(
        val list:List<AiEyeTask>?
) : BaseBizResponse()
