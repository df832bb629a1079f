/*
 * Builds and sends the requests for the House-numbered server ports and returns each result as an
 * RxJava Single. Every public request method pairs a RequestPortBO (port key, the shared appName,
 * a path) with a parameter TreeMap from CommonBizHttpService plus the token. It then calls the
 * matching HouseApi method and composes NullDataResponseTransformer, which turns the HttpResponse
 * wrapper into the payload type that the optional map step receives. The static appName, token and
 * houseApi are set together by init, which getInstance calls lazily. A few pulls read or write a
 * per-port update time through httpPortService, keyed by port key and an id string.
 */
package cn.nordalix.house.sync.api;

import android.text.TextUtils;

import cn.nordalix.bizbase.entity.RequestPortBO;
import cn.nordalix.bizcore.preference.SyncPreferences;
import cn.nordalix.bizcore.db.dataobject.house.HouseAcceptanceItem;
import cn.nordalix.bizcore.db.dataobject.house.HouseCategoryNecessaryLog;
import cn.nordalix.bizcore.db.dataobject.house.HouseCheckLog;
import cn.nordalix.bizcore.db.dataobject.house.HouseIssueField;
import cn.nordalix.bizcore.db.dataobject.house.HouseProjCustomSetting;
import cn.nordalix.bizcore.db.dataobject.house.HouseReport;
import cn.nordalix.bizcore.db.dataobject.house.HouseReportMeterRecord;
import cn.nordalix.bizcore.db.dataobject.house.HouseTask;
import cn.nordalix.bizcore.db.dataobject.house.HouseTaskRole;
import cn.nordalix.bizcore.db.dataobject.house.HouseTaskSquad;
import cn.nordalix.bizcore.entity.response.ReportDroppedResponse;
import cn.nordalix.bizcore.entity.response.TaskReceiveConditionSettingResponse;
import cn.nordalix.bizcore.helper.ModuleCodeHelper;
import cn.nordalix.bizcore.helper.GrowingIoPropsHelper;
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.service.common.HttpPortService;
import cn.nordalix.bizcore.sync.NullDataResponseTransformer;
import cn.nordalix.bizcore.sync.FlowableRetryHandler;
import cn.nordalix.bizcore.sync.HttpResultLogger;
import cn.nordalix.bizcore.sync.TimestampConverter;
import cn.nordalix.bizcore.sync.api.CommonBizHttpService;
import cn.nordalix.house.domain.dto.RepossessionInfoDTO;
import cn.nordalix.house.domain.dto.TaskSquadInfoDTO;
import cn.nordalix.house.domain.notice.MemoAudio;
import cn.nordalix.house.domain.notice.NoticeIssue;
import cn.nordalix.house.domain.notice.NoticeIssueDetailResponse;
import cn.nordalix.house.domain.notice.NoticeIssueListItem;
import cn.nordalix.house.domain.notice.NoticeIssueListResponse;
import cn.nordalix.house.domain.notice.NoticeIssueTaskConfigResponse;
import cn.nordalix.house.domain.response.AcceptanceItemResponse;
import cn.nordalix.house.domain.response.CategoryNecessaryLogResponse;
import cn.nordalix.house.domain.response.CheckLogResponse;
import cn.nordalix.house.domain.response.IssueFieldSettingResponse;
import cn.nordalix.house.domain.response.IssueListResponse;
import cn.nordalix.house.domain.response.IssuePatchResponse;
import cn.nordalix.house.domain.response.IssueRoleResponse;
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
import cn.nordalix.house.domain.statistics.StatisticsBuilding;
import cn.nordalix.house.domain.statistics.StatisticsCheckerState;
import cn.nordalix.house.domain.statistics.StatisticsDescLog;
import cn.nordalix.house.domain.statistics.StatisticsIssueRepair;
import cn.nordalix.house.domain.statistics.StatisticsProjectIssueState;
import cn.nordalix.house.domain.statistics.StatisticsRepairerState;
import cn.nordalix.house.domain.statistics.StatisticsTask;
import cn.nordalix.house.domain.statistics.StatisticsTaskHouseBuilding;
import cn.nordalix.house.domain.statistics.StatisticsTaskIssueByCategory;
import cn.nordalix.house.domain.statistics.StatisticsTaskIssueState;
import cn.nordalix.house.domain.upload.UploadStatisticPersonData;
import cn.nordalix.house.category.DroppedUuidHelper;
import cn.nordalix.network.response.EmptyResponse;
import cn.nordalix.network.response.HttpResponse;
import cn.nordalix.util.common.StringUtil;

import io.reactivex.functions.Function;
import io.reactivex.Scheduler;
import io.reactivex.Single;

import common.base.app.BaseApplication;
import common.base.constant.BaseConstant;
import common.base.util.log.Logger;
import framework.base.http.HttpFacade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * Instances hold no per-request state besides httpPortService; host, token and the api proxy are
 * static, so every instance sends with whatever the last init set.
 */
public class HouseSyncApi {
    /**
     * Looked up through ARouter when each HouseSyncApi is constructed; its getUpdatedSecond and
     * saveUpdatedSecond calls read and write an update time per port key and id string for the
     * incremental pulls.
     */
    private HttpPortService httpPortService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(HttpPortService.class);
    private static HouseSyncApi instance;
    /**
     * Set only by init; every request method calls it directly, so init or getInstance must have
     * run before any request is built.
     */
    private static HouseApi houseApi;
    /**
     * Read when each request method runs, so a later init changes requests built afterwards but
     * not Singles that were already created.
     */
    private static String appName;
    /**
     * Sent as the token parameter by most methods; pullStatisticsTaskList,
     * pullStatisticsTaskOverview, pullBoardProjectIssueState and pullBoardTeamIssueState read
     * UserPreferences instead, so those four can send a different token when the stored one
     * changed without a new init.
     */
    private static String token;

    /**
     * Builds the singleton from the stored service host and token only while instance is null;
     * later calls return the same object without rereading preferences, so a changed token reaches
     * this class only through another init.
     */
    public static HouseSyncApi getInstance() {
        if (instance == null) {
            String serverHost = ServerConfigHelper.INSTANCE.getServiceHost();
            // This local shadows the static token field; it is only handed to init, which assigns
            // the static.
            String token = UserPreferences.getInstance().getToken();
            HouseSyncApi.init(serverHost, token);
            Logger.log("BuildingHttpService reset param");
        }
        return instance;
    }

    /**
     * Every call replaces instance and houseApi. The fields are static, so an instance obtained
     * before a re-init also sends the new token through the new houseApi. It keeps its own
     * httpPortService, though. The first argument is used both as the HttpFacade host value
     * and as the appName given to every RequestPortBO.
     */
    public static void init(String appName, String token) {
        HouseSyncApi.appName = appName;
        HouseSyncApi.token = token;
        instance = new HouseSyncApi();
        // The facade gets the app info map from GrowingIoPropsHelper next to the host, and create
        // then yields the HouseApi implementation that every request method below calls.
        HttpFacade houseApiFactory = new HttpFacade(appName, GrowingIoPropsHelper.INSTANCE.getAppInfoMap(BaseApplication.getContext()));
        houseApi = houseApiFactory.create(HouseApi.class);
    }

