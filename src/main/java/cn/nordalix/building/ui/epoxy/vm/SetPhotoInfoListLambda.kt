package cn.nordalix.building.ui.epoxy.vm

import cn.nordalix.bizbase.entity.PhotoInfo

/**
 * Replaces photoInfoList wholesale with infoList (null gives an empty list), without merging
 * entries.
 */
internal class SetPhotoInfoListLambda(val infoList: List<PhotoInfo>?) :
    (AddIssueState) -> AddIssueState {

    override fun invoke(state: AddIssueState): AddIssueState {
        return state.copy(
            photoInfoList = infoList ?: ArrayList()
        )
    }
}
