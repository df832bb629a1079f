/*
 * A reducer that copies AddIssueState with issueSuggest replaced by the given string, storing null
 * unchanged.
 */
package cn.nordalix.building.ui.epoxy.vm

internal class SetIssueSuggestLambda(val issueSuggest: String?) : (AddIssueState) -> AddIssueState {

    override fun invoke(state: AddIssueState): AddIssueState {
        return state.copy(
            issueSuggest = issueSuggest
        )
    }
}
