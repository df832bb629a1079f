/*
 * Wraps the schedule module's HTTP endpoints as RxJava Singles that share one statically
 * configured client. init must run first: it stores the host and token, creates the
 * ScheduleSyncApi instance and builds the ScheduleApi proxy that every request method uses. Each
 * method starts from the common app config, adds the token and its own arguments, and describes
 * the call in a RequestPortBO. It then chains a retry handler, the caller's scheduler and a
 * response transformer onto the raw call. The two incremental fetches, task list and task log
 * list, also convert time fields to milliseconds and record the server timestamp through
 * HttpPortService.
 */
package cn.nordalix.schedule.sync.api

import cn.nordalix.bizbase.entity.RequestPortBO
import cn.nordalix.bizbase.util.JsonUtils
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleAdjustTaskLog
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTaskLog
import cn.nordalix.bizcore.helper.GrowingIoPropsHelper
import cn.nordalix.bizcore.service.common.HttpPortService
import cn.nordalix.bizcore.sync.FlowableRetryHandler
import cn.nordalix.bizcore.sync.HttpResultLogger
import cn.nordalix.bizcore.sync.NullDataResponseTransformer
import cn.nordalix.bizcore.sync.TimestampConverter
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.network.response.EmptyResponse
import cn.nordalix.schedule.entity.response.AuditTaskResponse
import cn.nordalix.schedule.entity.response.NoticeTaskResponse
import cn.nordalix.schedule.entity.response.TaskCheckTimeResponse
import cn.nordalix.schedule.entity.response.TaskPlanSourceResponse
import cn.nordalix.schedule.entity.response.WorkDayResponse
import cn.nordalix.schedule.sync.HttpResponseTransformer
import cn.nordalix.util.common.ListUtils
import io.reactivex.Scheduler
import io.reactivex.Single
import common.base.app.BaseApplication
import framework.base.http.HttpFacade

/**
 * Instances hold no state of their own. They read host, token and scheduleApi from the companion,
 * so they only work after init.
 */
class ScheduleSyncApi {

    companion object {
        /**
         * Resolved once through ARouter when the companion is first loaded. It is used to save
         * sync timestamps after incremental fetches.
         */
        private val httpPortService: HttpPortService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(HttpPortService::class.java)
        /**
         * Set only by init. Because it is lateinit, a request made before init throws
         * UninitializedPropertyAccessException, and the same holds for token and host.
         */
        private lateinit var scheduleApi: ScheduleApi
        /**
         * Sent as the "token" parameter on every request.
         */
        private lateinit var token: String
        private lateinit var instance: ScheduleSyncApi
        private lateinit var host: String

        /**
         * Returns whatever init or setInstance stored last. Calling it before either throws,
         * because the field is lateinit.
         */
        fun getInstance(): ScheduleSyncApi {
            return instance
        }

        fun setInstance(instance: ScheduleSyncApi) {
            this.instance = instance
        }

        /**
         * Every call replaces host, token, the instance and the API proxy, so all requests built
         * afterwards go to the new host with the new token.
         */
        fun init(registerHost: String, registerToken: String) {
            host = registerHost
            token = registerToken
            setInstance(ScheduleSyncApi())
            // The proxy is built against registerHost, and HttpFacade also receives the app info
            // map from GrowingIoPropsHelper.
            val o = HttpFacade(registerHost, GrowingIoPropsHelper.getAppInfoMap(BaseApplication.getContext())).create(ScheduleApi::class.java)
            scheduleApi = o as ScheduleApi
        }
    }

    /**
     * Fetches a project's plan source settings under port key S09. The Single emits the
     * TaskPlanSourceResponse exactly as the transformer passes it on.
     */
    fun getTaskPlanSource(projectId: Long, scheduler: Scheduler): Single<TaskPlanSourceResponse> {
        val requestPortBO = RequestPortBO("S09", host, "/plan/v1/papi/settings/get_plan_source/")
        // Each call gets a map from getAppConfig and adds its own keys. The same map is stored in
        // paramMap, so the RequestPortBO handed to the transformer carries the parameters that
        // were sent.
        val map = CommonBizHttpService.getAppConfig()
        map["token"] = token
        map["project_id"] = projectId.toString()
        requestPortBO.paramMap = map
        // The retry wraps the raw call before the transformer, so a retry re-sends the request.
        // subscribeOn runs the subscription, and with it the request, on the caller's scheduler.
        return scheduleApi.getTaskPlanTypeSource(map)
                .retryWhen(FlowableRetryHandler(requestPortBO.url))
                .subscribeOn(scheduler)
                .compose(HttpResponseTransformer(requestPortBO))
    }

    /**
     * Same shape as getTaskPlanSource, under port S07, for the project's work days.
     */
    fun getWorkDay(projectId: Long, scheduler: Scheduler): Single<WorkDayResponse> {
        val requestPortBO = RequestPortBO("S07", host, "/plan/v1/papi/settings/get_workday/")
        val map = CommonBizHttpService.getAppConfig()
        map["token"] = token
        map["project_id"] = projectId.toString()
        requestPortBO.paramMap = map
        return scheduleApi.getWordDay(map)
                .retryWhen(FlowableRetryHandler(requestPortBO.url))
                .subscribeOn(scheduler)
                .compose(HttpResponseTransformer(requestPortBO))

    }

