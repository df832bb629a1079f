package cn.nordalix.combine.biz.presenter.todo

import app.events.EventListener
import cn.nordalix.bizcore.entity.biz.CombineTodoIssue

/**
 * Implementations treat onEvent from EventListener as teardown and drop their view.
 */
interface TodoIssuePresenter : EventListener {

  fun loadNextPage()

  fun loadModuleTitle(moduleName: String)

  fun openTodoIssue(issue: CombineTodoIssue)

  fun reset()
}
