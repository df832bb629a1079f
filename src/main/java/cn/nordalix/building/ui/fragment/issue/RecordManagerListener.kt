/*
 * Stores the playback manager reported as ready in the fragment's requestDisposable field,
 * overwriting any manager stored there before.
 */
package cn.nordalix.building.ui.fragment.issue

import cn.nordalix.building.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextWithAudioRow

import com.nordalix.audiorecordsdk.manager.PlaybackManager as AudioRecordManager

class RecordManagerListener(
        private val controller: AddIssueEpoxyController,
        addIssueState: AddIssueState
) : BasicIssueEditTextWithAudioRow.OnManagerListener {
    override fun onManagerReady(manager: AudioRecordManager) {
        controller.fragment.requestDisposable = manager
    }
}
