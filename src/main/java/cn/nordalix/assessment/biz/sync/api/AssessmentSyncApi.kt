/*
 * Wraps the assessment HTTP endpoints as RxJava Single calls, each turning its arguments into a
 * flat string parameter map and emitting entities. Every method follows one path. A RequestPortBO
 * names the endpoint, and the app-config map gets the shared token and group_id plus optional ids.
 * The map is attached to the port object. The Retrofit call is then retried through
 * FlowableRetryHandler, subscribed on the caller's scheduler and checked by
 * NullDataResponseTransformer. In all but reportPhotoClassify, the result then passes through a
 * mapper. The host, token and Retrofit service live in the companion object and are shared; an
 * instance is only reachable through getInstance, which fills that state on first use.
 */
package cn.nordalix.assessment.biz.sync.api

import cn.nordalix.assessment.entity.response.IssueListResponse
import cn.nordalix.bizbase.entity.RequestPortBO
import cn.nordalix.bizbase.util.JsonUtils
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentIssue
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentIssueLog
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentPhotoClassifyInfo
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentTask
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentTaskCls
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.helper.GrowingIoPropsHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper
import cn.nordalix.bizcore.sync.FlowableRetryHandler
import cn.nordalix.bizcore.sync.NullDataResponseTransformer
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.network.response.EmptyResponse
import cn.nordalix.util.common.DateUtil
import common.base.app.BaseApplication
import framework.base.http.HttpFacade
import io.reactivex.Scheduler
import io.reactivex.Single

/**
 * The constructor is private, so instances come only from init, reached through getInstance; the
 * class has no fields of its own, so all request state sits in the companion object.
 */
class AssessmentSyncApi private constructor() {
    /**
     * Lists task classes for one group; only token and group_id are added, so this call has no
     * optional filters, and TaskClsListMapper converts the list before it is emitted.
     */
    fun getTaskClsList(groupId: Long, scheduler: Scheduler): Single<List<AssessmentTaskCls>> {
        // The first argument is an endpoint code; host is read from the companion at call time,
        // not stored per request.
        val portBO = RequestPortBO("Assessment01", host, "/assessment/v1/papi/task_cls/list/")

        val paramMap = CommonBizHttpService.getAppConfig()
        // token is read from the companion on every call, so a later updateToken affects only
        // requests built after it.
        paramMap["token"] = token
        paramMap["group_id"] = groupId.toString()
        // Attaching the map means the port object handed to NullDataResponseTransformer below
        // carries the same parameters as the request.
        portBO.paramMap = paramMap

        // The chain runs in this order: failures are retried with FlowableRetryHandler, which is
        // given the endpoint URL; work is subscribed on the caller's scheduler; the response is
        // checked by NullDataResponseTransformer; only then is it mapped.
        return api.doGetTaskClsList(paramMap)
                .retryWhen(FlowableRetryHandler(portBO.url))
                .subscribeOn(scheduler)
                .compose(NullDataResponseTransformer(portBO))
                .map(TaskClsListMapper.instance)
    }

    /**
     * Optional filters become parameters only when non-null. For example, getTaskList(5, null, 12,
     * null, s) sends group_id "5" and project_id "12", with no team_id or task_cls_id keys at all.
     */
    fun getTaskList(groupId: Long, teamId: Long?, projectId: Long?, taskClsId: Long?,
                    scheduler: Scheduler): Single<List<AssessmentTask>> {
        val portBO = RequestPortBO("Assessment02", host, "/assessment/v1/papi/task/list/")

        val paramMap = CommonBizHttpService.getAppConfig()
        paramMap["token"] = token
        paramMap["group_id"] = groupId.toString()
        if (teamId != null) {
            paramMap["team_id"] = teamId.toString()
        }
        if (projectId != null) {
            paramMap["project_id"] = projectId.toString()
        }
        if (taskClsId != null) {
            paramMap["task_cls_id"] = taskClsId.toString()
        }
        portBO.paramMap = paramMap

        return api.doGetTaskList(paramMap)
                .retryWhen(FlowableRetryHandler(portBO.url))
                .subscribeOn(scheduler)
                .compose(NullDataResponseTransformer(portBO))
                .map(TaskListMapper.instance)
    }

