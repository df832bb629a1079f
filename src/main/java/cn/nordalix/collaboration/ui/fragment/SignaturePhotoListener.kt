/*
 * Opens the media gallery on a single signature photo when the sign item is tapped.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.collaboration.ui.epoxy.view.IssueLogSignatureItemRow
import cn.nordalix.widget.CameraHelper

class SignaturePhotoListener(
        private val photoInfo: PhotoInfo,
        private val controller: IssueDetailEpoxyController
) : IssueLogSignatureItemRow.OnSignClickListener {

    override fun onSignClick() {
        // Wraps the one PhotoInfo in a new list; the fragment must have an activity, since
        // activity!! throws on null.
        CameraHelper.openMediaGallery(
                controller.fragment.activity!!,
                0,
                arrayListOf(photoInfo),
                false
        )
    }
}
