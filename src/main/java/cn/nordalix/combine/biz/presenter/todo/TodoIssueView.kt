package cn.nordalix.combine.biz.presenter.todo

import cn.nordalix.combine.entity.todo.TodoSection

/**
 * The presenter calls showFirstPage at offset zero, appendIssues after that, then showContent.
 */
interface TodoIssueView {

  fun showFirstPage(data: ArrayList<TodoSection>)

  fun appendIssues(data: ArrayList<TodoSection>)

  fun showContent()

  fun showEmpty()

  fun setTitle(title: String)
}
