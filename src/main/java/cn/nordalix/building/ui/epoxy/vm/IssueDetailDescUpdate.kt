/*
 * Copies an IssueDetailState, overwriting desc with the captured value, null included.
 */
package cn.nordalix.building.ui.epoxy.vm

class IssueDetailDescUpdate(private val desc: String?) : Function1<IssueDetailState, IssueDetailState> {
    override fun invoke(it: IssueDetailState): IssueDetailState = it.copy(desc = desc)
}
