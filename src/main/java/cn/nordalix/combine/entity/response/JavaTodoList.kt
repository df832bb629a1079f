package cn.nordalix.combine.entity.response

import cn.nordalix.combine.entity.TodoAppFlow
import cn.nordalix.network.response.BaseBizResponse

/**
 * list is declared non-null, unlike the nullable lists in sibling responses.
 */
data class JavaTodoList(
        val list: List<TodoAppFlow>
) : BaseBizResponse()
