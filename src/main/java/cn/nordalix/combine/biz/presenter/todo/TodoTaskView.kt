package cn.nordalix.combine.biz.presenter.todo

import cn.nordalix.combine.entity.todo.TodoTaskInvestigation

/**
 * The presenter pairs every showProgress with hideProgress, whether the load succeeds, fails or is
 * offline.
 */
interface TodoTaskView {

  fun showProgress()

  fun hideProgress()

  fun showTodoTasks(tasks: ArrayList<TodoTaskInvestigation>)
}
