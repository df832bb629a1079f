/*
 * Copies an IssueDetailState, setting the nullable Long issueReason to the captured value.
 */
package cn.nordalix.building.ui.epoxy.vm

class IssueDetailIssueReasonUpdate(private val issueReason: Long?) : Function1<IssueDetailState, IssueDetailState> {
    override fun invoke(it: IssueDetailState): IssueDetailState = it.copy(issueReason = issueReason)
}
