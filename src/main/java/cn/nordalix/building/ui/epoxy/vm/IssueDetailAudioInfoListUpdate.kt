/*
 * Copies an IssueDetailState, replacing audioInfoList wholesale with the captured list; unlike the
 * append variant, no new list is built here.
 */
package cn.nordalix.building.ui.epoxy.vm

import com.nordalix.audiorecordsdk.domain.AudioInfo

class IssueDetailAudioInfoListUpdate(private val audioInfoList: MutableList<AudioInfo>) : Function1<IssueDetailState, IssueDetailState> {
    override fun invoke(it: IssueDetailState): IssueDetailState = it.copy(audioInfoList = audioInfoList)
}
