/*
 * Keeps the add-issue form's values in AddIssueState and turns them into what an upload sends.
 * fetchIssueFieldList loads the field list, from the server when online and then from the local
 * store, and saves the "auditor_ids" audit settings in auditSettings. needUpdateAuditSettingList
 * and checkUpdateAuditSetting both read auditSettings, so they see nothing until a field list has
 * been loaded. initBaseData gives every custom field an empty slot by its key prefix, and
 * buildCustomFieldInfo turns the filled slots into MapInfo pairs. submitIssue then runs, on an io
 * thread, the file upload, the speech report and the issue creation, one after another.
 */
package cn.nordalix.collaboration.ui.epoxy.vm

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssue
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueFieldExtra.AuditRule
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueFieldExtra.AuditSetting
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueFieldList
import cn.nordalix.bizcore.db.dataobject.common.CheckItemInfo
import cn.nordalix.bizcore.db.dataobject.common.DocumentFileInfo
import cn.nordalix.bizcore.db.dataobject.common.FileResource
import cn.nordalix.bizcore.db.dataobject.common.IssueSpeechInfo
import cn.nordalix.bizcore.db.dataobject.common.MapInfo
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.helper.UploadHostHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.service.base.category.CategoryBaseService
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.bizcore.service.file.FileUploadService
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.bizcore.util.IssueSpeechHelper
import cn.nordalix.collaboration.attachment.CheckItemManager
import cn.nordalix.collaboration.biz.service.IssueService
import cn.nordalix.collaboration.biz.sync.CollaborationSyncApi
import cn.nordalix.collaboration.building.cache.IssueDisplayHelper
import cn.nordalix.collaboration.building.cache.SelectRouter
import cn.nordalix.collaboration.entity.bo.AuditSettingItem
import cn.nordalix.collaboration.entity.vo.CustomPictureEntity
import cn.nordalix.network.entity.FileUploadInfo
import cn.nordalix.publicui.entity.bo.vo.PersonSection
import cn.nordalix.util.common.CollectionUtils
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.widget.epoxy.BaseEpoxyViewModel
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.google.gson.Gson
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import framework.service.core.api.locator.ServiceLocator
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import lib.core.net.transfer.upload.PhotoUploadCallback
import lib.core.net.transfer.upload.PhotoUploader

/**
 * Holds the add-issue form (AddIssueFragment and AddPileColumnIssueFragment) and runs its field
 * loading and submitting. Setters replace the state through copy.
 */
class AddIssueViewModel(addIssueState: AddIssueState) : BaseEpoxyViewModel<AddIssueState>(addIssueState) {

    /**
     * Each service is looked up once, when the view model is built, and used for its whole life.
     */
    private val issueService = ServiceLocator.getInstance().getService(IssueService::class.java)
    private val fileResourceService = ServiceLocator.getInstance().getService(FileResourceService::class.java)
    private val fileUploadService = ServiceLocator.getInstance().getService(FileUploadService::class.java)
    private val categoryService = ServiceLocator.getInstance().getService(CategoryBaseService::class.java)

    /** The audit settings of the loaded field list's "auditor_ids" field. */
    private var auditSettings: List<AuditSetting> = emptyList()

