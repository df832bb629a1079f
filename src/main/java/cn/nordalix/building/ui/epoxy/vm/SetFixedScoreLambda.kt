/*
 * A state reducer that returns a copy of AddIssueState with fixed_score replaced by the given
 * value, including null.
 */
package cn.nordalix.building.ui.epoxy.vm

internal class SetFixedScoreLambda(val fixed_score: Double?) : (AddIssueState) -> AddIssueState {

    override fun invoke(state: AddIssueState): AddIssueState {
        return state.copy(
            fixed_score = fixed_score
        )
    }
}
