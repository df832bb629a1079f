/*
 * Maps a state to a copy whose repairFollowerUserList is the list given at construction; passing
 * null sets the field to null.
 */
package cn.nordalix.building.ui.epoxy.vm

import cn.nordalix.bizcore.db.dataobject.common.User

internal class IssueDetailRepairFollowerUserListUpdate(private val repairFollowerUserList: List<User>?) : (IssueDetailState) -> IssueDetailState {
  override fun invoke(state: IssueDetailState): IssueDetailState = state.copy(repairFollowerUserList = repairFollowerUserList)
}
