package cn.nordalix.combine.entity.response

import cn.nordalix.combine.entity.TodoAppFlow
import cn.nordalix.network.response.BaseBizResponse

data class TodoAppFlowResponse(
    val items: MutableList<TodoAppFlow>
) : BaseBizResponse()