    /**
     * Restarts one task under port S10 through the resetTask endpoint and emits an EmptyResponse.
     */
    fun restartTask(taskId: Long, scheduler: Scheduler): Single<EmptyResponse> {
        val requestPortBO = RequestPortBO("S10", host, "/plan/v1/papi/task/web_restart_task/")
        val map = CommonBizHttpService.getAppConfig()
        map["token"] = token
        map["task_id"] = taskId.toString()
        requestPortBO.paramMap = map
        return scheduleApi.resetTask(map)
                .retryWhen(FlowableRetryHandler(requestPortBO.url))
                .subscribeOn(scheduler)
                .compose(HttpResponseTransformer(requestPortBO))
    }

    /**
     * Incremental fetch of one task's progress log since timestamp. extraId is used only as a key
     * when the sync time is saved.
     */
    fun getTaskLogList(taskId: Long, extraId: Long, scheduler: Scheduler, timestamp: Long): Single<ArrayList<ScheduleTaskLog>> {
        val requestPortBO = RequestPortBO("S02", host, "/plan/v1/papi/task/task_progress_log/")
        val map = CommonBizHttpService.getAppConfig()
        map["token"] = token
        map["timestamp"] = timestamp.toString()
        map["task_id"] = taskId.toString()
        requestPortBO.paramMap = map
        return scheduleApi.getTaskLogList(map)
                .retryWhen(FlowableRetryHandler(requestPortBO.url))
                .subscribeOn(scheduler)
                .compose(HttpResponseTransformer(requestPortBO))
                .map { response ->
                    val taskLogList = response.progress_log_list
                    // Converts the log_time and delete_at fields of the returned ScheduleTaskLog
                    // entries, so callers receive millisecond values.
                    TimestampConverter.toMillis(ScheduleTaskLog::class.java, taskLogList, "log_time", "delete_at")
                    // Stores the response timestamp under port S02, keyed by taskId and extraId as
                    // strings; for example, task 42 and extra 7 become "42" and "7". This step
                    // follows the transformer, so a failed call does not move the saved sync
                    // point.
                    httpPortService.saveUpdatedSecond(requestPortBO.portKey, response.httpResponse.timestamp, taskId.toString(), extraId.toString())
                    taskLogList
                }
    }

    /**
     * Loads the users of the given projects under port C11. projectIds is sent unchanged as one
     * string.
     */
    fun getUserList(projectIds: String, scheduler: Scheduler): Single<List<User>> {
        val requestPortBO = RequestPortBO("C11", host, "/uc/app_api/user_in_project/")
        val map = CommonBizHttpService.getAppConfig()
        map["token"] = token
        map["project_id"] = projectIds
        // Uses NullDataResponseTransformer, whereas the other calls use HttpResponseTransformer.
        return scheduleApi.doGetUserList(map)
                .retryWhen(FlowableRetryHandler(requestPortBO.url))
                .subscribeOn(scheduler)
                .compose(NullDataResponseTransformer(requestPortBO))
                .map { response ->
                    val userList = response.getUserList()
                    // Conversion is skipped for an empty list. Unlike the task calls, this
                    // conversion names no fields.
                    if (!ListUtils.isEmpty(userList)) {
                        TimestampConverter.toMillis(User::class.java, userList)
                    }

                    // Logs the url, the project ids and the user list on every successful
                    // response, whether or not the list is empty.
                    HttpResultLogger.logListResult(requestPortBO.url, "projectIds", projectIds, "user", userList)
                    return@map userList
                }
    }

    /**
     * Incremental fetch of a project's tasks since timestamp under port S01. extraId serves only
     * as a key for the saved sync time.
     */
    fun getTaskList(projectId: Long, extraId: Long, scheduler: Scheduler, timestamp: Long): Single<ArrayList<ScheduleTask>> {
        val requestPortBO = RequestPortBO("S01", host, "/plan/v1/papi/task/task_list/")
        val map = CommonBizHttpService.getAppConfig()
        map["token"] = token
        map["timestamp"] = timestamp.toString()
        map["project_id"] = projectId.toString()
        requestPortBO.paramMap = map
        return scheduleApi.getTaskList(map)
                .retryWhen(FlowableRetryHandler(requestPortBO.url))
                .subscribeOn(scheduler)
                .compose(HttpResponseTransformer(requestPortBO))
                .map { response ->
                    val list = response.task_list
                    // When the list is present, seven fields (plan, real, base, update and delete
                    // times) are converted to milliseconds, and only then is the timestamp saved.
                    if (list != null) {
                        TimestampConverter.toMillis(ScheduleTask::class.java, list
                                , "plan_start_time", "plan_end_time", "real_start_time", "real_end_time", "base_time", "update_at", "delete_at")
                        httpPortService.saveUpdatedSecond(requestPortBO.portKey, response.httpResponse.timestamp, projectId.toString(), extraId.toString())
                        list
                    } else {
                        // A missing task_list yields an empty list, and the saved sync time stays
                        // unchanged.
                        ArrayList()
                    }
                }
    }

