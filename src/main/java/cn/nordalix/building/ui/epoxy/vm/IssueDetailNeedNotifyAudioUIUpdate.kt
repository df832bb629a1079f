/*
 * Copies an IssueDetailState, setting the nullable needNotifyAudioUI flag to the captured value.
 */
package cn.nordalix.building.ui.epoxy.vm

class IssueDetailNeedNotifyAudioUIUpdate(private val needNotifyAudioUI: Boolean?) : Function1<IssueDetailState, IssueDetailState> {
    override fun invoke(it: IssueDetailState): IssueDetailState = it.copy(needNotifyAudioUI = needNotifyAudioUI)
}
