/*
 * Copies an IssueDetailState, replacing only areaPath with the string captured at construction.
 */
package cn.nordalix.building.ui.epoxy.vm

class IssueDetailAreaPathUpdate(private val areaPath: String) : Function1<IssueDetailState, IssueDetailState> {
    override fun invoke(it: IssueDetailState): IssueDetailState = it.copy(areaPath = areaPath)
}
