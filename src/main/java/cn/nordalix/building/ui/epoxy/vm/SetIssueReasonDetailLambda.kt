/*
 * A reducer that returns a copy of AddIssueState with issueReasonDetail set to the given string,
 * including null.
 */
package cn.nordalix.building.ui.epoxy.vm

internal class SetIssueReasonDetailLambda(val issueReasonDetail: String?) : (AddIssueState) -> AddIssueState {

    override fun invoke(state: AddIssueState): AddIssueState {
        return state.copy(
            issueReasonDetail = issueReasonDetail
        )
    }
}
