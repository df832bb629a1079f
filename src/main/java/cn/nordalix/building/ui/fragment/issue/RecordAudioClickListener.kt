/*
 * Opens the audio recording page for the description row with audio, then resets the fragment's
 * pending requests.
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

class RecordAudioClickListener<T : EpoxyModel<*>, V>(
        private val controller: AddIssueEpoxyController,
        addIssueState: AddIssueState,
        val audioViewId: Int?
) : OnModelClickListener<BasicIssueEditTextWithAudioRowModel, BasicIssueEditTextWithAudioRow> {
    override fun onClick(model: BasicIssueEditTextWithAudioRowModel?, view: BasicIssueEditTextWithAudioRow?, clickedView: View?, position: Int) {
        // Only the directory path is set. Unlike AudioOnlyRecordClickListener, the last
        // getResourceDir argument is 0 and no record-only flag is added.
        val bundle = Bundle().apply {
            putString("audio_dir_path", FileDirs.getResourceDir(controller.fragment.context, "gongcheng",
                    2, 0))
        }
        // The page starts for a result with request code 134, and the context must be a non-null
        // Activity for the cast.
        ARouter.getInstance()
                .build("/publicui/activity/record_audio")
                .with(bundle)
                .navigation(controller.fragment.context as Activity, 134)
        // This runs right after navigation starts, before any result comes back.
        controller.fragment.resetPendingRequests()
    }
}
