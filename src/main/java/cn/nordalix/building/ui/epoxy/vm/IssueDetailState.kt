package cn.nordalix.building.ui.epoxy.vm

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueLog
import cn.nordalix.bizcore.db.dataobject.common.User

import com.airbnb.mvrx.MvRxState
import com.nordalix.audiorecordsdk.domain.AudioInfo

/**
 * 问题详情页的状态
 */
data class IssueDetailState(
    val checkItemWholePath: String? = null,
    val areaPath: String? = null,
    val tileTip: String? = null,     // 已解决、已修复后 - 整改验证提示语
    val repairTimeStr: String? = null,  // 整改时间显示信息
    val repairTimeHighLine: Boolean = false,    // 是否已过整改时间
    val repairUserList: List<User>? = null,
    val repairFollowerUserList: List<User>? = null,
    val orderOfSeverity: Int = 1,
    // 照片相关
    val photoInfoList: List<PhotoInfo> = arrayListOf(),
    val desc: String? = null,
    val needNotifyAudioUI: Boolean? = false,
    // 语音信息
    val audioInfoList: List<AudioInfo>? = arrayListOf(),
    val needNotifyMemoAudioUI: Boolean? = false,
    val memoAudioInfoList: List<AudioInfo>? = arrayListOf(),
    var score: Double? = null,

    // 条件后显
    var control_stage: String? = null,
    var level: Int = 2,
    var issueReason: Long? = null,
    var issueReasonDetail: String? = null,
    var issueReasonStr: String? = null,
    var issueSuggest: String? = null,
    var potentialRisk: String? = null,
    var preventiveActionDetail: String? = null,

    var issueLogList: List<BuildingIssueLog>? = null,

    // 用于控制下拉列表
    var expandMap: MutableMap<String, Boolean> = hashMapOf(),
    val needNotifyLogAudioUI: Boolean? = false


) : MvRxState
