package cn.nordalix.building.ui.epoxy.vm

class IssueDetailViewModelSetIssueLogList1(private val issueLogList: MutableList<*>) : Function1<IssueDetailState, IssueDetailState> {
    /**
     * Replaces the whole log list; items are not merged or checked.
     */
    override fun invoke(it: IssueDetailState): IssueDetailState = it.copy(issueLogList = issueLogList)
}
