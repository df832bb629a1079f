/*
 * A reducer that copies AddIssueState with orderOfSeverity replaced by the given Int, which cannot
 * be null.
 */
package cn.nordalix.building.ui.epoxy.vm

internal class SetOrderOfSeverityLambda(val orderOfSeverity: Int) : (AddIssueState) -> AddIssueState {

    override fun invoke(state: AddIssueState): AddIssueState {
        return state.copy(
            orderOfSeverity = orderOfSeverity
        )
    }
}