    /**
     * Fetches the task list (House01) with only the app config and token as parameters. The map
     * step passes plan_begin_on and plan_end_on of each task to TimestampConverter.toMillis, logs
     * the list and returns that same list.
     */
    public Single<List<HouseTask>> pullTasks(Scheduler scheduler){

        RequestPortBO requestPortBO = new RequestPortBO("House01", appName, "/houseqm/v3/papi/houseqm/my_task_list/");
        // Each request starts from this config map; being a TreeMap it keeps the parameters in key
        // order, and each method then adds token and its own keys to it.
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        // The filled map is attached to requestPortBO, which is later passed to
        // NullDataResponseTransformer along with its port key and url.
        requestPortBO.setParamMap(paramMap);

        // retryWhen sits before compose, so FlowableRetryHandler only sees failures of the HTTP
        // Single itself; errors raised while unwrapping or mapping go straight to the subscriber.
        return houseApi.pullTask(paramMap)
            .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
            .subscribeOn(scheduler)
            .compose(new NullDataResponseTransformer<TaskResponse>(requestPortBO))
            .map(new Function<TaskResponse, List<HouseTask>>(){
                public List<HouseTask> apply(TaskResponse response) throws Exception{
                    List<HouseTask> houseTaskList = response.getTask_list();
                    String[] timeFields = new String[]{"plan_begin_on", "plan_end_on"};
                    TimestampConverter.toMillis(HouseTask.class, houseTaskList, timeFields);
                    // This request has no identifying argument, so an empty key and a null value
                    // are logged beside the task count.
                    HttpResultLogger.logListResult(requestPortBO.getUrl(), "", null, "tasks", houseTaskList);
                    return houseTaskList;
                }
            });
    }

    /**
     * Fetches acceptance item settings for the tasks in taskIds (House75); taskIds is sent
     * unchanged as task_ids, and the list from getAcceptance_items is logged under that value and
     * returned.
     */
    public Single<List<HouseAcceptanceItem>> pullTaskAcceptanceItemsSetting(String taskIds,Scheduler scheduler){
        RequestPortBO requestPortBO = new RequestPortBO("House75", appName, "/houseqm/v3/papi/stat_houseqm/get_task_acceptanceitems_setting/");
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("task_ids", taskIds);
        requestPortBO.setParamMap(paramMap);


        return houseApi.doGetTaskAcceptanceitemsSetting(paramMap)
            .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
            .subscribeOn(scheduler)
            .compose(new NullDataResponseTransformer<AcceptanceItemResponse>(requestPortBO))
            .map(new Function<AcceptanceItemResponse, List<HouseAcceptanceItem>>(){
                public List<HouseAcceptanceItem> apply(AcceptanceItemResponse acceptanceItemResponse) throws Exception{
                    List<HouseAcceptanceItem> acceptanceItemList = acceptanceItemResponse.getAcceptance_items();
                    HttpResultLogger.logListResult(requestPortBO.getUrl(), "taskIds", taskIds, "acceptanceItemsSetting", acceptanceItemList);
                    return acceptanceItemList;
                }
            });
    }

    /**
     * Sends one task id and five local update times (task, issue, issue log, task members, issue
     * members) to the check_update port (House02) and returns the response's Data item. Each Long
     * goes through String.valueOf, so a null is sent as the text null.
     */
    public Single<TaskUpdateResponse.Data> pullTaskUpdate(final Long taskId, Long localTaskUpdate, Long localProblemUpdate, Long localCheckItemProblemRelate, Long taskLocalRoleUpdate, Long issueLocalRoleUpdate) {

        RequestPortBO requestPortBO = new RequestPortBO("House02", appName, "/v3/api/houseqm/check_update/");
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("task_id", String.valueOf(taskId));
        paramMap.put("task_update_time", String.valueOf(localTaskUpdate));
        paramMap.put("issue_update_time", String.valueOf(localProblemUpdate));
        paramMap.put("issue_log_update_time", String.valueOf(localCheckItemProblemRelate));
        paramMap.put("task_members_update_time", String.valueOf(taskLocalRoleUpdate));
        paramMap.put("issue_members_update_time", String.valueOf(issueLocalRoleUpdate));
        requestPortBO.setParamMap(paramMap);


        // No subscribeOn is applied here, so the caller decides the thread by how it subscribes;
        // retries still cover only the HTTP call.
        return houseApi.pullTaskUpdate(paramMap)
            .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
            .compose(new NullDataResponseTransformer<TaskUpdateResponse>(requestPortBO))
            .map(new Function<TaskUpdateResponse, TaskUpdateResponse.Data>() {
                @Override
                public TaskUpdateResponse.Data apply(TaskUpdateResponse response) throws Exception {
                    return response.getItem();
                }
            });
    }

    /**
     * Fetches issue members of a task (House08). The argument order differs from the keys:
     * localRoleUpdate becomes timestamp and the third argument becomes last_id. The unwrapped
     * IssueRoleResponse is returned with no mapping.
     */
    public Single<IssueRoleResponse> pullIssueRoles(final Long taskId, Long localRoleUpdate, Long last_id){

        RequestPortBO requestPortBO = new RequestPortBO("House08", appName, "/houseqm/v3/papi/houseqm/issue_members/");
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("task_id", String.valueOf(taskId));
        paramMap.put("last_id", String.valueOf(last_id));
        paramMap.put("timestamp", String.valueOf(localRoleUpdate));
        requestPortBO.setParamMap(paramMap);


        return houseApi.pullIssueRole(paramMap)
            .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
            .compose(new NullDataResponseTransformer<IssueRoleResponse>(requestPortBO));
    }

    /**
     * Uploads a JSON array string as data for one project and task (House13); the string is sent
     * unchanged, and the result is the unwrapped EmptyResponse.
     */
    public Single<EmptyResponse> pushCategoryNecessaryLog(Long projectId, Long taskId, String dataJsonArray){
        RequestPortBO requestPortBO = new RequestPortBO("House13", appName, "/houseqm/v3/papi/check_item/report/");
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("project_id", String.valueOf(projectId));
        paramMap.put("task_id", String.valueOf(taskId));
        paramMap.put("data", dataJsonArray);
        requestPortBO.setParamMap(paramMap);


        return houseApi.pushCategoryNecessaryLog(paramMap)
                .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .compose(new NullDataResponseTransformer<EmptyResponse>(requestPortBO));
    }

    /**
     * Picks the port by ModuleCodeHelper.isGroupYzkfrEnabled(categoryCls): House72 under
     * custom_bda_repossession when true, House04 otherwise. The same check is made again below to
     * pick the HouseApi call, so both must give the same answer for the port key and the called
     * endpoint to match.
     */
    public Single<List<HouseAcceptanceItem>> pullAcceptanceItemsSetting(String groupId, String teamId, final int categoryCls, final String projectIds, Scheduler scheduler) {
        RequestPortBO requestPortBO;
        if (ModuleCodeHelper.INSTANCE.isGroupYzkfrEnabled(categoryCls)) {
            requestPortBO = new RequestPortBO("House72", appName, "/custom_bda_repossession/v1/papi/repossession_mobile/get_acceptanceitems_setting/");
        } else {
            requestPortBO = new RequestPortBO("House04", appName, "/houseqm/v3/papi/stat_houseqm/get_acceptanceitems_setting/");
        }

        // The stored update time is looked up under the chosen port key and the projectIds string,
        // so the two branches keep separate values; a null projectIds becomes the key null through
        // String.valueOf.
        long localTagUpdate = httpPortService.getUpdatedSecond(requestPortBO.getPortKey(), String.valueOf(projectIds));

        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        // group_id and team_id are left out entirely when null or empty rather than being sent
        // blank.
        if (!TextUtils.isEmpty(groupId)) {
            paramMap.put("group_id", groupId);
        }
        if (!TextUtils.isEmpty(teamId)) {
            paramMap.put("team_id", teamId);
        }
        paramMap.put("project_ids", projectIds);
        paramMap.put("category_cls", String.valueOf(categoryCls));
        paramMap.put("timestamp", String.valueOf(localTagUpdate));
        requestPortBO.setParamMap(paramMap);

        Single<HttpResponse<AcceptanceItemResponse>> httpResponseObservable;
        if (ModuleCodeHelper.INSTANCE.isGroupYzkfrEnabled(categoryCls)) {
            httpResponseObservable = houseApi.doGetAcceptanceitemsSettingByBdYzkfr(paramMap);
        } else {
            httpResponseObservable = houseApi.doGetProjectAcceptanceitemsSetting(paramMap);
        }
        // Subscribed on the given scheduler; the unwrapped acceptance items are logged against
        // projectIds and returned as the server sent them.
        return httpResponseObservable
            .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
            .subscribeOn(scheduler)
            .compose(new NullDataResponseTransformer<AcceptanceItemResponse>(requestPortBO))
            .map(new Function<AcceptanceItemResponse, List<HouseAcceptanceItem>>() {
                @Override
                public List<HouseAcceptanceItem> apply(AcceptanceItemResponse acceptanceItemResponse) throws Exception {
                    List<HouseAcceptanceItem> acceptanceItemList = acceptanceItemResponse.getAcceptance_items();
                    HttpResultLogger.logListResult(requestPortBO.getUrl(), "projectIds", projectIds, "acceptanceItemsSetting", acceptanceItemList);
                    return acceptanceItemList;
                }
            });
    }


