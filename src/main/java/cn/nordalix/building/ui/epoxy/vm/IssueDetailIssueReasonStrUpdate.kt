/*
 * Copies an IssueDetailState, setting issueReasonStr to the captured value, null included.
 */
package cn.nordalix.building.ui.epoxy.vm

class IssueDetailIssueReasonStrUpdate(private val issueReasonStr: String?) : Function1<IssueDetailState, IssueDetailState> {
    override fun invoke(it: IssueDetailState): IssueDetailState = it.copy(issueReasonStr = issueReasonStr)
}
