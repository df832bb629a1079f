/*
 * Maps a state to a copy whose tileTip is the stored text, null included.
 */
package cn.nordalix.building.ui.epoxy.vm

internal class IssueDetailTileTipUpdate(private val tileTip: String?) : (IssueDetailState) -> IssueDetailState {
  override fun invoke(state: IssueDetailState): IssueDetailState = state.copy(tileTip = tileTip)
}
