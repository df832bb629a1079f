/*
 * Holds an issue detail screen's data as an MvRx state. Every field has a default, so an instance
 * built with no arguments can serve as the initial state. Updates are data-class copy() calls, and
 * field-by-field equality decides whether a change is seen.
 */
package cn.nordalix.building.ui.epoxy.vm

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.building.domain.statistics.StatisticsDescLog
import com.airbnb.mvrx.MvRxState
import com.nordalix.audiorecordsdk.domain.AudioInfo

/**
 * Compared with StatisticsIssueDetailState, this class adds memoAudioInfoList and
 * needNotifyMemoAudioUI.
 */
data class NoticeIssueDetailState(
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
    val needNotifyMemoAudioUI: Boolean? = false,
    val memoAudioInfoList: List<AudioInfo>? = mutableListOf(),
    var issueLogList: List<StatisticsDescLog>? = null,
    var expandMap: MutableMap<String, Boolean> = mutableMapOf(),
    val needNotifyLogAudioUI: Boolean? = false,

    ) : MvRxState
