/*
 * When the edit row's playback manager is ready, this listener stores it on the fragment as
 * descSubscription, so the fragment can reach that player later.
 */
package cn.nordalix.building.ui.fragment.issue

import cn.nordalix.building.ui.epoxy.vm.NoticeIssueDetailState
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextWithAudioRow
import com.nordalix.audiorecordsdk.manager.PlaybackManager

class AudioRecordManagerListener(
    private val controller: IssueDetailEpoxyController,
    state: NoticeIssueDetailState
) : BasicIssueEditTextWithAudioRow.OnManagerListener {
    override fun onManagerReady(manager: PlaybackManager) {
        controller.fragment.descSubscription = manager
    }
}