    fun setCategoryKey(categoryKey: String?) = setState { copy(categoryKey = categoryKey) }
    fun setCategoryDesc(categoryDesc: String?) = setState { copy(categoryDesc = categoryDesc) }
    fun setAreaIds(areaIds: List<Long>?) = setState { copy(areaIds = areaIds) }
    fun setDrawingMD5(drawingMD5: String?) = setState { copy(drawingMD5 = drawingMD5) }
    /**
     * Both coordinates change in one copy, so the state never holds a new posX with an old posY.
     */
    fun setPos(posX: Int?, posY: Int?) = setState { copy(posX = posX, posY = posY) }
    fun setCheckItemInfoList(list: List<CheckItemInfo>?) = setState { copy(checkItemInfoList = list) }
    fun setAuditInfo(auditInfo: List<PersonSection>?) = setState { copy(auditInfo = auditInfo) }
    fun setRecipientInfo(recipientInfo: List<PersonSection>?) = setState { copy(recipientInfo = recipientInfo) }
    fun setPlanStartTime(time: Long?) = setState { copy(planStartTime = time) }
    fun setPlanEndTime(time: Long?) = setState { copy(planEndTime = time) }
    fun setStage(stage: Int?) = setState { copy(stage = stage) }
    fun setPriority(priority: Int?) = setState { copy(priority = priority) }
    fun setSignificance(significance: Int?) = setState { copy(significance = significance) }
    fun setOrderOfSeverity(orderOfSeverity: Int?) = setState { copy(orderOfSeverity = orderOfSeverity) }
    fun setLevel(level: Int?) = setState { copy(level = level) }
    fun setDesc(desc: String?) = setState { copy(desc = desc) }
    fun setManageParty(manageParty: String?) = setState { copy(manageParty = manageParty) }
    fun setFines(fines: String?) = setState { copy(fines = fines) }
    fun setNumOfPeople(numOfPeople: String?) = setState { copy(numOfPeople = numOfPeople) }
    fun setAmounts(amounts: String?) = setState { copy(amounts = amounts) }
    fun setExtraStr1(value: String?) = setState { copy(extraStr1 = value) }
    fun setExtraStr2(value: String?) = setState { copy(extraStr2 = value) }
    fun setExtraStr3(value: String?) = setState { copy(extraStr3 = value) }
    fun setExtraNum1(value: String?) = setState { copy(extraNum1 = value) }
    fun setExtraNum2(value: String?) = setState { copy(extraNum2 = value) }
    fun setExtraNum3(value: String?) = setState { copy(extraNum3 = value) }
    /**
     * The state keeps the list the caller passed, not a copy of it, so later changes made through
     * that reference reach the state's list too.
     */
    fun setPhotoInfoList(photoInfoList: MutableList<PhotoInfo>) = setState { copy(photoInfoList = photoInfoList) }
    /**
     * The whole map is replaced. A key the caller leaves out is gone from the state, so
     * buildCustomFieldInfo will not send it.
     */
    fun setCustomTextInfo(map: HashMap<String, String>) = setState { copy(customTextInfo = map) }
    fun setCustomNumberInfo(map: HashMap<String, String>) = setState { copy(customNumberInfo = map) }

    /** Text recognised from speech while taking a photo goes after the description. */
    fun audioToText(text: String) = setState { copy(desc = (desc ?: "") + text) }

    /** The manager is one person, shown with the not-managed status. */
    fun setManagerInfo(context: Context, userId: Long?, userName: String?, mobile: String?) {
        // The section is built from the id, name and mobile as given; any of them may be null.
        val managerInfo = SelectRouter.buildStatusSection(context, userId, userName, mobile)
        setState { copy(managerInfo = managerInfo) }
    }

    /** Date and percent values depend on the category, so a new category clears them. */
    fun clearCustomDateInfo() = setState { copy(customDateInfo = HashMap(customDateInfo.mapValues { null })) }

    /**
     * Each percent value becomes "", which buildCustomFieldInfo's isEmpty check skips, while the
     * keys stay.
     */
    fun clearCustomPercentInfo() = setState { copy(customPercentInfo = HashMap(customPercentInfo.mapValues { "" })) }

    /**
     * The map is copied so the previous state's map is not changed. The file is appended to that
     * field's list, which starts empty when the key is new. The same file added twice appears
     * twice.
     */
    fun addCustomAttachmentInfo(fieldKey: String, fileInfo: DocumentFileInfo) = setState {
        val map = HashMap(customFileInfo)
        map[fieldKey] = (map[fieldKey] ?: emptyList()) + fileInfo
        copy(customFileInfo = map)
    }

    /**
     * A null key returns null without a lookup. A key with no stored category also gives null.
     */
    fun getCategoryDesc(categoryKey: String?): String? =
            categoryKey?.let { categoryService.loadByKey(it)?.desc }

    /** Records which local path holds the file with this md5. */
    fun saveFileResource(md5: String, filePath: String) {
        // Only md5 and path are set on the new record before it is saved.
        fileResourceService.saveFileResource(FileResource().apply {
            this.md5 = md5
            path = filePath
        })
    }

    /**
     * Every stored resource is scanned, and each one with this md5 is deleted, so duplicates go
     * too. An unknown md5 deletes nothing.
     */
    fun deleteFileResource(md5: String) {
        fileResourceService.getAllFileResources().filter { it.md5 == md5 }
                .forEach { fileResourceService.deleteFileResource(it) }
    }

