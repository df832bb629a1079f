package cn.nordalix.combine.biz.service

import cn.nordalix.combine.entity.todo.TodoTaskInvestigation

import com.alibaba.android.arouter.facade.template.IProvider

interface TodoTaskService : IProvider {

    fun saveTodoTaskInvestigations(saveList: List<TodoTaskInvestigation>)
}
