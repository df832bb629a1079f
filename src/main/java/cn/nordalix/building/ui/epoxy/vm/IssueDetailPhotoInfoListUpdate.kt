/*
 * Copies an IssueDetailState, setting photoInfoList to the captured PhotoInfo list, replacing
 * rather than merging.
 */
package cn.nordalix.building.ui.epoxy.vm

import cn.nordalix.bizbase.entity.PhotoInfo

class IssueDetailPhotoInfoListUpdate(private val infoList: List<PhotoInfo>) : Function1<IssueDetailState, IssueDetailState> {
    override fun invoke(it: IssueDetailState): IssueDetailState = it.copy(photoInfoList = infoList)
}
