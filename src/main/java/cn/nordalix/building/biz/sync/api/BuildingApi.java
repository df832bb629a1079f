package cn.nordalix.building.biz.sync.api;

import cn.nordalix.bizcore.entity.response.ReportDroppedResponse;
import cn.nordalix.building.domain.response.ChecklistDetailResponse;
import cn.nordalix.building.domain.response.ChecklistMd5Response;
import cn.nordalix.building.domain.response.IssueAttachmentResponse;
import cn.nordalix.building.domain.response.IssueFieldSettingResponse;
import cn.nordalix.building.domain.response.IssueLogResponse;
import cn.nordalix.building.domain.response.IssuePatchResponse;
import cn.nordalix.building.domain.response.IssueResponse;
import cn.nordalix.building.domain.response.IssueRoleResponse;
import cn.nordalix.building.domain.response.IssueTodoResponse;
import cn.nordalix.building.domain.response.ProjCustomSettingResponse;
import cn.nordalix.building.domain.response.TaskResponse;
import cn.nordalix.building.domain.response.TaskSquadInfoResponse;
import cn.nordalix.building.domain.response.TaskUpdateResponse;
import cn.nordalix.building.domain.response.UserCareScopeResponse;
import cn.nordalix.building.domain.response.notice.NoticeIssueDetailResponse;
import cn.nordalix.building.domain.response.notice.NoticeIssueListResponse;
import cn.nordalix.building.domain.response.notice.NoticeIssueTaskConfigResponse;
import cn.nordalix.building.domain.response.statistics.BoardClassifyDistributeResponse;
import cn.nordalix.building.domain.response.statistics.BoardStatisticsProjectOverviewResponse;
import cn.nordalix.building.domain.response.statistics.BoardStatisticsTeamOverviewResponse;
import cn.nordalix.building.domain.response.statistics.BoardTeamClassifyResponse;
import cn.nordalix.building.domain.response.statistics.LastProblemLocationResponse;
import cn.nordalix.building.domain.response.statistics.ProgramDirectorResponse;
import cn.nordalix.building.domain.response.statistics.PullLogByIssueResponse;
import cn.nordalix.building.domain.response.statistics.StatisticsBuildingListResponse;
import cn.nordalix.building.domain.response.statistics.StatisticsCheckerStateResponse;
import cn.nordalix.building.domain.response.statistics.StatisticsIssueRepairResponse;
import cn.nordalix.building.domain.response.statistics.StatisticsTaskIssueStateResponse;
import cn.nordalix.building.domain.response.statistics.StatisticsProjectPermissionResponse;
import cn.nordalix.building.domain.response.statistics.StatisticsRepairerStateResponse;
import cn.nordalix.building.domain.response.statistics.StatisticsTaskIssueByCheckItemResponse;
import cn.nordalix.building.domain.response.statistics.StatisticsTaskIssueRepairListResponse;
import cn.nordalix.building.domain.response.statistics.StatisticsTaskIssueStateResponse;
import cn.nordalix.building.domain.response.statistics.StatisticsTaskListResponse;
import cn.nordalix.network.response.EmptyResponse;
import cn.nordalix.network.response.HttpResponse;

import io.reactivex.Single;

import java.util.Map;
import java.util.TreeMap;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit generates the implementation from these declarations. A path that starts with a slash
 * is resolved from the host of the base URL, dropping any path segment the base URL carries.
 */
public interface BuildingApi {

    /**
     * If the map is null, or holds a null key or value, Retrofit throws IllegalArgumentException
     * while building the request instead of skipping the entry. The same holds for every QueryMap
     * and FieldMap argument here.
     */
    @GET("/buildingqm/v1/fb/buildingqm/checklist_detail/")
    Single<HttpResponse<ChecklistDetailResponse>> getChecklistDetail(@QueryMap TreeMap<String, String> valueMap);

