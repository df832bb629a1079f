/*
 * Copies an IssueDetailState, replacing only checkItemWholePath with the captured string.
 */
package cn.nordalix.building.ui.epoxy.vm

class IssueDetailCheckItemWholePathUpdate(private val checkItemWholePath: String) : Function1<IssueDetailState, IssueDetailState> {
    override fun invoke(it: IssueDetailState): IssueDetailState = it.copy(checkItemWholePath = checkItemWholePath)
}
