/*
 * Maps a state to a copy whose preventiveActionDetail is the value given at construction, even
 * when that value is null.
 */
package cn.nordalix.building.ui.epoxy.vm

internal class IssueDetailPreventiveActionDetailUpdate(private val preventiveActionDetail: String?) : (IssueDetailState) -> IssueDetailState {
  override fun invoke(state: IssueDetailState): IssueDetailState = state.copy(preventiveActionDetail = preventiveActionDetail)
}
