/*
 * A reducer that copies AddIssueState with preventiveActionDetail replaced by the given string,
 * storing null as it is.
 */
package cn.nordalix.building.ui.epoxy.vm

internal class SetPreventiveActionDetailLambda(val preventiveActionDetail: String?) :
    (AddIssueState) -> AddIssueState {

    override fun invoke(state: AddIssueState): AddIssueState {
        return state.copy(
            preventiveActionDetail = preventiveActionDetail
        )
    }
}
