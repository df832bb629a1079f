package cn.nordalix.building.ui.epoxy.vm

/**
 * Replaces the whole follower list; null clears it, while empty stays empty.
 */
internal class IssueDetailRepairFollowerUserListUpdate(private val repairFollowerUserList: List<CCheckItem.TaskIssueFollowInfo>?) : (IssueDetailState) -> IssueDetailState {
  override fun invoke(state: IssueDetailState): IssueDetailState = state.copy(repairFollowerUserList = repairFollowerUserList)
}
