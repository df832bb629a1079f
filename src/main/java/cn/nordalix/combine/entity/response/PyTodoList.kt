package cn.nordalix.combine.entity.response

import cn.nordalix.combine.entity.TodoAppFlow
import cn.nordalix.network.response.BaseBizResponse

data class PyTodoList(
        val items: List<TodoAppFlow>
) : BaseBizResponse()
