/*
 * Copies an IssueDetailState, replacing level with the captured Int as given.
 */
package cn.nordalix.building.ui.epoxy.vm

class IssueDetailLevelUpdate(private val level: Int) : Function1<IssueDetailState, IssueDetailState> {
    override fun invoke(it: IssueDetailState): IssueDetailState = it.copy(level = level)
}
