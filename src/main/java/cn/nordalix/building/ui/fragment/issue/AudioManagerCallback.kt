package cn.nordalix.building.ui.fragment.issue

import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueLog
import cn.nordalix.building.ui.epoxy.vm.IssueDetailState
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueLogItemRow

import com.airbnb.epoxy.EpoxyController
import com.nordalix.audiorecordsdk.manager.PlaybackManager

class AudioManagerCallback(log: BuildingIssueLog,
                           private val owner: IssueDetailRowBuilder,
                           controller: EpoxyController,
                           state: IssueDetailState) : BasicIssueLogItemRow.OnAudioManagerListener {

    /**
     * Each row's playback manager is handed to the fragment as its saveDisposable once it is
     * ready. The callback keeps nothing itself.
     */
    override fun onManagerReady(manager: PlaybackManager) {
        owner.fragment.saveDisposable = manager
    }
}
