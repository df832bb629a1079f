/*
 * Declares the Retrofit HTTP endpoints for pulling and pushing task, issue, repossession and
 * statistics data, each returning an RxJava Single of an HttpResponse wrapper around a typed
 * payload. Reads are GET calls whose TreeMap is expanded into query parameters, and writes are
 * mostly form-encoded POSTs whose TreeMap becomes body fields. Because the maps are TreeMaps,
 * parameters are emitted in ascending key order. Every fixed path starts with a slash, so Retrofit
 * resolves it against the host root of the base URL and drops any path the base URL has. Two POSTs
 * instead take a caller-supplied URL and a body object.
 */
package cn.nordalix.house.sync.api;

import cn.nordalix.bizcore.entity.response.ReportDroppedResponse;
import cn.nordalix.bizcore.entity.response.TaskReceiveConditionSettingResponse;
import cn.nordalix.house.domain.notice.NoticeIssueDetailResponse;
import cn.nordalix.house.domain.notice.NoticeIssueListResponse;
import cn.nordalix.house.domain.notice.NoticeIssueTaskConfigResponse;
import cn.nordalix.house.domain.response.AcceptanceItemResponse;
import cn.nordalix.house.domain.response.CategoryNecessaryLogResponse;
import cn.nordalix.house.domain.response.CheckLogResponse;
import cn.nordalix.house.domain.response.IssueFieldSettingResponse;
import cn.nordalix.house.domain.response.IssueListResponse;
import cn.nordalix.house.domain.response.IssuePatchResponse;
import cn.nordalix.house.domain.response.IssueRoleResponse;
import cn.nordalix.house.domain.response.IssueTodoResponse;
import cn.nordalix.house.domain.response.ProjCustomSettingResponse;
import cn.nordalix.house.domain.response.PullCheckLogResponse;
import cn.nordalix.house.domain.response.PullLogByIssueResponse;
import cn.nordalix.house.domain.response.RepossessionInfoResponse;
import cn.nordalix.house.domain.response.StatisticsBuildingListResponse;
import cn.nordalix.house.domain.response.StatisticsCheckerStateResponse;
import cn.nordalix.house.domain.response.StatisticsHouseBuildingListResponse;
import cn.nordalix.house.domain.response.StatisticsIssueRepairResponse;
import cn.nordalix.house.domain.response.StatisticsProjectIssueStateResponse;
import cn.nordalix.house.domain.response.StatisticsProjectPermissionResponse;
import cn.nordalix.house.domain.response.StatisticsRepairerStateResponse;
import cn.nordalix.house.domain.response.StatisticsTaskIssueByCheckItemResponse;
import cn.nordalix.house.domain.response.StatisticsTaskIssueRepairListResponse;
import cn.nordalix.house.domain.response.StatisticsTaskIssueStateResponse;
import cn.nordalix.house.domain.response.StatisticsTaskListResponse;
import cn.nordalix.house.domain.response.StatisticsTaskOverviewResponse;
import cn.nordalix.house.domain.response.StatisticsTeamIssueStateResponse;
import cn.nordalix.house.domain.response.StatisticsTeamStatusResponse;
import cn.nordalix.house.domain.response.TaskResponse;
import cn.nordalix.house.domain.response.TaskSquadInfoResponse;
import cn.nordalix.house.domain.response.TaskUpdateResponse;
import cn.nordalix.house.domain.upload.UploadStatisticPersonData;
import cn.nordalix.network.response.EmptyResponse;
import cn.nordalix.network.response.HttpResponse;

import io.reactivex.Single;

import java.util.TreeMap;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Retrofit builds the implementation from these annotations at runtime; a null key or value in a
 * QueryMap or FieldMap argument makes Retrofit throw IllegalArgumentException, so callers must
 * leave absent parameters out instead of putting null.
 */
public interface HouseApi {

    /**
     * 拉取任务
     */
    @GET("/houseqm/v3/papi/houseqm/my_task_list/")
    Single<HttpResponse<TaskResponse>> pullTask(
            @QueryMap TreeMap<String, String> requestBody);

