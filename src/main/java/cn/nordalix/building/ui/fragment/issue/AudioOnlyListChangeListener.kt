/*
 * Forwards events from the audio-only list to the memo audio fields of the view model. Starting
 * playback cancels a pending save request and flags the memo audio UI for refresh.
 */
package cn.nordalix.building.ui.fragment.issue

import cn.nordalix.building.ui.epoxy.vm.AddIssueState

import com.nordalix.audiorecordsdk.domain.AudioInfo
import com.nordalix.audiorecordsdk.layout.BaseMyMp3RecyclerView

class AudioOnlyListChangeListener(
        private val controller: AddIssueEpoxyController,
        addIssueState: AddIssueState
) : BaseMyMp3RecyclerView.OnAudioChangeListener {
    override fun onPlay() {
        controller.fragment.cancelSaveRequest()
        controller.fragment.viewModel.setNeedNotifyMemoAudioUI(true)
    }

    override fun onAudioListChanged(updateAudioList: List<AudioInfo>) {
        // The list is copied with toMutableList, so the view's list and the stored list stay
        // separate.
        controller.fragment.viewModel.setMemoAudioInfoList(updateAudioList.toMutableList())
    }
}
