/*
 * Maps a state to a copy whose repairTimeStr is the stored text, null included.
 */
package cn.nordalix.building.ui.epoxy.vm

internal class IssueDetailRepairTimeStrUpdate(private val repairTimeStr: String?) : (IssueDetailState) -> IssueDetailState {
  override fun invoke(state: IssueDetailState): IssueDetailState = state.copy(repairTimeStr = repairTimeStr)
}
