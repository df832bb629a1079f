/*
 * A reducer that copies AddIssueState with max_score replaced by the given Double, storing null as
 * it is.
 */
package cn.nordalix.building.ui.epoxy.vm

internal class SetMaxScoreLambda(val max_score: Double?) : (AddIssueState) -> AddIssueState {

    override fun invoke(state: AddIssueState): AddIssueState {
        return state.copy(
            max_score = max_score
        )
    }
}
