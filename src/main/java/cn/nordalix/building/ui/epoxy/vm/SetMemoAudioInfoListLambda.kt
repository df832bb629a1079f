/*
 * A reducer that copies AddIssueState with memoAudioInfoList replaced. A null list is stored,
 * whereas SetPhotoInfoListLambda turns null into an empty list.
 */
package cn.nordalix.building.ui.epoxy.vm

import com.nordalix.audiorecordsdk.domain.AudioInfo

internal class SetMemoAudioInfoListLambda(val memoAudioInfoList: List<AudioInfo>?) :
    (AddIssueState) -> AddIssueState {

    override fun invoke(state: AddIssueState): AddIssueState {
        return state.copy(
            memoAudioInfoList = memoAudioInfoList
        )
    }
}
