/*
 * Holds every value of an add-issue form in one MvRx state object. The fixed fields cover
 * category, areas, drawing position, check items, people, planned times, numeric codes and free
 * text. Custom fields are kept in one map per field type, each keyed by a string. Every field has
 * a default, so AddIssueState() with no arguments builds an empty form.
 */
package cn.nordalix.collaboration.ui.epoxy.vm

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueFieldList
import cn.nordalix.bizcore.db.dataobject.common.CheckItemInfo
import cn.nordalix.bizcore.db.dataobject.common.DocumentFileInfo
import cn.nordalix.publicui.entity.bo.vo.PersonSection

import com.airbnb.mvrx.MvRxState

/**
 * Scalar fields default to null, meaning not yet set, while the photo list and the custom maps
 * default to empty. Since data class copy() is shallow, copies share these same mutable list and
 * map instances. In maps whose value type is nullable, a key mapped to null differs from an absent
 * key, which containsKey can tell apart.
 */
data class AddIssueState(
    val issueFieldList: CollaborationIssueFieldList? = null,
    val categoryKey: String? = null,
    val categoryDesc: String? = null,
    val areaIds: List<Long>? = null,
    val drawingMD5: String? = null,
    val posX: Int? = null,
    val posY: Int? = null,
    val checkItemInfoList: List<CheckItemInfo>? = null,
    val managerInfo: List<PersonSection>? = null,
    val auditInfo: List<PersonSection>? = null,
    val recipientInfo: List<PersonSection>? = null,
    val planStartTime: Long? = null,
    val planEndTime: Long? = null,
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
    val level: Int? = null,
    val photoInfoList: MutableList<PhotoInfo> = mutableListOf(),
    val customTextInfo: HashMap<String, String> = hashMapOf(),
    val customNumberInfo: HashMap<String, String> = hashMapOf(),
    val customRadioInfo: HashMap<String, Int?> = hashMapOf(),
    val customCheckboxInfo: HashMap<String, List<Int>?> = hashMapOf(),
    val customFileInfo: HashMap<String, List<DocumentFileInfo>> = hashMapOf(),
    val customDateInfo: HashMap<String, Long?> = hashMapOf(),
    val customPictureInfo: HashMap<String, List<PhotoInfo>> = hashMapOf(),
    val customPersonInfo: HashMap<String, Pair<String, String>?> = hashMapOf(),
    val customPercentInfo: HashMap<String, String> = hashMapOf(),
    val customSignatureInfo: HashMap<String, PhotoInfo?> = hashMapOf(),
) : MvRxState
