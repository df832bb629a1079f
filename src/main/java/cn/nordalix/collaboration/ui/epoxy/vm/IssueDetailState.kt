/*
 * Holds the state of an issue detail screen as one immutable MvRx state value. Base fields such as
 * area, drawing position, people, plan and actual times, levels and description sit beside typed
 * maps for custom fields. The screen's logic changes it by building new copies, so every field
 * takes a default and the type can be built with no arguments.
 */
package cn.nordalix.collaboration.ui.epoxy.vm

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueFieldList
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueLog
import cn.nordalix.bizcore.db.dataobject.common.AreaInfo
import cn.nordalix.bizcore.db.dataobject.common.CheckItemInfo
import cn.nordalix.bizcore.db.dataobject.common.DocumentFileInfo
import cn.nordalix.collaboration.entity.bo.SubTaskInfo
import cn.nordalix.publicui.entity.bo.vo.PersonSection
import com.airbnb.mvrx.MvRxState

/**
 * Every field has a default, so an empty instance is a valid starting state. Nearly all fields are
 * nullable and default to null, so the edit flags can be true, false or not yet set. Status is the
 * exception and starts at 0. The photo list and the custom maps start empty instead of null. Each
 * custom map is keyed by a String, and its value type follows the field kind: strings for text,
 * number and percent, an Int for radio, a list of Ints for checkbox, a Long for date, a string
 * pair for person, and a single PhotoInfo for signature.
 */
data class IssueDetailState(
    // 问题字段列表
    val issueFieldList: CollaborationIssueFieldList? = null,
    // 是否可编辑基本信息
    val canEditBaseInfo: Boolean? = null,
    // 是否可以编辑干系人信息
    val canEditStakeholder: Boolean? = null,
    // 是否可以编辑问题初始值
    val canEditInitialValue: Boolean? = null,
    // 问题分类标识
    val categoryKey: String? = null,
    // 问题分类列表
    val categoryInfoList: List<CheckItemInfo>? = null,
    // 问题分类描述
    val categoryDesc: String? = null,
    // 区域标识
    val areaId: Long? = null,
    // 区域列表
    val areaInfoList: List<AreaInfo>? = null,
    // 图纸标识
    val drawingMD5: String? = null,
    // 坐标X
    val posX: Int? = null,
    // 坐标Y
    val posY: Int? = null,
    // 检查项列表
    val checkItemInfoList: MutableList<CheckItemInfo>? = null,
    // 负责人
    val managerInfo: List<PersonSection>? = null,
    // 审核人
    val auditInfo: List<PersonSection>? = null,
    // 知会
    val recipientInfo: List<PersonSection>? = null,
    // 计划开始时间
    val planStartTime: Long? = null,
    // 计划结束时间
    val planEndTime: Long? = null,
    // 实际开始时间
    val actualStartTime: Long? = null,
    // 实际结束时间
    val actualEndTime: Long? = null,
    // 阶段
    val stage: Int? = null,
    // 优先级
    val priority: Int? = null,
    // 重要程度
    val significance: Int? = null,
    // 问题严重程度
    val orderOfSeverity: Int? = null,
    // 问题描述
    val desc: String? = null,
    val manageParty: String? = null,
    // 罚款
    val fines: String? = null,
    // 人数
    val numOfPeople: String? = null,
    // 金额
    val amounts: String? = null,
    val extraStr1: String? = null,
    val extraStr2: String? = null,
    val extraStr3: String? = null,
    val extraNum1: String? = null,
    val extraNum2: String? = null,
    val extraNum3: String? = null,
    // 等级
    val level: Int? = null,
    // 问题状态
    val status: Int? = 0,
    // 问题图片
    val photoInfoList: MutableList<PhotoInfo> = mutableListOf(),
    // 子任务列表
    val subTaskList: List<SubTaskInfo>? = null,
    // 问题日志列表
    val issueLogList: List<CollaborationIssueLog>? = null,
    val customTextInfo: HashMap<String, String> = hashMapOf(),
    val customNumberInfo: HashMap<String, String> = hashMapOf(),
    val customRadioInfo: HashMap<String, Int> = hashMapOf(),
    val customCheckboxInfo: HashMap<String, List<Int>> = hashMapOf(),
    val customFileInfo: HashMap<String, List<DocumentFileInfo>> = hashMapOf(),
    val customDateInfo: HashMap<String, Long> = hashMapOf(),
    val customPictureInfo: HashMap<String, List<PhotoInfo>> = hashMapOf(),
    val customPersonInfo: HashMap<String, Pair<String, String>> = hashMapOf(),
    val customPercentInfo: HashMap<String, String> = hashMapOf(),
    val customSignatureInfo: HashMap<String, PhotoInfo> = hashMapOf(),
    // 跳转标识
    val skipId: Int? = null
) : MvRxState