    /**
     * Fetches issue list items for a stat id and module (House23). There is no retryWhen, so one
     * failed call fails the Single; a null moduleId is sent as the text null. Every item goes
     * through TimestampConverter.toMillis with no field list.
     */
    public Single<List<NoticeIssueListItem>> pullNoticeIssueList(final String statId, final Long moduleId,Scheduler scheduler){
        RequestPortBO requestPortBO = new RequestPortBO("House23", appName, "/houseqm/v3/papi/issue/stat_list/");
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("module_id", String.valueOf(moduleId));
        paramMap.put("stat_id", statId);
        requestPortBO.setParamMap(paramMap);


        return houseApi.pullNoticeIssue(paramMap)
            .subscribeOn(scheduler)
            .compose(new NullDataResponseTransformer<NoticeIssueListResponse>(requestPortBO))
            .map(new Function<NoticeIssueListResponse, List<NoticeIssueListItem>>(){
                public List<NoticeIssueListItem> apply(NoticeIssueListResponse response) throws Exception{
                    List<NoticeIssueListItem> noticeIssueList = response.getIssues();
                    TimestampConverter.toMillis(NoticeIssueListItem.class, noticeIssueList);
                    return noticeIssueList;
                }
            });
    }

    /**
     * Fetches statistics tasks for a project (House57), reading the token from UserPreferences at
     * call time. area_id is added only for a non-null areaId; project_id and timestamp use string
     * concatenation, so a null projectId becomes the text null.
     */
    public Single<List<StatisticsTask>> pullStatisticsTaskList(Long projectId, Long areaId, String source, long timestamp){
        RequestPortBO requestPortBO = new RequestPortBO("House57", appName, "/ydyf_stat/v1/fb/houseqm_stat/task_list/");
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", UserPreferences.getInstance().getToken());
        paramMap.put("project_id", projectId + "");
        paramMap.put("source", source);
        paramMap.put("timestamp", timestamp + "");
        if (areaId != null) {
            paramMap.put("area_id", areaId + "");
        }
        requestPortBO.setParamMap(paramMap);


        // subscribeOn io and observeOn main thread come before compose, so the unwrapping and the
        // map step run on the Android main thread.
        return houseApi.doGetStatisticsTaskList(paramMap)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(new NullDataResponseTransformer<StatisticsTaskListResponse>(requestPortBO))
            .map(new Function<StatisticsTaskListResponse, List<StatisticsTask>>(){
                public List<StatisticsTask> apply(StatisticsTaskListResponse response) throws Exception{
                    return response.getTask_list();
                }
            });
    }


    /**
     * Uploads issues as a data string for a project (House05) on the given scheduler and returns
     * the list that DroppedUuidHelper.getDroppedUuids derives from the ReportDroppedResponse.
     * Retries resend the same data, because the map is fixed before the first subscription.
     */
    public Single<List<String>> pushIssues(Long projectId, String data, Scheduler scheduler) {
        RequestPortBO requestPortBO = new RequestPortBO("House05", appName, "/houseqm/v3/papi/houseqm/report_issue/");
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("project_id", String.valueOf(projectId));
        paramMap.put("data", data);
        requestPortBO.setParamMap(paramMap);


        return houseApi.pushIssue(paramMap)
            .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
            .subscribeOn(scheduler)
            .compose(new NullDataResponseTransformer<ReportDroppedResponse>(requestPortBO))
            .map(new Function<ReportDroppedResponse, List<String>>() {
                @Override
                public List<String> apply(ReportDroppedResponse reportDroppedResponse) {
                    return DroppedUuidHelper.getDroppedUuids(reportDroppedResponse);
                }
            });
    }

    /**
     * Fetches repairer statistics for a project between stat_begin and stat_end (House51). The
     * areaId argument is sent under the task_id key and is left out only when
     * BaseConstant.INSTANCE.equals(areaId) holds. With no subscribeOn and no retryWhen, thread and
     * failure handling are left to the caller.
     */
    public Single<List<StatisticsRepairerState>> pullStatisticsRepairerStates(Long projectId, Long areaId, long startTime, long endTime, String source, long timestamp) {
        RequestPortBO requestPortBO = new RequestPortBO("House51", appName, "/ydyf_stat/v1/fb/houseqm_app/project_repairer_stat/");
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("project_id", projectId + "");
        if (!BaseConstant.INSTANCE.equals(areaId)) {
            paramMap.put("task_id", areaId + "");
        }
        paramMap.put("source", source);
        paramMap.put("stat_begin", startTime + "");
        paramMap.put("stat_end", endTime + "");
        paramMap.put("timestamp", timestamp + "");
        requestPortBO.setParamMap(paramMap);


        return houseApi.doGetStatisticsRepairerStat(paramMap)
                .compose(new NullDataResponseTransformer<StatisticsRepairerStateResponse>(requestPortBO))
                .map(new Function<StatisticsRepairerStateResponse, List<StatisticsRepairerState>>() {
                    public List<StatisticsRepairerState> apply(StatisticsRepairerStateResponse response) {
                        return response.getItems();
                    }
                });
    }

    /**
     * Fetches issue patches for a task since lastTimestamp (House10) and returns the unwrapped
     * IssuePatchResponse unchanged; a null lastTimestamp is sent as the text null.
     */
    public Single<IssuePatchResponse> pullIssuePatches(Long taskId, Long lastTimestamp){

        RequestPortBO requestPortBO = new RequestPortBO("House10", appName, "/houseqm/v3/papi/houseqm/my_issue_patch_list/");
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("task_id", taskId + "");
        paramMap.put("timestamp", lastTimestamp + "");
        requestPortBO.setParamMap(paramMap);


        return houseApi.pullIssuePatch(paramMap)
            .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
            .compose(new NullDataResponseTransformer<IssuePatchResponse>(requestPortBO));
    }

    /**
     * Fetches check item logs for a project and task (House12), sending lastId as the timestamp.
     * projectId and taskId must be non-null, because toString is called on them directly and would
     * throw before any request is built.
     */
    public Single<List<HouseCategoryNecessaryLog>> pullCategoryNecessaryLogs(Long projectId, Long taskId, Long lastId){

        RequestPortBO requestPortBO = new RequestPortBO("House12", appName, "/houseqm/v3/papi/check_item/list/");
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("project_id", projectId.toString());
        paramMap.put("task_id", taskId.toString());
        paramMap.put("timestamp", lastId + "");
        requestPortBO.setParamMap(paramMap);


        return houseApi.pullCategoryMustCheckLog(paramMap)
            .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
            .compose(new NullDataResponseTransformer<CategoryNecessaryLogResponse>(requestPortBO))
            .map(new Function<CategoryNecessaryLogResponse, List<HouseCategoryNecessaryLog>>(){
                public List<HouseCategoryNecessaryLog> apply(CategoryNecessaryLogResponse response) throws Exception{
                    // The server timestamp of the wrapped HttpResponse is stored under this port
                    // key and the taskId string before adapter runs, so if adapter throws the
                    // stored value has already moved.
                    httpPortService.saveUpdatedSecond(requestPortBO.getPortKey(), response.getHttpResponse().getTimestamp(), String.valueOf(taskId));
                    return response.adapter();
                }
            });
    }

