/*
 * View contract for showing relation issue sections, their count, and loading state.
 */
package cn.nordalix.combine.biz.presenter.todo

import cn.nordalix.combine.entity.todo.RelationIssueSection

interface RelationIssueView {

  fun showRelationIssues(relationIssues: ArrayList<RelationIssueSection>)

  fun showIssueCount(count: Int)

  fun setLoading(value: Boolean)

}
