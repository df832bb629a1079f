/*
 * Watches the memo audio list. An edit to the list is saved in the view model as the memo audio
 * list. Pressing play first stops the issue audio and the photo audio, then flags the memo audio
 * UI for a refresh.
 */
package cn.nordalix.building.ui.fragment.issue

import cn.nordalix.building.ui.epoxy.vm.NoticeIssueDetailState
import com.nordalix.audiorecordsdk.domain.AudioInfo
import com.nordalix.audiorecordsdk.layout.BaseMyMp3RecyclerView

class AudioListListener(
    private val controller: IssueDetailEpoxyController,
    state: NoticeIssueDetailState
) : BaseMyMp3RecyclerView.OnAudioChangeListener {
    override fun onAudioListChanged(updateAudioList: List<AudioInfo>) {
        controller.fragment.noticeIssueDetailViewModel.setMemoAudioInfoList(updateAudioList)
    }

    override fun onPlay() {
        // The other two players are stopped before the flag is set, so the refresh follows the
        // stop calls.
        controller.fragment.stopIssueAudio()
        controller.fragment.stopPhotoAudio()
        controller.fragment.noticeIssueDetailViewModel.setNeedNotifyMemoAudioUI(true)
    }
}
