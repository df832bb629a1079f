/*
 * Carries the same issue detail fields as NoticeIssueDetailState, minus the memo audio list and
 * its flag, as an MvRx state whose defaults allow a no-argument initial instance.
 */
package cn.nordalix.building.ui.epoxy.vm

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.building.domain.statistics.StatisticsDescLog
import com.airbnb.mvrx.MvRxState
import com.nordalix.audiorecordsdk.domain.AudioInfo

/**
 * The needNotify flags are nullable with a false default, so readers must handle null apart from
 * false. Of the lists, only photoInfoList is non-null.
 */
data class StatisticsIssueDetailState(
    val idStr: String? = null,
    val checkItemWholePath: String? = null,
    val areaPath: String? = null,
    val tileTip: String? = null,
    val repairTimeStr: String? = null,
    val repairTimeHighLine: Boolean = false,
    val repairUserList: List<User>? = null,
    val repairFollowerUserList: List<User>? = null,
    val photoInfoList: MutableList<PhotoInfo> = mutableListOf(),
    val desc: String? = null,
    val needNotifyAudioUI: Boolean? = false,
    val audioInfoList: MutableList<AudioInfo>? = mutableListOf(),
    var issueLogList: List<StatisticsDescLog>? = null,
    var expandMap: MutableMap<String, Boolean> = mutableMapOf(),
    val needNotifyLogAudioUI: Boolean? = false,

    ) : MvRxState