    /**
     * Identifies one task by task_project_id, task_uuid and round; the result is nullable because
     * TaskDetailMapper passes a missing task through as null.
     */
    fun getTaskDetail(groupId: Long, teamId: Long?, projectId: Long?, taskProjectId: Long,
                      taskUuid: String, round: Int, scheduler: Scheduler): Single<AssessmentTask?> {
        val portBO = RequestPortBO("Assessment09", host, "/assessment/v1/papi/task/detail/")

        val paramMap = CommonBizHttpService.getAppConfig()
        paramMap["token"] = token
        paramMap["group_id"] = groupId.toString()
        if (teamId != null) {
            paramMap["team_id"] = teamId.toString()
        }
        if (projectId != null) {
            paramMap["project_id"] = projectId.toString()
        }
        paramMap["task_project_id"] = taskProjectId.toString()
        paramMap["task_uuid"] = taskUuid
        paramMap["round"] = round.toString()
        portBO.paramMap = paramMap

        return api.doGetTaskDetail(paramMap)
                .retryWhen(FlowableRetryHandler(portBO.url))
                .subscribeOn(scheduler)
                .compose(NullDataResponseTransformer(portBO))
                .map(TaskDetailMapper.instance)
    }

    /**
     * Saves photo classifications for one task round; the whole list goes as a single JSON string
     * under classification_list. No mapper follows, so subscribers receive the EmptyResponse
     * itself.
     */
    fun reportPhotoClassify(groupId: Long, teamId: Long?, projectId: Long?, taskProjectId: Long,
                            taskUuid: String, round: Int, photoClassifyInfoList: List<AssessmentPhotoClassifyInfo>,
                            scheduler: Scheduler): Single<EmptyResponse> {
        val portBO = RequestPortBO("Assessment03", host, "/assessment/v1/papi/image_classification/save/")

        val paramMap = CommonBizHttpService.getAppConfig()
        paramMap["token"] = token
        paramMap["group_id"] = groupId.toString()
        if (teamId != null) {
            paramMap["team_id"] = teamId.toString()
        }
        if (projectId != null) {
            paramMap["project_id"] = projectId.toString()
        }
        paramMap["task_project_id"] = taskProjectId.toString()
        paramMap["task_uuid"] = taskUuid
        paramMap["round"] = round.toString()
        paramMap["classification_list"] = JsonUtils.toJson(photoClassifyInfoList)
        portBO.paramMap = paramMap

        return api.doReportPhotoClassify(paramMap)
                .retryWhen(FlowableRetryHandler(portBO.url))
                .subscribeOn(scheduler)
                .compose(NullDataResponseTransformer(portBO))
    }

    /**
     * Fetches one page of issues; page and page_size are passed through without checks, and
     * IssueListMapper keeps the whole response object rather than only its issue_list.
     */
    fun getIssueList(groupId: Long, teamId: Long?, projectId: Long?, taskProjectId: Long,
                     taskUuid: String, round: Int, page: Int, pageSize: Int,
                     scheduler: Scheduler): Single<IssueListResponse> {
        val portBO = RequestPortBO("Assessment04", host, "/assessment/v1/papi/issue/list/")

        val paramMap = CommonBizHttpService.getAppConfig()
        paramMap["token"] = token
        paramMap["group_id"] = groupId.toString()
        if (teamId != null) {
            paramMap["team_id"] = teamId.toString()
        }
        if (projectId != null) {
            paramMap["project_id"] = projectId.toString()
        }
        paramMap["task_project_id"] = taskProjectId.toString()
        paramMap["task_uuid"] = taskUuid
        paramMap["round"] = round.toString()
        paramMap["page"] = page.toString()
        paramMap["page_size"] = pageSize.toString()
        // no_deleted is always sent as the string "false"; callers cannot change it through this
        // method.
        paramMap["no_deleted"] = false.toString()
        portBO.paramMap = paramMap

        return api.doGetIssueList(paramMap)
                .retryWhen(FlowableRetryHandler(portBO.url))
                .subscribeOn(scheduler)
                .compose(NullDataResponseTransformer(portBO))
                .map(IssueListMapper.instance)
    }

