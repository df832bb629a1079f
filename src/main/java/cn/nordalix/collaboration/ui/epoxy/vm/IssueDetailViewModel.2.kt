/*
 * Backs the issue detail screen: it fills IssueDetailState with an issue, its field definitions,
 * logs and sub-tasks, derives the current user's permissions from the issue group's config,
 * matches audit settings against the edited values, and saves edits to the server or, offline, to
 * local storage with an upload flag. Online loading starts five server requests whose main-thread
 * callbacks count down one shared latch while an io thread waits on it. Photo saves wait on an
 * upload latch, then on a save latch, and a failed save hands its error back through failedSaves
 * keyed by that latch.
 */
package cn.nordalix.collaboration.ui.epoxy.vm

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssue
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueFieldExtra.AuditRule
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueFieldExtra.AuditSetting
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueFieldList
import cn.nordalix.bizcore.db.dataobject.collaboration.GroupConfigInfo
import cn.nordalix.bizcore.db.dataobject.common.CheckItemInfo
import cn.nordalix.bizcore.db.dataobject.common.DocumentFileInfo
import cn.nordalix.bizcore.db.dataobject.common.FileResource
import cn.nordalix.bizcore.db.dataobject.common.FileUploadLog
import cn.nordalix.bizcore.db.dataobject.common.MapInfo
import cn.nordalix.bizcore.helper.convertToPhotoInfo
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.service.base.UserService
import cn.nordalix.bizcore.service.base.category.CategoryBaseService
import cn.nordalix.bizcore.service.common.CustomLogService
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.bizcore.service.file.FileUploadService
import cn.nordalix.collaboration.biz.service.IssueGroupService
import cn.nordalix.collaboration.biz.service.IssueLogService
import cn.nordalix.collaboration.biz.service.IssueService
import cn.nordalix.collaboration.biz.service.JobClsInfoService
import cn.nordalix.collaboration.biz.sync.CollaborationSyncApi
import cn.nordalix.collaboration.building.cache.IssueDisplayHelper
import cn.nordalix.collaboration.building.cache.SelectRouter
import cn.nordalix.collaboration.attachment.AttachmentManager
import cn.nordalix.collaboration.entity.bo.AuditSettingItem
import cn.nordalix.collaboration.entity.bo.SubTaskInfo
import cn.nordalix.collaboration.entity.condition.LogFilterCondition
import cn.nordalix.collaboration.entity.vo.CustomPictureEntity
import cn.nordalix.network.entity.FileUploadInfo
import cn.nordalix.publicui.entity.bo.vo.PersonSection
import cn.nordalix.util.common.CollectionUtils
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.widget.epoxy.BaseEpoxyViewModel
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import common.base.util.log.Logger
import lib.core.net.transfer.upload.PhotoUploadCallback
import lib.core.net.transfer.upload.PhotoUploader
import cn.nordalix.bizcore.helper.UploadHostHelper
import java.util.Collections
import java.util.concurrent.CountDownLatch

/**
 * State changes go through setState and reads go through withState of the base view model.
 * Instances are made by the companion factory from an initial IssueDetailState.
 */
class IssueDetailViewModel(issueDetailState: IssueDetailState) : BaseEpoxyViewModel<IssueDetailState>(issueDetailState) {
    /**
     * Starts as false. saveIssue sets it to true with postValue, which works from any thread.
     * getLoading exposes it.
     */
    private val loading: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { setValue(false) }
    /**
     * Holds the last PhotoUploader built by startFileUpload, and is written on the plain thread
     * that method starts.
     */
    private var uploadListener: PhotoUploader? = null
    /**
     * Carries the error of a failed online save from saveIssue's error handler to
     * uploadFilesAndSave, which looks it up by the same latch after await returns. The entry is
     * written before the latch is counted down, so the waiting thread finds it, and it is removed
     * when read. The map is synchronized because the writer and the reader run on different
     * threads.
     */
    private val failedSaves: MutableMap<CountDownLatch, Throwable> = Collections.synchronizedMap(HashMap())
    /**
     * Holds the audit settings of the auditor_ids field from the last loaded field list. It stays
     * empty until a field list loads, or when that field has no settings, and
     * getMatchAuditSettingItemList then reports an empty list.
     */
    private var auditSettings: List<AuditSetting> = emptyList()

    /**
     * 服务类实例
     */
    private val issueService: IssueService = ARouter.getInstance().navigation(IssueService::class.java)
    /**
     * Each of these services is resolved once through ARouter by its interface class, when the
     * view model is built.
     */
    private val issueLogService: IssueLogService = ARouter.getInstance().navigation(IssueLogService::class.java)
    private val issueGroupService: IssueGroupService = ARouter.getInstance().navigation(IssueGroupService::class.java)
    private val jobClsInfoService: JobClsInfoService = ARouter.getInstance().navigation(JobClsInfoService::class.java)
    private val fileResourceService: FileResourceService = ARouter.getInstance().navigation(FileResourceService::class.java)
    /**
     * This is the only service here that is public, so code outside the view model can reach user
     * data through it.
     */
    val userService: UserService = ARouter.getInstance().navigation(UserService::class.java)
    private val categoryService: CategoryBaseService = ARouter.getInstance().navigation(CategoryBaseService::class.java)
    private val fileUploadService: FileUploadService = ARouter.getInstance().navigation(FileUploadService::class.java)
    /**
     * Records wrapped exceptions from failed saves under code "Collaboration07" and from failed
     * uploads under code "E200".
     */
    private val customLogService: CustomLogService = ARouter.getInstance().navigation(CustomLogService::class.java)

    /**
     * 根据问题状态和问题组配置，更新用户的编辑权限状态。
     *
     * @param groupId 问题组ID
     * @param issue 协作问题对象
     */
    private fun canUserEditIssue(groupId: Long, issue: CollaborationIssue) {
        // Edit rights exist only while the issue status is 5, 10 or 20. Any other status makes all
        // three flags false, whatever the group config says.
        val issueEditable = issue.status == 10 || issue.status == 20 || issue.status == 5
        val userId = UserPreferences.getInstance().userId
        val isSender = userId == issue.sender_id
        // A missing group, or a group without config, yields null here, which makes every flag
        // below false.
        val configInfo = getGroupConfigInfo(groupId)
        // Each flag is granted either when the user id is listed or when the matching with_sender
        // switch is on and the user sent the issue. Example: status 10, user listed in
        // edit_stakeholder_users, isEdit_base_info_with_sender true but another user is the
        // sender. Then canEditStakeholder is true and canEditBaseInfo is false.
        val baseInfoEditable = configInfo != null &&
                (configInfo.edit_base_info_users.contains(userId) || configInfo.isEdit_base_info_with_sender && isSender)
        val stakeholderEditable = configInfo != null &&
                (configInfo.edit_stakeholder_users.contains(userId) || configInfo.isEdit_stakeholder_with_sender && isSender)
        val initialValueEditable = configInfo != null &&
                (configInfo.edit_initial_value_users.contains(userId) || configInfo.isEdit_initial_value_with_sender && isSender)
        // All three permission flags are written together in a single state copy.
        setState {
            copy(
                canEditBaseInfo = issueEditable && baseInfoEditable,
                canEditStakeholder = issueEditable && stakeholderEditable,
                canEditInitialValue = issueEditable && initialValueEditable
            )
        }
    }

