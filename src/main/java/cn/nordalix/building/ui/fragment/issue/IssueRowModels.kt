package cn.nordalix.building.ui.fragment.issue

import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextWithAudioRow
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextWithAudioRowModel
import com.nordalix.audiorecordsdk.layout.BaseMyMp3RecyclerView

/*
 * An issue form row whose listener is handed to the row view when the row is bound: the row view
 * declares setOnNotifierListener(BaseMyMp3RecyclerView.OnAudioChangeListener), which its model does
 * not carry through.
 */

/** A text-and-audio row that reports playback starting and its changed audio list. */
open class ListenedAudioRowModel : BasicIssueEditTextWithAudioRowModel() {
    var audioChangeListener: BaseMyMp3RecyclerView.OnAudioChangeListener? = null

    override fun bind(view: BasicIssueEditTextWithAudioRow) {
        super.bind(view)
        view.setOnNotifierListener(audioChangeListener)
    }
}
