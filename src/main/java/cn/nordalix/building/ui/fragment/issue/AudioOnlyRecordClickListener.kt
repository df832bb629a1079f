/*
 * Opens the audio recording page in record-only mode when the audio-only row is clicked, then
 * resets the fragment's pending requests.
 */
package cn.nordalix.building.ui.fragment.issue

import android.app.Activity
import android.os.Bundle
import android.view.View

import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.building.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextWithAudioRow
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextWithAudioRowModel

import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.OnModelClickListener
import com.alibaba.android.arouter.launcher.ARouter

class AudioOnlyRecordClickListener<T : EpoxyModel<*>, V>(private val controller: AddIssueEpoxyController,
                                                        addIssueState: AddIssueState) : OnModelClickListener<BasicIssueEditTextWithAudioRowModel, BasicIssueEditTextWithAudioRow> {
    override fun onClick(model: BasicIssueEditTextWithAudioRowModel?, view: BasicIssueEditTextWithAudioRow?, clickedView: View?, position: Int) {
        // The recorder receives its output directory from FileDirs.getResourceDir, with last
        // argument 1, plus audio_is_only_record set to true. RecordAudioClickListener passes 0 and
        // no flag.
        val bundle = Bundle().apply {
            putString("audio_dir_path", FileDirs.getResourceDir(controller.fragment.context, "gongcheng",
                    2, 1))
            putBoolean("audio_is_only_record", true)
        }
        // ARouter starts the page for a result with request code 135. RecordAudioClickListener
        // uses 134. The cast requires the fragment's context to be a non-null Activity.
        ARouter.getInstance()
                .build("/publicui/activity/record_audio")
                .with(bundle)
                .navigation(controller.fragment.context as Activity, 135)
        // This runs as soon as navigation starts, not when recording finishes.
        controller.fragment.resetPendingRequests()
    }
}