    /**
     * 拉取任务组和分队成员
     */
    @GET("/houseqm/v3/papi/houseqm/task_squads_members/")
    Single<HttpResponse<TaskSquadInfoResponse>> pullTaskSquadAndMember(
            @QueryMap TreeMap<String, String> requestBody);

    /**
     * 拉取待处理问题
     */
    @GET("/houseqm/v3/papi/houseqm/my_issue_todo_list/")
    Single<HttpResponse<IssueTodoResponse>> pullTodo(
            @QueryMap TreeMap<String, String> requestBody);

    /**
     * 拉取问题
     */
    @GET("/houseqm/v3/papi/houseqm/my_issue_list/")
    Single<HttpResponse<IssueListResponse>> pullIssueList(
            @QueryMap TreeMap<String, String> requestBody);

    /**
     * 拉取任务是否有更新
     */
    @GET("/v3/api/houseqm/check_update/")
    Single<HttpResponse<TaskUpdateResponse>> pullTaskUpdate(
            @QueryMap TreeMap<String, String> requestBody);

    /**
     * 上报问题
     */
    @FormUrlEncoded
    @POST("/houseqm/v3/papi/houseqm/report_issue/")
    Single<HttpResponse<ReportDroppedResponse>> pushIssue(
            @FieldMap TreeMap<String, String> requestBody);

    /**
     * 获取任务配置
     */
    @GET("/setting/v3/papi/houseqm/get_task_accept_condition_setting/")
    Single<HttpResponse<TaskReceiveConditionSettingResponse>> pullTaskReceiveConditionSetting(
            @QueryMap TreeMap<String, String> requestBody);

    /**
     * 获取问题补充字段配置
     */
    @GET("/setting/v3/papi/houseqm/get_issuefiled_setting/")
    Single<HttpResponse<IssueFieldSettingResponse>> pullIssueFiledSetting(
            @QueryMap TreeMap<String, String> requestBody);

    /**
     * 拉取问题补充字段的新变化
     */
    @GET("/houseqm/v3/papi/houseqm/my_issue_patch_list/")
    Single<HttpResponse<IssuePatchResponse>> pullIssuePatch(
            @QueryMap TreeMap<String, String> requestBody);

    /**
     * 拉取问题相关成员
     */
    @GET("/houseqm/v3/papi/houseqm/issue_members/")
    Single<HttpResponse<IssueRoleResponse>> pullIssueRole(
            @QueryMap TreeMap<String, String> requestBody);

    /**
     * 上报问题日志
     */
    @FormUrlEncoded
    @POST("/houseqm/v3/papi/houseqm/report_issue_log/")
    Single<HttpResponse<EmptyResponse>> sendLog(
            @FieldMap TreeMap<String, String> requestBody);

    /**
     * Shares the /houseqm/v3/papi/check_item/ prefix with pushCategoryNecessaryLog; this is the
     * GET side, so its map entries travel in the query string rather than in a form body.
     */
    @GET("/houseqm/v3/papi/check_item/list/")
    Single<HttpResponse<CategoryNecessaryLogResponse>> pullCategoryMustCheckLog(
            @QueryMap TreeMap<String, String> requestBody);

    /**
     * 拉取巡检记录
     */
    @GET("/houseqm/v3/papi/houseqm/get_check_info/")
    Single<HttpResponse<PullCheckLogResponse>> pullCheckInfo(
            @QueryMap TreeMap<String, String> requestBody);

    /**
     * 根据IssueKey拉取巡检记录
     */
    @GET("/houseqm/v3/papi/issue/issue_log_info/")
    Single<HttpResponse<PullLogByIssueResponse>> pullLogByIssue(
            @QueryMap TreeMap<String, String> requestBody);

    /**
     * 通知单问题列表
     */
    @GET("/houseqm/v3/papi/issue/stat_list/")
    Single<HttpResponse<NoticeIssueListResponse>> pullNoticeIssue(
            @QueryMap TreeMap<String, String> requestBody);

    /**
     * 单个通知单的问题详情
     */
    @GET("/houseqm/v3/papi/issue/stat_detail/")
    Single<HttpResponse<NoticeIssueDetailResponse>> pullNoticeIssueDetail(
            @QueryMap TreeMap<String, String> requestBody);