    /**
     * A field tied to categories by its association switches is shown only for the listed
     * categories (condition 1) or for all but them (condition 2); any other field is shown.
     */
    fun isCustomFieldVisible(field: CollaborationIssueField, categoryKey: String?): Boolean {
        // A field with no extra settings is always shown.
        val extra = field.extra ?: return true
        // Filtering applies only when both switch flags are true and a category is known. With a
        // null category the field shows.
        if (!(extra.isField_associated_switch && extra.isField_associated_switch_value) || categoryKey == null) {
            return true
        }
        // Example with keys [a, b] and category c: condition 1 hides the field, and condition 2
        // shows it.
        val keys = extra.fa_show_with_category_keys?.category_keys
        return when (extra.fa_show_with_category_keys?.condition) {
            // With condition 1 and no key list, the field is hidden.
            1 -> keys?.contains(categoryKey) ?: false
            // With condition 2 and no key list, the field is also hidden, because the missing list
            // defaults to true and is then negated.
            2 -> !(keys?.contains(categoryKey) ?: true)
            else -> true
        }
    }

    /**
     * Loads the issue fields of the job class for this group and issue type: from the server
     * when online (stored first), then always from the stored copy.
     */
    fun fetchIssueFieldList(context: Context, owner: LifecycleOwner, jobClsId: Long, groupId: Long, issueType: Int,
                            callback: (CollaborationIssueFieldList?) -> Unit) {
        // Offline, the stored copy is read at once on the caller's thread.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            callback(loadIssueFieldList(jobClsId, groupId, issueType))
            return
        }
        // The request runs on io and delivers on the main thread. It is bound to the owner's
        // lifecycle, so if the owner ends first, the callback may never run.
        CollaborationSyncApi.getInstance().getIssueFieldList(jobClsId, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(owner)
                .subscribe({
                    // The server result is stored before it is read back, so the callback and the
                    // state get the refreshed copy.
                    issueService.updateFieldLists(it)
                    callback(loadIssueFieldList(jobClsId, groupId, issueType))
                }, {
                    // A failed request still answers: it falls back to whatever copy was stored
                    // before.
                    it.printStackTrace()
                    callback(loadIssueFieldList(jobClsId, groupId, issueType))
                })
    }

    private fun loadIssueFieldList(jobClsId: Long, groupId: Long, issueType: Int): CollaborationIssueFieldList? {
        // The issue type is first converted with toAuditTypeCode before the lookup.
        val fieldList = issueService.getFieldList(jobClsId, groupId, IssueDisplayHelper.toAuditTypeCode(issueType))
        // auditSettings is replaced on every load. It becomes empty when there is no field list,
        // no "auditor_ids" field, or no audit_setting on it.
        auditSettings = fieldList?.issue_fields?.find { it.key == "auditor_ids" }?.extra?.audit_setting ?: emptyList()
        // The state's field list and auditSettings are updated together, so the rule checks always
        // match the list on screen.
        setState { copy(issueFieldList = fieldList) }
        return fieldList
    }

