/*
 * A reducer that copies AddIssueState with score replaced by the given Double, storing null as it
 * is.
 */
package cn.nordalix.building.ui.epoxy.vm

internal class SetScoreLambda(val score : Double?) : (AddIssueState) -> AddIssueState {

    override fun invoke(state: AddIssueState): AddIssueState {
        return state.copy(
            score = score
        )
    }
}
