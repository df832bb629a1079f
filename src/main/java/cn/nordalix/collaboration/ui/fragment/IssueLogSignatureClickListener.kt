/*
 * Shows the signature image of an issue log entry in the media gallery when it is tapped. The
 * gallery gets a one-item list that holds only that photo.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueLog
import cn.nordalix.bizcore.db.dataobject.collaboration.IssueLogExtraInfo
import cn.nordalix.collaboration.ui.epoxy.view.IssueLogSignatureItemRow
import cn.nordalix.widget.CameraHelper

import com.airbnb.epoxy.EpoxyController

class IssueLogSignatureClickListener(logIndex: Int,
                                     model: IssueLogExtraInfo,
                                     private val photoInfo: PhotoInfo,
                                     logPosition: Int,
                                     log: CollaborationIssueLog,
                                     private val controller: PileColumnEpoxyController,
                                     epoxyController: EpoxyController
) : IssueLogSignatureItemRow.OnSignClickListener {
    override fun onSignClick() {
        // Index 0 is the one and only item in the single-element list, so the gallery opens on
        // this signature.
        CameraHelper.openMediaGallery(controller.fragment.activity!!, 0, arrayListOf(photoInfo), false)
    }
}
