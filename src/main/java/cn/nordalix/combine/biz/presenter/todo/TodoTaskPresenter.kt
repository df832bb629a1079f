package cn.nordalix.combine.biz.presenter.todo

import app.events.EventListener
import cn.nordalix.combine.entity.todo.TodoTaskInvestigation

interface TodoTaskPresenter : EventListener {

  fun loadTodoTasks()

  fun openTodoTask(todoTaskInvestigation: TodoTaskInvestigation)
}
