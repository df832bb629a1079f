/*
 * Maps an issue-detail state to a copy whose potentialRisk is the stored text; a null value
 * overwrites the field rather than keeping it.
 */
package cn.nordalix.building.ui.epoxy.vm

internal class IssueDetailPotentialRiskUpdate(private val potentialRisk: String?) : (IssueDetailState) -> IssueDetailState {
  override fun invoke(state: IssueDetailState): IssueDetailState = state.copy(potentialRisk = potentialRisk)
}