    /**
     * Lists the log entries of one issue by issue_uuid; unlike the task calls, it sends no
     * task_uuid or round.
     */
    fun getIssueLogList(groupId: Long, teamId: Long?, projectId: Long?, taskProjectId: Long,
                        issueUuid: String, scheduler: Scheduler): Single<List<AssessmentIssueLog>> {
        val portBO = RequestPortBO("Assessment05", host, "/assessment/v1/papi/issue_log/list/")

        val paramMap = CommonBizHttpService.getAppConfig()
        paramMap["token"] = token
        paramMap["group_id"] = groupId.toString()
        if (teamId != null) {
            paramMap["team_id"] = teamId.toString()
        }
        if (projectId != null) {
            paramMap["project_id"] = projectId.toString()
        }
        paramMap["task_project_id"] = taskProjectId.toString()
        paramMap["issue_uuid"] = issueUuid
        portBO.paramMap = paramMap

        return api.doGetIssueLogList(paramMap)
                .retryWhen(FlowableRetryHandler(portBO.url))
                .subscribeOn(scheduler)
                .compose(NullDataResponseTransformer(portBO))
                .map(IssueLogListMapper.instance)
    }

    /**
     * Fetches one issue, whose uuid is sent under the plain key uuid, alongside the task, round
     * and check_area_id fields.
     */
    fun getIssueDetail(groupId: Long, teamId: Long?, projectId: Long?, taskProjectId: Long,
                       taskUuid: String, round: Int, checkAreaId: Long,
                       issueUuid: String, scheduler: Scheduler): Single<AssessmentIssue> {
        val portBO = RequestPortBO("Assessment06", host, "/assessment/v1/papi/issue/detail/")

        val paramMap = CommonBizHttpService.getAppConfig()
        paramMap["token"] = token
        paramMap["group_id"] = groupId.toString()
        if (teamId != null) {
            paramMap["team_id"] = teamId.toString()
        }
        if (projectId != null) {
            paramMap["project_id"] = projectId.toString()
        }
        paramMap["uuid"] = issueUuid
        paramMap["task_project_id"] = taskProjectId.toString()
        paramMap["task_uuid"] = taskUuid
        paramMap["round"] = round.toString()
        paramMap["check_area_id"] = checkAreaId.toString()
        portBO.paramMap = paramMap

        return api.doGetIssueDetail(paramMap)
                .retryWhen(FlowableRetryHandler(portBO.url))
                .subscribeOn(scheduler)
                .compose(NullDataResponseTransformer(portBO))
                .map(IssueDetailMapper.instance)
    }

    /**
     * Asks for the repairer users of a task round, adding area_id only when it is non-null.
     */
    fun getRepairerList(groupId: Long, teamId: Long?, projectId: Long?, taskProjectId: Long,
                        taskUuid: String, round: Int, areaId: Long?, scheduler: Scheduler): Single<List<User>?> {
        val portBO = RequestPortBO("Assessment07", host, "/assessment/v1/papi/issue/get_repairer_info/")

        val paramMap = CommonBizHttpService.getAppConfig()
        paramMap["token"] = token
        paramMap["group_id"] = groupId.toString()
        if (teamId != null) {
            paramMap["team_id"] = teamId.toString()
        }
        if (projectId != null) {
            paramMap["project_id"] = projectId.toString()
        }
        paramMap["task_project_id"] = taskProjectId.toString()
        paramMap["task_uuid"] = taskUuid
        paramMap["round"] = round.toString()
        if (areaId != null) {
            paramMap["area_id"] = areaId.toString()
        }
        portBO.paramMap = paramMap

        return api.doGetRepairer(paramMap)
                .retryWhen(FlowableRetryHandler(portBO.url))
                .subscribeOn(scheduler)
                .compose(NullDataResponseTransformer(portBO))
                .map(RepairerListMapper.instance)
    }