    /**
     * Fetches the building list of one task (House60); the first argument is sent as project_id.
     * Unwrapping and mapping run on the main thread, as observeOn precedes compose.
     */
    public Single<List<StatisticsTaskHouseBuilding>> pullStatisticsTaskHouseBuildings(Long longValue, Long taskId){
        RequestPortBO requestPortBO = new RequestPortBO("House60", appName, "/houseqm/v3/papi/houseqm/task_building_list/");
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("project_id", longValue + "");
        paramMap.put("task_id", taskId + "");
        requestPortBO.setParamMap(paramMap);


        return houseApi.doGetStatisticsTaskBuildingList(paramMap)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(new NullDataResponseTransformer<StatisticsHouseBuildingListResponse>(requestPortBO))
            .map(new Function<StatisticsHouseBuildingListResponse, List<StatisticsTaskHouseBuilding>>() {
                @Override
                public List<StatisticsTaskHouseBuilding> apply(StatisticsHouseBuildingListResponse response) throws Exception {
                    return response.getItems();
                }
            });
    }

    /**
     * Uploads repossession reports as a JSON array string and returns a RepossessionInfoDTO built
     * from the response. isGroupYzkfrEnabled(categoryCls) picks House73 and the BdYzkfr call when
     * true, House18 and the plain call otherwise; the check runs twice and both results must
     * agree.
     */
    public Single<RepossessionInfoDTO> pushRepossessionInfo(String dataJsonArray, int categoryCls, Scheduler scheduler) {
        RequestPortBO requestPortBO;
        if (ModuleCodeHelper.INSTANCE.isGroupYzkfrEnabled(categoryCls)) {
            requestPortBO = new RequestPortBO("House73", appName, "/custom_bda_repossession/v1/papi/repossession/report/");
        } else {
            requestPortBO = new RequestPortBO("House18", appName, "/houseqm/v3/papi/repossession/report/");
        }
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("data", dataJsonArray);
        // report_uuid is generated once when the map is built; retries resubscribe to the same
        // request with the same map and so repeat this uuid, while each new call of the method
        // gets a fresh one.
        paramMap.put("report_uuid", StringUtil.generateUuid());
        requestPortBO.setParamMap(paramMap);

        Single<HttpResponse<RepossessionInfoResponse>> httpResponseObservable;
        if (ModuleCodeHelper.INSTANCE.isGroupYzkfrEnabled(categoryCls)) {
            httpResponseObservable = houseApi.pushRepossessionInfoByBdYzkfr(paramMap);
        } else {
            httpResponseObservable = houseApi.pushRepossessionInfo(paramMap);
        }
        return httpResponseObservable
            .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
            .subscribeOn(scheduler)
            .compose(new NullDataResponseTransformer<RepossessionInfoResponse>(requestPortBO))
            .map(new Function<RepossessionInfoResponse, RepossessionInfoDTO>() {
                @Override
                public RepossessionInfoDTO apply(RepossessionInfoResponse response) {
                    List<HouseReport> houseRepossessionInfoList = response.getRepossession_info();
                    List<HouseReportMeterRecord> houseReportMeterRecordList = response.getRepossession_meter_record();
                    // Six report time fields go to TimestampConverter.toMillis for HouseReport;
                    // the meter records are a different class and get their own one-field array,
                    // client_write_at.
                    String[] timeFieldArr = {"key_client_update_at", "sign_client_update_at",
                        "accompany_sign_client_update_at", "repair_client_update_at",
                        "expect_date", "status_client_update_at"};
                    TimestampConverter.toMillis(HouseReport.class, houseRepossessionInfoList, timeFieldArr);
                    timeFieldArr = new String[]{"client_write_at"};
                    TimestampConverter.toMillis(HouseReportMeterRecord.class, houseReportMeterRecordList, timeFieldArr);
                    RepossessionInfoDTO dataDTO = new RepossessionInfoDTO();
                    dataDTO.setRepossessionInfo(houseRepossessionInfoList);
                    dataDTO.setRepossessionMeterRecord(houseReportMeterRecordList);
                    return dataDTO;
                }
            });
    }

    /**
     * Returns the user's current module app name from SyncPreferences; when that is null or empty
     * it falls back to the two codes joined by a comma, giving "fhys,rhyf". In this class it feeds
     * the source parameter of pullStatisticsProjectPermissions.
     */
    public static String getStatSource() {

        String statSource = SyncPreferences.getInstance().getUserCurrModuleAppName();

        if (TextUtils.isEmpty(statSource)) {
            List<String> list = new ArrayList<>();
            list.add("fhys");
            list.add("rhyf");
            statSource = TextUtils.join(",", list);
        }
        return statSource;
    }

    /**
     * Fetches repossession reports and meter records for one task and category on the given
     * scheduler. isGroupYzkfrEnabled(categoryCls) chooses House71 and the BdYzkfr call when true,
     * House19 and the plain call otherwise; both checks must agree so that the stored time and the
     * called endpoint belong together.
     */
    public Single<RepossessionInfoDTO> pullRepossessionInfo(Long taskId, int categoryCls, Scheduler scheduler) {
        RequestPortBO requestPortBO;
        if (ModuleCodeHelper.INSTANCE.isGroupYzkfrEnabled(categoryCls)) {
            requestPortBO = new RequestPortBO("House71", appName, "/custom_bda_repossession/v1/papi/repossession/get/");
        } else {
            requestPortBO = new RequestPortBO("House19", appName, "/houseqm/v3/papi/repossession/get/");
        }

        // Read before the map is built; the key pairs the chosen port key with the taskId string,
        // which is the same key the map step writes back, so each task and endpoint keep their own
        // incremental update time.
        long localRepossessionInfoUpdateTime = httpPortService.getUpdatedSecond(requestPortBO.getPortKey(), String.valueOf(taskId));

        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("timestamp", String.valueOf(localRepossessionInfoUpdateTime));
        // One task id is sent under the plural task_ids key.
        paramMap.put("task_ids", String.valueOf(taskId));
        paramMap.put("category_cls", String.valueOf(categoryCls));
        requestPortBO.setParamMap(paramMap);

        Single<HttpResponse<RepossessionInfoResponse>> httpResponseObservable;
        if (ModuleCodeHelper.INSTANCE.isGroupYzkfrEnabled(categoryCls)) {
            httpResponseObservable = houseApi.pullRepossessionInfoByBdYzkfr(paramMap);
        } else {
            httpResponseObservable = houseApi.pullRepossessionInfo(paramMap);
        }
        return httpResponseObservable
            .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
            .subscribeOn(scheduler)
            .compose(new NullDataResponseTransformer<RepossessionInfoResponse>(requestPortBO))
            .map(new Function<RepossessionInfoResponse, RepossessionInfoDTO>() {
                @Override
                public RepossessionInfoDTO apply(RepossessionInfoResponse response) {
                    List<HouseReport> houseRepossessionInfoList = response.getRepossession_info();
                    List<HouseReportMeterRecord> houseReportMeterRecordList = response.getRepossession_meter_record();
                    String[] timeFieldArr = {"key_client_update_at", "sign_client_update_at",
                        "accompany_sign_client_update_at", "repair_client_update_at",
                        "expect_date", "status_client_update_at"};
                    TimestampConverter.toMillis(HouseReport.class, houseRepossessionInfoList, timeFieldArr);
                    timeFieldArr = new String[]{"client_write_at"};
                    TimestampConverter.toMillis(HouseReportMeterRecord.class, houseReportMeterRecordList, timeFieldArr);
                    RepossessionInfoDTO dataDTO = new RepossessionInfoDTO();
                    dataDTO.setRepossessionInfo(houseRepossessionInfoList);
                    dataDTO.setRepossessionMeterRecord(houseReportMeterRecordList);

                    // Saved only after both lists are converted and the DTO is built, so a failure
                    // in conversion leaves the previous update time and the next pull sends it
                    // again.
                    httpPortService.saveUpdatedSecond(requestPortBO.getPortKey(), response.getHttpResponse().getTimestamp(), String.valueOf(taskId));

                    return dataDTO;
                }
            });
    }

