/*
 * Copies an IssueDetailState, replacing only issueReasonDetail with the captured nullable string.
 */
package cn.nordalix.building.ui.epoxy.vm

class IssueDetailIssueReasonDetailUpdate(private val issueReasonDetail: String?) : Function1<IssueDetailState, IssueDetailState> {
    override fun invoke(it: IssueDetailState): IssueDetailState = it.copy(issueReasonDetail = issueReasonDetail)
}
