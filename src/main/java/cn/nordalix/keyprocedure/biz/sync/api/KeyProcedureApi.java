/*
 * Retrofit service for the key procedure module's server calls; each returns an RxJava Single that
 * emits one HttpResponse wrapping a typed body. POST methods are marked FormUrlEncoded, so their
 * FieldMap entries become the form body. GET methods put their QueryMap entries into the query
 * string. Every parameter map is a TreeMap, so entries are sent in sorted key order. Paths start
 * with a slash, so Retrofit resolves them from the host of the base URL and drops any path the
 * base URL carries.
 */
package cn.nordalix.keyprocedure.biz.sync.api;

import cn.nordalix.keyprocedure.domain.response.BigTaskListResponse;
import cn.nordalix.keyprocedure.domain.response.BoardOverviewResponse;
import cn.nordalix.keyprocedure.domain.response.CategoryPropertyResponse;
import cn.nordalix.keyprocedure.domain.response.CheckItemPropertyResponse;
import cn.nordalix.keyprocedure.domain.response.CheckRecordLogListResponse;
import cn.nordalix.keyprocedure.domain.response.CompleteRecordListResponse;
import cn.nordalix.keyprocedure.domain.response.CompleteRecordLogListResponse;
import cn.nordalix.keyprocedure.domain.response.InspectionLotListResponse;
import cn.nordalix.keyprocedure.domain.response.IssueListResponse;
import cn.nordalix.keyprocedure.domain.response.IssueLogListResponse;
import cn.nordalix.keyprocedure.domain.response.RecordListResponse;
import cn.nordalix.keyprocedure.domain.response.RecordLogListResponse;
import cn.nordalix.keyprocedure.domain.response.StatisticsAreaListResponse;
import cn.nordalix.keyprocedure.domain.response.StatisticsAreaProcedureDetailListResponse;
import cn.nordalix.keyprocedure.domain.response.StatisticsCategoryAreaStatusResponse;
import cn.nordalix.keyprocedure.domain.response.StatisticsCategoryStatResponse;
import cn.nordalix.keyprocedure.domain.response.StatisticsProjectListResponse;
import cn.nordalix.keyprocedure.domain.response.StatisticsQualityProjectStatResponse;
import cn.nordalix.keyprocedure.domain.response.TaskListResponse;
import cn.nordalix.keyprocedure.domain.response.TaskRoleGroupListResponse;
import cn.nordalix.keyprocedure.domain.response.WorkTaskListResponse;
import cn.nordalix.keyprocedure.domain.response.WorkTaskLogListResponse;
import cn.nordalix.network.response.EmptyResponse;
import cn.nordalix.network.response.HttpResponse;

import io.reactivex.Single;

