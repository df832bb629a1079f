/*
 * A reducer that copies AddIssueState with needNotifyMemoAudioUI replaced by a nullable Boolean,
 * storing null as it is.
 */
package cn.nordalix.building.ui.epoxy.vm

internal class SetNeedNotifyMemoAudioUILambda(val needNotifyMemoAudioUI: Boolean?) :
    (AddIssueState) -> AddIssueState {

    override fun invoke(state: AddIssueState): AddIssueState {
        return state.copy(
            needNotifyMemoAudioUI = needNotifyMemoAudioUI
        )
    }
}
