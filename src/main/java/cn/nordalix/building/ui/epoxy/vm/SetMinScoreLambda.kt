/*
 * A reducer that copies AddIssueState with min_score replaced by the given Double, storing null as
 * it is.
 */
package cn.nordalix.building.ui.epoxy.vm

internal class SetMinScoreLambda(val min_score: Double?) : (AddIssueState) -> AddIssueState {

    override fun invoke(state: AddIssueState): AddIssueState {
        return state.copy(
            min_score = min_score
        )
    }
}
