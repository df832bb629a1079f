/*
 * Holds the MvRx state for a form that adds an issue. It covers where the issue is, its repair
 * deadline and assigned users, its severity and score bounds, its photos, description and two
 * audio lists, and its cause, risk and prevention text.
 */
package cn.nordalix.building.ui.epoxy.vm

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.common.User
import com.airbnb.mvrx.MvRxState
import com.nordalix.audiorecordsdk.domain.AudioInfo

/**
 * Every property has a default, so AddIssueState() gives an empty form: severity 1, level 2, empty
 * photo and audio lists, both notify flags false and every other field null.
 */
data class AddIssueState(
    val checkItemWholePath: String? = null,   //问题所在位置或者问题所在的点位名称
    val areaPath: String? = null,               //问题所在区域path

    val tileTip: String? = null,                  //title提示
    val repairTimeStr: String? = null,            //整改时间
    val repairTimeHighLine: Boolean = false,      //整改时间点击高亮
    val repairUserList: List<User>? = null,
    val repairFollowerUserList: List<User>? = null,

    val orderOfSeverity: Int = 1,                 //问题分级
    val level: Int = 2,
    var score: Double? = null,
    val min_score: Double? = null,
    val max_score: Double? = null,
    val fixed_score: Double? = null,
    var control_stage: String? = null,

    val photoInfoList: List<PhotoInfo> = ArrayList(),
    val desc: String? = null,
    val needNotifyAudioUI: Boolean? = false,
    val audioInfoList: List<AudioInfo>? = ArrayList(),
    val needNotifyMemoAudioUI: Boolean? = false,
    val memoAudioInfoList: List<AudioInfo>? = ArrayList(),

    var issueReason: Long? = null,                 //出现问题原因
    var issueReasonDetail: String? = null,            //出现问题原因
    var issueReasonStr: String? = null,            //出现问题原因
    var issueSuggest: String? = null,
    var potentialRisk: String? = null,            //潜在风险
    var preventiveActionDetail: String? = null   //预防措施

) : MvRxState
