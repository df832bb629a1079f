/*
 * A reducer that copies AddIssueState with needNotifyAudioUI replaced by a nullable Boolean,
 * storing null as it is.
 */
package cn.nordalix.building.ui.epoxy.vm

internal class SetNeedNotifyAudioUILambda(val needNotifyAudioUI: Boolean?) :
    (AddIssueState) -> AddIssueState {

    override fun invoke(state: AddIssueState): AddIssueState {
        return state.copy(
            needNotifyAudioUI = needNotifyAudioUI
        )
    }
}