    /**
     * Sends a new issue log built from the issueLog object, except that group_id, team_id and
     * project_id come from the arguments. On success the same issueLog is emitted through
     * CreateIssueLogMapper, not anything parsed from the server.
     */
    fun createIssueLog(groupId: Long, teamId: Long?, projectId: Long?, issueLog: AssessmentIssueLog,
                       scheduler: Scheduler): Single<AssessmentIssueLog> {
        val portBO = RequestPortBO("Assessment08", host, "/assessment/v1/papi/issue_log/create/")

        val paramMap = CommonBizHttpService.getAppConfig()
        paramMap["token"] = token
        paramMap["group_id"] = groupId.toString()
        if (teamId != null) {
            paramMap["team_id"] = teamId.toString()
        }
        if (projectId != null) {
            paramMap["project_id"] = projectId.toString()
        }
        // task_project_id is taken from issueLog.project_id, while the separate projectId argument
        // fills project_id.
        paramMap["task_project_id"] = issueLog.project_id.toString()
        paramMap["task_uuid"] = issueLog.task_uuid
        paramMap["round"] = issueLog.round.toString()
        paramMap["check_area_id"] = issueLog.check_area_id.toString()
        paramMap["issue_uuid"] = issueLog.issue_uuid.toString()
        paramMap["issue_log_uuid"] = issueLog.issue_log_uuid.toString()
        paramMap["typ"] = issueLog.typ.toString()
        // Local times are held in milliseconds, so record_time goes through
        // DateUtil.millisToSeconds, the reverse of the read mappers' conversion; plan_end_on below
        // is treated the same way.
        paramMap["record_time"] = DateUtil.millisToSeconds(issueLog.record_time).toString()
        paramMap["recorder_id"] = issueLog.recorder_id.toString()
        if (issueLog.attachment_md5s != null) {
            paramMap["attachment_md5s"] = issueLog.attachment_md5s
        }
        // desc is always present, with a null description sent as an empty string, whereas the
        // other optional fields are left out entirely when null.
        paramMap["desc"] = issueLog.desc ?: ""
        if (issueLog.head_repairer_id != null) {
            paramMap["head_repairer_id"] = issueLog.head_repairer_id.toString()
        }
        if (issueLog.repairer_ids != null) {
            paramMap["repairer_ids"] = issueLog.repairer_ids
        }
        if (issueLog.plan_end_on != null) {
            paramMap["plan_end_on"] = DateUtil.millisToSeconds(issueLog.plan_end_on).toString()
        }
        portBO.paramMap = paramMap

        // CreateIssueLogMapper holds the issueLog, so a new one is built per call instead of being
        // shared like the other mappers' instances.
        return api.doCreateIssueLog(paramMap)
                .retryWhen(FlowableRetryHandler(portBO.url))
                .subscribeOn(scheduler)
                .compose(NullDataResponseTransformer(portBO))
                .map(CreateIssueLogMapper(issueLog))
    }

    companion object {
        /**
         * host and token are lateinit; reading either before it is set throws
         * UninitializedPropertyAccessException.
         */
        lateinit var host: String
        lateinit var token: String
        private lateinit var api: AssessmentApi
        /**
         * Set only by init; a non-null value tells getInstance that setup has already happened.
         */
        private var instance: AssessmentSyncApi? = null

        /**
         * On first use, this sets host, service and instance from ServerConfigHelper, and token
         * from UserPreferences, falling back to an empty string when no token is stored. Later
         * calls return the existing instance unchanged.
         */
        fun getInstance(): AssessmentSyncApi {
            if (instance == null) {
                init(ServerConfigHelper.getServiceHost())
                updateToken(UserPreferences.getInstance().token ?: "")
            }
            return instance!!
        }

        /**
         * Each call replaces the host, the Retrofit service and the instance but leaves token
         * alone. If init runs before getInstance, getInstance skips updateToken, so updateToken
         * must be called separately before the first request.
         */
        fun init(registerHost: String) {
            host = registerHost
            val retrofit = HttpFacade(registerHost,
                    GrowingIoPropsHelper.getAppInfoMap(BaseApplication.getContext()))
            // Every instance uses this one service, so all calls follow the host given to the
            // latest init.
            api = retrofit.create(AssessmentApi::class.java)
            instance = AssessmentSyncApi()
        }

        /**
         * Only replaces the stored string; requests whose parameter maps were already built keep
         * the token they were given.
         */
        fun updateToken(registerToken: String) {
            token = registerToken
        }
    }
}
