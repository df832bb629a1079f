/*
 * A reducer that copies AddIssueState with issueReason set to the given Long and stores null as it
 * is.
 */
package cn.nordalix.building.ui.epoxy.vm

internal class SetIssueReasonLambda(val issueReason: Long?) : (AddIssueState) -> AddIssueState {

    override fun invoke(state: AddIssueState): AddIssueState {
        return state.copy(
            issueReason = issueReason
        )
    }
}