    /**
     * 问题--通知单列表配置
     */
    @GET("/houseqm/v3/papi/issue/task_config/")
    Single<HttpResponse<NoticeIssueTaskConfigResponse>> doGetHouseNoticeIssueTaskConfig(
            @QueryMap TreeMap<String, String> requestBody);

    /**
     * 收楼
     */
    @FormUrlEncoded
    @POST("/houseqm/v3/papi/repossession/report/")
    Single<HttpResponse<RepossessionInfoResponse>> pushRepossessionInfo(
            @FieldMap TreeMap<String, String> requestBody);

    /**
     * 收楼
     */
    @FormUrlEncoded
    @POST("/custom_bda_repossession/v1/papi/repossession/report/")
    Single<HttpResponse<RepossessionInfoResponse>> pushRepossessionInfoByBdYzkfr(
            @FieldMap TreeMap<String, String> requestBody);

    /**
     * 获取收楼信息
     */
    @GET("/houseqm/v3/papi/repossession/get/")
    Single<HttpResponse<RepossessionInfoResponse>> pullRepossessionInfo(
            @QueryMap TreeMap<String, String> requestBody);

    /**
     * 获取收楼信息
     */
    @GET("/custom_bda_repossession/v1/papi/repossession/get/")
    Single<HttpResponse<RepossessionInfoResponse>> pullRepossessionInfoByBdYzkfr(
            @QueryMap TreeMap<String, String> requestBody);

    // 上报验楼记录
    @GET("/houseqm/v3/papi/houseqm/report_check_info/")
    Single<HttpResponse<CheckLogResponse>> pushCheckInfo(@QueryMap TreeMap<String, String> requestBody);

    /**
     * The map is written as application/x-www-form-urlencoded fields in key order, and the reply
     * is parsed into EmptyResponse, the same payload type sendLog uses.
     */
    @FormUrlEncoded
    @POST("/houseqm/v3/papi/check_item/report/")
    Single<HttpResponse<EmptyResponse>> pushCategoryNecessaryLog(
            @FieldMap TreeMap<String, String> requestBody);

    // 统计
    @GET("/houseqm/v3/papi/stat_houseqm/get_task_acceptanceitems_setting/")
    Single<HttpResponse<AcceptanceItemResponse>> doGetTaskAcceptanceitemsSetting(
            @QueryMap TreeMap<String, String> requestBody);

    /**
     * Parsed into the same StatisticsProjectIssueStateResponse as doGetBoardProjectIssueState,
     * which reads from /ydyf_stat/v1/fb/ instead, so callers can switch between the two sources
     * without changing how they read the result.
     */
    @GET("/houseqm/v3/papi/houseqm_statistic/project_issue_stat/")
    Single<HttpResponse<StatisticsProjectIssueStateResponse>> doGetStatisticsProjectIssueState(
            @QueryMap TreeMap<String, String> requestBody);

    /**
     * Project-level read of the acceptance item setting; doGetTaskAcceptanceitemsSetting and
     * doGetAcceptanceitemsSettingByBdYzkfr return the same AcceptanceItemResponse from a
     * task-level path and a custom_bda_repossession path.
     */
    @GET("/houseqm/v3/papi/stat_houseqm/get_acceptanceitems_setting/")
    Single<HttpResponse<AcceptanceItemResponse>> doGetProjectAcceptanceitemsSetting(
            @QueryMap TreeMap<String, String> requestBody);

    /**
     * Its StatisticsHouseBuildingListResponse is a different type from the
     * StatisticsBuildingListResponse that doGetStatisticsBuildingList reads from
     * /v3/api/common_qm_statistic/, so the two results are not interchangeable.
     */
    @GET("/houseqm/v3/papi/houseqm/task_building_list/")
    Single<HttpResponse<StatisticsHouseBuildingListResponse>> doGetStatisticsTaskBuildingList(
            @QueryMap TreeMap<String, String> requestBody);

    /**
     * First of the /ydyf_stat/v1/fb/ statistics reads; like the others in that group it is a plain
     * GET whose only input is the sorted query map.
     */
    @GET("/ydyf_stat/v1/fb/houseqm_app/task_stat/")
    Single<HttpResponse<StatisticsTaskOverviewResponse>> doGetStatisticsHouseOverview(
            @QueryMap TreeMap<String, String> requestBody);