    /**
     * Fetches squads and members of one task (House03), passes both lists through
     * TimestampConverter.toMillis and wraps them in a TaskSquadInfoDTO.
     */
    public Single<TaskSquadInfoDTO> pullTaskSquadAndMembers(final Long taskId,Scheduler scheduler){

        RequestPortBO requestPortBO = new RequestPortBO("House03", appName, "/houseqm/v3/papi/houseqm/task_squads_members/");
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("task_ids", String.valueOf(taskId));
        requestPortBO.setParamMap(paramMap);


        return houseApi.pullTaskSquadAndMember(paramMap)
            .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
            .subscribeOn(scheduler)
            .compose(new NullDataResponseTransformer<TaskSquadInfoResponse>(requestPortBO))
            .map(new Function<TaskSquadInfoResponse, TaskSquadInfoDTO>(){
                public TaskSquadInfoDTO apply(TaskSquadInfoResponse resp) throws Exception{
                    List<HouseTaskSquad> taskSquadList = resp.getSquad_list();
                    List<HouseTaskRole> taskRoleList = resp.getMember_list();
                    TimestampConverter.toMillis(HouseTaskSquad.class, taskSquadList);
                    TimestampConverter.toMillis(HouseTaskRole.class, taskRoleList);
                    TaskSquadInfoDTO taskSquadInfoDTO = new TaskSquadInfoDTO();
                    taskSquadInfoDTO.setSquadList(taskSquadList);
                    taskSquadInfoDTO.setMemberList(taskRoleList);

                    // Both lists must be non-null here, since size() is called on each for the log
                    // map; with 2 squads and 15 members the log records squadList 2 and memberList
                    // 15 against the taskId.
                    HashMap<String, Integer> resultLogMap = new HashMap<>();
                    resultLogMap.put("squadList", taskSquadList.size());
                    resultLogMap.put("memberList", taskRoleList.size());
                    HttpResultLogger.logMapResult(requestPortBO.getUrl(), "taskId", String.valueOf(taskId), resultLogMap);

                    return taskSquadInfoDTO;
                }
            });
    }

    /**
     * Fetches issue field settings for the given project ids (House20); timestamp is added only
     * when non-null, so a null timestamp sends the request without that key.
     */
    public Single<List<HouseIssueField>> pullIssueFieldSettings(String projectIds, Long timestamp, Scheduler scheduler) {
        RequestPortBO requestPortBO = new RequestPortBO("House20", appName, "/setting/v3/papi/houseqm/get_issuefiled_setting/");

        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("project_ids", projectIds);
        if (timestamp != null) {
            paramMap.put("timestamp", timestamp.toString());
        }
        requestPortBO.setParamMap(paramMap);

        return houseApi.pullIssueFiledSetting(paramMap)
            .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
            .subscribeOn(scheduler)
            .compose(new NullDataResponseTransformer<IssueFieldSettingResponse>(requestPortBO))
            .map(new Function<IssueFieldSettingResponse, List<HouseIssueField>>() {
                @Override
                public List<HouseIssueField> apply(IssueFieldSettingResponse response) throws Exception {
                    List<HouseIssueField> issueFieldList = response.getIssue_fileds();
                    HttpResultLogger.logListResult(requestPortBO.getUrl(), "project_ids", projectIds, "applyGetQuestionFiledSetting", issueFieldList);
                    return issueFieldList;
                }
            });
    }

    /**
     * Fetches custom settings of one project (House21). The list is passed through
     * TimestampConverter.toMillis and logged under a projectIds label with the single project id.
     */
    public Single<List<HouseProjCustomSetting>> pullProjCustomSettings(final String projectId, Scheduler scheduler) {
        RequestPortBO requestPortBO = new RequestPortBO("House21", appName, "/v3/api/project/setting/");

        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("project_id", projectId);
        requestPortBO.setParamMap(paramMap);

        return houseApi.doGetProjCustomSetting(paramMap)
            .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
            .subscribeOn(scheduler)
            .compose(new NullDataResponseTransformer<ProjCustomSettingResponse>(requestPortBO))
            .map(new Function<ProjCustomSettingResponse, List<HouseProjCustomSetting>>() {
                @Override
                public List<HouseProjCustomSetting> apply(ProjCustomSettingResponse response) {
                    List<HouseProjCustomSetting> dataList = response.getSetting();
                    TimestampConverter.toMillis(HouseProjCustomSetting.class, dataList);
                    HttpResultLogger.logListResult(requestPortBO.getUrl(), "projectIds", projectId, "projCustomSettingList", dataList);
                    return dataList;
                }
            });
    }

    /**
     * Fetches one issue's detail and logs (House24) and returns the same response object after
     * running TimestampConverter.toMillis on the detail's plan_end_on, on each log and on the
     * detail's memo audio list. getDetail must be non-null, because the memo audio list is read
     * from it directly. No retryWhen is applied.
     */
    public Single<NoticeIssueDetailResponse> pullNoticeIssueDetail(final String projectId, String taskId, String issueId, final Long moduleId, Scheduler scheduler){
        RequestPortBO requestPortBO = new RequestPortBO("House24", appName, "/houseqm/v3/papi/issue/stat_detail/");
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("project_id", projectId);
        paramMap.put("task_id", taskId);
        paramMap.put("issue_id", issueId);
        paramMap.put("module_id", String.valueOf(moduleId));
        requestPortBO.setParamMap(paramMap);


        return houseApi.pullNoticeIssueDetail(paramMap)
            .subscribeOn(scheduler)
            .compose(new NullDataResponseTransformer<NoticeIssueDetailResponse>(requestPortBO))
            .map(new Function<NoticeIssueDetailResponse, NoticeIssueDetailResponse>(){
                public NoticeIssueDetailResponse apply(NoticeIssueDetailResponse response) throws Exception{
                    NoticeIssue houseNoticeIssue = response.getDetail();

                    String[] timeFields = new String[]{"plan_end_on"};
                    TimestampConverter.toMillis(NoticeIssue.class, houseNoticeIssue, timeFields);

                    List<StatisticsDescLog> logs = response.getLogs();
                    TimestampConverter.toMillis(StatisticsDescLog.class, logs);

                    List<MemoAudio> memoAudioList = response.getDetail().getMemo_audio_info_list();
                    TimestampConverter.toMillis(MemoAudio.class, memoAudioList);

                    return response;
                }
            });
    }

    /**
     * Fetches the issue config of a task (House25) on the given scheduler and returns the
     * unwrapped response unchanged, with no retry.
     */
    public Single<NoticeIssueTaskConfigResponse> pullNoticeIssueTaskConfig(String projectId, String taskId, Scheduler scheduler){
        RequestPortBO requestPortBO = new RequestPortBO("House25", appName, "/houseqm/v3/papi/issue/task_config/");
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("project_id", projectId);
        paramMap.put("task_id", taskId);
        requestPortBO.setParamMap(paramMap);


        return houseApi.doGetHouseNoticeIssueTaskConfig(paramMap)
            .subscribeOn(scheduler)
            .compose(new NullDataResponseTransformer<NoticeIssueTaskConfigResponse>(requestPortBO));
    }