    @GET("/v3/api/info/user_control_limits/")
    Single<HttpResponse<UserCareScopeResponse>> doGetUserCareScope(@QueryMap TreeMap<String, String> valueMap);

    @GET("/buildingqm/v1/fb/buildingqm/my_issue_list/")
    Single<HttpResponse<IssueResponse>> pullIssue(@QueryMap TreeMap<String, String> valueMap);

    @GET("/buildingqm/v1/fb/buildingqm/my_issue_attachment_list/")
    Single<HttpResponse<IssueAttachmentResponse>> doGetIssueAttachmentList(@QueryMap TreeMap<String, String> valueMap);

    @GET("/buildingqm/v1/fb/buildingqm/task_squads_members/")
    Single<HttpResponse<TaskSquadInfoResponse>> pullTaskSquadAndMember(@QueryMap TreeMap<String, String> valueMap);

    @GET("/setting/v3/papi/buildingqm/get_issuefiled_setting/")
    Single<HttpResponse<IssueFieldSettingResponse>> pullIssueFiledSetting(@QueryMap TreeMap<String, String> valueMap);

    @GET("/buildingqm/v1/fb/buildingqm/my_issue_patch_list/")
    Single<HttpResponse<IssuePatchResponse>> pullIssuePatch(@QueryMap TreeMap<String, String> valueMap);

    @GET("/buildingqm/v1/fb/buildingqm/my_issue_log_list/")
    Single<HttpResponse<IssueLogResponse>> pullIssueLog(@QueryMap TreeMap<String, String> valueMap);

    @GET("/v3/api/project/setting/")
    Single<HttpResponse<ProjCustomSettingResponse>> doGetProjCustomSetting(@QueryMap TreeMap<String, String> valueMap);

    @GET("/buildingqm/v1/fb/buildingqm/my_issue_todo_list/")
    Single<HttpResponse<IssueTodoResponse>> pullTodo(@QueryMap TreeMap<String, String> valueMap);

    @GET("/buildingqm/v1/fb/buildingqm/my_task_list/")
    Single<HttpResponse<TaskResponse>> pullTask(@QueryMap TreeMap<String, String> valueMap);

    @GET("/buildingqm/v1/fb/buildingqm/check_update/")
    Single<HttpResponse<TaskUpdateResponse>> pullTaskUpdate(@QueryMap TreeMap<String, String> valueMap);

    /**
     * Only fetches digests. Digests go back to the server through reportChecklistMd5, which posts
     * to a different path.
     */
    @GET("/buildingqm/v1/fb/buildingqm/checklist_md5s/")
    Single<HttpResponse<ChecklistMd5Response>> getChecklistMd5(@QueryMap TreeMap<String, String> valueMap);

    @GET("/buildingqm/v1/fb/buildingqm_statistic/project_list/")
    Single<HttpResponse<StatisticsProjectPermissionResponse>> pullStatisticsProjectPermission(@QueryMap TreeMap<String, String> valueMap);

    @GET("/v3/api/common_qm_statistic/project_building_list/")
    Single<HttpResponse<StatisticsBuildingListResponse>> doGetStatisticsBuildingList(@QueryMap TreeMap<String, String> valueMap);

    /**
     * The task-level and project-level issue statistics are both parsed into
     * StatisticsTaskIssueStateResponse, so any change to that class affects both calls.
     */
    @GET("/v3/api/common_qm_statistic/task_issue_stat/")
    Single<HttpResponse<StatisticsTaskIssueStateResponse>> doGetStatisticsTaskIssueState(@QueryMap TreeMap<String, String> valueMap);

    @GET("/v3/api/common_qm_statistic/project_issue_stat/")
    Single<HttpResponse<StatisticsTaskIssueStateResponse>> doGetStatisticsProjectIssueState(@QueryMap TreeMap<String, String> valueMap);

