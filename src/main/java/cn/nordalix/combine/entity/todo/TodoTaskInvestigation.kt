package cn.nordalix.combine.entity.todo

import cn.nordalix.bizcore.db.dataobject.safety.SafetyTask

data class TodoTaskInvestigation(
    val todo_cnt :Int
):SafetyTask()