    /**
     * Fetches the building list of a project for a source (House56); a null projectId is sent as
     * the text null, and unwrapping and mapping run on the main thread.
     */
    public Single<List<StatisticsBuilding>> pullStatisticsBuildings(Long projectId, String source, long timestamp) {
        RequestPortBO requestPortBO = new RequestPortBO("House56", appName, "/v3/api/common_qm_statistic/project_building_list/");
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("source", source);
        paramMap.put("project_id", projectId + "");
        paramMap.put("timestamp", timestamp + "");
        requestPortBO.setParamMap(paramMap);


        return houseApi.doGetStatisticsBuildingList(paramMap)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(new NullDataResponseTransformer<StatisticsBuildingListResponse>(requestPortBO))
            .map(new Function<StatisticsBuildingListResponse, List<StatisticsBuilding>>() {
                @Override
                public List<StatisticsBuilding> apply(StatisticsBuildingListResponse response) throws Exception {
                    return response.getItems();
                }
            });
    }

    /**
     * Fetches the project issue state (House50) and returns its item. area_id is sent only for a
     * non-null areaId; work is subscribed on io and the result delivered on the main thread.
     */
    public Single<StatisticsProjectIssueState> pullStatisticsProjectIssueState(Long projectId, Long areaId, String source, long timestamp){

        RequestPortBO requestPortBO = new RequestPortBO("House50", appName, "/houseqm/v3/papi/houseqm_statistic/project_issue_stat/");
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("project_id", projectId + "");
        paramMap.put("source", source);
        paramMap.put("timestamp", timestamp+"");
        if (areaId != null) {
            paramMap.put("area_id", areaId + "");
        }
        requestPortBO.setParamMap(paramMap);


        return houseApi.doGetStatisticsProjectIssueState(paramMap)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(new NullDataResponseTransformer<StatisticsProjectIssueStateResponse>(requestPortBO))
            .map(new Function<StatisticsProjectIssueStateResponse, StatisticsProjectIssueState>(){
                public StatisticsProjectIssueState apply(StatisticsProjectIssueStateResponse response) throws Exception{
                    return response.getItem();
                }
            });
    }

    /**
     * Fetches the issue state of one task (House65) and returns its item; area_id is optional.
     * Unlike its neighbours it has no subscribeOn or observeOn, so the caller chooses the threads.
     */
    public Single<StatisticsTaskIssueState> pullStatisticsTaskIssueState(Long projectId, Long taskId, Long areaId, String source, long timestamp){
        RequestPortBO requestPortBO = new RequestPortBO("House65", appName, "/v3/api/common_qm_statistic/task_issue_stat/");
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("source", source);
        paramMap.put("project_id", projectId + "");
        paramMap.put("task_id", taskId + "");
        paramMap.put("timestamp", timestamp + "");
        if (areaId != null) {
            paramMap.put("area_id", areaId + "");
        }
        requestPortBO.setParamMap(paramMap);


        return houseApi.doGetStatisticsTaskIssueState(paramMap)
            .compose(new NullDataResponseTransformer<StatisticsTaskIssueStateResponse>(requestPortBO))
            .map(new Function<StatisticsTaskIssueStateResponse, StatisticsTaskIssueState>(){
                public StatisticsTaskIssueState apply(StatisticsTaskIssueStateResponse response) throws Exception{
                    return response.getItem();
                }
            });
    }

    /**
     * Fetches checker statistics for a project between stat_begin and stat_end and returns the
     * unwrapped item list. areaId goes under task_id and is left out when
     * BaseConstant.INSTANCE.equals(areaId) holds; no retry or scheduler is applied.
     */
    public Single<List<StatisticsCheckerState>> pullStatisticsCheckerStates(Long projectId, Long areaId, long startTime, long endTime, String source, long timestamp) {
        final RequestPortBO requestPortBO = new RequestPortBO("House51", appName, "/ydyf_stat/v1/fb/houseqm_app/project_repairer_stat/");
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("project_id", projectId + "");
        if (!BaseConstant.INSTANCE.equals(areaId)) {
            paramMap.put("task_id", areaId + "");
        }
        paramMap.put("source", source);
        paramMap.put("stat_begin", startTime + "");
        paramMap.put("stat_end", endTime + "");
        paramMap.put("timestamp", timestamp + "");
        requestPortBO.setParamMap(paramMap);


        return houseApi.doGetStatisticsCheckerStat(paramMap)
                .compose(new NullDataResponseTransformer<StatisticsCheckerStateResponse>(requestPortBO))
                .map(new Function<StatisticsCheckerStateResponse, List<StatisticsCheckerState>>() {
                    public List<StatisticsCheckerState> apply(StatisticsCheckerStateResponse response) {
                        return response.getItems();
                    }
                });
    }

    /**
     * Fetches project issue repair statistics (House58). area_id, begin_on and end_on are always
     * sent, so a null areaId or time is sent as the text null.
     */
    public Single<StatisticsIssueRepair> pullStatisticsProjectIssueRepair(Long projectId, Long areaId, Long startTime, Long endTime, String source, long timestamp){
        RequestPortBO requestPortBO = new RequestPortBO("House58", appName, "/v3/api/common_qm_statistic/project_issue_repair/");
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("project_id", projectId + "");
        paramMap.put("source", source);
        paramMap.put("area_id", areaId + "");
        paramMap.put("begin_on", startTime + "");
        paramMap.put("end_on", endTime + "");
        paramMap.put("timestamp", timestamp + "");
        requestPortBO.setParamMap(paramMap);


        return houseApi.doGetStatisticProjectIssueRepair(paramMap)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(new NullDataResponseTransformer<StatisticsIssueRepairResponse>(requestPortBO))
            .map(new Function<StatisticsIssueRepairResponse, StatisticsIssueRepair>(){
                public StatisticsIssueRepair apply(StatisticsIssueRepairResponse response) throws Exception{
                    return response.getItem();
                }
            });
    }

    /**
     * Fetches repair statistics of one task (House59); like the project version, task_id, area_id,
     * begin_on and end_on are always sent, with nulls becoming the text null.
     */
    public Single<StatisticsIssueRepair> pullStatisticsTaskIssueRepair(Long projectId, Long taskId, Long areaId, Long beginOn, Long endOn, String source, long timestamp){
        RequestPortBO requestPortBO = new RequestPortBO("House59", appName, "/v3/api/common_qm_statistic/task_issue_repair");
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("source", source);
        paramMap.put("project_id", projectId + "");
        paramMap.put("task_id", taskId + "");
        paramMap.put("area_id", areaId + "");
        paramMap.put("begin_on", beginOn + "");
        paramMap.put("end_on", endOn + "");
        paramMap.put("timestamp", timestamp + "");
        requestPortBO.setParamMap(paramMap);


        return houseApi.doGetStatisticsTaskIssueRepair(paramMap)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(new NullDataResponseTransformer<StatisticsIssueRepairResponse>(requestPortBO))
            .map(new Function<StatisticsIssueRepairResponse, StatisticsIssueRepair>(){
                public StatisticsIssueRepair apply(StatisticsIssueRepairResponse response) throws Exception{
                    return response.getItem();
                }
            });
    }

