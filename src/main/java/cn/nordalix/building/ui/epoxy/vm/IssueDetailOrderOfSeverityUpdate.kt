/*
 * Copies an IssueDetailState, replacing orderOfSeverity with the captured Int as given.
 */
package cn.nordalix.building.ui.epoxy.vm

class IssueDetailOrderOfSeverityUpdate(private val orderOfSeverity: Int) : Function1<IssueDetailState, IssueDetailState> {
    override fun invoke(it: IssueDetailState): IssueDetailState = it.copy(orderOfSeverity = orderOfSeverity)
}
