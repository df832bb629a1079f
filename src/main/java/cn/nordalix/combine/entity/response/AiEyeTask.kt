/*
 * Carries one AiEyeTask item from the server (count, names, category, icons and ids) and extends
 * BaseBizResponse.
 */
package cn.nordalix.combine.entity.response

import cn.nordalix.network.response.BaseBizResponse

data class AiEyeTask(
        val count: Int,
        val en_name:String,
        val name: String,
        val category_cls: Int,
        val icon_url: String,
        val mobile_url:String,
        val tid: String,
        val id: Long,
        val key: String
) : BaseBizResponse()
