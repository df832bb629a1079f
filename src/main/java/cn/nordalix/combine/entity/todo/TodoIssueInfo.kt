/*
 * Pairs a category with its issue count and the projects involved.
 */
package cn.nordalix.combine.entity.todo

data class TodoIssueInfo(
    val category_cls: Int,
    var issue_cnt: Int,
    val project_list: MutableList<TodoIssueProject>)
