/*
 * A reducer that copies AddIssueState with level replaced by the given Int, which cannot be null.
 */
package cn.nordalix.building.ui.epoxy.vm

internal class SetLevelLambda(val level: Int) : (AddIssueState) -> AddIssueState {

    override fun invoke(state: AddIssueState): AddIssueState {
        return state.copy(
            level = level
        )
    }
}
