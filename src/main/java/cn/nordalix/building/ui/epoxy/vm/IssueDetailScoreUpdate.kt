/*
 * Maps a state to a copy with score set to the stored value; null clears it.
 */
package cn.nordalix.building.ui.epoxy.vm

internal class IssueDetailScoreUpdate(private val score: Double?) : (IssueDetailState) -> IssueDetailState {
  override fun invoke(state: IssueDetailState): IssueDetailState = state.copy(score = score)
}
