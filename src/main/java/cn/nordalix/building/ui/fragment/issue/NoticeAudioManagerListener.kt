/*
 * When an edit row's playback manager is ready, this listener stores it on the fragment as
 * issueSubscription, separate from descSubscription, which the other manager listener sets.
 */
package cn.nordalix.building.ui.fragment.issue

import cn.nordalix.building.ui.epoxy.vm.NoticeIssueDetailState
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextWithAudioRow
import com.nordalix.audiorecordsdk.manager.PlaybackManager

class NoticeAudioManagerListener(
    private val controller: IssueDetailEpoxyController,
    state: NoticeIssueDetailState
) : BasicIssueEditTextWithAudioRow.OnManagerListener {
    override fun onManagerReady(manager: PlaybackManager) {
        controller.fragment.issueSubscription = manager
    }
}
