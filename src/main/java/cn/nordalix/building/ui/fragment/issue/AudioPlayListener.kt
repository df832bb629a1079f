/*
 * Handles playback on the issue audio list. Pressing play stops the description audio and the
 * photo audio, then flags the issue audio UI for a refresh.
 */
package cn.nordalix.building.ui.fragment.issue

import cn.nordalix.building.ui.epoxy.vm.NoticeIssueDetailState
import com.nordalix.audiorecordsdk.domain.AudioInfo
import com.nordalix.audiorecordsdk.layout.BaseMyMp3RecyclerView

class AudioPlayListener(
    private val controller: IssueDetailEpoxyController,
    state: NoticeIssueDetailState
) : BaseMyMp3RecyclerView.OnAudioChangeListener {
    /**
     * Unlike the memo list listener, this one does not save list edits to the view model.
     */
    override fun onAudioListChanged(updateAudioList: List<AudioInfo>) {
        // do nothing
    }

    override fun onPlay() {
        controller.fragment.stopDescAudio()
        controller.fragment.stopPhotoAudio()
        controller.fragment.noticeIssueDetailViewModel.setNeedNotifyAudioUI(true)
    }
}
