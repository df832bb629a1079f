package cn.nordalix.building.ui.epoxy.vm

/**
 * Replaces photoInfoList wholesale with infoList, or null, without merging entries.
 */
internal class SetPhotoInfoListLambda(val infoList: List<PhotoModel>?) :
    (AddIssueState) -> AddIssueState {

    override fun invoke(state: AddIssueState): AddIssueState {
        return state.copy(
            photoInfoList = infoList
        )
    }
}
