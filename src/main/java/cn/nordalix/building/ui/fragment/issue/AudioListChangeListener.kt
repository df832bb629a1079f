/*
 * Forwards audio list events to the fragment's view model. Starting playback cancels a pending
 * load request and flags the audio UI for refresh.
 */
package cn.nordalix.building.ui.fragment.issue

import cn.nordalix.building.ui.epoxy.vm.AddIssueState

import com.nordalix.audiorecordsdk.domain.AudioInfo
import com.nordalix.audiorecordsdk.layout.BaseMyMp3RecyclerView

class AudioListChangeListener(
        private val controller: AddIssueEpoxyController,
        addIssueState: AddIssueState,
        val audioViewId: Int?
) : BaseMyMp3RecyclerView.OnAudioChangeListener {
    override fun onPlay() {
        controller.fragment.cancelLoadRequest()
        controller.fragment.viewModel.setNeedNotifyAudioUI(true)
    }

    override fun onAudioListChanged(updateAudioList: List<AudioInfo>) {
        // toMutableList makes a new list, so later edits to updateAudioList do not reach the copy
        // held by the view model.
        controller.fragment.viewModel.setAudioInfoList(updateAudioList.toMutableList())
    }
}
