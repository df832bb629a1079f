package cn.nordalix.combine.entity.response

import cn.nordalix.combine.entity.todo.TodoTaskInvestigation
import cn.nordalix.network.response.BaseBizResponse

data class TaskInvestigationListResponse(
        val total_todo_cnt: Int,
        val todo_tasks: ArrayList<TodoTaskInvestigation>
) : BaseBizResponse()
