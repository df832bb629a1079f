package cn.nordalix.combine.entity.response

import cn.nordalix.combine.entity.todo.TodoIssueInfo
import cn.nordalix.network.response.BaseBizResponse

data class TodoIssueInfoResponse(
        val category_list: List<TodoIssueInfo>
) : BaseBizResponse()
