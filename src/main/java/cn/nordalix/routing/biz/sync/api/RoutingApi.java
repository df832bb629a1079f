/*
 * Declares the Retrofit endpoints for routing inspection sync: user roles, task groups, tasks,
 * issue lists, issue logs, issue details, issue checks, picture saving and log reporting. Every
 * method takes a TreeMap of parameters and returns an RxJava Single of HttpResponse wrapping a
 * typed body, or EmptyResponse where no body is read.
 */
package cn.nordalix.routing.biz.sync.api;

import cn.nordalix.network.response.EmptyResponse;
import cn.nordalix.network.response.HttpResponse;
import cn.nordalix.routing.entity.response.IssueDetailResponse;
import cn.nordalix.routing.entity.response.IssueListResponse;
import cn.nordalix.routing.entity.response.IssueLogResponse;
import cn.nordalix.routing.entity.response.TaskGroupResponse;
import cn.nordalix.routing.entity.response.TaskResponse;
import cn.nordalix.routing.entity.response.TaskRoleResponse;

import io.reactivex.Single;

import java.util.TreeMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface RoutingApi {

    /**
     * Retrofit requires FormUrlEncoded on any method that uses FieldMap, so the map entries are
     * sent as form fields in the POST body.
     */
    @FormUrlEncoded
    @POST("/oapi/v1/inspection/app/get_user_roles/")
    Single<HttpResponse<TaskRoleResponse>> doGetTaskRole(@FieldMap TreeMap<String, String> params);

    /**
     * QueryMap appends the entries as URL query parameters; a TreeMap yields them in sorted key
     * order.
     */
    @GET("/oapi/v1/inspection/app/list_groups/")
    Single<HttpResponse<TaskGroupResponse>> doGetTaskGroup(@QueryMap TreeMap<String, String> params);

    @GET("/oapi/v1/inspection/app/list_tasks/")
    Single<HttpResponse<TaskResponse>> doGetTask(@QueryMap TreeMap<String, String> params);

    @GET("/oapi/v1/inspection/app/list_issues/")
    Single<HttpResponse<IssueListResponse>> doGetIssueList(@QueryMap TreeMap<String, String> params);

    /**
     * This route sits under a different path prefix from the inspection routes around it.
     */
    @FormUrlEncoded
    @POST("/houseqm/v3/papi/houseqm/report_issue_log/")
    Single<HttpResponse<EmptyResponse>> sendLog(@FieldMap TreeMap<String, String> params);

    @GET("/oapi/v1/inspection/app/list_issue_logs/")
    Single<HttpResponse<IssueLogResponse>> doGetIssueLog(@QueryMap TreeMap<String, String> params);

    @FormUrlEncoded
    @POST("/oapi/v1/inspection/app/issue_check/")
    Single<HttpResponse<EmptyResponse>> doReportIssue(@FieldMap TreeMap<String, String> params);

    @FormUrlEncoded
    @POST("/oapi/v1/inspection/app/save_pictures/")
    Single<HttpResponse<EmptyResponse>> doReportLibraryPhoto(@FieldMap TreeMap<String, String> params);

    @GET("/oapi/v1/inspection/app/issue_detail/")
    Single<HttpResponse<IssueDetailResponse>> doGetIssueDetail(@QueryMap TreeMap<String, String> params);

}
