/*
 * A response wrapping a list of SubTaskModel items that may be null.
 */
package cn.nordalix.combine.entity.response

import cn.nordalix.network.response.BaseBizResponse

data class CreateSubTaskModel(
    val list: List<SubTaskModel>?
) : BaseBizResponse()
