/*
 * Stores the playback manager that the audio row reports as ready in the fragment's saveDisposable
 * field.
 */
package cn.nordalix.building.ui.fragment.issue

import cn.nordalix.building.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextWithAudioRow

import com.nordalix.audiorecordsdk.manager.PlaybackManager as AudioRecordManager

class AudioManagerListener(
        private val controller: AddIssueEpoxyController,
        addIssueState: AddIssueState,
        val audioViewId: Int?
) : BasicIssueEditTextWithAudioRow.OnManagerListener {
    override fun onManagerReady(manager: AudioRecordManager) {
        // Each call overwrites the field, so only the most recently reported manager is kept.
        controller.fragment.saveDisposable = manager
    }
}
