package cn.nordalix.building.ui.epoxy.vm

/**
 * Replaces repairUserList wholesale; null clears it, never merging with the old list.
 */
internal class IssueDetailRepairerUserListUpdate(private val repairUserList: List<CCheckItem.TaskIssueFollowInfo>?) : (IssueDetailState) -> IssueDetailState {
  override fun invoke(state: IssueDetailState): IssueDetailState = state.copy(repairUserList = repairUserList)
}