    /**
     * Replaces the whole map rather than merging into it, so callers pass the complete set of
     * values.
     */
    fun setCustomNumberInfo(customNumberInfo: HashMap<String, String>) = setState { copy(customNumberInfo = customNumberInfo) }
    fun setCustomPercentInfo(customPercentInfo: HashMap<String, String>) = setState { copy(customPercentInfo = customPercentInfo) }

    /**
     * 检查用户是否有删除协作问题的权限。
     *
     * @param groupId 协作问题组的ID，用于获取与该组相关的配置和权限。
     * @return 返回一个布尔值，表示用户是否有删除权限。
     */
    fun canDeleteIssue(groupId: Long): Boolean {
        // An unknown group, a missing config or a null delete list all give false.
        val configInfo = getGroupConfigInfo(groupId)
        return configInfo?.delete_issue_users?.contains(UserPreferences.getInstance().userId) ?: false
    }

    /**
     * Closing needs three things at once: the user is in close_issue_users, issue_type is not 10,
     * and status is not -1. A null config or a null list gives false.
     */
    fun canCloseIssue(groupId: Long, issue: CollaborationIssue): Boolean {
        val configInfo = getGroupConfigInfo(groupId)
        return (configInfo?.close_issue_users?.contains(UserPreferences.getInstance().userId) ?: false)
                && issue.issue_type != 10
                && issue.status != -1
    }

    /**
     * 判断用户是否可以重新打开问题。
     *
     * @param groupId 问题组ID
     * @param issue 协作问题对象
     * @return 用户在重新打开人员名单中，且问题状态为50或-1时返回true
     */
    fun canReopenIssue(groupId: Long, issue: CollaborationIssue): Boolean {
        val configInfo = getGroupConfigInfo(groupId)
        val inReopenUsers = configInfo?.reopen_issue_users?.contains(UserPreferences.getInstance().userId) ?: false
        // Example: a listed user on an issue with status 20 gets false, and the same user with
        // status 50 gets true.
        val statusMatched = issue.status == 50 || issue.status == -1
        return inReopenUsers && statusMatched
    }

    /**
     * Any one grant is enough: the group's create_doing_log_users list, being the sender or the
     * manager, or appearing in the recipient or auditor id strings.
     */
    fun canCreateDoingLog(groupId: Long, issue: CollaborationIssue): Boolean {
        val userId = UserPreferences.getInstance().userId
        // recipient_ids and auditor_ids are id strings. The user id is therefore formatted by
        // SqlUtils.joinLongIds and looked up with String.contains, not as list membership.
        val userIdStr = SqlUtils.joinLongIds(listOf(userId))
        val users = getGroupConfigInfo(groupId)?.create_doing_log_users ?: emptyList()
        return users.contains(userId)
                || userId == issue.sender_id
                || userId == issue.manager_id
                || issue.recipient_ids?.contains(userIdStr) == true
                || issue.auditor_ids?.contains(userIdStr) == true
    }

    /**
     * Done logs are open only to the configured list and to the issue manager. The sender,
     * recipients and auditors are not included unless they are listed.
     */
    fun canCreateDoneLog(groupId: Long, issue: CollaborationIssue): Boolean {
        val userId = UserPreferences.getInstance().userId
        val users = getGroupConfigInfo(groupId)?.create_done_log_users ?: emptyList()
        return users.contains(userId) || userId == issue.manager_id
    }

    /**
     * Examine logs are open to the configured list and to anyone whose id string appears in
     * auditor_ids.
     */
    fun canCreateExamineLog(groupId: Long, issue: CollaborationIssue): Boolean {
        val userId = UserPreferences.getInstance().userId
        val userIdStr = SqlUtils.joinLongIds(listOf(userId))
        val users = getGroupConfigInfo(groupId)?.create_examine_log_users ?: emptyList()
        return users.contains(userId) || issue.auditor_ids?.contains(userIdStr) == true
    }

    /**
     * Null clears the sub-task list. loadSubTaskList calls this with the server result.
     */
    fun setSubTaskList(value: List<SubTaskInfo>?) = setState { copy(subTaskList = value) }
    /**
     * toMutableList copies the input, so later changes to the caller's list do not reach the
     * state.
     */
    fun setPhotoInfoList(infoList: List<PhotoInfo>) = setState { copy(photoInfoList = infoList.toMutableList()) }
    fun setRecipientInfo(value: List<PersonSection>?) = setState { copy(recipientInfo = value) }
    fun setAuditInfo(value: List<PersonSection>?) = setState { copy(auditInfo = value) }
    /**
     * Null stays null. Any other list is copied into a new mutable list.
     */
    fun setCheckItemInfoList(value: List<CheckItemInfo>?) = setState { copy(checkItemInfoList = value?.toMutableList()) }

    /**
     * 根据当前状态筛选出满足条件的审核设置，并通过回调返回。
     *
     * @param callback 接收匹配的审核设置列表
     */
    fun getMatchAuditSettingItemList(callback: (ArrayList<AuditSettingItem>) -> Unit) {
        // Evaluates every entry of auditSettings against the current state, and hands the full
        // result to the callback from inside withState.
        withState { state ->
            val list = ArrayList<AuditSettingItem>()
            // A setting is kept when it is disabled (status other than 1), when all of its rules
            // are disabled, or when its rules match under combine_logic. An unknown combine_logic
            // drops it. Example: combine_logic 2, one enabled category_key rule with condition 1
            // and values A and B, and categoryKey B in state. The rule matches, so the setting is
            // returned.
            auditSettings.forEach { setting ->
                var matched = true
                // 只有启用状态的审核设置才需要校验规则
                if (setting.status == 1) {
                    // 所有规则都被禁用时不需要校验
                    val allRulesDisabled = setting.rules.all { it.status == 0 }
                    // An empty rule list also counts as all disabled, because all over an empty
                    // list is true, so such a setting is kept.
                    if (!allRulesDisabled) {
                        matched = when (setting.combine_logic) {
                            // 规则之间是与的关系，所有规则都满足才返回true
                            1 -> allRulesMatch(setting.rules, state)
                            // 规则之间是或的关系，只要其中一个规则满足就返回true
                            2 -> anyRuleMatches(setting.rules, state)
                            else -> false
                        }
                    }
                }
                // Only name and role_ids are carried into the result item.
                if (matched) {
                    list.add(AuditSettingItem().apply {
                        name = setting.name
                        role_ids = setting.role_ids
                    })
                }
            }
            // The callback always runs, with an empty list when nothing matches or no settings are
            // loaded.
            callback(list)
        }
    }

    /**
     * 获取指定协作问题组的配置信息
     *
     * @param groupId 协作问题的组ID，用于获取对应的配置信息
     * @return 返回与指定组ID相关联的GroupConfigInfo对象，若找不到则返回null
     */
    fun getGroupConfigInfo(groupId: Long): GroupConfigInfo? {
        // Reads the group synchronously through the issue group service. Every permission check in
        // this class goes through this lookup.
        val group = issueGroupService.getIssueGroup(groupId)
        return group?.config_info
    }

