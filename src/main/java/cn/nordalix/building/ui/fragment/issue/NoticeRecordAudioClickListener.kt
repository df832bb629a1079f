/*
 * Opens the shared record-audio screen when the row's record control is clicked. It passes an
 * output directory and a record-only flag, then stops all audio playing in the fragment.
 */
package cn.nordalix.building.ui.fragment.issue

import android.app.Activity
import android.os.Bundle
import android.view.View
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.building.ui.epoxy.vm.NoticeIssueDetailState
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextWithAudioRow
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextWithAudioRowModel
import com.airbnb.epoxy.OnModelClickListener
import com.alibaba.android.arouter.launcher.ARouter

class NoticeRecordAudioClickListener(
    private val controller: IssueDetailEpoxyController,
    state: NoticeIssueDetailState
) : OnModelClickListener<BasicIssueEditTextWithAudioRowModel, BasicIssueEditTextWithAudioRow> {
    override fun onClick(
        model: BasicIssueEditTextWithAudioRowModel?,
        parentView: BasicIssueEditTextWithAudioRow?,
        clickedView: View?,
        position: Int
    ) {
        val extras = Bundle()
        // The record screen reads its target directory from this key, and the path comes from
        // FileDirs for the fragment's module.
        extras.putString("audio_dir_path",
            FileDirs.getResourceDir(controller.fragment.context, controller.fragment.moduleName, 2, 1))
        extras.putBoolean("audio_is_only_record", true)
        val recordAudioActivityRouter =
            ARouter.getInstance().build("/publicui/activity/record_audio")
        recordAudioActivityRouter.with(extras)
        // The screen starts for a result with request code 135, so the result returns to the
        // hosting activity. The cast throws if the fragment's context is not an Activity.
        recordAudioActivityRouter.navigation(controller.fragment.context as Activity, 135)
        controller.fragment.stopAllAudio()
    }
}
