package cn.nordalix.building.ui.fragment.issue

import cn.nordalix.publicui.ui.epoxy.view.BasicAddPhotoRow
import cn.nordalix.publicui.ui.epoxy.view.BasicAddPhotoRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextWithAudioRow
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextWithAudioRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicSelectItemRow
import cn.nordalix.publicui.ui.epoxy.view.BasicSelectItemRowModel
import com.nordalix.audiorecordsdk.layout.BaseMyMp3RecyclerView

/*
 * Issue form rows whose listeners are handed to the row view when the row is bound. The row views
 * declare these listeners (BasicAddPhotoRow.photoListener and auditTextListener,
 * BasicIssueEditTextWithAudioRow.setOnNotifierListener, BasicSelectItemRow.listener); the models
 * carry them through to the view.
 */

/** A photo row that reports its changed photo list and the speech text recognised with a photo. */
open class ListenedPhotoRowModel : BasicAddPhotoRowModel() {
    var photoListListener: BasicAddPhotoRow.PhotoListListener? = null
    var auditTextListener: BasicAddPhotoRow.AuditTextListener? = null

    override fun bind(view: BasicAddPhotoRow) {
        super.bind(view)
        view.photoListener = photoListListener
        view.auditTextListener = auditTextListener
    }
}

/** A text-and-audio row that reports playback starting and its changed audio list. */
open class ListenedAudioRowModel : BasicIssueEditTextWithAudioRowModel() {
    var audioChangeListener: BaseMyMp3RecyclerView.OnAudioChangeListener? = null

    override fun bind(view: BasicIssueEditTextWithAudioRow) {
        super.bind(view)
        view.setOnNotifierListener(audioChangeListener)
    }
}

/** A single-choice row that reports the id of the picked item. */
open class ListenedSelectRowModel : BasicSelectItemRowModel() {
    var idSelectListener: BasicSelectItemRow.IdSelectListener? = null

    override fun bind(view: BasicSelectItemRow) {
        super.bind(view)
        view.listener = idSelectListener
    }
}
