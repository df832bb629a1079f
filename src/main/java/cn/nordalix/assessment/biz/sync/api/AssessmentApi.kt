/*
 * Declares the Retrofit endpoints the assessment module calls, all under /assessment/v1/papi/. GET
 * calls send their TreeMap as query parameters and POST calls send it as form fields, so
 * parameters go out in key-sorted order. Every call returns an RxJava Single of HttpResponse
 * wrapping a typed body, and only subscribing to it sends the request.
 */
package cn.nordalix.assessment.biz.sync.api

import cn.nordalix.assessment.entity.response.IssueListResponse
import cn.nordalix.assessment.entity.response.IssueLogListResponse
import cn.nordalix.assessment.entity.response.IssueResponse
import cn.nordalix.assessment.entity.response.RepairerResponse
import cn.nordalix.assessment.entity.response.TaskClsListResponse
import cn.nordalix.assessment.entity.response.TaskDetailResponse
import cn.nordalix.assessment.entity.response.TaskListResponse
import cn.nordalix.network.response.EmptyResponse
import cn.nordalix.network.response.HttpResponse
import io.reactivex.Single
import java.util.TreeMap
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Callers build a TreeMap of string parameters, call one method and subscribe to the returned
 * Single on a scheduler of their choosing.
 */
interface AssessmentApi {

    companion object

    // 任务分类列表
    @GET("/assessment/v1/papi/task_cls/list/")
    fun doGetTaskClsList(
            @QueryMap params: TreeMap<String, String>): Single<HttpResponse<TaskClsListResponse>>

    // 任务列表
    @GET("/assessment/v1/papi/task/list/")
    fun doGetTaskList(
            @QueryMap params: TreeMap<String, String>): Single<HttpResponse<TaskListResponse>>

    // 任务详情
    @GET("/assessment/v1/papi/task/detail/")
    fun doGetTaskDetail(
            @QueryMap params: TreeMap<String, String>): Single<HttpResponse<TaskDetailResponse>>

    // 问题列表
    @GET("/assessment/v1/papi/issue/list/")
    fun doGetIssueList(
            @QueryMap params: TreeMap<String, String>): Single<HttpResponse<IssueListResponse>>

    // 问题详细
    @GET("/assessment/v1/papi/issue/detail/")
    fun doGetIssueDetail(
            @QueryMap params: TreeMap<String, String>): Single<HttpResponse<IssueResponse>>

    // 整改响应记录
    @GET("/assessment/v1/papi/issue_log/list/")
    fun doGetIssueLogList(
            @QueryMap params: TreeMap<String, String>): Single<HttpResponse<IssueLogListResponse>>

    // 创建整改响应记录
    @FormUrlEncoded
    @POST("/assessment/v1/papi/issue_log/create/")
    fun doCreateIssueLog(
            @FieldMap params: TreeMap<String, String>): Single<HttpResponse<EmptyResponse>>

    // 获取整改人信息
    @GET("/assessment/v1/papi/issue/get_repairer_info/")
    fun doGetRepairer(
            @QueryMap params: TreeMap<String, String>): Single<HttpResponse<RepairerResponse>>

    /**
     * Posts image classification data as form fields; its EmptyResponse body means only success or
     * failure is reported.
     */
    @FormUrlEncoded
    @POST("/assessment/v1/papi/image_classification/save/")
    fun doReportPhotoClassify(@FieldMap params: TreeMap<String, String>):
            Single<HttpResponse<EmptyResponse>>

}
