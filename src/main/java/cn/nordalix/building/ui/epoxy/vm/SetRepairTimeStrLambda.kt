/*
 * A reducer that copies AddIssueState with repairTimeStr replaced by the given string, storing
 * null as it is.
 */
package cn.nordalix.building.ui.epoxy.vm

internal class SetRepairTimeStrLambda(val repairTimeStr : String?) : (AddIssueState) -> AddIssueState {

    override fun invoke(state: AddIssueState): AddIssueState {
        return state.copy(
            repairTimeStr = repairTimeStr
        )
    }
}
