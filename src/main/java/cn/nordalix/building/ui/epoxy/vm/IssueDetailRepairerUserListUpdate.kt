/*
 * Maps a state to a copy whose repairUserList is the list given at construction, replacing any
 * earlier list, even with null.
 */
package cn.nordalix.building.ui.epoxy.vm

import cn.nordalix.bizcore.db.dataobject.common.User

internal class IssueDetailRepairerUserListUpdate(private val repairUserList: List<User>?) : (IssueDetailState) -> IssueDetailState {
  override fun invoke(state: IssueDetailState): IssueDetailState = state.copy(repairUserList = repairUserList)
}