    /**
     * Starts the form: an empty value for every custom field, the areas given by the caller (with
     * the drawing of a single area) and the given category with its unanswered check items.
     */
    fun initBaseData(context: Context, groupId: Long, issueGroupId: Long, rootCategoryId: String?, projectId: Long,
                     areaIds: List<Long>?, categoryKey: String?, issueFields: List<CollaborationIssueField>?) {
        // Each custom field type gets its own map, and its starting value says "not filled": ""
        // for text-like fields, null for single values, and an empty list for files and pictures.
        val text = HashMap<String, String>()
        val number = HashMap<String, String>()
        val radio = HashMap<String, Int?>()
        val checkbox = HashMap<String, List<Int>?>()
        val file = HashMap<String, List<DocumentFileInfo>>()
        val date = HashMap<String, Long?>()
        val picture = HashMap<String, List<PhotoInfo>>()
        val person = HashMap<String, Pair<String, String>?>()
        val percent = HashMap<String, String>()
        val signature = HashMap<String, PhotoInfo?>()
        // Only custom fields are placed, by key prefix. For example, "radio_2" goes into radio
        // with null and "picture_1" into picture with an empty list. A key with none of these
        // prefixes gets no slot.
        issueFields?.filter { it.isCustom_field }?.forEach {
            val key = it.key
            when {
                key.startsWith("text_") -> text[key] = ""
                key.startsWith("number_") -> number[key] = ""
                key.startsWith("radio_") -> radio[key] = null
                key.startsWith("checkbox_") -> checkbox[key] = null
                key.startsWith("attachment_") -> file[key] = emptyList()
                key.startsWith("datetime_") -> date[key] = null
                key.startsWith("picture_") -> picture[key] = emptyList()
                key.startsWith("personnel_") -> person[key] = null
                key.startsWith("percent_") -> percent[key] = ""
                key.startsWith("signature_") -> signature[key] = null
            }
        }
        // All ten maps are replaced in one copy, so values left from an earlier field list are
        // dropped.
        setState {
            copy(customTextInfo = text, customNumberInfo = number, customRadioInfo = radio, customCheckboxInfo = checkbox,
                    customFileInfo = file, customDateInfo = date, customPictureInfo = picture, customPersonInfo = person,
                    customPercentInfo = percent, customSignatureInfo = signature)
        }
        // Areas are set only when the list is not empty. The drawing md5 is looked up only for
        // exactly one area. With several areas it stays at its previous value.
        if (!ListUtils.isEmpty(areaIds)) {
            setAreaIds(areaIds)
            if (areaIds!!.size == 1) {
                // The md5 is null when no drawing is found for that area.
                setDrawingMD5(SelectRouter.findAreaWithDrawing(areaIds[0])?.drawing_md5)
            }
        }
        // An empty or null key leaves the category, its description and the check items untouched.
        if (!TextUtils.isEmpty(categoryKey)) {
            setCategoryKey(categoryKey)
            setCategoryDesc(getCategoryDesc(categoryKey))
            // Each check item of the category is copied by key, name and desc, with its result set
            // to 0.
            setCheckItemInfoList(CheckItemManager.getInstance().findByCategoryKey(categoryKey).map { checkItem ->
                CheckItemInfo().apply {
                    key = checkItem.key
                    name = checkItem.name
                    result = 0
                    desc = checkItem.desc
                }
            })
        }
    }

    /** Custom field values as the issue sends them: one entry per filled field. */
    fun buildCustomFieldInfo(state: AddIssueState): List<MapInfo> {
        // Entries are added type by type: text, number, radio, checkbox, file, date, picture,
        // person, percent, then signature.
        val list = ArrayList<MapInfo>()
        state.customTextInfo.forEach { (key, value) -> if (!TextUtils.isEmpty(value)) list.add(MapInfo(key, value)) }
        state.customNumberInfo.forEach { (key, value) -> if (!TextUtils.isEmpty(value)) list.add(MapInfo(key, value)) }
        // A radio choice is sent as its number's text. For example, 3 becomes "3".
        state.customRadioInfo.forEach { (key, value) -> if (value != null) list.add(MapInfo(key, value.toString())) }
        // Checkbox ids are joined into one string by SqlUtils.joinIds. An empty or null list is
        // skipped.
        state.customCheckboxInfo.forEach { (key, value) -> if (!ListUtils.isEmpty(value)) list.add(MapInfo(key, SqlUtils.joinIds(value))) }
        // A field's attachments are sent as one JSON array of the DocumentFileInfo objects.
        state.customFileInfo.forEach { (key, value) -> if (value.isNotEmpty()) list.add(MapInfo(key, Gson().toJson(value))) }
        // The date is stored in milliseconds and converted with DateUtil.millisToSeconds before
        // sending.
        state.customDateInfo.forEach { (key, value) ->
            if (value != null) list.add(MapInfo(key, DateUtil.millisToSeconds(value).toString()))
        }
        state.customPictureInfo.forEach { (key, value) ->
            if (value.isNotEmpty()) {
                // Each picture becomes a CustomPictureEntity holding its md5, media type and
                // thumbnail md5, with the other two values left as "".
                list.add(MapInfo(key, Gson().toJson(value.map { CustomPictureEntity(it.md5, "", it.mediaType, it.thumbnailMd5, "") })))
            }
        }
        // Only the first element of the person pair is sent. A null pair or empty id is skipped.
        state.customPersonInfo.forEach { (key, value) -> if (!TextUtils.isEmpty(value?.first)) list.add(MapInfo(key, value?.first)) }
        state.customPercentInfo.forEach { (key, value) -> if (!TextUtils.isEmpty(value)) list.add(MapInfo(key, value)) }
        state.customSignatureInfo.forEach { (key, value) ->
            if (value != null) {
                // A single signature is wrapped in a one-element list, so it has the same JSON
                // shape as a picture field.
                list.add(MapInfo(key, Gson().toJson(listOf(CustomPictureEntity(value.md5, "", value.mediaType, value.thumbnailMd5, "")))))
            }
        }
        return list
    }

