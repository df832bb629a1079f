/*
 * Declares the remote calls for reporting, listing, adjusting, restarting and auditing tasks and
 * for reading settings, as a Retrofit interface. Each method returns an RxJava Single that runs
 * one HTTP request when subscribed and emits the body parsed into an HttpResponse around a typed
 * payload. Every call takes its parameters as a TreeMap of strings, so names are encoded in sorted
 * key order. POST calls send that map as form fields, and GET calls send it as a query string.
 */
package cn.nordalix.schedule.sync.api

import cn.nordalix.bizcore.entity.response.UserResponse
import cn.nordalix.network.response.EmptyResponse
import cn.nordalix.network.response.HttpResponse
import cn.nordalix.schedule.entity.response.AuditTaskResponse
import cn.nordalix.schedule.entity.response.NoticeTaskResponse
import cn.nordalix.schedule.entity.response.TaskCheckTimeResponse
import cn.nordalix.schedule.entity.response.TaskLogResponse
import cn.nordalix.schedule.entity.response.TaskPlanSourceResponse
import cn.nordalix.schedule.entity.response.TaskResponse
import cn.nordalix.schedule.entity.response.WorkDayResponse

import io.reactivex.Single

import java.util.TreeMap

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Retrofit supplies the implementation at runtime from these annotations, so a method's behaviour
 * changes only through its annotations, parameter types and return type.
 */
public interface ScheduleApi {

    @FormUrlEncoded
    @POST("/plan/v1/papi/task/report_task_progress/")
    fun reportTask(@FieldMap params: TreeMap<String, String>): Single<HttpResponse<EmptyResponse>>

    @GET("/plan/v1/papi/task/task_progress_log/")
    fun getTaskLogList(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<TaskLogResponse>>

    @GET("/plan/v1/papi/task/task_list/")
    fun getTaskList(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<TaskResponse>>

    @GET("/plan/v1/papi/settings/get_workday/")
    fun getWordDay(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<WorkDayResponse>>

    @FormUrlEncoded
    @POST("/plan/v1/papi/task/web_restart_task/")
    fun resetTask(@FieldMap params: TreeMap<String, String>): Single<HttpResponse<EmptyResponse>>

    @FormUrlEncoded
    @POST("/plan/v1/papi/task/adjust_task/")
    fun adjustTask(@FieldMap params: TreeMap<String, String>): Single<HttpResponse<EmptyResponse>>

    @GET("/plan/v1/papi/settings/get_plan_source/")
    fun getTaskPlanTypeSource(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<TaskPlanSourceResponse>>

    /**
     * A path beginning with a slash resolves from the host root of the base URL, so this user
     * lookup uses a different prefix from the plan calls.
     */
    @GET("/uc/app_api/user_in_project/")
    fun doGetUserList(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<UserResponse>>

    @GET("/plan/v1/papi/task/query_task_event_list/")
    fun getNoticeTaskIDList(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<NoticeTaskResponse>>

    @GET("/plan/v1/papi/task/query_to_be_audited_task_list/")
    fun getAuditList(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<AuditTaskResponse>>

    @FormUrlEncoded
    @POST(" /plan/v1/papi/task/audit_task/")
    fun approvalTask(@FieldMap params: TreeMap<String, String>): Single<HttpResponse<EmptyResponse>>

    @GET("/plan/v1/papi/settings/query_task_check_time/")
    fun getTaskCheckTime(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<TaskCheckTimeResponse>>

    companion object
}
