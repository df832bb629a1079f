/*
 * Holds the state of a form for adding issue logs and fills it from issue data, field definitions
 * and user input, then uploads the finished logs. Field definitions and lot area info load from
 * the network when it is available, or from the local store when it is not or when the chain
 * fails; each field list that loads seeds empty maps for the custom fields it defines.
 * getAuditInfoList turns those maps into key/value pairs. uploadIssueLogs runs three steps in a
 * fixed order on an io thread, each blocked on its own CountDownLatch: files first, then speech
 * results, then the logs. The logUploadError field carries a failure from the last step back to
 * the waiting thread.
 */
package cn.nordalix.collaboration.ui.epoxy.vm

import cn.nordalix.bizcore.db.dataobject.common.DocumentFileInfo
import cn.nordalix.collaboration.building.cache.SelectRouter
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueLog
import cn.nordalix.bizcore.db.dataobject.common.CheckItemInfo
import cn.nordalix.bizcore.db.dataobject.common.FileResource
import cn.nordalix.bizcore.db.dataobject.common.FileUploadLog
import cn.nordalix.bizcore.db.dataobject.common.IssueSpeechInfo
import cn.nordalix.bizcore.db.dataobject.common.MapInfo
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.helper.UploadHostHelper
import cn.nordalix.bizcore.service.base.category.CategoryBaseService
import cn.nordalix.bizcore.service.common.CustomLogService
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.bizcore.service.file.FileUploadService
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.bizcore.util.IssueSpeechHelper
import cn.nordalix.collaboration.biz.service.IssueLogService
import cn.nordalix.collaboration.biz.service.IssueService
import cn.nordalix.collaboration.biz.sync.CollaborationSyncApi
import cn.nordalix.collaboration.entity.vo.CustomPictureEntity
import cn.nordalix.network.entity.FileUploadInfo
import cn.nordalix.publicui.entity.bo.vo.PersonSection
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.widget.epoxy.BaseEpoxyViewModel
import com.airbnb.mvrx.ViewModelContext
import com.airbnb.mvrx.MvRxViewModelFactory
import com.google.gson.Gson
import common.base.util.log.Logger
import framework.service.core.api.locator.ServiceLocator
import lib.core.net.transfer.upload.PhotoUploadCallback
import lib.core.net.transfer.upload.PhotoUploader
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.CountDownLatch
import kotlin.Pair
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

