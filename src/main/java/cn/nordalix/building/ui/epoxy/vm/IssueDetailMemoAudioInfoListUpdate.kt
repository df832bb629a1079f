/*
 * Copies an IssueDetailState, replacing memoAudioInfoList wholesale with the captured list; unlike
 * the memo append, no new list is built.
 */
package cn.nordalix.building.ui.epoxy.vm

import com.nordalix.audiorecordsdk.domain.AudioInfo

class IssueDetailMemoAudioInfoListUpdate(private val memoAudioInfoList: MutableList<AudioInfo>) : Function1<IssueDetailState, IssueDetailState> {
    override fun invoke(it: IssueDetailState): IssueDetailState = it.copy(memoAudioInfoList = memoAudioInfoList)
}