    /**
     * Fetches a task overview (House54), reading the token from UserPreferences at call time;
     * area_id is optional. The map step runs TimestampConverter.toMillis on stat_timestamp of the
     * response itself and returns that same object; no scheduler or retry is applied.
     */
    public Single<StatisticsTaskOverviewResponse> pullStatisticsTaskOverview(int categoryCls, Long projectId, Long taskId, Long areaId, long timestamp){

        RequestPortBO requestPortBO = new RequestPortBO("House54", appName, "/ydyf_stat/v1/fb/houseqm_app/task_stat/");
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", UserPreferences.getInstance().getToken());
        paramMap.put("task_id", taskId + "");
        paramMap.put("project_id", projectId + "");
        paramMap.put("timestamp", timestamp + "");
        paramMap.put("category_cls", categoryCls + "");
        if (areaId != null) {
            paramMap.put("area_id", areaId + "");
        }
        requestPortBO.setParamMap(paramMap);


        return houseApi.doGetStatisticsHouseOverview(paramMap)
            .compose(new NullDataResponseTransformer<StatisticsTaskOverviewResponse>(requestPortBO))
            .map(new Function<StatisticsTaskOverviewResponse, StatisticsTaskOverviewResponse>() {
                @Override
                public StatisticsTaskOverviewResponse apply(StatisticsTaskOverviewResponse response) throws Exception {
                    String[] timeFields = new String[]{"stat_timestamp"};
                    TimestampConverter.toMillis(StatisticsTaskOverviewResponse.class, response, timeFields);
                    return response;
                }
            });
    }

    /**
     * Fetches one page of repair issues (House61) using page and page_size. task_id and area_id
     * are added only when non-null, while begin_on, end_on and timestamp are always sent, a null
     * becoming the text null.
     */
    public Single<StatisticsTaskIssueRepairListResponse> pullStatisticsTaskIssueRepairList(Long projectId, Long taskId, Long areaId, Long beginOn, Long endOn, Long timestamp, int planStatus, int page, int pageSize, String source){
        RequestPortBO requestPortBO = new RequestPortBO("House61", appName, "/v3/api/common_qm_statistic/task_issue_repair_list/");
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("source", source);
        paramMap.put("project_id", projectId + "");
        if (taskId != null) {
            paramMap.put("task_id", taskId + "");
        }
        paramMap.put("timestamp", timestamp + "");
        if (areaId != null) {
            paramMap.put("area_id", areaId + "");
        }
        paramMap.put("begin_on", beginOn + "");
        paramMap.put("end_on", endOn + "");
        paramMap.put("plan_status", planStatus + "");
        paramMap.put("page", page + "");
        paramMap.put("page_size", pageSize + "");
        requestPortBO.setParamMap(paramMap);


        return houseApi.doGetTaskIssueRepairList(paramMap)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(new NullDataResponseTransformer<StatisticsTaskIssueRepairListResponse>(requestPortBO));
    }

    /**
     * Fetches the log info of one issue by its uuid within a task (House64) and returns the
     * unwrapped response on the main thread; a null timestamp is sent as the text null.
     */
    public Single<PullLogByIssueResponse> pullLogByIssue(Long taskId, Long timestamp, String issueUuid){
        RequestPortBO requestPortBO = new RequestPortBO("House64", appName, "/houseqm/v3/papi/issue/issue_log_info/");
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("task_id", taskId + "");
        paramMap.put("timestamp", timestamp + "");
        paramMap.put("issue_uuid", issueUuid);
        requestPortBO.setParamMap(paramMap);


        return houseApi.pullLogByIssue(paramMap)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(new NullDataResponseTransformer<PullLogByIssueResponse>(requestPortBO));
    }


    /**
     * Fetches task issue statistics grouped by check item (House63). stat_keys is added only when
     * non-empty; area_id, begin_on and end_on are always sent. The item list is unwrapped and
     * returned on the main thread.
     */
    public Single<List<StatisticsTaskIssueByCategory>> pullStatisticsTaskIssueByCategories(Long projectId, Long taskId, Long areaId, int statType, String statKeys, int isLeafNode, Long beginOn, Long endOn, long timestamp){
        RequestPortBO requestPortBO = new RequestPortBO("House63", appName, "/ydyf_stat/v1/fb/houseqm_app/task_checkitem_stat/");
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("timestamp", timestamp + "");
        paramMap.put("project_id", projectId + "");
        paramMap.put("task_id", taskId + "");
        paramMap.put("area_id", areaId + "");
        paramMap.put("stat_type", statType + "");
        if (!TextUtils.isEmpty(statKeys)) {
            paramMap.put("stat_keys", statKeys);
        }
        paramMap.put("is_leaf_node", isLeafNode + "");
        paramMap.put("begin_on", beginOn + "");
        paramMap.put("end_on", endOn + "");
        requestPortBO.setParamMap(paramMap);


        return houseApi.doGetStatisticsTaskIssueByCheckItem(paramMap)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(new NullDataResponseTransformer<StatisticsTaskIssueByCheckItemResponse>(requestPortBO))
            .map(new Function<StatisticsTaskIssueByCheckItemResponse, List<StatisticsTaskIssueByCategory>>(){
                public List<StatisticsTaskIssueByCategory> apply(StatisticsTaskIssueByCheckItemResponse response){
                    return response.getItems();
                }
            });
    }

    /**
     * Fetches the issue list for one stat key in a task (House66); area_id is optional, and
     * statKey is concatenated, so a null statKey is sent as the text null. Returns the same
     * response type as the repair list pull.
     */
    public Single<StatisticsTaskIssueRepairListResponse> pullTaskIssueList(Long projectId, Long taskId, Long areaId, Long beginOn, Long endOn, Long timestamp, String statKey, int isLeafNode){
        RequestPortBO requestPortBO = new RequestPortBO("House66", appName, "/ydyf_stat/v1/fb/houseqm_app/task_checkitem_issue_list/");
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("timestamp", timestamp+"");
        paramMap.put("project_id", projectId + "");
        paramMap.put("task_id", taskId + "");
        if (areaId != null) {
            paramMap.put("area_id", areaId + "");
        }
        paramMap.put("stat_key", statKey + "");
        paramMap.put("is_leaf_node", isLeafNode + "");
        paramMap.put("begin_on", beginOn + "");
        paramMap.put("end_on", endOn + "");
        requestPortBO.setParamMap(paramMap);


        return houseApi.doGetTaskIssueList(paramMap)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(new NullDataResponseTransformer<StatisticsTaskIssueRepairListResponse>(requestPortBO));
    }

    /**
     * Chooses the checker port (House78) when userAndTeam equals "checker", and the repairer port
     * (House79) for any other value, null included. The HouseApi call gets the full url from host
     * plus path, the data object and the token rather than a param map, so requestPortBO has no
     * param map set here.
     */
    public Single<StatisticsTaskIssueRepairListResponse> pullPersonalIssueList(String userAndTeam, UploadStatisticPersonData data) {
        RequestPortBO requestPortBO;
        Single<HttpResponse<StatisticsTaskIssueRepairListResponse>> responseObservable;
        if ("checker".equals(userAndTeam)) {
            requestPortBO = new RequestPortBO("House78", appName, "/ydyf_stat/v1/fb/houseqm_app/project_checker_detail_v2/");
            responseObservable = houseApi.doGetCheckerPersonalIssueList(requestPortBO.getHost() + requestPortBO.getUrl(), data, token);
        } else {
            requestPortBO = new RequestPortBO("House79", appName, "/ydyf_stat/v1/fb/houseqm_app/project_repairer_detail_v2/");
            responseObservable = houseApi.doGetRepairerPersonalIssueList(requestPortBO.getHost() + requestPortBO.getUrl(), data, token);
        }
        return responseObservable
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(new NullDataResponseTransformer<StatisticsTaskIssueRepairListResponse>(requestPortBO));
    }

    /**
     * Fetches the statistics project list for the user (House67), with source from getStatSource;
     * the userId argument is sent under the project_id key. The unwrapped item list is returned on
     * the main thread.
     */
    public Single<List<StatisticsProjectPermissionResponse.Data>> pullStatisticsProjectPermissions(long userId) {
        RequestPortBO requestPortBO = new RequestPortBO("House67", appName, "/ydyf_stat/v1/fb/stat_houseqm/project_list/");
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("source", HouseSyncApi.getStatSource());
        paramMap.put("project_id", userId + "");
        requestPortBO.setParamMap(paramMap);


        return houseApi.pullStatisticsProjectPermission(paramMap)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(new NullDataResponseTransformer<StatisticsProjectPermissionResponse>(requestPortBO))
                .map(new Function<StatisticsProjectPermissionResponse, List<StatisticsProjectPermissionResponse.Data>>() {
                    @Override
                    public List<StatisticsProjectPermissionResponse.Data> apply(StatisticsProjectPermissionResponse response) {
                        return response.getItems();
                    }
                });
    }