    /**
     * 加载问题详细信息。有网络时从服务器拉取，否则从本地读取。
     *
     * @param context 上下文
     * @param lifecycleOwner 生命周期拥有者
     * @param companyId 公司ID
     * @param jobClsId 任务类ID
     * @param issueType 问题类型
     * @param projectId 项目ID
     * @param issueGroupId 问题组ID
     * @param uuid 问题的唯一标识符
     * @param loadCompleteCallback 加载完成回调
     * @param nullIssueCallback 服务器上问题为空时的回调
     */
    fun loadIssueDetail(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        companyId: Long,
        jobClsId: Long,
        issueType: Int,
        projectId: Long,
        issueGroupId: Long,
        uuid: String,
        loadCompleteCallback: () -> Unit,
        nullIssueCallback: (() -> Unit)?
    ) {
        // Online, five loaders run and an io thread blocks on a latch of five until each one has
        // counted down. Offline, only the field list, the issue and its logs are read from local
        // storage; job class info and sub-tasks are skipped.
        if (NetworkUtil.isNetworkAvailable(context)) {
            // The await runs on Schedulers.io while the loaders' callbacks are observed on the
            // main thread, so waiting here does not hold them up.
            Completable.create { emitter ->
                val latch = CountDownLatch(5)
                // Passes no reload callback, so the results reach the state and auditSettings
                // directly.
                loadIssueFieldListFromServer(jobClsId, companyId, issueType, latch, null)
                loadJobClsInfo(jobClsId, latch)
                // When the server returns a null issue, nullIssueCallback runs and the issue
                // fields in the state are left unchanged.
                loadIssueDetailFromServer(context, issueGroupId, uuid, latch, nullIssueCallback)
                loadIssueLog(jobClsId, projectId, issueGroupId, uuid, latch)
                loadSubTaskList(jobClsId, projectId, issueGroupId, uuid, latch)
                latch.await()
                emitter.onComplete()
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(lifecycleOwner)
                .subscribe({ loadCompleteCallback() }) { loadCompleteCallback() }
        } else {
            // These local reads run synchronously on the calling thread, before the callback.
            loadIssueFieldListFromLocal(jobClsId, companyId, issueType)
            loadIssueDetailFromLocal(context, issueGroupId, uuid)
            loadIssueLogFromLocal(jobClsId, projectId, issueGroupId, uuid)
            loadCompleteCallback()
        }
    }

    /**
     * Each setter in this block replaces one state field as given. Null clears the field, and no
     * value is checked.
     */
    fun setLevel(value: Int?) = setState { copy(level = value) }
    fun setOrderOfSeverity(value: Int?) = setState { copy(orderOfSeverity = value) }
    fun setPriority(value: Int?) = setState { copy(priority = value) }
    fun setFines(value: String?) = setState { copy(fines = value) }
    fun setSignificance(value: Int?) = setState { copy(significance = value) }
    fun setCategoryKey(value: String?) = setState { copy(categoryKey = value) }
    fun setCategoryDesc(value: String?) = setState { copy(categoryDesc = value) }
    fun setExtraStr1(value: String?) = setState { copy(extraStr1 = value) }
    fun setExtraStr2(value: String?) = setState { copy(extraStr2 = value) }
    fun setExtraStr3(value: String?) = setState { copy(extraStr3 = value) }
    fun setExtraNum1(value: String?) = setState { copy(extraNum1 = value) }
    fun setExtraNum2(value: String?) = setState { copy(extraNum2 = value) }
    fun setExtraNum3(value: String?) = setState { copy(extraNum3 = value) }
    fun setAmounts(value: String?) = setState { copy(amounts = value) }
    fun setNumOfPeople(value: String?) = setState { copy(numOfPeople = value) }
    fun setManageParty(value: String?) = setState { copy(manageParty = value) }
    fun setDesc(value: String?) = setState { copy(desc = value) }
    /**
     * Builds the manager section with SelectRouter from the id, name, mobile and status, which is
     * why it needs a Context.
     */
    fun setManagerInfo(context: Context, userId: Long, userName: String?, mobile: String?, status: Int?) {
        setState { copy(managerInfo = SelectRouter.buildStatusSection(context, userId, userName, mobile, status)) }
    }
    fun setCustomTextInfo(customTextInfo: HashMap<String, String>) = setState { copy(customTextInfo = customTextInfo) }
    fun setCustomPictureInfo(customPictureInfo: HashMap<String, List<PhotoInfo>>) = setState { copy(customPictureInfo = customPictureInfo) }
    fun setPlanStartTime(value: Long?) = setState { copy(planStartTime = value) }
    fun setPlanEndTime(value: Long?) = setState { copy(planEndTime = value) }
    fun setStage(value: Int?) = setState { copy(stage = value) }

    /**
     * 从服务器加载问题字段列表，保存到本地后再从本地读取。
     *
     * @param jobClsId 任务类ID。
     * @param companyId 公司的ID。
     * @param issueType 问题的类型。
     * @param latch 可选的CountDownLatch对象，加载结束后计数减一。
     * @param observerReSetData 本地读取到字段列表后的回调。
     */
    private fun loadIssueFieldListFromServer(
        jobClsId: Long,
        companyId: Long,
        issueType: Int,
        latch: CountDownLatch?,
        observerReSetData: ((CollaborationIssueFieldList?) -> Unit)?
    ) {
        // Stores the server field lists locally, then always reads back from local storage. The
        // state therefore shows the stored copy, and a failed request falls back to whatever was
        // cached before.
        CollaborationSyncApi.getInstance().getIssueFieldList(jobClsId, Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A null result skips the update but still reloads from local storage.
                if (it != null) {
                    issueService.updateFieldLists(it)
                }
                loadIssueFieldListFromLocal(jobClsId, companyId, issueType, observerReSetData)
                // The latch is counted down after the local read, so by the time it opens the
                // field list and auditSettings are in place.
                latch?.countDown()
            }) {
                it.printStackTrace()
                loadIssueFieldListFromLocal(jobClsId, companyId, issueType, observerReSetData)
                latch?.countDown()
            }
    }

    /**
     * 从本地存储中读取问题字段列表并更新状态。
     *
     * @param jobClsId 任务类ID
     * @param companyId 公司ID
     * @param issueType 问题类型
     * @param observerReSetData 当数据加载完成后通知监听器的回调函数。
     *                          它接收从本地存储获取的 `CollaborationIssueFieldList` 对象。
     */
    private fun loadIssueFieldListFromLocal(
        jobClsId: Long,
        companyId: Long,
        issueType: Int,
        observerReSetData: ((CollaborationIssueFieldList?) -> Unit)? = null
    ) {
        // issueType is first mapped to an audit type code. The field list is then looked up by job
        // class, company and that code.
        val auditType = IssueDisplayHelper.toAuditTypeCode(issueType)
        val fieldList = issueService.getFieldList(jobClsId, companyId, auditType)
        // The caller's callback sees the list before it is written to the state.
        if (observerReSetData != null) {
            observerReSetData(fieldList)
        }
        setState { copy(issueFieldList = fieldList) }
        // Runs after setState, so audit matching uses the same list as the displayed fields.
        updateAuditSettings(fieldList)
    }

    private fun updateAuditSettings(fieldList: CollaborationIssueFieldList?) {
        // Takes audit_setting from the extra of the field keyed "auditor_ids". If there is no such
        // field, no extra or no settings, the result is an empty list.
        auditSettings =
                (fieldList?.issue_fields?.find { it.key == "auditor_ids" }?.extra?.audit_setting)
                    ?: emptyList()
    }