    /**
     * Board counterpart of doGetStatisticsProjectIssueState, parsed into the same response type.
     */
    @GET("/ydyf_stat/v1/fb/houseqm_app/project_issue_stat/")
    Single<HttpResponse<StatisticsProjectIssueStateResponse>> doGetBoardProjectIssueState(
            @QueryMap TreeMap<String, String> requestBody);

    /**
     * Pairs with doGetBoardTeamStatusStatistics under basic_stat/: this one calls
     * get_team_issue_check_summary and that one get_team_issue_check_detail, and each has its own
     * response type.
     */
    @GET("/ydyf_stat/v1/fb/basic_stat/get_team_issue_check_summary/")
    Single<HttpResponse<StatisticsTeamIssueStateResponse>> doGetBoardTeamIssueState(
            @QueryMap TreeMap<String, String> requestBody);

    /**
     * Detail side of the team issue check pair; doGetBoardTeamIssueState reads the summary side.
     */
    @GET("/ydyf_stat/v1/fb/basic_stat/get_team_issue_check_detail/")
    Single<HttpResponse<StatisticsTeamStatusResponse>> doGetBoardTeamStatusStatistics(
            @QueryMap TreeMap<String, String> requestBody);

    /**
     * Repairer figures under houseqm_app/; doGetStatisticsCheckerStat mirrors it for checkers with
     * its own response type, and doGetRepairerPersonalIssueList posts for the matching issue list.
     */
    @GET("/ydyf_stat/v1/fb/houseqm_app/project_repairer_stat/")
    Single<HttpResponse<StatisticsRepairerStateResponse>> doGetStatisticsRepairerStat(
            @QueryMap TreeMap<String, String> requestBody);

    /**
     * Checker counterpart of doGetStatisticsRepairerStat, with doGetCheckerPersonalIssueList as
     * its issue list POST.
     */
    @GET("/ydyf_stat/v1/fb/houseqm_app/project_checker_stat/")
    Single<HttpResponse<StatisticsCheckerStateResponse>> doGetStatisticsCheckerStat(
            @QueryMap TreeMap<String, String> requestBody);

    /**
     * Uses the stat_houseqm/ sub-path, unlike the houseqm_app/ and basic_stat/ reads around it,
     * though all of them share the /ydyf_stat/v1/fb/ prefix.
     */
    @GET("/ydyf_stat/v1/fb/stat_houseqm/project_list/")
    Single<HttpResponse<StatisticsProjectPermissionResponse>> pullStatisticsProjectPermission(
            @QueryMap TreeMap<String, String> requestBody);

    /**
     * Issue figures per check item for a task; doGetTaskIssueList shares the task_checkitem_ path
     * stem and returns the matching issue list.
     */
    @GET("/ydyf_stat/v1/fb/houseqm_app/task_checkitem_stat/")
    Single<HttpResponse<StatisticsTaskIssueByCheckItemResponse>> doGetStatisticsTaskIssueByCheckItem(
            @QueryMap TreeMap<String, String> requestBody);

    /**
     * Task list under houseqm_stat/, another sub-path of /ydyf_stat/v1/fb/ besides houseqm_app/,
     * basic_stat/ and stat_houseqm/.
     */
    @GET("/ydyf_stat/v1/fb/houseqm_stat/task_list/")
    Single<HttpResponse<StatisticsTaskListResponse>> doGetStatisticsTaskList(
            @QueryMap TreeMap<String, String> requestBody);

    /**
     * One of five methods returning StatisticsTaskIssueRepairListResponse, with
     * doGetTaskIssueRepairList, doGetTaskIssueRepairListNew and the two personal list POSTs, so
     * one parsing path can serve all of their results.
     */
    @GET("/ydyf_stat/v1/fb/houseqm_app/task_checkitem_issue_list/")
    Single<HttpResponse<StatisticsTaskIssueRepairListResponse>> doGetTaskIssueList(
            @QueryMap TreeMap<String, String> requestBody);

