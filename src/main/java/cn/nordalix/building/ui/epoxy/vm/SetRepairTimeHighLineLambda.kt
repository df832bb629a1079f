/*
 * A reducer that copies AddIssueState with the repairTimeHighLine flag replaced by a Boolean that
 * cannot be null.
 */
package cn.nordalix.building.ui.epoxy.vm

internal class SetRepairTimeHighLineLambda(val repairTimeHighLine : Boolean) : (AddIssueState) -> AddIssueState {

    override fun invoke(state: AddIssueState): AddIssueState {
        return state.copy(
            repairTimeHighLine = repairTimeHighLine
        )
    }
}
