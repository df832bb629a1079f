/*
 * Declares the Retrofit HTTP endpoints that sync polling data with the server, each returning an
 * RxJava Single of an HttpResponse wrapper. GET calls send their parameters as a query string
 * built from a TreeMap, and POST calls send the same kind of map as form fields. Because TreeMap
 * keeps its keys sorted, the parameters are sent in key order. Each upload endpoint answers with
 * an EmptyResponse payload.
 */
package cn.nordalix.polling.biz.sync.api;

import cn.nordalix.bizcore.entity.response.UserResponse;
import cn.nordalix.network.response.EmptyResponse;
import cn.nordalix.network.response.HttpResponse;
import cn.nordalix.polling.entity.response.CategoryCheckResultResponse;
import cn.nordalix.polling.entity.response.CategoryScoreRuleResponse;
import cn.nordalix.polling.entity.response.IssueLogResponse;
import cn.nordalix.polling.entity.response.IssueResponse;
import cn.nordalix.polling.entity.response.TaskGroupResponse;
import cn.nordalix.polling.entity.response.TaskResponse;
import cn.nordalix.polling.entity.response.TaskRoleResponse;
import cn.nordalix.polling.entity.response.TaskTopCategoryResponse;
import cn.nordalix.polling.entity.response.ZoneResponse;
import cn.nordalix.polling.entity.response.ZoneResultResponse;
import cn.nordalix.polling.entity.response.ZoneRuleResponse;

import io.reactivex.Single;

import java.util.TreeMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface PollingApi {
    /**
     * The measure_app endpoints below come in fetch/upload pairs for zones and zone results, plus
     * a rules fetch.
     */
    @GET("/oapi/v3/xunjian/measure_app/user_in_task/")
    Single<HttpResponse<UserResponse>> doGetUserInTask(
            @QueryMap TreeMap<String, String> options
    );

    @GET("/oapi/v3/xunjian/measure_app/fetch_measure_zone_results/")
    Single<HttpResponse<ZoneResultResponse>> doGetZoneResult(
            @QueryMap TreeMap<String, String> options
    );

    @FormUrlEncoded
    @POST("/oapi/v3/xunjian/measure_app/upload_measure_zone_results/")
    Single<HttpResponse<EmptyResponse>> doReportZoneResult(
            @FieldMap TreeMap<String, String> options
    );

    @GET("/oapi/v3/xunjian/measure_app/fetch_measure_zones/")
    Single<HttpResponse<ZoneResponse>> doGetZone(
            @QueryMap TreeMap<String, String> options
    );

    @FormUrlEncoded
    @POST("/oapi/v3/xunjian/measure_app/upload_measure_zones/")
    Single<HttpResponse<EmptyResponse>> doReportZone(
            @FieldMap TreeMap<String, String> options
    );

    @GET("/oapi/v3/xunjian/measure_app/fetch_measure_rules/")
    Single<HttpResponse<ZoneRuleResponse>> doGetFormulaRuleList(
            @QueryMap TreeMap<String, String> options
    );

    /**
     * Task-level endpoints: the task list, the staff roles for a task, task groups and top-level
     * check items.
     */
    @GET("/oapi/v3/xunjian/task/all_task_list/")
    Single<HttpResponse<TaskResponse>> doGetTask(
            @QueryMap TreeMap<String, String> options
    );

    @GET("/oapi/v3/xunjian/task/get_task_staff/")
    Single<HttpResponse<TaskRoleResponse>> doGetTaskRole(
            @QueryMap TreeMap<String, String> options
    );

    @GET("/oapi/v3/xunjian/task/task_group_list/")
    Single<HttpResponse<TaskGroupResponse>> doGetTaskGroup(
            @QueryMap TreeMap<String, String> options
    );

    @GET("/oapi/v3/xunjian/task/top_check_item_list/")
    Single<HttpResponse<TaskTopCategoryResponse>> doGetTaskTopCategory(
            @QueryMap TreeMap<String, String> options
    );

    /**
     * Uploads the assignment of top-level check items for a task.
     */
    @FormUrlEncoded
    @POST("/oapi/v3/xunjian/task/task_check_item_edit/")
    Single<HttpResponse<EmptyResponse>> doReportTopCategoryAssign(
            @FieldMap TreeMap<String, String> options
    );

    /**
     * Issues are fetched here and reported through the POST below, and their logs are fetched
     * separately.
     */
    @GET("/oapi/v3/xunjian/task/issue_list/")
    Single<HttpResponse<IssueResponse>> doGetIssue(
            @QueryMap TreeMap<String, String> options
    );

    @FormUrlEncoded
    @POST("/oapi/v3/xunjian/task/report_issue/")
    Single<HttpResponse<EmptyResponse>> doReportIssue(
            @FieldMap TreeMap<String, String> options
    );

    @GET("/oapi/v3/xunjian/task/issue_log_list/")
    Single<HttpResponse<IssueLogResponse>> doGetIssueLog(
            @QueryMap TreeMap<String, String> options
    );

    /**
     * Check-item results are fetched here and uploaded through the pass_check_item_list POST
     * below.
     */
    @GET("/oapi/v3/xunjian/task/check_item_detail_list/")
    Single<HttpResponse<CategoryCheckResultResponse>> doGetCategoryCheckResult(
            @QueryMap TreeMap<String, String> options
    );

    @FormUrlEncoded
    @POST("/oapi/v3/xunjian/task/pass_check_item_list/")
    Single<HttpResponse<EmptyResponse>> doReportCategoryCheckResult(
            @FieldMap TreeMap<String, String> options
    );

    /**
     * Fetches the scoring rule for a check item.
     */
    @GET("/oapi/v3/xunjian/task/get_item_score_rule/")
    Single<HttpResponse<CategoryScoreRuleResponse>> doGetCategoryScoreRule(
            @QueryMap TreeMap<String, String> options
    );
}
