/*
 * Handles a photo tap in an issue log row by opening the media gallery at the tapped position, or
 * showing a loading-failed toast when there is no media.
 */
package cn.nordalix.building.ui.fragment.issue

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueLog
import cn.nordalix.building.R
import cn.nordalix.building.ui.epoxy.vm.IssueDetailState
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueLogItemRow
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.CameraHelper

import com.airbnb.epoxy.EpoxyController

import java.util.ArrayList

/**
 * 打开图片预览
 */
class MediaSelectCallback(log: BuildingIssueLog,
                          private val owner: IssueDetailRowBuilder,
                          controller: EpoxyController,
                          state: IssueDetailState) : BasicIssueLogItemRow.OnIssuePhotoClickListener {

    override fun onPhotoClick(mediaInfoList: ArrayList<PhotoInfo>, position: Int) {
        // An empty list shows the toast rather than opening the gallery.
        if (!ListUtils.isEmpty(mediaInfoList)) {
            // The activity!! throws if the fragment is no longer attached to an activity.
            CameraHelper.openMediaGallery(owner.fragment.activity!!, position, mediaInfoList)
        } else {
            ToastUtil.showFormattedToast(owner.fragment.context, owner.fragment.getString(R.string.loading_photo_failed))
        }
    }
}