    /**
     * Opens the /v3/api/common_qm_statistic/ group; like pullTaskUpdate it sits under /v3/api/
     * rather than under a service prefix followed by /v3/papi/.
     */
    @GET("/v3/api/common_qm_statistic/project_building_list/")
    Single<HttpResponse<StatisticsBuildingListResponse>> doGetStatisticsBuildingList(
            @QueryMap TreeMap<String, String> requestBody);

    /**
     * Task issue state from the common_qm_statistic group, parsed into
     * StatisticsTaskIssueStateResponse, which no other method in this interface returns.
     */
    @GET("/v3/api/common_qm_statistic/task_issue_stat/")
    Single<HttpResponse<StatisticsTaskIssueStateResponse>> doGetStatisticsTaskIssueState(
            @QueryMap TreeMap<String, String> requestBody);

    /**
     * One of two issue list reads in the common_qm_statistic group with the same response type;
     * doGetTaskIssueRepairListNew calls category_issue_list/ instead of task_issue_repair_list/.
     */
    @GET("/v3/api/common_qm_statistic/task_issue_repair_list/")
    Single<HttpResponse<StatisticsTaskIssueRepairListResponse>> doGetTaskIssueRepairList(
            @QueryMap TreeMap<String, String> requestBody);

    /**
     * Same input form and response type as doGetTaskIssueRepairList, so a caller can move between
     * the two paths without changing how it builds the map or reads the result.
     */
    @GET("/v3/api/common_qm_statistic/category_issue_list/")
    Single<HttpResponse<StatisticsTaskIssueRepairListResponse>> doGetTaskIssueRepairListNew(
            @QueryMap TreeMap<String, String> requestBody);

    /**
     * Project-level repair statistics; doGetStatisticsTaskIssueRepair returns the same
     * StatisticsIssueRepairResponse at task level.
     */
    @GET("/v3/api/common_qm_statistic/project_issue_repair/")
    Single<HttpResponse<StatisticsIssueRepairResponse>> doGetStatisticProjectIssueRepair(
            @QueryMap TreeMap<String, String> requestBody);

    /**
     * Task-level twin of doGetStatisticProjectIssueRepair, sharing its response type and the
     * common_qm_statistic prefix.
     */
    @GET("/v3/api/common_qm_statistic/task_issue_repair")
    Single<HttpResponse<StatisticsIssueRepairResponse>> doGetStatisticsTaskIssueRepair(
            @QueryMap TreeMap<String, String> requestBody);

    /**
     * The url argument replaces the path entirely, and a full URL also overrides the base host.
     * The body object is serialized by the converter the Retrofit instance was built with, and
     * token is appended as a query parameter, which Retrofit leaves out when it is null.
     */
    @POST
    Single<HttpResponse<StatisticsTaskIssueRepairListResponse>> doGetCheckerPersonalIssueList(@Url String url, @Body UploadStatisticPersonData uploadStatisticPersonData, @Query("token") String authorization);

    /**
     * Same shape as doGetCheckerPersonalIssueList: a caller-supplied URL, the same
     * UploadStatisticPersonData body and token query, and the same response type, so the two
     * differ only in the URL passed in.
     */
    @POST
    Single<HttpResponse<StatisticsTaskIssueRepairListResponse>> doGetRepairerPersonalIssueList(@Url String url, @Body UploadStatisticPersonData uploadStatisticPersonData, @Query("token") String authorization);

    /**
     * Project custom settings come from /v3/api/project/setting/, outside every statistics prefix,
     * through the same sorted query map used by the other GETs.
     */
    @GET("/v3/api/project/setting/")
    Single<HttpResponse<ProjCustomSettingResponse>> doGetProjCustomSetting(
            @QueryMap TreeMap<String, String> requestBody);

    /**
     * Repossession-service variant of the acceptance item setting read; it sits with
     * pushRepossessionInfoByBdYzkfr and pullRepossessionInfoByBdYzkfr under
     * /custom_bda_repossession/v1/papi/ and is parsed into the same AcceptanceItemResponse as the
     * houseqm versions.
     */
    @GET("/custom_bda_repossession/v1/papi/repossession_mobile/get_acceptanceitems_setting/")
    Single<HttpResponse<AcceptanceItemResponse>> doGetAcceptanceitemsSettingByBdYzkfr(
            @QueryMap TreeMap<String, String> requestBody);
}
