/*
 * Copies an IssueDetailState, appending the captured AudioInfo to a freshly built copy of
 * audioInfoList.
 */
package cn.nordalix.building.ui.epoxy.vm

import com.nordalix.audiorecordsdk.domain.AudioInfo

class IssueDetailAudioInfoAppend(private val audioInfo: AudioInfo) : Function1<IssueDetailState, IssueDetailState> {
    override fun invoke(it: IssueDetailState): IssueDetailState = it.copy(audioInfoList = mutableListOf<AudioInfo>().apply {
        // A null list counts as empty, so the first append yields one entry, and duplicates are
        // kept.
        this.addAll(it.audioInfoList ?: mutableListOf())
        this.add(audioInfo)
    })
}
