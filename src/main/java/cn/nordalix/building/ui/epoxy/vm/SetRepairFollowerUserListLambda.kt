/*
 * A reducer that copies AddIssueState with repairFollowerUserList replaced by the given mutable
 * User list. A null list is stored rather than turned into an empty one.
 */
package cn.nordalix.building.ui.epoxy.vm

import cn.nordalix.bizcore.db.dataobject.common.User

internal class SetRepairFollowerUserListLambda(val repairFollowerUserList: MutableList<User>?) :
    (AddIssueState) -> AddIssueState {

    override fun invoke(state: AddIssueState): AddIssueState {
        return state.copy(
            repairFollowerUserList = repairFollowerUserList
        )
    }
}
