/*
 * Reacts when an issue log row starts playing audio: it cancels the fragment's loading and other
 * jobs, then asks the view model to notify the log audio UI.
 */
package cn.nordalix.building.ui.fragment.issue

import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueLog
import cn.nordalix.building.ui.epoxy.vm.IssueDetailState

import com.airbnb.epoxy.EpoxyController
import com.nordalix.audiorecordsdk.domain.AudioInfo
import com.nordalix.audiorecordsdk.layout.BaseMyMp3RecyclerView

/**
 * 播放音频
 */
class AudioPlayCallback(log: BuildingIssueLog,
                        private val owner: IssueDetailRowBuilder,
                        controller: EpoxyController,
                        state: IssueDetailState) : BaseMyMp3RecyclerView.OnAudioChangeListener {

    override fun onPlay() {
        owner.fragment.cancelLoadingJob()
        owner.fragment.cancelOtherJob()
        owner.fragment.viewModel.setNeedNotifyLogAudioUI(true)
    }

    /**
     * Changes to the audio list are ignored; only the play event has an effect.
     */
    override fun onAudioListChanged(updateAudioList: List<AudioInfo>) {
    }
}