    /**
     * The multi-auditor screen gets the settings already chosen, or else the settings whose rules
     * the form's values meet.
     */
    fun needUpdateAuditSettingList(items: ArrayList<AuditSettingItem>?, callback: (ArrayList<AuditSettingItem>) -> Unit) {
        // Settings the user already chose are passed on as they are, with no rule check.
        if (!ListUtils.isEmpty(items)) {
            callback(items!!)
            return
        }
        // The current state is read once, and every rule is checked against that same snapshot.
        withState { state ->
            val list = ArrayList<AuditSettingItem>()
            auditSettings.forEach { setting ->
                val rules = setting.rules?.filter { it.status == 1 } ?: emptyList()
                // A setting is always listed when its status is not 1 or it has no active rules.
                // Otherwise logic 1 needs all rules met and logic 2 at least one, and any other
                // logic never lists it. A rule that gives null counts as met under 1 and unmet
                // under 2. For example, rules (true, null) are listed under both logics, while
                // (false, null) are listed under neither.
                val matched = setting.status != 1 || rules.isEmpty() || when (setting.combine_logic) {
                    1 -> rules.all { ruleMatches(it, state) ?: true }
                    2 -> rules.any { ruleMatches(it, state) ?: false }
                    else -> false
                }
                // Only the name and role ids are carried to the item.
                if (matched) {
                    list.add(AuditSettingItem().apply {
                        name = setting.name
                        role_ids = setting.role_ids
                    })
                }
            }
            callback(list)
        }
    }

    /** Chosen audit settings are dropped (onChanged) when a field their rules read changes. */
    fun checkUpdateAuditSetting(changeFieldKey: String, items: ArrayList<AuditSettingItem>?, onChanged: () -> Unit) {
        // When nothing was chosen, there is nothing to drop.
        if (ListUtils.isEmpty(items)) {
            return
        }
        // onChanged runs if any active rule of any setting reads the changed key. For example, a
        // rule on "priority" fires when priority changes.
        if (auditSettings.any { setting -> setting.rules?.any { it.status == 1 && it.key == changeFieldKey } == true }) {
            onChanged()
        }
    }

    /**
     * Whether the form's value meets the rule's condition (1 in the values, 2 not in them, 3 the
     * first value, 4 not the first value); null when the rule has no values, an unknown key or
     * condition.
     */
    private fun ruleMatches(rule: AuditRule, state: AddIssueState): Boolean? {
        // Rule values are compared as strings.
        val values = rule.values?.map { it.value } ?: emptyList()
        // A null result lets the caller's combine logic decide how the rule counts.
        if (values.isEmpty() || rule.condition !in 1..4) {
            return null
        }
        val key = rule.key
        // For a custom checkbox, the rule values are parsed with toInt and compared with the
        // selected ids. Under condition 1, an empty selection passes, because containsAll of an
        // empty list is true. For example, ids [1, 2] with [1] selected passes 1 and fails 2.
        if (rule.isCustom_field && key.startsWith("checkbox_")) {
            val ids = values.map { it.toInt() }
            val selected = state.customCheckboxInfo[key] ?: emptyList()
            return when (rule.condition) {
                1 -> ids.containsAll(selected)
                2 -> ids.none { selected.contains(it) }
                3 -> CollectionUtils.isEqual(ids, selected)
                else -> !CollectionUtils.isEqual(ids, selected)
            }
        }
        // An unset built-in field compares as "0", and an unset category as "". Any other key
        // makes the whole result null.
        val value: String = when {
            key == "category_key" -> state.categoryKey ?: ""
            key == "stage" -> (state.stage ?: 0).toString()
            key == "priority" -> (state.priority ?: 0).toString()
            key == "order_of_severity" -> (state.orderOfSeverity ?: 0).toString()
            key == "level" -> (state.level ?: 0).toString()
            // A radio field counts only when the rule marks it as custom; unset, it compares as
            // "0".
            rule.isCustom_field && key.startsWith("radio_") -> (state.customRadioInfo[key] ?: 0).toString()
            else -> return null
        }
        // Conditions 3 and 4 look only at the first value. For example, values ["1","2"] with
        // priority 2 meets 1, fails 2, fails 3 and meets 4.
        return when (rule.condition) {
            1 -> values.contains(value)
            2 -> !values.contains(value)
            3 -> values[0] == value
            else -> values[0] != value
        }
    }

