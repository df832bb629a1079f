/*
 * A reducer that copies AddIssueState with repairUserList replaced by the given mutable User list,
 * storing null unchanged.
 */
package cn.nordalix.building.ui.epoxy.vm

import cn.nordalix.bizcore.db.dataobject.common.User

internal class SetRepairerUserListLambda(val repairUserList: MutableList<User>?) :
    (AddIssueState) -> AddIssueState {

    override fun invoke(state: AddIssueState): AddIssueState {
        return state.copy(
            repairUserList = repairUserList
        )
    }
}