    /**
     * 从服务器加载任务类信息并保存到本地
     *
     * @param jobClsId 任务类ID
     * @param latch 可选的CountDownLatch对象，加载结束后计数减一
     */
    private fun loadJobClsInfo(jobClsId: Long, latch: CountDownLatch?) {
        // Job class info is only saved locally; nothing here writes it to the state.
        CollaborationSyncApi.getInstance().getJobClsInfo(jobClsId, Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ info ->
                if (info != null) {
                    jobClsInfoService.saveJobClsInfo(info)
                }
                latch?.countDown()
            }) {
                it.printStackTrace()
                latch?.countDown()
            }
    }

    /**
     * 从服务器加载问题详细信息，保存到本地后再从本地读取。
     *
     * @param context 应用程序上下文。
     * @param issueGroupId 问题组ID。
     * @param uuid 协作问题的UUID。
     * @param latch 可选的CountDownLatch对象。
     * @param nullIssueCallback 当问题为空时的回调。
     */
    private fun loadIssueDetailFromServer(
        context: Context,
        issueGroupId: Long,
        uuid: String,
        latch: CountDownLatch? = null,
        nullIssueCallback: (() -> Unit)? = null
    ) {
        // A non-null issue is saved and then re-read locally, so the state always comes from the
        // stored copy. On error, the cached local copy is shown instead.
        CollaborationSyncApi.getInstance().getIssueDetail(uuid, Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ remoteIssue ->
                if (remoteIssue != null) {
                    issueService.saveIssue(remoteIssue)
                    // The latch is handed on rather than counted down here;
                    // loadIssueDetailFromLocal decides when it is released.
                    loadIssueDetailFromLocal(context, issueGroupId, uuid, latch)
                } else {
                    nullIssueCallback?.invoke()
                    // Counted down directly, because no local read follows on this path.
                    latch?.countDown()
                }
            }) {
                it.printStackTrace()
                loadIssueDetailFromLocal(context, issueGroupId, uuid, latch)
            }
    }

    /**
     * 从服务器加载子任务列表。
     */
    private fun loadSubTaskList(
        jobClsId: Long,
        projectId: Long,
        issueGroupId: Long,
        uuid: String,
        latch: CountDownLatch
    ) {
        // doFinally counts the latch down after either success or error. A failed request
        // therefore keeps the previous sub-task list and still releases the latch.
        CollaborationSyncApi.getInstance().getSubTaskList(jobClsId, projectId, issueGroupId, uuid, null, null, Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { latch.countDown() }
            .subscribe({ setSubTaskList(it) }) { it.printStackTrace() }
    }

    /**
     * 从服务器加载问题日志信息，失败时从本地读取。
     *
     * @param jobClsId 任务类ID。
     * @param projectId 项目ID。
     * @param issueGroupId 问题组ID。
     * @param uuid 问题的唯一标识符。
     * @param latch 可选的CountDownLatch对象，用于管理多线程同步。
     */
    private fun loadIssueLog(
        jobClsId: Long,
        projectId: Long,
        issueGroupId: Long,
        uuid: String,
        latch: CountDownLatch? = null
    ) {
        CollaborationSyncApi.getInstance().getIssueLogList(jobClsId, projectId, issueGroupId, uuid, scheduler = Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // All returned logs are stored locally, deleted ones included. Only logs with
                // delete_at of zero or less reach the state. Example: delete_at values 0, 0 and a
                // positive value leave two logs on screen.
                issueLogService.saveLogs(it.issue_log_list)
                val logList = it.issue_log_list.filter { log -> log.delete_at <= 0L }
                if (logList.isNotEmpty()) {
                    val mutableListOf = mutableListOf<String>()
                    for (log in logList) {
                        val photoUuids = log.attachment_md5s
                        if (photoUuids != null) {
                            val uuids = photoUuids.split(",")
                            mutableListOf.addAll(uuids)
                        }
                    }
                }
                // Runs even when the filtered list is empty, which clears any logs shown before.
                setState { copy(issueLogList = logList) }
                latch?.countDown()
            }) {
                it.printStackTrace()
                // On failure, the locally stored logs chosen by the condition built in
                // loadIssueLogFromLocal are shown instead.
                loadIssueLogFromLocal(jobClsId, projectId, issueGroupId, uuid)
                latch?.countDown()
            }
    }

    /**
     * 按任务类、项目、问题组和问题UUID从本地筛选问题日志并更新状态
     *
     * @param jobClsId 任务类ID，用于标识问题的分类
     * @param projectId 项目ID，用于关联问题所属的项目
     * @param issueGroupId 问题组ID，用于组织和归类问题
     * @param issueUuid 问题的唯一标识符
     */
    private fun loadIssueLogFromLocal(
        jobClsId: Long,
        projectId: Long,
        issueGroupId: Long,
        issueUuid: String
    ) {
        // run returns the configured condition object itself, which listLogs uses to pick the logs
        // of this job class, project, group and issue.
        val condition = LogFilterCondition().run {
            this.jobClsId = jobClsId
            this.projectId = projectId
            this.issueGroupId = issueGroupId
            this.issueUuid = issueUuid
            this
        }
        val logs = issueLogService.listLogs(condition)
        setState { copy(issueLogList = logs) }
    }

    /**
     * 根据MD5删除本地文件资源记录。
     *
     * @param md5 文件的MD5哈希值
     */
    fun deleteFileResource(md5: String) {
        // Does nothing when no record has this md5.
        val fileResource = fileResourceService.getFileResourceByMd5(md5)
        if (fileResource != null) {
            fileResourceService.deleteFileResource(fileResource)
        }
    }

    /**
     * 从本地获取类别描述。
     *
     * @param categoryKey 类别键值，用于标识特定的类别。
     * @return 类别描述，类别键为空或找不到时返回空字符串。
     */
    fun getCategoryDesc(categoryKey: String?) = if (TextUtils.isEmpty(categoryKey)) "" else categoryService.loadByKey(categoryKey)?.desc ?: ""

    /**
     * 根据字段显示条件和分类键值确定是否应显示指定字段。
     *
     * @param field 字段对象，包含字段配置信息，用于确定字段的显示条件。
     * @param category 分类键名，用于确定字段与哪些分类关联。
     * @return 布尔值，指示该字段是否应该根据字段配置和提供的分类键名被显示。
     */
    fun isFieldShownForCategory(field: CollaborationIssueField, category: String?): Boolean {
        // A field is hidden only when the association switch and its value are both on, a category
        // is set, and the category rule excludes it. In every other case it is shown.
        val extra = field.extra
        if (extra.isField_associated_switch && extra.isField_associated_switch_value && !TextUtils.isEmpty(category)) {
            // Example: condition 2 with keys A and B and category A hides the field, while
            // category C shows it. Under condition 1 or 2, a null key list compares null with true
            // and hides the field. Any other condition shows it.
            return when (extra.fa_show_with_category_keys?.condition) {
                // 分类在列表中时显示
                1 -> extra.fa_show_with_category_keys?.category_keys?.any { it == category } == true
                // 分类不在列表中时显示
                2 -> extra.fa_show_with_category_keys?.category_keys?.none { it == category } == true
                else -> true
            }
        }
        return true
    }

    private fun anyRuleMatches(rules: List<AuditRule>, subTaskInfo: IssueDetailState): Boolean {
        // In any-mode matching, a rule counts only if it is enabled, has values and its condition
        // holds. Disabled rules, empty value lists, unknown keys and conditions outside 1 to 4
        // never match.
        return rules.any { rule ->
            if (rule.status != 1) return@any false

            when (rule.key) {
                "category_key" -> {
                    // Category keys are compared as strings, and a missing categoryKey in state is
                    // compared as the empty string.
                    val categoryKeyList = rule.values?.map { it.value }?.toMutableList() ?: mutableListOf()
                    val categoryKey = subTaskInfo.categoryKey ?: ""
                    // This guard must stay before isConditionSatisfied. All four arguments,
                    // including the [0] access, are evaluated before the condition picks one of
                    // them.
                    if (ListUtils.isEmpty(categoryKeyList)) return@any false

                    // Condition 1 means contained, 2 means not contained, 3 means equal to the
                    // first value and 4 means different from the first value. Example: values A
                    // and B with categoryKey B give true for condition 1 and false for condition
                    // 3.
                    isConditionSatisfied(
                        rule.condition,
                        categoryKeyList.contains(categoryKey),
                        categoryKeyList.contains(categoryKey).not(),
                        categoryKeyList[0] == categoryKey,
                        categoryKeyList[0] != categoryKey
                    )
                }
                "stage", "priority", "order_of_severity", "level" -> {
                    // The four built-in numeric fields share one path. An unset value is compared
                    // as 0, so a rule that lists 0 matches an empty field.
                    val idList = rule.toIntList()
                    val criteria = when (rule.key) {
                        "stage" -> subTaskInfo.stage ?: 0
                        "priority" -> subTaskInfo.priority ?: 0
                        "order_of_severity" -> subTaskInfo.orderOfSeverity ?: 0
                        "level" -> subTaskInfo.level ?: 0
                        else -> 0
                    }
                    if (ListUtils.isEmpty(idList)) return@any false

                    isConditionSatisfied(
                        rule.condition,
                        idList.contains(criteria),
                        idList.contains(criteria).not(),
                        idList[0] == criteria,
                        idList[0] != criteria
                    )
                }
                else -> {
                    when {
                        // Custom radio rules are recognised only by the radio_ prefix on a
                        // custom-field rule. The state value comes from customRadioInfo, and 0 is
                        // used when it is absent.
                        rule.isCustom_field && rule.key.startsWith("radio_") -> {
                            val idList = rule.toIntList()
                            val criteria = subTaskInfo.customRadioInfo[rule.key] ?: 0
                            if (ListUtils.isEmpty(idList)) return@any false

                            isConditionSatisfied(
                                rule.condition,
                                idList.contains(criteria),
                                idList.contains(criteria).not(),
                                idList[0] == criteria,
                                idList[0] != criteria
                            )
                        }
                        rule.isCustom_field && rule.key.startsWith("checkbox_") -> {
                            // Checkbox rules compare the selected ids with the rule values.
                            // Condition 1 means every selected id is among the values, 2 means no
                            // value is selected, and 3 and 4 test equality through
                            // CollectionUtils.isEqual. An absent selection is an empty list, for
                            // which condition 1 holds.
                            val idList = rule.values?.map { it.value.toInt() } ?: emptyList()
                            val selectedIds = subTaskInfo.customCheckboxInfo[rule.key] ?: mutableListOf()
                            if (ListUtils.isEmpty(idList)) return@any false

                            isConditionSatisfied(
                                rule.condition,
                                idList.containsAll(selectedIds),
                                idList.any { selectedIds.contains(it) }.not(),
                                CollectionUtils.isEqual(idList, selectedIds),
                                !CollectionUtils.isEqual(idList, selectedIds)
                            )
                        }
                        else -> false
                    }
                }
            }
        }
    }

    /**
     * Converts each rule value with toInt. A null values list becomes an empty list, which the
     * callers treat as a pass in all mode and as no match in any mode.
     */
    private fun AuditRule.toIntList(): MutableList<Int> {
        return this.values?.map { it.value.toInt() }?.toMutableList() ?: mutableListOf()
    }

    private fun allRulesMatch(rules: List<AuditRule>, subTaskInfo: IssueDetailState): Boolean {
        // All-mode matching mirrors anyRuleMatches: disabled rules, empty value lists and unknown
        // keys pass instead of failing. A setting made only of such rules is therefore kept.
        return rules.all { rule ->
            if (rule.status != 1) return@all true

            when (rule.key) {
                "category_key" -> {
                    val categoryKeyList =
                        rule.values?.map { it.value }?.toMutableList() ?: mutableListOf()
                    val categoryKey = subTaskInfo.categoryKey ?: ""
                    if (ListUtils.isEmpty(categoryKeyList))
                        return@all true
                    // Each argument is negated here, and isConditionNotSatisfied negates the
                    // picked one again, so conditions 1 to 4 mean the same as in anyRuleMatches.
                    // Example: values A and B, categoryKey C, condition 1. The first argument is
                    // true, the result is false, and the setting fails. A condition outside 1 to 4
                    // yields true here, so it passes.
                    isConditionNotSatisfied(
                        rule.condition,
                        categoryKeyList.contains(categoryKey).not(),
                        categoryKeyList.contains(categoryKey),
                        categoryKeyList[0] != categoryKey,
                        categoryKeyList[0] == categoryKey
                    )
                }

                "stage", "priority", "order_of_severity", "level" -> {
                    val idList = rule.toIntList()
                    // Uses the same field mapping as anyRuleMatches; both lists must name the same
                    // keys for the two modes to agree.
                    val criteria = when (rule.key) {
                        "stage" -> subTaskInfo.stage ?: 0
                        "priority" -> subTaskInfo.priority ?: 0
                        "order_of_severity" -> subTaskInfo.orderOfSeverity ?: 0
                        "level" -> subTaskInfo.level ?: 0
                        else -> 0
                    }
                    // Here an empty value list passes the rule, unlike in anyRuleMatches, where it
                    // fails.
                    if (ListUtils.isEmpty(idList))
                        return@all true
                    isConditionNotSatisfied(
                        rule.condition,
                        idList.contains(criteria).not(),
                        idList.contains(criteria),
                        idList[0] != criteria,
                        idList[0] == criteria
                    )
                }

                else -> {
                    when {
                        rule.isCustom_field && rule.key.startsWith("radio_") -> {
                            val idList = rule.toIntList()
                            // An absent radio value is compared as 0.
                            val criteria = subTaskInfo.customRadioInfo[rule.key] ?: 0
                            if (ListUtils.isEmpty(idList))
                                return@all true
                            isConditionNotSatisfied(
                                rule.condition,
                                idList.contains(criteria).not(),
                                idList.contains(criteria),
                                idList[0] != criteria,
                                idList[0] == criteria
                            )
                        }

                        rule.isCustom_field && rule.key.startsWith("checkbox_") -> {
                            // Example: condition 1, values 1, 2 and 3, selected 2 and 3.
                            // containsAll is true, its negation is false, and the negation of that
                            // makes the rule pass. Selecting 4 makes it fail.
                            val idList = rule.values?.map { it.value.toInt() }?.toMutableList() ?: mutableListOf()
                            val selectedIds = subTaskInfo.customCheckboxInfo[rule.key] ?: mutableListOf()
                            if (ListUtils.isEmpty(idList))
                                return@all true
                            isConditionNotSatisfied(
                                rule.condition,
                                idList.containsAll(selectedIds).not(),
                                idList.any { selectedIds.contains(it) },
                                CollectionUtils.isEqual(
                                    idList,
                                    selectedIds
                                ).not(),
                                CollectionUtils.isEqual(idList, selectedIds)
                            )
                        }

                        else -> true
                    }
                }
            }
        }
    }

    /**
     * 根据条件类型取出对应位置的条件值。
     *
     * @param conditionType 条件类型，取值1到4，分别对应 conditions 的第1到第4个值。
     * @param conditions 一个布尔类型的参数数组，表示一组条件。
     * @return 对应位置的条件值；条件类型不在1到4之间时返回false。
     */
    private fun isConditionSatisfied(conditionType: Int, vararg conditions: Boolean): Boolean {
        // The position read from conditions is conditionType minus one. Values outside 1 to 4
        // return false without reading the array; types 1 to 4 need that many arguments, and every
        // caller here passes four.
        return when (conditionType) {
            1 -> conditions[0]
            2 -> conditions[1]
            3 -> conditions[2]
            4 -> conditions[3]
            else -> false
        }
    }

    /**
     * 根据条件类型取出对应位置的条件值并取反。
     *
     * @param conditionType 条件类型，取值1到4，分别对应 conditions 的第1到第4个值。
     * @param conditions 一组布尔条件。
     * @return 对应位置的条件值为真时返回false，否则返回true。
     */
    private fun isConditionNotSatisfied(conditionType: Int, vararg conditions: Boolean) = isConditionSatisfied(conditionType, *conditions).not()

    /**
     * 在自定义字段中保存图片信息。
     *
     * @param activity 当前Activity。
     * @param owner 生命周期拥有者，用于监听生命周期变化。
     * @param uuid 问题的唯一标识符。
     * @param issueGroupId 问题组ID。
     * @param jobClsId 任务类ID。
     * @param projectId 项目ID。
     * @param fieldKey 自定义图片字段的字段 KEY。
     * @param photoInfo 包含图片路径和其他信息的对象。
     */
    fun savePhotoField(activity: Activity, owner: LifecycleOwner, uuid: String, issueGroupId: Long, jobClsId: Long, projectId: Long, fieldKey: String, photoInfo: PhotoInfo) {
        // The md5 identifies the photo throughout: it is passed to AttachmentManager, used as the
        // upload key and stored in the picture entity.
        val md5List = arrayListOf<String>().apply { add(photoInfo.md5) }
        // AttachmentManager.uploadPhotos and deleteAttachments are called with this single photo
        // before the field save starts. Online, the save below also sends the file through
        // PhotoUploader.
        AttachmentManager.uploadPhotos(listOf(photoInfo))
        AttachmentManager.deleteAttachments(md5List, jobClsId, projectId)
        val mutableList = mutableListOf<Pair<String, String>>().apply { add(Pair(photoInfo.md5, photoInfo.path)) }
        // The picture field value is a JSON array holding one CustomPictureEntity with the md5,
        // media type and thumbnail md5. The two other strings are empty.
        val featureImages = mutableListOf<CustomPictureEntity>().apply {
            add(
                CustomPictureEntity(
                    photoInfo.md5,
                    "",
                    photoInfo.mediaType,
                    photoInfo.thumbnailMd5,
                    ""
                )
            )
        }
        val photoInfoFileList = Gson().toJson(featureImages)
        // On an online save, saveIssue reloads the stored issue into the state, and that reload is
        // how the screen shows the new picture.
        uploadFilesAndSave(
            activity, owner, uuid, issueGroupId, jobClsId, projectId, mutableList,
            mutableListOf(MapInfo(fieldKey, photoInfoFileList)),
            object : SaveCallback {
                override fun onFailure(code: String, bizException: BizException) {}

                override fun onSuccess() {}
            }
        )
    }

    /**
     * 先上传文件，再更新问题的自定义字段信息，完成后执行回调。
     *
     * @param activity 当前Activity。
     * @param lifecycleOwner 生命周期观察者，用于绑定生命周期回调。
     * @param uuid 问题的唯一标识符。
     * @param issueGroupId 问题组ID。
     * @param jobClsId 任务类ID。
     * @param projectId 项目ID。
     * @param fileMappings 待上传文件的MD5与路径列表。
     * @param customFieldUrl 需要更新的自定义字段信息。
     * @param listener 上传结果回调。
     */
    private fun uploadFilesAndSave(activity: Activity, lifecycleOwner: LifecycleOwner, uuid: String, issueGroupId: Long, jobClsId: Long, projectId: Long, fileMappings: List<Pair<String, String>>, customFieldUrl: List<MapInfo>, listener: SaveCallback?) {
        // Upload and save run in order on one io thread. The save starts once the uploader reports
        // completion, whether or not every file succeeded. Upload failures reach
        // listener.onFailure but do not stop the save.
        Completable.create { emitter ->
            val uploadLatch = CountDownLatch(1)
            uploadFiles(activity, fileMappings, uploadLatch, listener)
            uploadLatch.await()
            // A new latch for each save also serves as the key into failedSaves, which is why
            // saveIssue is given it.
            val updateLatch = CountDownLatch(1)
            saveIssue(
                activity, lifecycleOwner, uuid, issueGroupId, jobClsId, projectId,
                customFieldInfo = customFieldUrl, latch = updateLatch
            )
            updateLatch.await()
            // A recorded error makes the Completable fail, so listener.onSuccess is skipped and
            // the error is only printed. Otherwise onSuccess runs on the main thread.
            val saveError = failedSaves.remove(updateLatch)
            if (saveError != null) emitter.onError(saveError) else emitter.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(lifecycleOwner)
            .subscribe({ listener?.onSuccess() }) { it.printStackTrace() }
    }

    /**
     * 上传文件并处理上传结果。
     *
     * @param activity 当前Activity，用于判断网络状态。
     * @param fileArray 待上传的文件列表，每个文件由其MD5和路径组成。
     * @param latch 计数门闸，用于等待所有文件上传完成。
     * @param uploadCallback 上传失败时通知的回调接口。
     */
    private fun uploadFiles(activity: Activity, fileArray: List<Pair<String, String>>, latch: CountDownLatch, uploadCallback: SaveCallback?) {
        // The latch is counted down once: by OnUploadSuccess.onComplete after an upload, or
        // directly when offline or when there are no files.
        Logger.debug("upload file:" + fileArray.size)
        if (NetworkUtil.isNetworkAvailable(activity) && fileArray.isNotEmpty()) {
            val fileUploadLogList = ArrayList<FileUploadLog>()
            for (mapEntry in fileArray) {
                val fileUploadLog = FileUploadLog()
                fileUploadLog.md5 = mapEntry.first
                fileUploadLog.path = mapEntry.second
                // Each file is logged under module "collaboration" with its md5 and path before it
                // is handed to the uploader.
                fileUploadLog.module_name = "collaboration"
                fileUploadLogList.add(fileUploadLog)
            }
            startFileUpload(fileUploadLogList, OnUploadSuccess(latch, uploadCallback))
            // Returning here keeps the latch from being counted down twice; OnUploadSuccess is in
            // charge of the countdown from this point.
            return
        }
        latch.countDown()
    }

    /**
     * 在新线程中创建上传任务并开始上传。
     *
     * @param fileUploadLogList 待上传的文件列表
     * @param onUploadSuccess 上传结果的回调接口
     */
    private fun startFileUpload(
        fileUploadLogList: List<FileUploadLog>,
        onUploadSuccess: PhotoUploadCallback
    ) {
        // The uploader is built and started on a new plain thread. The io thread in
        // uploadFilesAndSave stays blocked on the latch until onComplete arrives.
        val thread = Thread {
            val fileUploadInfoList = ArrayList<FileUploadInfo>()
            for (fileUploadLog in fileUploadLogList) {
                val fileUploadInfo = FileUploadInfo(fileUploadLog.md5, fileUploadLog.path)
                fileUploadInfoList.add(fileUploadInfo)
            }
            val builder = PhotoUploader()
            // The token and upload host are read when the upload starts, not when the view model
            // is created.
            builder.setToken(UserPreferences.getInstance().token)
            builder.setHost(UploadHostHelper.uploadHost)
            builder.setCallback(onUploadSuccess)
            builder.setFileList(fileUploadInfoList)
            uploadListener = builder.build()
            uploadListener?.start()
        }
        thread.start()
    }

    /**
     * 在本地保存文件资源记录。
     *
     * @param md5 文件的MD5哈希值。
     * @param filePath 文件的本地路径。
     */
    fun saveFileResource(md5: String, filePath: String) {
        // Only path and md5 are set, and no existing record with the same md5 is looked up here.
        val fileResource = FileResource().apply {
            path = filePath
            this.md5 = md5
        }
        fileResourceService.saveFileResource(fileResource)
    }

    private fun loadIssueDetailFromLocal(
        context: Context,
        issueGroupId: Long,
        uuid: String,
        latch: CountDownLatch? = null
    ) {
        // Every field in the detail state is refreshed from the stored issue in one copy. Numbers
        // that are edited as text become strings; for example, fines 12.5 becomes "12.5".
        val issue = issueService.getIssueByUuid(uuid)
        if (issue != null) {
            setState {
                copy(
                    status = issue.status, desc = issue.desc, categoryKey = issue.category_key, categoryInfoList = issue.category_info,
                    areaId = issue.area_id, areaInfoList = issue.area_info, drawingMD5 = issue.drawing_md5, posX = issue.pos_x, posY = issue.pos_y,
                    checkItemInfoList = issue.check_item_info?.toMutableList(),
                    managerInfo = SelectRouter.buildStatusSection(context, issue.manager_id, issue.manager_name, issue.manager_mobile, issue.manage_result),
                    auditInfo = SelectRouter.toPersonSectionsWithStatus(context, issue.audit_info),
                    recipientInfo = SelectRouter.toPersonSections(issue.recipient_info),
                    planStartTime = issue.plan_start_time, planEndTime = issue.plan_end_time,
                    actualStartTime = issue.actual_start_time, actualEndTime = issue.actual_end_time,
                    stage = issue.stage, priority = issue.priority, significance = issue.significance,
                    orderOfSeverity = issue.order_of_severity, level = issue.level, manageParty = issue.manage_party,
                    fines = issue.fines.toString(), numOfPeople = issue.num_of_people.toString(), amounts = issue.amounts.toString(),
                    extraStr1 = issue.extra_str_1, extraStr2 = issue.extra_str_2, extraStr3 = issue.extra_str_3,
                    extraNum1 = issue.extra_num_1.toString(), extraNum2 = issue.extra_num_2.toString(), extraNum3 = issue.extra_num_3.toString(),
                    photoInfoList = issue.media_url_list?.map { it.convertToPhotoInfo() }?.toMutableList() ?: mutableListOf(),
                    skipId = issue.skip_id
                )
            }
            // The category description comes from a separate category service lookup, so it is set
            // after the main copy.
            setCategoryDesc(getCategoryDesc(issue.category_key))
            // The latch goes on to the custom field handler, together with the issue's custom
            // values.
            initCustomFieldInfo(issue.custom_field_info, latch)
            // Permissions are recomputed on every local reload, so a status change after a save
            // updates the edit flags.
            canUserEditIssue(issueGroupId, issue)
        } else {
            // When no issue is stored, the state stays as it was and the latch is released here.
            latch?.countDown()
        }
    }

    /**
     * 按字段键的类型前缀整理自定义字段的值并更新状态。
     */
    private fun initCustomFieldInfo(customFieldInfo: List<MapInfo>?, latch: CountDownLatch?) {
        // The handler is a withState consumer. It is given this view model, the issue's custom
        // values, ten empty HashMaps matching the ten maps applyCustomFieldInfo takes, and the
        // latch.
        withState(InitCustomFieldInfoHandler(this, customFieldInfo, HashMap(), HashMap(), HashMap(), HashMap(), HashMap(),
            HashMap(), HashMap(), HashMap(), HashMap(), HashMap(), latch))
    }

    /**
     * The custom values of the issue's fields, one map per field type; a field without a value holds null.
     */
    @Suppress("UNCHECKED_CAST")
    fun applyCustomFieldInfo(
        customTextInfo: HashMap<String, String?>, customNumberInfo: HashMap<String, String?>,
        customRadioInfo: HashMap<String, Int?>, customCheckboxInfo: HashMap<String, List<Int>?>,
        customFileInfo: HashMap<String, List<DocumentFileInfo>>, customDateInfo: HashMap<String, Long?>,
        customPictureInfo: HashMap<String, List<PhotoInfo>>, customPersonInfo: HashMap<String, Pair<String, String>?>,
        customPercentInfo: HashMap<String, String?>, customSignatureInfo: HashMap<String, PhotoInfo?>
    ) = setState {
        // The casts are unchecked and erased at runtime, so null values pass unchanged into the
        // non-null typed state maps. Code that reads these maps has to allow for null.
        copy(
            customTextInfo = customTextInfo as HashMap<String, String>, customNumberInfo = customNumberInfo as HashMap<String, String>,
            customRadioInfo = customRadioInfo as HashMap<String, Int>, customCheckboxInfo = customCheckboxInfo as HashMap<String, List<Int>>,
            customFileInfo = customFileInfo, customDateInfo = customDateInfo as HashMap<String, Long>,
            customPictureInfo = customPictureInfo, customPersonInfo = customPersonInfo as HashMap<String, Pair<String, String>>,
            customPercentInfo = customPercentInfo as HashMap<String, String>, customSignatureInfo = customSignatureInfo as HashMap<String, PhotoInfo>
        )
    }

    /**
     * Returns the mutable LiveData itself, so observers and callers share one instance.
     */
    fun getLoading(): MutableLiveData<Boolean> {
        return loading
    }

    /**
     * 更新问题。无网络时保存到本地并标记待上传，有网络时提交到服务器。
     */
    fun saveIssue(
        activity: Activity,
        lifecycleOwner: LifecycleOwner,
        uuid: String,
        issueGroupId: Long,
        jobClsId: Long,
        projectId: Long,
        desc: String? = null,
        managerId: Long? = null,
        recipientIds: String? = null,
        auditorIds: String? = null,
        checkItemInfoList: List<CheckItemInfo>? = null,
        planStartTime: Long? = null,
        planEndTime: Long? = null,
        actualEndTime: Long? = null,
        categoryKey: String? = null,
        level: Int? = null,
        orderOfSeverity: Int? = null,
        priority: Int? = null,
        significance: Int? = null,
        fines: String? = null,
        extraStr1: String? = null,
        extraStr2: String? = null,
        extraStr3: String? = null,
        extraNum1: String? = null,
        extraNum2: String? = null,
        extraNum3: String? = null,
        amounts: String? = null,
        numOfPeople: String? = null,
        manageParty: String? = null,
        stage: Int? = null,
        customFieldInfo: List<MapInfo>? = null,
        latch: CountDownLatch? = null
    ) {
        // Set before the network check, so both the offline path and the online path start by
        // marking loading.
        loading.postValue(true)
        // On the offline path, edits are applied to the stored issue, which is then marked for
        // later upload. Parameters left null keep their stored values.
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            // 本地新建或已标记修改的问题保持修改标记
            val uploadFlag = if (issueService.getIssueByUuid(uuid)?.upload_flag == 0 ||
                issueService.getIssueByUuid(uuid)?.upload_flag == 2) 2 else 1
            issueService.getIssueByUuid(uuid)?.let { issue ->
                desc?.let { issue.desc = it }; managerId?.let { issue.manager_id = it }
                recipientIds?.let { issue.recipient_ids = it }; auditorIds?.let { issue.auditor_ids = it }
                checkItemInfoList?.let { issue.check_item_info = it }; planStartTime?.let { issue.plan_start_time = it }
                planEndTime?.let { issue.plan_end_time = it }; actualEndTime?.let { issue.actual_end_time = it }
                categoryKey?.let { issue.category_key = it }; level?.let { issue.level = it }
                orderOfSeverity?.let { issue.order_of_severity = it }; priority?.let { issue.priority = it }
                significance?.let { issue.significance = it }; fines?.toDoubleOrNull()?.let { issue.fines = it }
                extraStr1?.let { issue.extra_str_1 = it }; extraStr2?.let { issue.extra_str_2 = it }
                extraStr3?.let { issue.extra_str_3 = it }; extraNum1?.toDoubleOrNull()?.let { issue.extra_num_1 = it }
                extraNum2?.toDoubleOrNull()?.let { issue.extra_num_2 = it }; extraNum3?.toDoubleOrNull()?.let { issue.extra_num_3 = it }
                amounts?.toDoubleOrNull()?.let { issue.amounts = it }; numOfPeople?.toIntOrNull()?.let { issue.num_of_people = it }
                manageParty?.let { issue.manage_party = it }; stage?.let { issue.stage = it }
                // the changed custom values replace the stored ones of the same keys
                customFieldInfo?.let { changed ->
                    issue.custom_field_info = (issue.custom_field_info ?: emptyList()).filter { old -> changed.none { it.key == old.key } } + changed
                }
                // Example merge: stored a=1 and b=2 with changed b=3 and c=4 end as a=1, b=3 and
                // c=4. The flag is written last: a stored flag of 0 or 2 gives 2, and any other
                // stored flag gives 1.
                issue.upload_flag = uploadFlag
                issueService.updateIssue(issue)
            }
            // Only the logs are refreshed after an offline edit. The detail state is not reloaded
            // here, so it keeps what callers set through the setters.
            loadIssueLogFromLocal(jobClsId, projectId, issueGroupId, uuid)
            // Releases a waiting uploadFilesAndSave without any server call. No error is recorded,
            // so that method reports success.
            latch?.countDown()
            return
        }
        // Online, each edit goes to editIssue as given, and the returned issue replaces the stored
        // copy.
        CollaborationSyncApi.getInstance().editIssue(
            uuid, issueGroupId, jobClsId, projectId, desc, managerId, auditorIds, recipientIds, checkItemInfoList,
            planStartTime, planEndTime, null, null, stage, priority, significance, orderOfSeverity, manageParty,
            numOfPeople, fines, amounts, extraStr1, extraStr2, extraStr3, extraNum1, extraNum2, extraNum3, level,
            customFieldInfo, Schedulers.io()
        ).doFinally {
            // 无论成功与否都刷新日志列表
            loadIssueLog(jobClsId, projectId, issueGroupId, uuid)
        }
            .bindToLifecycle(lifecycleOwner)
            .subscribe({
                // The server copy is stored with flag 0 and then re-read, so the state and the
                // edit permissions come from it. The latch is released only after that.
                it.upload_flag = 0
                issueService.saveIssue(it)
                loadIssueDetailFromLocal(activity, issueGroupId, uuid)
                latch?.countDown()
            }) { throwable ->
                throwable.printStackTrace()
                // Failures are logged under code "Collaboration07". The error is put into
                // failedSaves before the countdown, so the waiting thread finds it.
                val bizException = BizExceptionHelper.createException("Collaboration07", throwable)
                customLogService.logException(bizException)
                // Without a latch, no thread is waiting, so the error is only logged.
                latch?.let { failedSaves[it] = throwable }
                latch?.countDown()
            }
    }

    /**
     * 将与本地问题不同的非空自定义输入项提交更新。
     */
    fun updateCustomInputInfo(
        activity: Activity,
        lifecycleOwner: LifecycleOwner,
        uuid: String,
        issue_grp_id: Long,
        job_cls_id: Long,
        project_id: Long
    ) {
        // Only text custom fields are compared, so other custom types are never sent by this
        // method.
        withState { state ->
            val customFieldInfo = issueService.getIssueByUuid(uuid)?.custom_field_info
            val changedList = ArrayList<MapInfo>()
            state.customTextInfo.forEach { (key, value) ->
                val oldValue = customFieldInfo?.find { key == it.key }?.value
                // Empty values are never sent, so clearing a text field is not saved here.
                // Example: with text_1 stored as a, and text_1 = b and text_2 empty in state, only
                // text_1 = b is sent.
                if (!TextUtils.isEmpty(value) && value != oldValue) {
                    changedList.add(MapInfo(key, value))
                }
            }
            // No call is made when nothing changed. saveIssue gets no latch here, so its result is
            // not reported back.
            if (!ListUtils.isEmpty(changedList)) {
                saveIssue(
                    activity, lifecycleOwner, uuid, issue_grp_id, job_cls_id, project_id,
                    customFieldInfo = changedList
                )
            }
        }
    }

    /**
     * Connects PhotoUploader callbacks to the upload log and to the waiting thread. One instance
     * is made for each upload batch, holding that batch's latch.
     */
    private inner class OnUploadSuccess(
        private val latch: CountDownLatch,
        private val callback: SaveCallback?
    ) : PhotoUploadCallback {
        override fun onSuccess(md5: String) {
            // Removes the pending upload log entry of a file that uploaded successfully.
            fileUploadService.deleteUploadLog(md5)
        }

        override fun onFailure(md5: String, throwable: Throwable) {
            // A failed file is marked in the upload log, logged as "E200" and reported to the
            // caller's callback.
            fileUploadService.markUploadFailed(md5, throwable)
            val bizException = BizExceptionHelper.createException("E200", throwable)
            customLogService.logUploadException(bizException)
            callback?.onFailure("E200", bizException)
        }

        override fun onComplete(allSuccess: Boolean, successMd5List: List<String>) {
            // This is the only place the upload latch is released, whatever allSuccess is. After
            // it, the io thread in uploadFilesAndSave moves on to the save.
            latch.countDown()
        }

        override fun onProgress(progress: Int) {}
    }

    /**
     * Result callback for uploadFilesAndSave: onFailure runs for each failed upload, and onSuccess
     * runs once after the save succeeds.
     */
    interface SaveCallback {
        fun onFailure(code: String, bizException: BizException)

        fun onSuccess()
    }

    companion object : MvRxViewModelFactory<IssueDetailViewModel, IssueDetailState> {
        /**
         * MvRx calls this with the initial state. Nothing else is needed, since the services come
         * from ARouter.
         */
        override fun create(viewModelContext: ViewModelContext, state: IssueDetailState): IssueDetailViewModel {
            return IssueDetailViewModel(state)
        }
    }
}
