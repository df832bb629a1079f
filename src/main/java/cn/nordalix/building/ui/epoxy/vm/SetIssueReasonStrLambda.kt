/*
 * A reducer that copies AddIssueState with issueReasonStr replaced by the given string, storing
 * null rather than a default.
 */
package cn.nordalix.building.ui.epoxy.vm

internal class SetIssueReasonStrLambda(val issueReasonStr: String?) : (AddIssueState) -> AddIssueState {

    override fun invoke(state: AddIssueState): AddIssueState {
        return state.copy(
            issueReasonStr = issueReasonStr
        )
    }
}