    @GET("/v3/api/common_qm_statistic/task_list/")
    Single<HttpResponse<StatisticsTaskListResponse>> doGetStatisticsTaskList(@QueryMap TreeMap<String, String> valueMap);

    @GET("/buildingqm/v1/fb/task/view/")
    Single<HttpResponse<ProgramDirectorResponse>> getProgramDirector(@QueryMap TreeMap<String, String> valueMap);

    /**
     * Unlike its neighbours, this path has no leading slash, so Retrofit resolves it against the
     * base URL's own path rather than from the host root.
     */
    @GET("buildingqm/v1/fb/issue/last_check_area/")
    Single<HttpResponse<LastProblemLocationResponse>> getLastProblemLocation(@QueryMap TreeMap<String, String> valueMap);

    /**
     * This response class is also used by doGetTaskIssueRepairList,
     * doGetBuildingTaskIssueRepairList and doGetBuildingTaskIssueList, even though their paths sit
     * under two different prefixes. Changing the class touches all four.
     */
    @GET("/v3/api/common_qm_statistic/category_issue_list/")
    Single<HttpResponse<StatisticsTaskIssueRepairListResponse>> doGetTaskIssueRepairListNew(@QueryMap TreeMap<String, String> valueMap);

    @GET("/v3/api/common_qm_statistic/task_issue_repair_list/")
    Single<HttpResponse<StatisticsTaskIssueRepairListResponse>> doGetTaskIssueRepairList(@QueryMap TreeMap<String, String> valueMap);

    /**
     * Retrofit sends the path exactly as written, so this request has no trailing slash, while the
     * project counterpart below has one.
     */
    @GET("/v3/api/common_qm_statistic/task_issue_repair")
    Single<HttpResponse<StatisticsIssueRepairResponse>> doGetStatisticsTaskIssueRepair(@QueryMap TreeMap<String, String> valueMap);

    @GET("/v3/api/common_qm_statistic/project_issue_repair/")
    Single<HttpResponse<StatisticsIssueRepairResponse>> doGetStatisticProjectIssueRepair(@QueryMap TreeMap<String, String> valueMap);

    @GET("/v3/api/common_qm_statistic/task_checkitem_stat/")
    Single<HttpResponse<StatisticsTaskIssueByCheckItemResponse>> doGetStatisticsTaskIssueByCheckItem(@QueryMap TreeMap<String, String> valueMap);

    @GET("/buildingqm/v1/fb/issue/task_config/")
    Single<HttpResponse<NoticeIssueTaskConfigResponse>> doGetNoticeIssueTaskConfig(@QueryMap TreeMap<String, String> valueMap);

    @GET("/buildingqm/v1/fb/issue/stat_list/")
    Single<HttpResponse<NoticeIssueListResponse>> doGetNoticeIssueList(@QueryMap TreeMap<String, String> valueMap);

    @GET("/buildingqm/v1/fb/issue/stat_detail/")
    Single<HttpResponse<NoticeIssueDetailResponse>> doGetNoticeIssueDetail(@QueryMap TreeMap<String, String> valueMap);

    @GET("/buildingqm/v1/fb/app_task/task_issue_repair_list/")
    Single<HttpResponse<StatisticsTaskIssueRepairListResponse>> doGetBuildingTaskIssueRepairList(@QueryMap TreeMap<String, String> valueMap);

    /**
     * Retrofit rejects FieldMap without FormUrlEncoded, so both annotations must stay together.
     * The fields are sent as an application/x-www-form-urlencoded body in ascending key order.
     */
    @FormUrlEncoded
    @POST("/buildingqm/v1/fb/buildingqm/report_issue/")
    Single<HttpResponse<ReportDroppedResponse>> pushIssue(@FieldMap TreeMap<String, String> valueMap);

    /**
     * Shares StatisticsTaskListResponse with doGetStatisticsTaskList, although that method queries
     * the v3 common statistics path.
     */
    @GET("/buildingqm/v1/fb/buildingqm_statistic/task_list/")
    Single<HttpResponse<StatisticsTaskListResponse>> doGetBuildingStatisticsTaskList(@QueryMap TreeMap<String, String> valueMap);