class AddIssueLogViewModel(addIssueLogState: AddIssueLogState) :
        BaseEpoxyViewModel<AddIssueLogState>(addIssueLogState) {

    /**
     * Every service is fetched from the ServiceLocator once, when the view model is built, and is
     * shared by all the methods below.
     */
    private val issueService = ServiceLocator.getInstance().getService(IssueService::class.java)
    private val issueLogService = ServiceLocator.getInstance().getService(IssueLogService::class.java)
    private val fileUploadService = ServiceLocator.getInstance().getService(FileUploadService::class.java)
    private val customLogService = ServiceLocator.getInstance().getService(CustomLogService::class.java)
    private val fileResourceService = ServiceLocator.getInstance().getService(FileResourceService::class.java)
    private val categoryService = ServiceLocator.getInstance().getService(CategoryBaseService::class.java)

    /**
     * Holds the uploader most recently built by uploadFiles; each new upload replaces it.
     */
    private var fileUploader: PhotoUploader? = null
    /**
     * Set by the error callback of uploadIssueLogList and read, then cleared, by uploadIssueLogs
     * after its last latch opens. Clearing it means a failed submit does not make the next one
     * fail too.
     */
    private var logUploadError: Throwable? = null

    private fun setCategoryDesc(categoryDesc: String) = setState { copy(categoryDesc = categoryDesc) }

    fun setDesc(desc: String?) = setState { copy(desc = desc) }

    fun setDrawingMd5(drawingMd5: String?) = setState { copy(drawingMD5 = drawingMd5) }

    fun setExtraNum1(extraNum1: String?) = setState { copy(extraNum1 = extraNum1) }

    fun setExtraNum2(extraNum2: String?) = setState { copy(extraNum2 = extraNum2) }

    fun setExtraNum3(extraNum3: String?) = setState { copy(extraNum3 = extraNum3) }

    fun setExtraStr1(extraStr1: String?) = setState { copy(extraStr1 = extraStr1) }

    fun setExtraStr2(extraStr2: String?) = setState { copy(extraStr2 = extraStr2) }

    fun setExtraStr3(extraStr3: String?) = setState { copy(extraStr3 = extraStr3) }

    fun setFines(fines: String?) = setState { copy(fines = fines) }

    fun setManageParty(manageParty: String?) = setState { copy(manageParty = manageParty) }

    fun setNumOfPeople(numOfPeople: String?) = setState { copy(numOfPeople = numOfPeople) }

    /**
     * Seeds one map per custom field type with that type's empty value: null for scalar fields and
     * an empty list for attachment and picture fields. Only fields with isCustom_field set are
     * used, and the key prefix picks the map, so "number_3" goes to customNumberInfo and a key
     * with no known prefix is skipped. A repeated key gets the same empty value again. The new
     * maps replace the old ones, so values already entered are dropped whenever a field list
     * loads. A null field list clears all ten maps.
     */
    private fun initCustomFieldInfo(issueFields: List<CollaborationIssueField>?) {
        val customTextInfo = HashMap<String, String?>()
        val customNumberInfo = HashMap<String, String?>()
        val customRadioInfo = HashMap<String, String?>()
        val customCheckboxInfo = HashMap<String, List<Long>?>()
        val customFileInfo = HashMap<String, ArrayList<PhotoInfo>>()
        val customDateInfo = HashMap<String, Long?>()
        val customPictureInfo = HashMap<String, ArrayList<PhotoInfo>>()
        val customPersonInfo = HashMap<String, Pair<String, String>?>()
        val customPercentInfo = HashMap<String, String?>()
        val customSignatureInfo = HashMap<String, PhotoInfo?>()
        issueFields?.forEach {
            if (it.isCustom_field && it.key.startsWith("text_")) {
                customTextInfo[it.key] = null
            }
            if (it.isCustom_field && it.key.startsWith("number_")) {
                customNumberInfo[it.key] = null
            }
            if (it.isCustom_field && it.key.startsWith("radio_")) {
                customRadioInfo[it.key] = null
            }
            if (it.isCustom_field && it.key.startsWith("checkbox_")) {
                customCheckboxInfo[it.key] = null
            }
            if (it.isCustom_field && it.key.startsWith("attachment_")) {
                customFileInfo[it.key] = ArrayList<PhotoInfo>()
            }
            if (it.isCustom_field && it.key.startsWith("datetime_")) {
                customDateInfo[it.key] = null
            }
            if (it.isCustom_field && it.key.startsWith("picture_")) {
                customPictureInfo[it.key] = ArrayList<PhotoInfo>()
            }
            if (it.isCustom_field && it.key.startsWith("personnel_")) {
                customPersonInfo[it.key] = null
            }
            if (it.isCustom_field && it.key.startsWith("percent_")) {
                customPercentInfo[it.key] = null
            }
            if (it.isCustom_field && it.key.startsWith("signature_")) {
                customSignatureInfo[it.key] = null
            }
        }
        // Each map goes to the state in its own setState call. The reducers are queued and run in
        // the order they were written.
        setState { copy(customTextInfo = customTextInfo as HashMap<String, String>) }
        setState { copy(customNumberInfo = customNumberInfo as HashMap<String, String>) }
        setState { copy(customRadioInfo = customRadioInfo as HashMap<String, Int>) }
        setState { copy(customCheckboxInfo = customCheckboxInfo as HashMap<String, List<Int>>) }
        setState { copy(customFileInfo = customFileInfo as HashMap<String, List<DocumentFileInfo>>) }
        setState { copy(customDateInfo = customDateInfo as HashMap<String, Long>) }
        setState { copy(customPictureInfo = customPictureInfo as HashMap<String, List<PhotoInfo>>) }
        setState { copy(customPersonInfo = customPersonInfo as HashMap<String, Pair<String, String>>) }
        setState { copy(customPercentInfo = customPercentInfo) }
        setState { copy(customSignatureInfo = customSignatureInfo) }
    }

    fun setCheckItemInfoList(checkItemInfoList: List<CheckItemInfo>?) = setState { copy(checkItemInfoList = checkItemInfoList) }

    fun setCActualStartTime(actualStartTime: Long?) = setState { copy(cActualStartTime = actualStartTime) }

    fun setPhotoInfoList(infoList: List<PhotoInfo>) = setState { copy(photoInfoList = infoList) }

    fun setRecipientInfo(recipientInfo: List<PersonSection>?) = setState { copy(recipientInfo = recipientInfo) }

    fun setCActualEndTime(actualEndTime: Long?) = setState { copy(cActualEndTime = actualEndTime) }

    fun setPriority(priority: Int?) = setState { copy(priority = priority) }

    fun setPlanEndTime(planEndTime: Long?) = setState { copy(planEndTime = planEndTime) }

    fun setPlanStartTime(planStartTime: Long?) = setState { copy(planStartTime = planStartTime) }

    fun setOrderOfSeverity(orderOfSeverity: Int?) = setState { copy(orderOfSeverity = orderOfSeverity) }


    /**
     * Looks up the issue's category and uses its desc. The result is the empty string when the
     * issue is missing, has no category key, or its category cannot be found.
     */
    fun loadCategoryDesc(issueUuid: String) {
        val issue = issueService.getIssueByUuid(issueUuid)
        val categoryKey = issue?.category_key
        var desc = ""
        if (categoryKey != null) {
            val category = categoryService.loadByKey(categoryKey)
            desc = category?.desc ?: ""
        }
        setCategoryDesc(desc)
    }

    fun setSignificance(significance: Int?) = setState { copy(significance = significance) }

    fun setStage(stage: Int?) = setState { copy(stage = stage) }

    fun setCustomTextInfo(customTextInfo: HashMap<String, String>) {
        setState {
            copy(customTextInfo = customTextInfo)
        }
    }

    /**
     * Builds the check list from the stored issue and calls setResult(0) on each item, which
     * changes the same item objects the issue returned. The state gets null when the issue or its
     * check items are missing, and an empty list when the issue has no items.
     */
    fun loadCheckItemInfoList(issueUuid: String) {
        val issue = issueService.getIssueByUuid(issueUuid)
        val checkItemInfos = issue?.check_item_info
        var checkItemInfoList: ArrayList<CheckItemInfo>? = null
        if (issue != null && checkItemInfos != null) {
            checkItemInfoList = ArrayList<CheckItemInfo>()
            for (checkItemInfo in checkItemInfos) {
                checkItemInfo.setResult(0)
                checkItemInfoList.add(checkItemInfo)
            }

        }
        setCheckItemInfoList(checkItemInfoList)
    }

    fun setAmounts(amounts: String?) = setState { copy(amounts = amounts) }

    /**
     * Looks up a FileResource by passing the given md5 as the path and deletes it if one is found.
     * Nothing happens when none is found.
     */
    fun setDrawingMd5Resource(md5: String) {
        val fileResource = fileResourceService.getFileResourceByPath(md5)
        fileResource?.let {
            fileResourceService.deleteFileResource(it)
        }
    }

    /**
     * toMutableList makes a new list, so later changes to the caller's list do not reach the
     * state.
     */
    fun setLotSelectedIssueIdList(lotSelectedIssueIdList: List<String>) = setState { copy(lotSelectedIssueIdList = lotSelectedIssueIdList.toMutableList()) }

    fun setAuditResult(auditResult: Int?) = setState { copy(audit_result = auditResult) }

    fun setAreaId(areaId: Long?) = setState { copy(areaId = areaId) }

    /**
     * Both values are set in one copy, so the state never holds a new x with an old y.
     */
    fun setPos(posX: Int?, posY: Int?) = setState { copy(posX = posX, posY = posY) }

    /**
     * A null desc counts as empty. With desc null, appending "abc" gives "abc"; with desc "x", it
     * gives "xabc".
     */
    fun appendDesc(appendDesc: String) = setState { copy(desc = (desc ?: "") + appendDesc) }

    fun setManagerInfo(context: Context, userId: Long, userName: String?, mobile: String?) {
        // The section object comes from SelectRouter.buildStatusSection, using the given id, name
        // and mobile.
        setState { copy(managerInfo = SelectRouter.buildStatusSection(context, userId, userName, mobile)) }
    }

    fun setAuditInfo(auditInfo: List<PersonSection>?) = setState { copy(auditInfo = auditInfo) }

    fun setCustomFileInfo(customFileInfo: HashMap<String, List<DocumentFileInfo>>) = setState { copy(customFileInfo = customFileInfo) }

    fun setCustomNumberInfo(customNumberInfo: HashMap<String, String>) {
        setState { copy(customNumberInfo = customNumberInfo) }
    }

    /**
     * Records that the file at filePath has this md5, using the FileResourceService.
     */
    fun saveFileResource(md5: String, filePath: String) {
        val fileResource = FileResource()
        fileResource.path = filePath
        fileResource.md5 = md5
        fileResourceService.saveFileResource(fileResource)
    }

    /**
     * A field is tied to categories only when both of its switch flags are set and a category key
     * is given; any other field is shown. With listed keys [A, B], condition 1 shows the field for
     * A but not for C, and condition 2 hides it for A but shows it for C. A null key list hides
     * the field under either condition. Any other condition value shows it.
     */
    fun isFieldShownForCategory(field: CollaborationIssueField, categoryKey: String?): Boolean {
        val associated = ((field.extra.isField_associated_switch
                && field.extra.isField_associated_switch_value)
                && categoryKey != null)
        var result = true
        if (associated) {
            // 1: shown only for the listed categories, 2: hidden for the listed categories
            when (field.extra.fa_show_with_category_keys?.condition) {
                1 -> {
                    result = field.extra.fa_show_with_category_keys?.category_keys?.contains(categoryKey) ?: false
                }
                2 -> {
                    result = !(field.extra.fa_show_with_category_keys?.category_keys?.contains(categoryKey) ?: true)
                }
                else -> {
                    result = true
                }
            }
        }
        return result
    }

    /**
     * Online, the work runs inside a Completable on an io thread. The field list loads first, then
     * the lot area info, and each step waits on a fresh latch. The requests inside deliver on the
     * main thread, so the io thread blocks while the main thread counts the latch down. An error
     * in the chain loads fields from the local store. Offline, only the local load runs.
     */
    fun loadIssueData(context: Context, lifecycleOwner: LifecycleOwner, areaId: Long, companyId: Long, projectId: Long, userId: Long, issueUuid: String, moduleId: Int, taskId: Int) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            val completable = Completable.create { emitter ->
                var countDownLatch: CountDownLatch = CountDownLatch(1)
                loadIssueFieldList(lifecycleOwner, areaId, companyId, taskId, countDownLatch)
                // Blocks until loadIssueFieldList counts down, which happens on success and on
                // failure.
                countDownLatch.await()
                countDownLatch = CountDownLatch(1)
                loadIssueLotOperateList(lifecycleOwner, areaId, issueUuid, projectId, userId, moduleId, countDownLatch)
                countDownLatch.await()
                // Completing only after both latches have opened means the lot step never starts
                // before the field step has finished.
                emitter.onComplete()
            }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            completable.bindToLifecycle(lifecycleOwner).subscribe({
            }, { error ->
                error?.printStackTrace()
                loadIssueFieldListFromLocal(areaId, companyId, taskId)
            })
        } else {
            loadIssueFieldListFromLocal(areaId, companyId, taskId)
        }
    }


    /**
     * The issue's lot_uuid is read from the local store. Without it no request is made and the
     * latch opens at once. A null result leaves lotAreaInfoList as it was. Every path counts the
     * latch down exactly once, so the waiting thread in loadIssueData can go on.
     */
    private fun loadIssueLotOperateList(lifecycleOwner: LifecycleOwner,
                                        projectId: Long,
                                        issueUuid: String,
                                        areaId: Long,
                                        companyId: Long,
                                        moduleId: Int,
                                        countDownLatch: CountDownLatch) {
        val issue = issueService.getIssueByUuid(issueUuid)
        val lotUuid = issue?.lot_uuid
        if (lotUuid != null) {
            val single = CollaborationSyncApi.getInstance().getLotAreaInfo(projectId,
                    lotUuid, issueUuid, areaId, companyId, moduleId, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            single.bindToLifecycle(lifecycleOwner)
                    .subscribe({
                        it?.let { list ->
                            setState {
                                copy(lotAreaInfoList = list)
                            }
                        }
                        countDownLatch.countDown()
                    }) { t ->
                        t.printStackTrace()
                        countDownLatch.countDown()
                    }
        } else {
            countDownLatch.countDown()
        }
    }

    /**
     * On success the fetched fields are stored through updateFieldLists and then read back from
     * the local store, so the state always comes from stored data. On a request error the local
     * copy is read instead. A null result stores and reloads nothing. The latch is counted down in
     * both branches.
     */
    private fun loadIssueFieldList(lifecycleOwner: LifecycleOwner,
                                   taskId: Long,
                                   projectId: Long,
                                   moduleId: Int,
                                   countDownLatch: CountDownLatch) {
        val single = CollaborationSyncApi.getInstance().getIssueFieldList(taskId, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        single.bindToLifecycle(lifecycleOwner)
                .subscribe({
                    it?.let { list ->
                        issueService.updateFieldLists(list)
                        loadIssueFieldListFromLocal(taskId, projectId, moduleId)
                    }

                    countDownLatch.countDown()
                }, { t ->
                    t.printStackTrace()
                    loadIssueFieldListFromLocal(taskId, projectId, moduleId)
                    countDownLatch.countDown()
                })
    }

    /**
     * The issue_fields of the loaded list go on to initCustomFieldInfo, so the custom maps match
     * whichever field list was loaded last.
     */
    private fun loadIssueFieldListFromLocal(
            taskId: Long,
            projectId: Long,
            moduleId: Int) {
        val fieldList = issueService.getFieldList(taskId, projectId, moduleId)
        setState {
            copy(issueFieldList = fieldList)
        }
        initCustomFieldInfo(fieldList?.issue_fields)
    }

    /**
     * Walks each custom map of the given state and adds a MapInfo only for keys that hold a value.
     * Empty strings, null scalars and empty lists are left out. Texts, numbers and percents pass
     * through as they are. Radios are written with toString. Checkbox ids are joined by
     * SqlUtils.joinIds. Attachments become Gson JSON. Dates go through DateUtil.millisToSeconds. A
     * person is reduced to the first part of its pair. The list keeps this map order, one entry
     * per filled key.
     */
    fun getAuditInfoList(addIssueLogState: AddIssueLogState): List<MapInfo> {
        val list: MutableList<MapInfo> = ArrayList()
        addIssueLogState.customTextInfo.forEach { (key, value) ->
            if (!TextUtils.isEmpty(value)) {
                list.add(MapInfo(key, value))
            }
        }
        addIssueLogState.customNumberInfo.forEach { (key, value) ->
            if (!TextUtils.isEmpty(value)) {
                list.add(MapInfo(key, value))
            }

        }
        addIssueLogState.customRadioInfo.forEach { (key, value) ->
            if (value != null) {
                list.add(MapInfo(key, value.toString()))
            }

        }
        addIssueLogState.customCheckboxInfo.forEach { (key, value) ->
            if (!ListUtils.isEmpty(value)) {
                list.add(MapInfo(key, SqlUtils.joinIds(value)))
            }
        }
        addIssueLogState.customFileInfo.forEach { (key, value) ->
            if (!ListUtils.isEmpty(value)) {
                list.add(MapInfo(key, Gson().toJson(value)))
            }
        }

        addIssueLogState.customDateInfo.forEach { (key, value) ->
            if (value != null) {
                list.add(MapInfo(key, DateUtil.millisToSeconds(value!!).toString()))
            }
        }
        // Each picture becomes a CustomPictureEntity with its md5, media type and thumbnail md5,
        // with empty strings in the other two positions. The whole list is written as a JSON
        // array.
        addIssueLogState.customPictureInfo.forEach { (key, value) ->
            if (!ListUtils.isEmpty(value)) {
                val cpes: MutableList<CustomPictureEntity> = ArrayList()
                for (photoInfo in value) {
                    cpes.add(CustomPictureEntity(photoInfo.md5, "",
                            photoInfo.mediaType,
                            photoInfo.thumbnailMd5, ""))
                }
                list.add(MapInfo(key, Gson().toJson(cpes)))
            }
        }
        addIssueLogState.customPersonInfo.forEach { (key, value) ->
            if (!TextUtils.isEmpty(value?.first)) {
                list.add(MapInfo(key, value?.first))
            }
        }
        addIssueLogState.customPercentInfo.forEach { (key, value) ->
            if (!TextUtils.isEmpty(value)) {
                list.add(MapInfo(key, value))
            }
        }
        // A signature uses the same entity shape as pictures. It is written as a one-element JSON
        // array, so readers of pictures and signatures can handle both the same way.
        addIssueLogState.customSignatureInfo.forEach { (key, value) ->
            if (value != null) {
                val cpes: MutableList<CustomPictureEntity> = ArrayList()
                cpes.add(CustomPictureEntity(value.md5, "", value.mediaType,
                        value.thumbnailMd5, ""))
                list.add(MapInfo(key, Gson().toJson(cpes)))
            }
        }
        return list
    }

    /**
     * Only runs when the network is available. Offline, nothing is uploaded and the callback is
     * not called. The three steps run in order on an io thread, and each one waits on a new latch
     * that the step counts down when it finishes or fails. Only a failure of the log step makes
     * the Completable fail. A failed file upload calls callback.onError but still lets the speech
     * and log steps run, and the whole submit can then end with onSuccess.
     */
    fun uploadIssueLogs(
            context: Context,
            owner: LifecycleOwner,
            issueId: Long,
            companyId: Long,
            taskId: Long,
            moduleId: Int,
            issueLogList: List<CollaborationIssueLog>,
            fileList: List<Pair<String, String>>,
            issueSpeechInfoList: List<IssueSpeechInfo>,
            callback: SubmitCallback?
    ) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            val completable = Completable.create { emitter ->
                var countDownLatch = CountDownLatch(1)
                uploadFileList(fileList, countDownLatch, callback)
                countDownLatch.await()
                countDownLatch = CountDownLatch(1)
                uploadSpeechInfoList(issueSpeechInfoList, countDownLatch)
                countDownLatch.await()
                countDownLatch = CountDownLatch(1)
                uploadIssueLogList(issueId, companyId, taskId, moduleId, issueLogList, countDownLatch, callback)
                countDownLatch.await()
                // The field is read into a local and cleared before the Completable ends, so the
                // next submit starts with no error.
                val logError = logUploadError
                logUploadError = null
                if (logError != null) emitter.onError(logError) else emitter.onComplete()
            }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            completable.bindToLifecycle(owner).subscribe({
                // onSuccess runs on the main thread, and only when the log step did not record an
                // error.
                callback?.onSuccess()
            }) { t ->
                t.printStackTrace()
            }
        }
    }

    /**
     * An empty list skips the request and opens the latch at once. After a successful report the
     * speech infos of the reported issue uuids are deleted. After a failure they are kept, and the
     * latch still opens so the submit goes on.
     */
    private fun uploadSpeechInfoList(issueSpeechInfoList: List<IssueSpeechInfo>, countDownLatch: CountDownLatch) {
        if (ListUtils.isEmpty(issueSpeechInfoList)) {
            countDownLatch.countDown()
            return
        }
        CommonBizHttpService.getInstance().reportIssueSpeechResult(issueSpeechInfoList,
                UserPreferences.getInstance().enterpriseHost)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Reported speech results are no longer kept.
                    IssueSpeechHelper.deleteSpeechInfos(issueSpeechInfoList.map { it.issue_uuid })
                    countDownLatch.countDown()
                }) {
                    countDownLatch.countDown()
                }
    }

    /**
     * Each pair is read as (md5, path) and wrapped in a FileUploadLog for the "collaboration"
     * module. An empty list skips the upload and opens the latch at once. Otherwise
     * FileUploadCallback.onComplete opens it.
     */
    private fun uploadFileList(fileList: List<Pair<String, String>>, countDownLatch: CountDownLatch, callback: SubmitCallback?) {
        Logger.log("upload file:" + fileList.size)
        if (fileList.isEmpty()) {
            countDownLatch.countDown()
            return
        }
        val fileUploadLogList = ArrayList<FileUploadLog>()
        for (item in fileList) {
            val fileUploadLog = FileUploadLog()
            fileUploadLog.md5 = item.first
            fileUploadLog.path = item.second
            fileUploadLog.module_name = "collaboration"
            fileUploadLogList.add(fileUploadLog)
        }
        uploadFiles(fileUploadLogList, FileUploadCallback(countDownLatch, callback))
    }

    /**
     * Builds and starts the PhotoUploader on a new thread. The uploader reports back through
     * uploadCallback, and the io thread waiting on the latch relies on that callback's onComplete
     * to go on.
     */
    private fun uploadFiles(fileUploadLogList: List<FileUploadLog>, uploadCallback: PhotoUploadCallback) {
        val uploadThread = Thread(Runnable {
            val fileUploadInfoList = ArrayList<FileUploadInfo>()
            for (fileUploadLog in fileUploadLogList) {
                fileUploadInfoList.add(FileUploadInfo(fileUploadLog.md5, fileUploadLog.path))
            }
            val builder = PhotoUploader()
            builder.setUserIdKey(UserPreferences.getInstance().userIdKey)
            builder.setHost(UploadHostHelper.uploadHost)
            builder.setCallback(uploadCallback)
            builder.setFileList(fileUploadInfoList)
            fileUploader = builder.build()
            fileUploader?.start()
        })
        uploadThread.start()
    }

    /**
     * Connects one file upload run to the submit flow. Each file that succeeds has its upload log
     * deleted. Each file that fails is marked failed, logged as an "E200" BizException and
     * reported through the submit callback. Only onComplete opens the latch, so the waiting thread
     * goes on once the whole run has ended, whatever happened to each file.
     */
    private inner class FileUploadCallback(private val latch: CountDownLatch,
                                           private val callback: SubmitCallback?) : PhotoUploadCallback {

        override fun onSuccess(md5: String) {
            fileUploadService.deleteUploadLog(md5)
        }

        override fun onFailure(md5: String, throwable: Throwable) {
            fileUploadService.markUploadFailed(md5, throwable)
            val bizException = BizExceptionHelper.createException("E200", throwable)
            customLogService.logUploadException(bizException)
            callback?.onError("E200", bizException)
        }

        override fun onComplete(isSuccess: Boolean, successMd5List: MutableList<String>) {
            latch.countDown()
        }

        override fun onProgress(progress: Int) {

        }
    }

    /**
     * The issue is looked up from the first log's issue_uuid to find its lot_uuid, which may be
     * null and is passed on as it is. On success each log gets upload_flag 0 and is saved again.
     * On failure the error goes to the callback as "Collaboration08" and is also kept in
     * logUploadError, which makes uploadIssueLogs end in error instead of onSuccess. An empty list
     * opens the latch without a request.
     */
    private fun uploadIssueLogList(issueId: Long, companyId: Long, taskId: Long, moduleId: Int, issueLogList: List<CollaborationIssueLog>, countDownLatch: CountDownLatch, callback: SubmitCallback?) {
        if (ListUtils.isEmpty(issueLogList)) {
            countDownLatch.countDown()
            return
        }
        val issue = issueService.getIssueByUuid(issueLogList[0].issue_uuid)
        val lotUuid = issue?.lot_uuid
        CollaborationSyncApi.getInstance().createIssueLog(issueId, companyId, taskId, moduleId, issueLogList, lotUuid, Schedulers.io())
                .subscribe({
                    for (issueLog in issueLogList) {
                        issueLog.upload_flag = 0
                        issueLogService.saveLog(issueLog)
                    }
                    countDownLatch.countDown()
                }, { t ->
                    callback?.onError("Collaboration08", BizExceptionHelper.createException("Collaboration08", t))
                    logUploadError = t
                    countDownLatch.countDown()
                })
    }

    /**
     * onSuccess is called once, after all three upload steps. onError can be called once for each
     * file that fails to upload and once for a failed log upload, each time with a code such as
     * "E200" or "Collaboration08".
     */
    interface SubmitCallback {
        fun onSuccess()

        fun onError(errorCode: String, bizException: BizException)

    }

    /**
     * MvRx calls this factory with the initial state and always gets a new view model built on
     * that state.
     */
    companion object : MvRxViewModelFactory<AddIssueLogViewModel, AddIssueLogState> {
        override fun create(viewModelContext: ViewModelContext, state: AddIssueLogState): AddIssueLogViewModel? {
            return AddIssueLogViewModel(state)
        }
    }
}