    /**
     * Sends the saved issues: their files, then the speech results (dropped once reported), then the issues (as one lot),
     * which are stored again as uploaded. done runs when the chain ends, whether or not it failed;
     * what failed stays marked for the next upload.
     */
    fun submitIssue(context: Context, owner: LifecycleOwner, lotId: Int, jobClsId: Long, issueGroupId: Long, issueType: Int,
                    projectId: Long, issueList: List<CollaborationIssue>, fileList: List<Pair<String, String>>,
                    speechInfoList: List<IssueSpeechInfo>, done: () -> Unit) {
        // The body runs on an io thread through subscribeOn, so its blocking calls do not hold up
        // the main thread. Anything it throws ends the chain in the error branch.
        Completable.create { emitter ->
            uploadFiles(fileList)
            // A failed speech report does not keep the issues back.
            if (speechInfoList.isNotEmpty()) {
                // The local speech infos are deleted only after the report succeeds. On failure
                // they are kept, and the issues are still sent.
                try {
                    CommonBizHttpService.getInstance().reportIssueSpeechResult(speechInfoList,
                            UserPreferences.getInstance().enterpriseHost).blockingGet()
                    IssueSpeechHelper.deleteSpeechInfos(speechInfoList.map { it.issue_uuid })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Using trampoline keeps the request on this io thread, so blockingGet waits for it.
            // If it fails, the throw skips the marking and saving below.
            CollaborationSyncApi.getInstance().createIssueWithLot(lotId, jobClsId, issueGroupId, issueType, projectId,
                    issueList, Schedulers.trampoline()).blockingGet()
            // The flag is cleared only after the server has accepted the lot, and the issues are
            // then stored again.
            issueList.forEach { it.upload_flag = 0 }
            issueService.saveIssues(issueList)
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(owner)
                .subscribe({
                    // This user flag is set only on success.
                    SharedPrefs.getInstance().putUserBoolean("collaboration_user_create_issue_done", true)
                    done()
                }, {
                    // The error is only printed, and done still runs so the caller can leave the
                    // screen.
                    it.printStackTrace()
                    done()
                })
    }

    /** Uploads each (md5, path) pair in turn; a file that went up drops its upload log. */
    private fun uploadFiles(fileList: List<Pair<String, String>>) {
        // With no files, no uploader is built.
        if (fileList.isEmpty()) {
            return
        }
        // The uploader takes the user key, the upload host and every (md5, path) pair before it
        // starts.
        val uploader = PhotoUploader()
        uploader.setUserIdKey(UserPreferences.getInstance().userIdKey)
        uploader.setHost(UploadHostHelper.uploadHost)
        uploader.setFileList(fileList.map { FileUploadInfo(it.first, it.second) })
        uploader.setCallback(object : PhotoUploadCallback {
            // Each file reports its own outcome by md5: a success removes its upload log, and a
            // failure is marked with its error.
            override fun onSuccess(md5: String) = fileUploadService.deleteUploadLog(md5)
            override fun onFailure(md5: String, throwable: Throwable) = fileUploadService.markUploadFailed(md5, throwable)
        })
        uploader.build().start()
    }

    /**
     * The factory builds the view model from the state it is handed, with nothing from the
     * context.
     */
    companion object : MvRxViewModelFactory<AddIssueViewModel, AddIssueState> {
        override fun create(viewModelContext: ViewModelContext, state: AddIssueState): AddIssueViewModel? {
            return AddIssueViewModel(state)
        }
    }
}
