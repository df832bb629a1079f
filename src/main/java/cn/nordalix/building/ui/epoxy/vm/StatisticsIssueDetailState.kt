/*
 * Defines the immutable MvRx state for an issue detail screen. The view model replaces it one
 * field at a time through copy.
 */
package cn.nordalix.building.ui.epoxy.vm

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.building.domain.statistics.StatisticsDescLog
import com.airbnb.mvrx.MvRxState
import com.nordalix.audiorecordsdk.domain.AudioInfo

/**
 * Every field except repairTimeHighLine is nullable. The mutable lists and the map are held by
 * reference, so a change made to them outside the state shows through it.
 */
data class StatisticsIssueDetailState(
        val idStr: String?,
        val checkItemWholePath: String?,
        val areaPath: String?,
        val tileTip: String?,
        val repairTimeStr: String?,
        val repairTimeHighLine: Boolean,
        val repairUserList: MutableList<User>?,
        val repairFollowerUserList: MutableList<User>?,
        val photoInfoList: MutableList<PhotoInfo>?,
        val desc: String?,
        val needNotifyAudioUI: Boolean?,
        val audioInfoList: MutableList<AudioInfo>?,
        val issueLogList: List<StatisticsDescLog>?,
        val expandMap: MutableMap<String, Boolean>?,
        val needNotifyLogAudioUI: Boolean?) : MvRxState {
}