    @GET("/buildingqm/v1/fb/app_task/task_issue_list/")
    Single<HttpResponse<StatisticsTaskIssueRepairListResponse>> doGetBuildingTaskIssueList(@QueryMap TreeMap<String, String> valueMap);

    /**
     * Parsed into the same class as doGetStatisticsTaskIssueByCheckItem, whose path is under the
     * v3 prefix.
     */
    @GET("/buildingqm/v1/fb/app_task/task_checkitem_stat/")
    Single<HttpResponse<StatisticsTaskIssueByCheckItemResponse>> doGetBuildingStatisticsTaskIssueByCheckItem(@QueryMap TreeMap<String, String> valueMap);

    @GET("/buildingqm/v1/fb/buildingqm_statistic/project_repairer_stat/")
    Single<HttpResponse<StatisticsRepairerStateResponse>> doGetStatisticsRepairerStat(@QueryMap TreeMap<String, String> valueMap);

    @GET("/buildingqm/v1/fb/buildingqm_statistic/project_checker_stat/")
    Single<HttpResponse<StatisticsCheckerStateResponse>> doGetStatisticsCheckerStat(@QueryMap TreeMap<String, String> valueMap);

    @GET("/buildingqm/v1/fb/issue/issue_log_info/")
    Single<HttpResponse<PullLogByIssueResponse>> pullLogByIssue(@QueryMap TreeMap<String, String> valueMap);

    @GET("/buildingqm/v1/fb/buildingqm/issue_members/")
    Single<HttpResponse<IssueRoleResponse>> pullIssueRole(@QueryMap TreeMap<String, String> valueMap);

    // The board queries share one endpoint and differ only in their query parameters.
    @GET("/op_stat_buildingqm/v1/papi/graphqls/h5_stat")
    Single<HttpResponse<BoardStatisticsProjectOverviewResponse>> getBoardProjectOverview(@QueryMap TreeMap<String, String> valueMap);

    /**
     * Retrofit converts the body according to each method's declared return type. The same
     * endpoint's JSON therefore lands in whichever class belongs to the method that was called.
     */
    @GET("/op_stat_buildingqm/v1/papi/graphqls/h5_stat")
    Single<HttpResponse<BoardClassifyDistributeResponse>> getBoardProjectClassifyDistribute(@QueryMap TreeMap<String, String> valueMap);

    @GET("/op_stat_buildingqm/v1/papi/graphqls/h5_stat")
    Single<HttpResponse<BoardTeamClassifyResponse>> getBoardTeamClassify(@QueryMap TreeMap<String, String> valueMap);

    @GET("/op_stat_buildingqm/v1/papi/graphqls/h5_stat")
    Single<HttpResponse<BoardStatisticsTeamOverviewResponse>> getBoardTeamOverview(@QueryMap TreeMap<String, String> valueMap);

    /**
     * The token goes in the query string, and Retrofit omits it entirely when it is null.
     * requestMap is serialized as the body by the converter registered on the Retrofit instance,
     * and its Object values allow nested structures. Because this takes a plain Map, field order
     * follows that map's own iteration.
     */
    @POST("/buildingqm/v1/fb/buildingqm/checklist_report_issue/")
    Single<HttpResponse<EmptyResponse>> reportChecklist(@Query("token") String token, @Body Map<String, Object> requestMap);

    /**
     * This sends form fields like pushIssue, but with the token kept in the query string. The Map
     * type leaves field order up to the caller's map.
     */
    @FormUrlEncoded
    @POST("/buildingqm/v1/fb/buildingqm/checklist_report_md5/")
    Single<HttpResponse<EmptyResponse>> reportChecklistMd5(@Query("token") String token, @FieldMap Map<String, String> valueMap);
}
