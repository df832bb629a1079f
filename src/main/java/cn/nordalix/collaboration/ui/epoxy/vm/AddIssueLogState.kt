/*
 * Holds everything entered while adding an issue log as one immutable MvRx state object. Fixed
 * issue fields are nullable scalars or lists, where null means not set, and form fields without a
 * fixed property go into string-keyed maps, one map per value kind. Changes are made by building a
 * new instance with copy(), which MvRx compares to decide what to re-render.
 */
package cn.nordalix.collaboration.ui.epoxy.vm

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueFieldList
import cn.nordalix.bizcore.db.dataobject.common.CheckItemInfo
import cn.nordalix.bizcore.db.dataobject.common.DocumentFileInfo
import cn.nordalix.collaboration.entity.bo.LotAreaInfo
import cn.nordalix.publicui.entity.bo.vo.PersonSection
import com.airbnb.mvrx.MvRxState

/**
 * copy() is shallow, so a new state shares the same map and list instances as the old one, and
 * changing one of them in place is invisible to MvRx's equality check. In customPercentInfo and
 * customSignatureInfo a key can map to null, which is different from the key being absent.
 * Number-like entries such as fines, amounts and customNumberInfo are kept as strings.
 */
data class AddIssueLogState(
    val issueFieldList: CollaborationIssueFieldList? = null,
    val audit_result: Int? = null,
    val categoryKey: String? = null,
    val categoryDesc: String? = null,
    val areaId: Long? = null,
    val drawingMD5: String? = null,
    val posX: Int? = null,
    val posY: Int? = null,
    val checkItemInfoList: List<CheckItemInfo>? = null,
    val managerInfo: List<PersonSection>? = null,
    val auditInfo: List<PersonSection>? = null,
    val recipientInfo: List<PersonSection>? = null,
    val planStartTime: Long? = null,
    val planEndTime: Long? = null,
    val cActualStartTime: Long? = null,
    val cActualEndTime: Long? = null,
    val stage: Int? = null,
    val priority: Int? = null,
    val significance: Int? = null,
    val orderOfSeverity: Int? = null,
    val desc: String? = null,
    val manageParty: String? = null,
    val fines: String? = null,
    val numOfPeople: String? = null,
    val amounts: String? = null,
    val extraStr1: String? = null,
    val extraStr2: String? = null,
    val extraStr3: String? = null,
    val extraNum1: String? = null,
    val extraNum2: String? = null,
    val extraNum3: String? = null,
    val photoInfoList: List<PhotoInfo> = mutableListOf(),
    val customTextInfo: HashMap<String, String> = hashMapOf(),
    val customNumberInfo: HashMap<String, String> = hashMapOf(),
    val customRadioInfo: HashMap<String, Int> = hashMapOf(),
    val customCheckboxInfo: HashMap<String, List<Int>> = hashMapOf(),
    val customFileInfo: HashMap<String, List<DocumentFileInfo>> = hashMapOf(),
    val customDateInfo: HashMap<String, Long> = hashMapOf(),
    val customPictureInfo: HashMap<String, List<PhotoInfo>> = hashMapOf(),
    val customPersonInfo: HashMap<String, Pair<String, String>> = hashMapOf(),
    val customPercentInfo: HashMap<String, String?> = hashMapOf(),
    val customSignatureInfo: HashMap<String, PhotoInfo?> = hashMapOf(),
    val lotAreaInfoList: List<LotAreaInfo>? = null,
    val lotSelectedIssueIdList: MutableList<String> = mutableListOf()
) : MvRxState
