/*
 * Shows one notice and routes the user from it into other modules. For a notice id it either loads
 * the stored notice or first fetches it from the server, saves it and then loads it; loading marks
 * the notice read and hands the built detail to the view. Opening a notice dispatches on its
 * behavior_type, either to an in-app ARouter postcard or to a URL taken from the notice's extra
 * info JSON. A postcard's Bundle extras are read from that JSON and the postcard is opened through
 * CombineModuleUtil. Network calls run on the RxJava io scheduler and are observed on the main
 * thread, and onEvent clears the pending fetch and drops the view.
 */
package cn.nordalix.combine.biz.presenter.notice

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.combine.CombineModule
import cn.nordalix.bizcore.db.dataobject.combine.CombineNotice
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.service.common.ModuleService
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.combine.biz.service.NoticeService
import cn.nordalix.combine.biz.sync.api.CombineApiService
import cn.nordalix.combine.biz.util.CombineModuleUtil
import cn.nordalix.combine.biz.util.buildUploadNoticeReadStatus
import cn.nordalix.combine.biz.util.getExtraInfoJsonObject
import cn.nordalix.network.response.EmptyResponse

/**
 * The view is a nullable var so onEvent can release it; every call on it uses ?. so callbacks that
 * arrive afterwards have no effect.
 */