    /**
     * Reads the project's task check time settings under port S05.
     */
    fun getTaskCheckTime(projectId: Long, scheduler: Scheduler): Single<TaskCheckTimeResponse> {
        val requestPortBO = RequestPortBO("S05", host, "/plan/v1/papi/settings/query_task_check_time/")
        val map = CommonBizHttpService.getAppConfig()
        map["token"] = token
        map["project_id"] = projectId.toString()
        requestPortBO.paramMap = map
        return scheduleApi.getTaskCheckTime(map)
                .retryWhen(FlowableRetryHandler(requestPortBO.url))
                .subscribeOn(scheduler)
                .compose(HttpResponseTransformer(requestPortBO))
    }


    /**
     * Queries task events for statId under port S11. statId is sent unchanged.
     */
    fun getNoticeTaskIdList(statId: String, scheduler: Scheduler): Single<NoticeTaskResponse> {

        val requestPortBO = RequestPortBO("S11", host, "/plan/v1/papi/task/query_task_event_list/")
        val map = CommonBizHttpService.getAppConfig()
        map["token"] = token
        map["stat_id"] = statId

        requestPortBO.paramMap = map

        return scheduleApi.getNoticeTaskIDList(map)
                .retryWhen(FlowableRetryHandler(requestPortBO.url))
                .subscribeOn(scheduler)
                .compose(HttpResponseTransformer(requestPortBO))
    }


    /**
     * Reports progress on a task under port S03. progressValue is sent as a decimal string, for
     * example 80 becomes "80", and the attachment MD5s arrive already joined in one string.
     */
    fun reportTask(taskId: Long, progressValue: Int, desc: String, attachmentMd5List: String, delayReason: String, scheduler: Scheduler): Single<EmptyResponse> {
        val requestPortBO = RequestPortBO("S03", host, "/plan/v1/papi/task/report_task_progress/")
        val map = CommonBizHttpService.getAppConfig()
        map["token"] = token
        map["task_id"] = taskId.toString()
        map["progress_value"] = progressValue.toString()
        map["desc"] = desc
        map["attachment_md5_list"] = attachmentMd5List
        map["delay_reason"] = delayReason

        requestPortBO.paramMap = map

        return scheduleApi.reportTask(map)
                .retryWhen(FlowableRetryHandler(requestPortBO.url))
                .subscribeOn(scheduler)
                .compose(HttpResponseTransformer(requestPortBO))
    }


    /**
     * Sends an audit decision under port S04. auditResult is sent as a decimal string, and
     * auditFailureReason is sent unchanged.
     */
    fun approveTask(taskId: Long, auditResult: Int, auditFailureReason: String, scheduler: Scheduler): Single<EmptyResponse> {
        val requestPortBO = RequestPortBO("S04", host, " /plan/v1/papi/task/audit_task/")
        val map = CommonBizHttpService.getAppConfig()
        map["token"] = token
        map["task_id"] = taskId.toString()
        map["audit_result"] = auditResult.toString()
        map["audit_failure_reason"] = auditFailureReason

        requestPortBO.paramMap = map

        return scheduleApi.approvalTask(map)
                .retryWhen(FlowableRetryHandler(requestPortBO.url))
                .subscribeOn(scheduler)
                .compose(HttpResponseTransformer(requestPortBO))
    }

    /**
     * Submits a batch of task adjustments under port S06 as one JSON string under "data", not one
     * parameter per field.
     */
    fun adjustTask(taskAdjustList: List<ScheduleAdjustTaskLog>, scheduler: Scheduler): Single<EmptyResponse> {
        val requestPortBO = RequestPortBO("S06", host, "/plan/v1/papi/task/adjust_task/")
        val map = CommonBizHttpService.getAppConfig()
        map["token"] = token
        // The list is serialised when this method is called. Later changes to taskAdjustList
        // therefore do not reach the request, not even on a retry.
        val json = JsonUtils.toJson(taskAdjustList)
        map["data"] = json

        requestPortBO.paramMap = map

        return scheduleApi.adjustTask(map)
                .retryWhen(FlowableRetryHandler(requestPortBO.url))
                .subscribeOn(scheduler)
                .compose(HttpResponseTransformer(requestPortBO))
    }

    /**
     * Lists the project's tasks that are waiting for audit, under port S08.
     */
    fun getAuditList(projectId: Long, scheduler: Scheduler): Single<AuditTaskResponse> {
        val requestPortBO = RequestPortBO("S08", host, "/plan/v1/papi/task/query_to_be_audited_task_list/")
        val map = CommonBizHttpService.getAppConfig()
        map["token"] = token
        map["project_id"] = projectId.toString()

        requestPortBO.paramMap = map

        return scheduleApi.getAuditList(map)
                .retryWhen(FlowableRetryHandler(requestPortBO.url))
                .subscribeOn(scheduler)
                .compose(HttpResponseTransformer(requestPortBO))
    }


}
