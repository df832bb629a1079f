package cn.nordalix.building.ui.epoxy.vm

import cn.nordalix.bizbase.entity.PhotoInfo

/**
 * Replaces photoInfoList wholesale with infoList, or null, without merging entries.
 */
internal class SetPhotoInfoListLambda(val infoList: List<PhotoInfo>?) :
    (AddIssueState) -> AddIssueState {

    override fun invoke(state: AddIssueState): AddIssueState {
        return state.copy(
            photoInfoList = infoList
        )
    }
}