import java.util.TreeMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface KeyProcedureApi {
    /**
     * This method and the next post to the same path. They differ only in the response type the
     * body is converted into.
     */
    @FormUrlEncoded
    @POST("/gapi/v3/stat_key_procedure/stat/quality")
    Single<HttpResponse<StatisticsQualityProjectStatResponse>> doGetProjectProcedureStat(
            @FieldMap TreeMap<String, String> requestParamMap);

    @FormUrlEncoded
    @POST("/gapi/v3/stat_key_procedure/stat/quality")
    Single<HttpResponse<StatisticsCategoryStatResponse>> doGetCategoryList(
            @FieldMap TreeMap<String, String> requestParamMap);

    /**
     * Project and area lists for statistics are reads, yet their params are sent as form fields
     * rather than as query parameters.
     */
    @FormUrlEncoded
    @POST("/gapi/v3/stat_key_procedure/project")
    Single<HttpResponse<StatisticsProjectListResponse>> doGetStatisticsProjectList(
            @FieldMap TreeMap<String, String> params);

    @FormUrlEncoded
    @POST("/gapi/v3/stat_key_procedure/area")
    Single<HttpResponse<StatisticsAreaListResponse>> doGetStatisticsAreaList(
            @FieldMap TreeMap<String, String> params);

    @FormUrlEncoded
    @POST("/gapi/v3/stat_key_procedure/stat/process")
    Single<HttpResponse<StatisticsAreaProcedureDetailListResponse>> doGetStatisticsStatisticsAreaProcedureDetailList(
            @FieldMap TreeMap<String, String> params);

    /**
     * Uses a different path prefix from the other statistics calls but the same base URL, since
     * the leading slash makes the path host-relative.
     */
    @FormUrlEncoded
    @POST("/op_stat_buildingqm/v1/papi/graphqls/key_procedure_stat")
    Single<HttpResponse<BoardOverviewResponse>> doGetBoardOverview(
            @FieldMap TreeMap<String, String> params);

    /**
     * The trailing slash on these GET paths is part of the requested URL, so dropping it changes
     * the request. An empty TreeMap adds no query string.
     */
    @GET("/v3/api/key_procedure/check_item_property/")
    Single<HttpResponse<CheckItemPropertyResponse>> doGetCheckItemProperty(
            @QueryMap TreeMap<String, String> params);

    @GET("/v3/api/key_procedure/category_property/")
    Single<HttpResponse<CategoryPropertyResponse>> doGetCategoryProperty(
            @QueryMap TreeMap<String, String> params);

    @GET("/v3/api/key_procedure/stat_category_area_situation/")
    Single<HttpResponse<StatisticsCategoryAreaStatusResponse>> doGetStatisticsCategoryAreaStatusList(
            @QueryMap TreeMap<String, String> params);

    /**
     * Issue, record, work task and complete record lists, and their log lists, are each fetched by
     * a separate call into their own response type.
     */
    @GET("/v3/api/key_procedure/data_issue_list/")
    Single<HttpResponse<IssueListResponse>> doGetIssueList(
            @QueryMap TreeMap<String, String> params);

    /**
     * Report calls return EmptyResponse, so the outcome is carried only by the HttpResponse
     * wrapper. The reported data travels as form fields from the TreeMap.
     */
    @FormUrlEncoded
    @POST("/v3/api/key_procedure/report_issue/")
    Single<HttpResponse<EmptyResponse>> doReportIssue(
            @FieldMap TreeMap<String, String> params);

    @FormUrlEncoded
    @POST("/v3/api/key_procedure/report_check/")
    Single<HttpResponse<EmptyResponse>> doReportCheckRecordLog(
            @FieldMap TreeMap<String, String> params);

    @GET("/v3/api/key_procedure/data_issue_list_log/")
    Single<HttpResponse<IssueLogListResponse>> doGetIssueLogList(
            @QueryMap TreeMap<String, String> params);

    @GET("/v3/api/key_procedure/data_check_record_log_list/")
    Single<HttpResponse<CheckRecordLogListResponse>> doGetCheckRecordLogList(
            @QueryMap TreeMap<String, String> params);

    @GET("/v3/api/key_procedure/data_record_list/")
    Single<HttpResponse<RecordListResponse>> doGetRecordList(
            @QueryMap TreeMap<String, String> params);

    @FormUrlEncoded
    @POST("/v3/api/key_procedure/report_record/")
    Single<HttpResponse<EmptyResponse>> doReportRecord(
            @FieldMap TreeMap<String, String> params);

    @GET("/v3/api/key_procedure/data_record_log_list/")
    Single<HttpResponse<RecordLogListResponse>> doGetRecordLogList(
            @QueryMap TreeMap<String, String> params);

    @GET("/v3/api/key_procedure/data_my_task_list/")
    Single<HttpResponse<TaskListResponse>> doGetTaskList(
            @QueryMap TreeMap<String, String> params);

    /**
     * Inspection lots come from an info path rather than the key procedure path used by the
     * neighbouring calls.
     */
    @GET("/v3/api/info/inspection_lot/")
    Single<HttpResponse<InspectionLotListResponse>> doGetInspectionLotList(
            @QueryMap TreeMap<String, String> params);

    @GET("/v3/api/key_procedure/data_work_task_list/")
    Single<HttpResponse<WorkTaskListResponse>> doGetWorkTaskList(
            @QueryMap TreeMap<String, String> params);

    @FormUrlEncoded
    @POST("/v3/api/key_procedure/report_worktask/")
    Single<HttpResponse<EmptyResponse>> doReportWorkTaskLog(
            @FieldMap TreeMap<String, String> params);

    @GET("/v3/api/key_procedure/data_work_task_log_list/")
    Single<HttpResponse<WorkTaskLogListResponse>> doGetWorkTaskLogList(
            @QueryMap TreeMap<String, String> params);

    @GET("/v3/api/key_procedure/data_task_role_group_list/")
    Single<HttpResponse<TaskRoleGroupListResponse>> doGetTaskRoleGroupList(
            @QueryMap TreeMap<String, String> params);

    @GET("/v3/api/key_procedure/data_complete_record_list/")
    Single<HttpResponse<CompleteRecordListResponse>> doGetCompleteRecordList(
            @QueryMap TreeMap<String, String> params);

    @GET("/v3/api/key_procedure/data_big_task_list/")
    Single<HttpResponse<BigTaskListResponse>> doGetBigTaskList(
            @QueryMap TreeMap<String, String> params);

    @FormUrlEncoded
    @POST("/v3/api/key_procedure/report_complete_record/")
    Single<HttpResponse<EmptyResponse>> doReportCompleteRecordLog(
            @FieldMap TreeMap<String, String> params);

    /**
     * As with every method here, nothing is sent until the returned Single is subscribed, and each
     * subscription sends the request again.
     */
    @GET("/v3/api/key_procedure/data_complete_record_log_list/")
    Single<HttpResponse<CompleteRecordLogListResponse>> doGetCompleteRecordLogList(
            @QueryMap TreeMap<String, String> params);
}
