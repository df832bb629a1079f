/*
 * A reducer that copies AddIssueState with tileTip replaced by a String that cannot be null.
 */
package cn.nordalix.building.ui.epoxy.vm

internal class SetTileTipLambda(val tileTip : String) : (AddIssueState) -> AddIssueState {

    override fun invoke(state: AddIssueState): AddIssueState {
        return state.copy(
            tileTip = tileTip
        )
    }
}
