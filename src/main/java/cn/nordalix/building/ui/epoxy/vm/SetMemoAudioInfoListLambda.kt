package cn.nordalix.building.ui.epoxy.vm

/**
 * Replaces memoAudioInfoList with the given list, or null, without merging entries.
 */
internal class SetMemoAudioInfoListLambda(val memoAudioInfoList: List<AudioModel>?) :
    (AddIssueState) -> AddIssueState {

    override fun invoke(state: AddIssueState): AddIssueState {
        return state.copy(
            memoAudioInfoList = memoAudioInfoList
        )
    }
}