    /**
     * Uploads check info as a JSON array string for a project (House68) on the given scheduler and
     * returns the list from getDropped of the CheckLogResponse; retries resend the same payload.
     */
    public Single<List<HouseCheckLog>> pushCheckInfo(long projectId, String dataJsonArray, Scheduler scheduler){
        RequestPortBO requestPortBO = new RequestPortBO("House68", appName, "/houseqm/v3/papi/houseqm/report_check_info/");
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("project_id", projectId + "");
        paramMap.put("data", dataJsonArray);
        requestPortBO.setParamMap(paramMap);


        return houseApi.pushCheckInfo(paramMap)
            .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
            .subscribeOn(scheduler)
            .compose(new NullDataResponseTransformer<CheckLogResponse>(requestPortBO))
            .map(new Function<CheckLogResponse, List<HouseCheckLog>>(){
                public List<HouseCheckLog> apply(CheckLogResponse checkLogResponse){
                    return checkLogResponse.getDropped();
                }
            });
    }


    /**
     * Fetches check logs of one task (House69). The stored update time for this port key and
     * taskId string is sent as timestamp, and the map step saves the server timestamp under that
     * same key before returning the items, so the next pull starts from it.
     */
    public Single<List<HouseCheckLog>> pullCheckInfo(Long taskId, Scheduler scheduler){
        RequestPortBO requestPortBO = new RequestPortBO("House69", appName, "/houseqm/v3/papi/houseqm/get_check_info/");
        long localTagUpdate = httpPortService.getUpdatedSecond(requestPortBO.getPortKey(), String.valueOf(taskId));

        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("task_id", taskId + "");
        paramMap.put("timestamp", String.valueOf(localTagUpdate));
        requestPortBO.setParamMap(paramMap);

        return houseApi.pullCheckInfo(paramMap)
            .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
            .subscribeOn(scheduler)
            .compose(new NullDataResponseTransformer<PullCheckLogResponse>(requestPortBO))
            .map(new Function<PullCheckLogResponse, List<HouseCheckLog>>(){
                public List<HouseCheckLog> apply(PullCheckLogResponse checkLogResponse){
                    httpPortService.saveUpdatedSecond(requestPortBO.getPortKey(), checkLogResponse.getHttpResponse().getTimestamp(), String.valueOf(taskId));
                    return checkLogResponse.getItems();
                }
            });
    }

    /**
     * Fetches one batch of issues for a task (House06) from last_id and preTimestamp and returns
     * the unwrapped IssueListResponse; there is no subscribeOn, so the caller chooses the thread.
     */
    public Single<IssueListResponse> pullIssueList(Long taskId, Long last_id, long preTimestamp) {
        RequestPortBO requestPortBO = new RequestPortBO("House06", appName, "/houseqm/v3/papi/houseqm/my_issue_list/");
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("task_id", String.valueOf(taskId));
        paramMap.put("last_id", String.valueOf(last_id));
        paramMap.put("timestamp", String.valueOf(preTimestamp));
        requestPortBO.setParamMap(paramMap);


        return houseApi.pullIssueList(paramMap)
            .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
            .compose(new NullDataResponseTransformer<IssueListResponse>(requestPortBO));
    }

    /**
     * Fetches the board's project issue state (House70), reading the token from UserPreferences at
     * call time; area_id is optional and use_cache is sent as given. The map step runs
     * TimestampConverter.toMillis on stat_timestamp of the response and returns that same object
     * on the main thread.
     */
    public Single<StatisticsProjectIssueStateResponse> pullBoardProjectIssueState(Long projectId, Long areaId, int categoryCls, int useCache) {
        RequestPortBO requestPortBO = new RequestPortBO("House70", appName, "/ydyf_stat/v1/fb/houseqm_app/project_issue_stat/");
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", UserPreferences.getInstance().getToken());
        paramMap.put("project_id", projectId + "");
        paramMap.put("category_cls", categoryCls + "");
        if (areaId != null) {
            paramMap.put("area_id", areaId + "");
        }
        paramMap.put("use_cache", useCache + "");
        requestPortBO.setParamMap(paramMap);


        return houseApi.doGetBoardProjectIssueState(paramMap)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(new NullDataResponseTransformer<StatisticsProjectIssueStateResponse>(requestPortBO))
            .map(new Function<StatisticsProjectIssueStateResponse, StatisticsProjectIssueStateResponse>(){
                public StatisticsProjectIssueStateResponse apply(StatisticsProjectIssueStateResponse response){
                    String[] timeFields = new String[]{"stat_timestamp"};
                    TimestampConverter.toMillis(StatisticsProjectIssueStateResponse.class, response, timeFields);
                    return response;
                }
            });
    }

    /**
     * Fetches the team issue summary (House76) for a team, category and time type, reading the
     * token from UserPreferences at call time, and returns the unwrapped response on the main
     * thread with no retry.
     */
    public Single<StatisticsTeamIssueStateResponse> pullBoardTeamIssueState(Long teamId, int categoryCls, int timetype){
        RequestPortBO requestPortBO = new RequestPortBO("House76", appName, "/ydyf_stat/v1/fb/basic_stat/get_team_issue_check_summary/");
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", UserPreferences.getInstance().getToken());
        paramMap.put("team_id", teamId + "");
        paramMap.put("category_cls", categoryCls + "");
        paramMap.put("time_type", timetype + "");
        requestPortBO.setParamMap(paramMap);


        return houseApi.doGetBoardTeamIssueState(paramMap)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(new NullDataResponseTransformer<StatisticsTeamIssueStateResponse>(requestPortBO));
    }

    /**
     * Fetches task acceptance condition settings for the ids in taskIds (House74), sent unchanged
     * as task_ids; the scheduler comes first in this signature, unlike most pulls in this class.
     */
    public Single<TaskReceiveConditionSettingResponse> pullTaskReceiveConditionSetting(Scheduler scheduler, String taskIds) {
        RequestPortBO requestPortBO = new RequestPortBO("House74", appName, "/setting/v3/papi/houseqm/get_task_accept_condition_setting/");

        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("task_ids", taskIds);
        requestPortBO.setParamMap(paramMap);

        return houseApi.pullTaskReceiveConditionSetting(paramMap)
            .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
            .subscribeOn(scheduler)
            .compose(new NullDataResponseTransformer<TaskReceiveConditionSettingResponse>(requestPortBO));
    }

    /**
     * Fetches team status details for one team, root category and time type (House77) on the given
     * scheduler; failed HTTP calls go through FlowableRetryHandler, and the unwrapped response is
     * returned unchanged.
     */
    public Single<StatisticsTeamStatusResponse> pullBoardTeamStatus(Scheduler scheduler, long teamId, long rootCategoryId, int timeType) {
        RequestPortBO requestPortBO = new RequestPortBO("House77", appName, "/ydyf_stat/v1/fb/basic_stat/get_team_issue_check_detail/");
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("team_id", teamId + "");
        paramMap.put("root_category_id", rootCategoryId + "");
        paramMap.put("time_type", timeType + "");
        requestPortBO.setParamMap(paramMap);

        return houseApi.doGetBoardTeamStatusStatistics(paramMap)
                .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .subscribeOn(scheduler)
                .compose(new NullDataResponseTransformer<StatisticsTeamStatusResponse>(requestPortBO));
    }
}