class NoticePresenterImpl(context: Context, private var view: NoticeDetailView?) : NoticeModuleContract {
    /**
     * Both services are looked up once through ARouter when the presenter is built; the declared
     * non-null types make construction throw if a lookup returns null.
     */
    private val noticeService: NoticeService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(NoticeService::class.java)
    private val moduleService: ModuleService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ModuleService::class.java)
    private val context: Context = context
    /**
     * Holds only the detail fetch subscription; the read-status upload in markAsRead is not added
     * here, so clearing this does not cancel it.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Does nothing when no notice is stored for the id; otherwise markAsRead runs before the
     * detail is built and shown.
     */
    private fun loadLocalNotice(noticeId: Long) {
        noticeService.getNoticeById(noticeId)?.let { notice ->
            markAsRead(notice)
            val noticeDetailVO = noticeService.getNoticeModule(notice)
            view?.showNoticeModule(notice,noticeDetailVO)
        }
    }

    /**
     * Loading is shown first, and both the success path and the error path end with hideLoading.
     */
    private fun syncNoticesFromServer(noticeId: Long) {
        view?.showLoading()
        CombineApiService.getInstance(context).fetchNoticeDetail(noticeId.toString(), io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : io.reactivex.SingleObserver<List<CombineNotice>> {
                override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
                    disposables.add(d)
                }

                override fun onSuccess(noticeList: List<CombineNotice>) {
                    // Takes the first notice whose des_user_id is set, e.g. for
                    // [a(des_user_id=null), b(des_user_id=7)] it calls refreshSessionForUser(7);
                    // with none set the session is left alone.
                    val firstNotNullOfOrNull = noticeList.filter { it.des_user_id != null }.firstOrNull()
                    firstNotNullOfOrNull?.let { notice ->
                        refreshSessionForUser(notice.des_user_id)
                    }
                    // Saving must come before loadLocalNotice so the local lookup can find the
                    // fetched notice; if the response lacks that id, the view only gets
                    // hideLoading.
                    noticeService.saveNotices(noticeList)
                    loadLocalNotice(noticeId)
                    view?.hideLoading()
                }

                override fun onError(throwable: Throwable) {
                    throwable.printStackTrace()
                    // The throwable is converted to a BizException so the view receives a single
                    // error type.
                    val bizException: BizException = BizExceptionHelper.toBizException(throwable, "")
                    view?.showError(bizException)
                    view?.hideLoading()
                }
            })
    }

    /**
     * Acts only when DbManager's current projectId equals 1L; it then switches to the given id and
     * rebuilds the HTTP client from the enterprise host and token held in UserPreferences, setting
     * the token after init. Any other current project leaves the session unchanged.
     */
    fun refreshSessionForUser(projectId: Long) {
        if(DbManager.getInstance().projectId == 1L){
            DbManager.getInstance().switchProject(projectId)
            CommonBizHttpService.Companion.init(UserPreferences.getInstance().enterpriseHost)
            CommonBizHttpService.Companion.setToken(UserPreferences.getInstance().token)
        }
    }

    /**
     * Disposing the fetch stops onSuccess from saving and loading after the screen is gone, and
     * nulling the view stops later callbacks from reaching it.
     */
    override fun onEvent() {
        disposables.clear()
        view = null
    }

    /**
     * The argument is a notice id: a stored notice is loaded directly, otherwise it is fetched
     * from the server first.
     */
    override fun setProjectId(noticeId: Long) {

        //通过 ID 查看本地通知记录数
        if (!noticeService.hasNotice(noticeId)) {
            syncNoticesFromServer(noticeId)
        } else {
            loadLocalNotice(noticeId)
        }

    }

    /**
     * behavior_type 1 routes inside the app and 2 opens a URL; any other value, or no stored
     * notice for the id, does nothing.
     */
    override fun openNoticeDetail(activity: Activity, noticeId: Long) {
        noticeService.getNoticeById(noticeId)?.let {
            when (it.behavior_type) {
                1 -> routeNotice(activity,it)
                2 -> openBehaviorUrl(it)

            }
        }

    }

    /**
     * The module is found by the notice's app_id; source 1 goes to module detail routing and 2 to
     * a collaboration issue, while other sources or an unknown module do nothing.
     */
    private fun routeNotice(activity: Activity, notice: CombineNotice) {
        moduleService.getModuleByAppId(notice.app_id)?.let {
            when (it.source) {
                1 -> routeToModuleDetail(activity,it, notice,"")
                2 -> routeToCollaborationIssue(activity,it, notice,"")
            }
        }
    }

    /**
     * Only when the extra info JSON has a behavior_url is the view asked to show it; asString
     * throws if that member is not a primitive.
     */
    private fun openBehaviorUrl(notice: CombineNotice) {
        notice.getExtraInfoJsonObject()
            ?.get("behavior_url")?.let {
                view?.showNoticeDetail(notice,it.asString)
            }

    }

    /**
     * Runs only when read_status equals 1; the local record is updated first and one status entry
     * is uploaded, and the local change is not rolled back if the upload fails.
     */
    private fun markAsRead(notice: CombineNotice) {
        if (notice.read_status != null&&notice.read_status==1) {
            noticeService.markNoticeRead(notice)
            CombineApiService.getInstance(context).setNoticeReadStatus(listOf(notice.buildUploadNoticeReadStatus()), io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(EmptyResponseObserver())
        }
    }

    /**
     * Upload result sink: success is ignored, errors are only printed, and the Disposable is not
     * kept, so the request cannot be cancelled from here.
     */
    private class EmptyResponseObserver : io.reactivex.SingleObserver<EmptyResponse> {
        override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
        }

        override fun onSuccess(t: EmptyResponse) {

        }

        override fun onError(e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Nothing is opened when stat_id is null or empty; otherwise the target screen receives the
     * stat id plus the module's app id and name.
     */
    private fun openStatIssueList(activity: Activity, module: CombineModule, it: CombineNotice, path: String, menuCode: String) {
        val statId: String? = it.getExtraInfoJsonObject()?.get("stat_id")?.asString
        if (!TextUtils.isEmpty(statId)) {
            val bundle = Bundle()
            bundle.putString("STATISTICS_ISSUE_UUID", statId)
            bundle.putLong("MODULE_APP_ID", module.app_id)
            bundle.putString("MODULE_APP_NAME", module.app_name)
            val postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build(path)
            postcard.with(bundle)
            CombineModuleUtil.openModuleForPostcard(activity, postcard, module.app_id, menuCode)
        }
    }

    /**
     * Chooses the target from the module's app_name; names not matched by any branch open nothing.
     */
    private fun routeToModuleDetail(activity: Activity, module: CombineModule, it: CombineNotice,menuCode: String) {
        when (module.app_name) {
            "", "", "fhys", "" ->
                openStatIssueList(activity,module, it, "/house/activity/notice_issue_list", menuCode)
            "", "quality_inspect", "design_inspect", "working_log", "temporary_inspection" ->
                openStatIssueList(activity,module, it, "/building/activity/notice_issue_list", menuCode)
            "visual_progress" -> {
                // uuid is required; after that, each of group_id, team_id and project_id must be
                // present and numeric, e.g.
                // {"group_id":"3","team_id":"5","project_id":"9","uuid":"u1"} gives GROUP_ID 3,
                // TEAM_ID 5, PROJECT_ID 9, otherwise NullPointerException or NumberFormatException
                // leaves the method.
                val jsonObject = it.getExtraInfoJsonObject()
                jsonObject?.let { json ->
                    val groupId: String? = json.get("group_id")?.asString
                    val teamId: String? = json.get("team_id")?.asString
                    val projectId: String? = json.get("project_id")?.asString
                    val picLinkId: String? = json.get("uuid")?.asString
                    if (TextUtils.isEmpty(picLinkId)) {
                        // Leaves only the let block, which ends this branch without opening
                        // anything.
                        return@let
                    }
                    val bundle = Bundle()
                    bundle.putLong("GROUP_ID", groupId?.toLong() ?: throw NullPointerException())
                    bundle.putLong("TEAM_ID", teamId?.toLong() ?: throw NullPointerException())
                    bundle.putLong("PROJECT_ID", projectId?.toLong() ?: throw NullPointerException())
                    bundle.putString("RECORD_UUID", picLinkId)
                    bundle.putString("TITLE", "")
                    val postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/figure/activity/record_detail")
                    postcard.with(bundle)
                    CombineModuleUtil.openModuleForPostcard(activity,postcard,module.app_id, menuCode)
                }
            }
            "" -> {
                if (it.getExtraInfoJsonObject() == null) {
                    // Returns from the whole routing method when the notice carries no extra info.
                    return
                }
                // A missing team_id or project_id makes get return null and the asLong call throw,
                // so the catch turns malformed extra info into a printed trace with no navigation.
                try {
                    CombineModuleUtil.openModule(activity,it.getExtraInfoJsonObject()!!.get("team_id").asLong, it.getExtraInfoJsonObject()!!.get("project_id")
                            .asLong, module.app_id, menuCode)

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            "safety_inspect" -> {
                // Tries three targets in order: a stat_id opens the building issue list, then a
                // record_uuid opens the safety record detail, then a task_id opens the check task;
                // with none of them nothing happens.
                val jsonObject = it.getExtraInfoJsonObject()
                val sId = jsonObject?.get("stat_id")?.asString
                if (!TextUtils.isEmpty(sId)) {
                    val bundle = Bundle()
                    bundle.putString("STATISTICS_ISSUE_UUID", sId)
                    bundle.putLong("MODULE_APP_ID", module.app_id)
                    bundle.putString("MODULE_APP_NAME", module.app_name)
                    val postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/building/activity/notice_issue_list")
                    postcard.with(bundle)
                    CombineModuleUtil.openModuleForPostcard(activity, postcard, module.app_id, menuCode)
                } else {
                    jsonObject?.let { json ->
                        val picLinkId: String? = json.get("record_uuid")?.asString
                        val projectId: String? = json.get("project_id")?.asString
                        val groupId: String? = json.get("group_id")?.asString
                        val teamId: String? = json.get("team_id")?.asString
                        val taskId: String? = json.get("task_id")?.asString
                        val linkId: String? = json.get("link_id")?.asString
                        // The record detail needs group, team and project ids; a missing one
                        // throws NullPointerException out of the method.
                        if (!TextUtils.isEmpty(picLinkId)) {
                            val bundle = Bundle()
                            bundle.putLong("GROUP_ID", groupId?.toLong() ?: throw NullPointerException())
                            bundle.putLong("TEAM_ID", teamId?.toLong() ?: throw NullPointerException())
                            bundle.putLong("PROJECT_ID", projectId?.toLong() ?: throw NullPointerException())
                            bundle.putString("RECORD_UUID", picLinkId)
                            bundle.putString("TITLE", "")
                            val postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/safety/activity/record_detail")
                            postcard.with(bundle)
                            CombineModuleUtil.openModuleForPostcard(activity,postcard,module.app_id, menuCode)
                        }else if (!TextUtils.isEmpty(taskId)) {
                            val bundle = Bundle()
                            // The check task needs project_id and task_id, while link_id is added
                            // only when present.
                            bundle.putLong("PROJECT_ID", (projectId?.toLong() ?: throw NullPointerException()))
                            bundle.putLong("TASK_ID", (taskId?.toLong() ?: throw NullPointerException()))
                            linkId?.let { link ->
                                bundle.putLong("LINK_ID", link.toLong())
                            }
                            val postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/building/activity/check_task")
                            postcard.with(bundle)
                            CombineModuleUtil.openModuleForPostcard(activity,postcard,module.app_id, menuCode)
                        }
                    }
                }
            }
            "schedule_management" -> {
                // project_id, node_id and plan_id must all be present; a missing member gives null
                // through ?. and skips navigation, but a non-numeric value makes asLong throw.
                val jsonObject = it.getExtraInfoJsonObject()
                jsonObject?.let { json ->
                    val projectId: Long? = json.get("project_id")?.asLong
                    val nodeId: Long? = json.get("node_id")?.asLong
                    val planId: Long? = json.get("plan_id")?.asLong
                    if (projectId != null && nodeId != null && planId != null) {
                        val bundle = Bundle()
                        bundle.putLong("PROJECT_ID", projectId)
                        bundle.putLong("PLAN_ID", planId)
                        bundle.putLong("NODE_ID", nodeId)
                        val postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/plan/activity/node/detail")
                        postcard.with(bundle)
                        CombineModuleUtil.openModuleForPostcard(activity, postcard, module.app_id, menuCode)
                    }

                }
            }
            "plan" -> {
                val jsonObject = it.getExtraInfoJsonObject()
                val statId: String? = jsonObject?.get("stat_id")?.asString
                // Both stat_id and stat_time are required; PROJECT_ID comes from the notice's own
                // project_id, not from the JSON.
                val statTime: Long? = it.getExtraInfoJsonObject()?.get("stat_time")?.asLong
                if (statId != null && statTime != null) {
                    val bundle = Bundle()
                    bundle.putString("stat_id", statId)
                    bundle.putLong("stat_time", statTime)
                    bundle.putLong("PROJECT_ID", it.project_id)
                    val postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/schedule/activity/notice_list")
                    postcard.with(bundle)
                    postcard.with(bundle)
                    CombineModuleUtil.openModuleForPostcard(activity,postcard,module.app_id, menuCode)
                }
            }
            "" -> CombineModuleUtil.openModule(activity, -1L, -1L, module.app_id, menuCode)
        }
    }

    /**
     * Opens an issue detail only when every listed member is present in the extra info; any null
     * skips navigation without an error, while a value of the wrong kind makes asLong or asInt
     * throw.
     */
    private fun routeToCollaborationIssue(activity: Activity, module: CombineModule, it: CombineNotice,menuCode: String) {
        val jsonObj = it.getExtraInfoJsonObject()
        jsonObj?.let { json ->
            val extraId: Long? = json.get("")?.asLong
            val groupId: Long? = json.get("group_id")?.asLong
            val projectId: Long? = json.get("project_id")?.asLong
            val issueGrpId: Long? = json.get("issue_grp_id")?.asLong
            val issueUuid: String? = json.get("issue_uuid")?.asString
            val issueType: Int? = json.get("issue_type")?.asInt
            if (extraId == null || groupId == null || projectId == null || issueGrpId == null || issueUuid == null || issueType == null) {
                return@let
            }
            val bundle = Bundle()
            bundle.putLong("",extraId)
            bundle.putLong("GROUP_ID", groupId)
            bundle.putLong("PROJECT_ID", projectId)
            bundle.putLong("issue_grp_id", issueGrpId)
            bundle.putString("ISSUE_UUID", issueUuid)
            bundle.putInt("ISSUE_TYPE", issueType)
            bundle.putLong("MODULE_APP_ID", module.app_id)
            // Alongside the issue fields, the module's app id is passed in the Bundle so the
            // screen knows which module the issue belongs to.
            val postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/collaboration/activity/issue_detail")
            postcard.with(bundle)
            CombineModuleUtil.openModuleForPostcard(activity,postcard,module.app_id, menuCode)
        }
    }

}
