/*
 * Maps a state to a copy with the repairTimeHighLine flag set to the value given at construction.
 */
package cn.nordalix.building.ui.epoxy.vm

internal class IssueDetailRepairTimeHighLineUpdate(private val repairTimeHighLine: Boolean) : (IssueDetailState) -> IssueDetailState {
  override fun invoke(state: IssueDetailState): IssueDetailState = state.copy(repairTimeHighLine = repairTimeHighLine)
}
