/*
 * Copies an IssueDetailState, storing a new mutable copy of the given expandMap, so the caller's
 * map is not shared.
 */
package cn.nordalix.building.ui.epoxy.vm

class IssueDetailExpandMapUpdate(private val expandMap: Map<String, Boolean>) : Function1<IssueDetailState, IssueDetailState> {
    override fun invoke(it: IssueDetailState): IssueDetailState = it.copy(expandMap = expandMap.toMutableMap())
}
