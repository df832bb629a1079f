/*
 * Copies an IssueDetailState, appending the captured AudioInfo to a fresh copy of
 * memoAudioInfoList, leaving audioInfoList as it was.
 */
package cn.nordalix.building.ui.epoxy.vm

import com.nordalix.audiorecordsdk.domain.AudioInfo

class IssueDetailMemoAudioInfoAppend(private val audioInfo: AudioInfo) : Function1<IssueDetailState, IssueDetailState> {
    override fun invoke(it: IssueDetailState): IssueDetailState = it.copy(memoAudioInfoList = mutableListOf<AudioInfo>().apply {
        // A null memo list counts as empty, so the first append yields one entry.
        this.addAll(it.memoAudioInfoList ?: mutableListOf())
        this.add(audioInfo)
    })
}
