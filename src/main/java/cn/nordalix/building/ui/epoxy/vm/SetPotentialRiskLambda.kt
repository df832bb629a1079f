/*
 * A reducer that copies AddIssueState with potentialRisk replaced by the given string, storing
 * null as it is.
 */
package cn.nordalix.building.ui.epoxy.vm

internal class SetPotentialRiskLambda(val potentialRisk: String?) : (AddIssueState) -> AddIssueState {

    override fun invoke(state: AddIssueState): AddIssueState {
        return state.copy(
            potentialRisk = potentialRisk
        )
    }
}
