/*
 * Builds the building-quality HTTP requests and returns each result as an RxJava Single, all
 * through one api object created by HttpFacade. init stores the service host and token in static
 * fields and builds that api. getInstance runs init lazily from ServerConfigHelper and
 * UserPreferences, so one of them must run before any request method, because every method calls
 * the static api. Most methods follow the same path. They start from the app-config TreeMap, add
 * the token and their own keys, attach the map to a RequestPortBO naming the endpoint, call the
 * api, often add a FlowableRetryHandler, then pass the result through NullDataResponseTransformer
 * and map it to domain objects. Statistics and board methods also pin threads with subscribeOn and
 * observeOn, and the board methods send a GraphQL query string instead of separate keys.
 */
package cn.nordalix.building.biz.sync.api;

import android.text.TextUtils;

import common.base.app.BaseApplication;
import common.base.constant.BizConstant;
import common.base.util.log.Logger;
import framework.base.http.HttpFacade;
import cn.nordalix.bizbase.entity.RequestPortBO;
import cn.nordalix.bizcore.db.dataobject.building.BuildingDailyCheck;
import cn.nordalix.bizcore.db.dataobject.building.BuildingDailyCheckVersion;
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueField;
import cn.nordalix.bizcore.db.dataobject.building.BuildingProjCustomSetting;
import cn.nordalix.bizcore.db.dataobject.building.BuildingTask;
import cn.nordalix.bizcore.db.dataobject.building.BuildingUserCareScope;
import cn.nordalix.bizcore.entity.response.ReportDroppedResponse;
import cn.nordalix.bizcore.helper.GrowingIoPropsHelper;
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.preference.SyncPreferences;
import cn.nordalix.bizcore.service.common.HttpPortService;
import cn.nordalix.bizcore.sync.FlowableRetryHandler;
import cn.nordalix.bizcore.sync.HttpResultLogger;
import cn.nordalix.bizcore.sync.NullDataResponseTransformer;
import cn.nordalix.bizcore.sync.TimestampConverter;
import cn.nordalix.bizcore.sync.api.CommonBizHttpService;
import cn.nordalix.building.biz.sync.api.task.BuildingTaskSyncTransformer;
import cn.nordalix.building.biz.sync.api.task.TaskSquadInfoSyncTransformer;
import cn.nordalix.building.domain.dto.TaskSquadInfoDTO;
import cn.nordalix.building.domain.notice.MemoAudio;
import cn.nordalix.building.domain.notice.NoticeIssue;
import cn.nordalix.building.domain.notice.NoticeIssueListItem;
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
import cn.nordalix.building.domain.statistics.BoardClassifyDistribute;
import cn.nordalix.building.domain.statistics.BoardStatisticsOverview;
import cn.nordalix.building.domain.statistics.BoardTeamClassify;
import cn.nordalix.building.domain.statistics.StatisticsBuilding;
import cn.nordalix.building.domain.statistics.StatisticsCheckerState;
import cn.nordalix.building.domain.statistics.StatisticsDescLog;
import cn.nordalix.building.domain.statistics.StatisticsIssueRepair;
import cn.nordalix.building.domain.statistics.StatisticsTaskIssueState;
import cn.nordalix.building.domain.statistics.StatisticsRepairerState;
import cn.nordalix.building.domain.statistics.StatisticsTask;
import cn.nordalix.building.domain.statistics.StatisticsTaskIssueByCategory;
import cn.nordalix.building.domain.statistics.StatisticsTaskIssueRepair;
import cn.nordalix.building.domain.statistics.StatisticsTaskIssueState;
import cn.nordalix.building.notice.DroppedUuids;
import cn.nordalix.building.notice.TaskTypeHelper;
import cn.nordalix.network.response.EmptyResponse;
import cn.nordalix.network.response.HttpResponse;
import cn.nordalix.util.common.DateUtil;

import io.reactivex.functions.Function;
import io.reactivex.Scheduler;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Every field is static, so all instances share one host, token and api, including instances made
 * with the public constructor. Request methods only work after init has set api; before that the
 * first api call throws NullPointerException.
 */
public class BuildingHttpService {

    /**
     * Set by init. getInstance returns it and calls init only while it is still null.
     */
    private static BuildingHttpService instance;
    /**
     * Request interface built by HttpFacade for the host given to the last init. Every request
     * method reads it when it runs, so replacing it through init affects only Singles built
     * afterwards.
     */
    private static BuildingApi api;
    /**
     * Host from the last init call. Each RequestPortBO is built with it, so the URL the request
     * object reports is on the same host the api was created for.
     */
    private static String baseUrl;
    /**
     * Token cached at init time and sent by most methods. The board queries and getTaskStatistics
     * read UserPreferences on each call instead, so the two values can differ if the stored token
     * changes and init is not called again.
     */
    private static String token;

    public BuildingHttpService() {
        // Looks up the port service; the result is not kept
        HttpPortService httpPortService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(HttpPortService.class);
    }

    /**
     * Lazily initializes from the stored service host and token on first use. getInstance and init
     * lock the same class monitor, so a caller of getInstance never sees an instance whose init is
     * still running. Once instance is set, later changes to the stored host or token are not
     * picked up here; only a direct init call replaces them.
     */
    public static synchronized BuildingHttpService getInstance() {
        if (instance == null) {
            init(ServerConfigHelper.INSTANCE.getServiceHost(), UserPreferences.getInstance().getToken());
            // Logged only on the call that actually ran init, not on every lookup.
            Logger.log("BuildingHttpService reset param");
        }
        return instance;
    }

    /**
     * Gives the source value that several statistics requests send, and that some methods use when
     * the caller passes none.
     */
    public static String getSource() {
        // A stored module app name, if present, always wins over the fallback below;
        // TextUtils.isEmpty treats both null and "" as absent.
        String source = SyncPreferences.getInstance().getUserCurrModuleAppName();
        if (TextUtils.isEmpty(source)) {
            // The fallback depends on TaskTypeHelper. When the current type is supported, the two
            // codes are joined with a comma, giving the single string "fhys,rhyf". Otherwise the
            // one code "gcgl" is used.
            if (TaskTypeHelper.isCurrentTypeSupported()) {
                List<String> sources = new ArrayList<>();
                sources.add("fhys");
                sources.add("rhyf");
                source = TextUtils.join(",", sources);
            } else {
                source = "gcgl";
            }
        }

        return source;
    }

    /**
     * Replaces all shared state in one locked step: host, token, a fresh instance and a new api
     * built by HttpFacade with the GrowingIo app-info map of the application context. Requests
     * built after this use the new values. A Single built before it keeps the parameter map it was
     * built with, old token included, and a retry resends that same map.
     */
    public static synchronized void init(String serviceHost, String mToken) {
        baseUrl = serviceHost;
        token = mToken;
        instance = new BuildingHttpService();
        // The api is created last, so the host in baseUrl and the host the api talks to come from
        // the same serviceHost argument.
        api = new HttpFacade(serviceHost, GrowingIoPropsHelper.INSTANCE.getAppInfoMap(BaseApplication.getContext())).create(BuildingApi.class);
    }

    /**
     * Pulls issue attachments for a task. The parameter map is filled while this method runs, not
     * when the Single is subscribed. The token captured here is the one sent, and every retry
     * resends the same map.
     */
    public Single<IssueAttachmentResponse> getIssueAttachmentList(Long lastId, int timestamp, Long categoryCls, long taskId) {
        // The map comes from the shared app config and is a TreeMap, so its keys iterate in sorted
        // order whatever order they are put in.
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        // The RequestPortBO bundles a port code, the host and the path. Its URL keys the retry
        // handler, and it goes to the transformer together with the parameter map set on it below.
        RequestPortBO requestPortBO = new RequestPortBO("B10", baseUrl, "/buildingqm/v1/fb/buildingqm/my_issue_attachment_list/");
        params.put("token", token);
        params.put("task_id", String.valueOf(lastId));
        params.put("category_cls", String.valueOf(timestamp));
        params.put("last_id", String.valueOf(categoryCls));
        params.put("timestamp", String.valueOf(taskId));
        // The map is attached only after every key is in it, so the request object describes
        // exactly what is sent.
        requestPortBO.setParamMap(params);
        // retryWhen sits before compose, so retries cover the api call itself.
        // NullDataResponseTransformer then produces the IssueAttachmentResponse the caller
        // receives. No scheduler is set, so threading is left to the caller and the api.
        return api.doGetIssueAttachmentList(params).retryWhen(new FlowableRetryHandler(requestPortBO.getUrl())).compose(new NullDataResponseTransformer(requestPortBO));
    }

    /**
     * Pulls issues with the same key set and chain as getIssueAttachmentList, against the issue
     * list path through api.pullIssue.
     */
    public Single<IssueResponse> getIssueList(Long lastId, int timestamp, Long categoryCls, long taskId) {
        RequestPortBO requestPortBO = new RequestPortBO("B05", baseUrl, "/buildingqm/v1/fb/buildingqm/my_issue_list/");

        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", token);
        params.put("task_id", String.valueOf(lastId));
        params.put("category_cls", String.valueOf(timestamp));
        params.put("last_id", String.valueOf(categoryCls));
        params.put("timestamp", String.valueOf(taskId));
        requestPortBO.setParamMap(params);

        // Retry comes first and the transformer second. Swapping them would make errors raised by
        // the transformer trigger retries of the whole request as well.
        return api.pullIssue(params)
                .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .compose(new NullDataResponseTransformer(requestPortBO));
    }

    /**
     * Loads the user's control scopes for one project and a set of category classes. It returns
     * them as database objects with their timestamps passed through TimestampConverter.
     */
    public Single<List<BuildingUserCareScope>> getUserCareScopes(Long mProjectId, String categoryClses, Scheduler scheduler) {
        RequestPortBO requestPortBO = new RequestPortBO("B01", baseUrl, "/v3/api/info/user_control_limits/");

        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", token);
        params.put("project_ids", String.valueOf(mProjectId));
        params.put("category_clses", categoryClses);
        // The timestamp is always sent as "0" here, while the other pulls take it as an argument.
        params.put("timestamp", "0");
        requestPortBO.setParamMap(params);

        // subscribeOn decides on which scheduler the api call is subscribed. Its place after
        // retryWhen does not change that, and resubscriptions made by the retry happen on the same
        // scheduler.
        return api.doGetUserCareScope(params)
                .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .subscribeOn(scheduler)
                .compose(new NullDataResponseTransformer(requestPortBO))
                .map(new Function<UserCareScopeResponse, List<BuildingUserCareScope>>() {
                    @Override
                    public List<BuildingUserCareScope> apply(UserCareScopeResponse userCareScopeResponse) throws Exception {
                        List<BuildingUserCareScope> userCareScopeList = userCareScopeResponse.getItems();
                        // The list goes to toMillis and its return value is not kept, so the
                        // elements logged and returned are the same objects the converter
                        // received.
                        TimestampConverter.toMillis(BuildingUserCareScope.class, userCareScopeList);
                        // The log key joins the project id and the category classes with an
                        // underscore: project 7 with classes "1,2" gives "7_1,2".
                        HttpResultLogger.logListResult(requestPortBO.getUrl(), "projectId_cls", mProjectId + "_" + categoryClses, "userCareScope", userCareScopeList);
                        return userCareScopeList;
                    }
                });
    }

    /**
     * Loads issue field settings for one or more project ids given as a single string. The map
     * step returns the response's field list and logs it under those ids.
     */
    public Single<List<BuildingIssueField>> getIssueFieldSettings(String projectIds, Long timestamp, Scheduler scheduler) {
        RequestPortBO requestPortBO = new RequestPortBO("B12", baseUrl, "/setting/v3/papi/buildingqm/get_issuefiled_setting/");

        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", token);
        params.put("project_ids", projectIds);
        // A null timestamp leaves the key out of the request. Calling toString on it would
        // otherwise throw.
        if (timestamp != null) {
            params.put("timestamp", timestamp.toString());
        }
        requestPortBO.setParamMap(params);

        return api.pullIssueFiledSetting(params)
                .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .subscribeOn(scheduler)
                .compose(new NullDataResponseTransformer(requestPortBO))
                .map(new Function<IssueFieldSettingResponse, List<BuildingIssueField>>() {
                    @Override
                    public List<BuildingIssueField> apply(IssueFieldSettingResponse issueFieldSettingResponse) throws Exception {
                        // The list is returned as the response holds it, with no timestamp
                        // conversion, unlike the care scopes and project settings.
                        List<BuildingIssueField> issueList = issueFieldSettingResponse.getIssue_fileds();
                        HttpResultLogger.logListResult(requestPortBO.getUrl(), "project_ids", projectIds, "applyGetQuestionFiledSetting", issueList);
                        return issueList;
                    }
                });
    }

    /**
     * Pulls issue member roles through api.pullIssueRole with retry and the null-data transformer.
     * No scheduler is applied.
     */
    public Single<IssueRoleResponse> getIssueRoles(Long lastId, int timestamp, Long categoryCls, Long taskId) {
        RequestPortBO requestPortBO = new RequestPortBO("B02", baseUrl, "/buildingqm/v1/fb/buildingqm/issue_members/");

        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", token);
        params.put("task_id", String.valueOf(lastId));
        params.put("category_cls", String.valueOf(timestamp));
        params.put("last_id", String.valueOf(taskId));
        params.put("timestamp", String.valueOf(categoryCls));
        requestPortBO.setParamMap(params);

        return api.pullIssueRole(params)
                .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .compose(new NullDataResponseTransformer(requestPortBO));
    }

    /**
     * Loads repairer statistics for a project within a stat window. No retry and no scheduler are
     * attached, so a failed call reaches the subscriber at once and threading is left to the
     * caller.
     */
    public Single<List<StatisticsRepairerState>> getRepairerStates(Long projectId, Long areaId, long begin_on, long end_on, long timestamp) {

        RequestPortBO requestPortBO = new RequestPortBO("B64", baseUrl, "/buildingqm/v1/fb/buildingqm_statistic/project_repairer_stat/");

        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", token);
        params.put("project_id", projectId + "");
        // When areaId equals BizConstant.ALL_TASK_ID, the task_id key is left out entirely. Any
        // other value, null included, is sent; null becomes the text "null" through the string
        // concatenation.
        if (!BizConstant.ALL_TASK_ID.equals(areaId)) {
            params.put("task_id", areaId + "");
        }
        // source comes from getSource, so it follows the stored module name or its fallback.
        params.put("source", getSource());
        // The window bounds are primitive longs and are sent as plain numbers, with no date
        // formatting.
        params.put("stat_begin", begin_on + "");
        params.put("stat_end", end_on + "");
        params.put("timestamp", timestamp + "");
        requestPortBO.setParamMap(params);

        return api.doGetStatisticsRepairerStat(params)
                .compose(new NullDataResponseTransformer(requestPortBO))
                .map(new Function<StatisticsRepairerStateResponse, List<StatisticsRepairerState>>() {
                    @Override
                    public List<StatisticsRepairerState> apply(StatisticsRepairerStateResponse response) {
                        // Only the items list of the response is passed on.
                        return response.getItems();
                    }
                });
    }

    /**
     * Pulls the user's task list for one category class and turns it into BuildingTask rows.
     */
    public Single<List<BuildingTask>> getTasks(int lastId, Scheduler scheduler) {
        RequestPortBO requestPortBO = new RequestPortBO("B03", baseUrl, "/buildingqm/v1/fb/buildingqm/my_task_list/");

        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", token);
        params.put("category_cls", String.valueOf(lastId));
        requestPortBO.setParamMap(params);

        // Two transformers run in order. The null-data one runs first, so
        // BuildingTaskSyncTransformer, which also gets the RequestPortBO, works on its output and
        // produces the List<BuildingTask>.
        return api.pullTask(params)
                .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .subscribeOn(scheduler)
                .compose(new NullDataResponseTransformer(requestPortBO))
                .compose(new BuildingTaskSyncTransformer(requestPortBO));
    }

    /**
     * Pulls squads and members for the given task ids. TaskSquadInfoSyncTransformer receives
     * lastId as well as the request, and its output is the TaskSquadInfoDTO returned.
     */
    public Single<TaskSquadInfoDTO> getTaskSquadInfo(Long lastId, int taskId, Scheduler scheduler) {
        RequestPortBO requestPortBO = new RequestPortBO("B04", baseUrl, "/buildingqm/v1/fb/buildingqm/task_squads_members/");

        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", token);
        params.put("task_ids", String.valueOf(lastId));
        params.put("category_cls", String.valueOf(taskId));
        requestPortBO.setParamMap(params);

        // Same order as getTasks: retry, scheduler, null-data transformer, then the sync
        // transformer that builds the DTO.
        return api.pullTaskSquadAndMember(params)
                .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .subscribeOn(scheduler)
                .compose(new NullDataResponseTransformer(requestPortBO))
                .compose(new TaskSquadInfoSyncTransformer(requestPortBO, lastId));
    }

    /**
     * Board query for the status distribution of a task. It posts a GraphQL query string under the
     * single key query instead of separate keys.
     */
    public Single<List<BoardClassifyDistribute>> getBoardClassifyDistribute(String source, long projectId, long taskId, int useCache, Scheduler scheduler) {
        RequestPortBO requestPortBO = new RequestPortBO("B70", baseUrl, "/op_stat_buildingqm/v1/papi/graphqls/h5_stat");
        // With source "gcgl", projectId 12, taskId 34 and useCache 1 the text is {
        // statusTask(source: "gcgl", projectId: 12, taskId: 34, useCache: 1) {    statTimestamp
        // status    issueNum  }}. Only source is wrapped in quotes, and the requested fields are
        // separated by spaces only.
        String query = "{" +
                "  statusTask(source: " + "\"" + source + "\"" +
                ", projectId: " + projectId +
                ", taskId: " + taskId +
                ", useCache: " + useCache +
                ") {" +
                "    statTimestamp" +
                "    status" +
                "    issueNum" +
                "  }" +
                "}";

        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("query", query);
        // The token is read from UserPreferences on each call here, not from the cached static
        // field.
        params.put("token", UserPreferences.getInstance().getToken());
        requestPortBO.setParamMap(params);

        // observeOn comes before compose, so the null-data transformer and the map below run on
        // the Android main thread, not on the given scheduler.
        return api.getBoardProjectClassifyDistribute(params)
                .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .subscribeOn(scheduler)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(new NullDataResponseTransformer(requestPortBO))
                .map(new Function<BoardClassifyDistributeResponse, List<BoardClassifyDistribute>>() {
                    @Override
                    public List<BoardClassifyDistribute> apply(BoardClassifyDistributeResponse boardClassifyDistributeResponse) {
                        List<BoardClassifyDistribute> boardClassifyDistributes = boardClassifyDistributeResponse.getStatusTask();
                        // Only the statTimestamp field of each entry is named for conversion.
                        TimestampConverter.toMillis(BoardClassifyDistribute.class, boardClassifyDistributes, "statTimestamp");
                        return boardClassifyDistributeResponse.getStatusTask();
                    }
                });
    }

    /**
     * Pulls issue logs with the same key set and chain as getIssueList, through api.pullIssueLog.
     */
    public Single<IssueLogResponse> getIssueLogs(Long lastId, int timestamp, Long categoryCls, long taskId) {
        RequestPortBO requestPortBO = new RequestPortBO("B06", baseUrl, "/buildingqm/v1/fb/buildingqm/my_issue_log_list/");

        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", token);
        params.put("task_id", String.valueOf(lastId));
        params.put("category_cls", String.valueOf(timestamp));
        params.put("last_id", String.valueOf(categoryCls));
        params.put("timestamp", String.valueOf(taskId));
        requestPortBO.setParamMap(params);

        return api.pullIssueLog(params)
                .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .compose(new NullDataResponseTransformer(requestPortBO));
    }

    /**
     * Board query for per-category counts of a team, with an optional time window.
     */
    public Single<List<BoardTeamClassify>> getBoardTeamClassify(String source, long groupId, long teamId, long rootCategoryId, int useCache,long startOn, long endOn, Scheduler scheduler) {
        RequestPortBO requestPortBO = new RequestPortBO("B70", baseUrl, "/op_stat_buildingqm/v1/papi/graphqls/h5_stat");
        // startTime and endTime go through DateUtil.millisToSeconds only when positive; 0 or a
        // negative value sends 0. The window parts are joined with no space after the comma, so
        // with useCache 1 and no window the tail reads useCache: 1,startTime:0,endTime:0) {.
        String query = "{" +
                "  ciTeam(source: " + "\"" + source + "\"" +
                ", groupId: " + groupId +
                ", teamId: " + teamId +
                ", rootCategoryId: " + rootCategoryId +
                ", useCache: " + useCache +
                ",startTime:"+(startOn > 0?DateUtil.millisToSeconds(startOn):0) +
                ",endTime:"+(endOn > 0?DateUtil.millisToSeconds(endOn):0) +
                ") {" +
                "    statTimestamp" +
                "    key" +
                "    fatherKey" +
                "    name" +
                "    path" +
                "    isParent" +
                "    cnt" +
                "  }" +
                "}";
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("query", query);
        // As in the other board queries, the token comes from UserPreferences at call time.
        params.put("token", UserPreferences.getInstance().getToken());
        requestPortBO.setParamMap(params);
        // The api call is subscribed on the given scheduler. observeOn then moves the transformer
        // and the map, including the timestamp conversion, to the main thread.
        return api.getBoardTeamClassify(params)
                .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .subscribeOn(scheduler)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(new NullDataResponseTransformer(requestPortBO))
                .map(new Function<BoardTeamClassifyResponse, List<BoardTeamClassify>>() {
                    @Override
                    public List<BoardTeamClassify> apply(BoardTeamClassifyResponse boardTeamClassifyResponse) {
                        List<BoardTeamClassify> boardTeamClassifies = boardTeamClassifyResponse.getCiTeam();
                        // Each entry's statTimestamp is converted before the list is handed on.
                        TimestampConverter.toMillis(BoardTeamClassify.class, boardTeamClassifies, "statTimestamp");
                        return boardTeamClassifyResponse.getCiTeam();
                    }
                });
    }

    /**
     * Uploads issues as one data string for a project and category class. It returns the uuids
     * that DroppedUuids extracts from the ReportDroppedResponse.
     */
    public Single<List<String>> reportIssue(Long projectId, int categoryCls, String data, Scheduler scheduler) {
        RequestPortBO requestPortBO = new RequestPortBO("B07", baseUrl, "/buildingqm/v1/fb/buildingqm/report_issue/");

        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", token);
        params.put("project_id", String.valueOf(projectId));
        params.put("category_cls", String.valueOf(categoryCls));
        params.put("data", data);
        requestPortBO.setParamMap(params);

        // The upload is retried through FlowableRetryHandler; a retried call posts the same data
        // string again.
        return api.pushIssue(params)
                .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .subscribeOn(scheduler)
                .compose(new NullDataResponseTransformer(requestPortBO))
                .map(new Function<ReportDroppedResponse, List<String>>() {
                    @Override
                    public List<String> apply(ReportDroppedResponse reportIssueResponse) throws Exception {
                        // The dropped uuids are the only thing passed on; the rest of the response
                        // is not returned.
                        List<String> droppedUuids = DroppedUuids.getDroppedUuids(reportIssueResponse);
                        return droppedUuids;
                    }
                });
    }

    /**
     * Pass-through call: the caller's map goes straight to the api with no token, RequestPortBO,
     * retry or transformer, so the result stays wrapped in HttpResponse and the caller must supply
     * every key.
     */
    public Single<HttpResponse<ProgramDirectorResponse>> getProgramDirector(TreeMap<String, String> params) {
        return api.getProgramDirector(params);
    }

    /**
     * Asks the server about task updates using the given update times, and returns only the item
     * of the response.
     */
    public Single<TaskUpdateResponse.Data> getTaskUpdate(Long lastId, int timestamp, Long categoryCls, Long taskId, Long issueId, Long issueLogId, Long issuePatchId) {
        RequestPortBO requestPortBO = new RequestPortBO("B08", baseUrl, "/buildingqm/v1/fb/buildingqm/check_update/");

        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", token);
        params.put("task_id", String.valueOf(lastId));
        params.put("category_cls", String.valueOf(timestamp));
        params.put("task_update_time", String.valueOf(categoryCls));
        params.put("issue_update_time", String.valueOf(taskId));
        params.put("issue_log_update_time", String.valueOf(issueId));
        params.put("task_members_update_time", String.valueOf(issueLogId));
        params.put("issue_members_update_time", String.valueOf(issuePatchId));
        requestPortBO.setParamMap(params);

        // Retry and null-data transformer as in the issue pulls, with no scheduler.
        return api.pullTaskUpdate(params)
                .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .compose(new NullDataResponseTransformer(requestPortBO))
                .map(new Function<TaskUpdateResponse, TaskUpdateResponse.Data>() {
                    @Override
                    public TaskUpdateResponse.Data apply(TaskUpdateResponse taskUpdateResponse) throws Exception {
                        // Only getItem is returned; other fields of TaskUpdateResponse are dropped
                        // here.
                        return taskUpdateResponse.getItem();
                    }
                });
    }

    /**
     * Loads custom settings for one project id string, converts their timestamps and logs them.
     */
    public Single<List<BuildingProjCustomSetting>> getProjCustomSettings(String projectId, Scheduler scheduler) {
        RequestPortBO requestPortBO = new RequestPortBO("B09", baseUrl, "/v3/api/project/setting/");

        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", token);
        params.put("project_id", projectId);
        requestPortBO.setParamMap(params);

        // Runs the api call on the given scheduler with retry. The transformer and map run
        // wherever the api delivers, since no observeOn is set.
        return api.doGetProjCustomSetting(params)
                .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .subscribeOn(scheduler)
                .compose(new NullDataResponseTransformer(requestPortBO))
                .map(new Function<ProjCustomSettingResponse, List<BuildingProjCustomSetting>>() {
                    @Override
                    public List<BuildingProjCustomSetting> apply(ProjCustomSettingResponse projCustomSettingResponse) throws Exception {
                        List<BuildingProjCustomSetting> projCustomSettingList = projCustomSettingResponse.getSetting();
                        TimestampConverter.toMillis(BuildingProjCustomSetting.class, projCustomSettingList);
                        // Logged under the key projectIds, with the single project id as its
                        // value.
                        HttpResultLogger.logListResult(requestPortBO.getUrl(), "projectIds", projectId, "projCustomSettingList", projCustomSettingList);
                        return projCustomSettingList;
                    }
                });
    }

    /**
     * Loads the issue list of a notice statistic. No retry is attached, so one failed call ends
     * the Single with an error.
     */
    public Single<List<NoticeIssueListItem>> getNoticeIssues(String taskId, Long lastId, Scheduler scheduler) {
        RequestPortBO requestPortBO = new RequestPortBO("B13", baseUrl, "/buildingqm/v1/fb/issue/stat_list/");

        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", token);
        params.put("stat_id", taskId);
        params.put("module_id", String.valueOf(lastId));
        requestPortBO.setParamMap(params);

        return api.doGetNoticeIssueList(params)
                .subscribeOn(scheduler)
                .compose(new NullDataResponseTransformer(requestPortBO))
                .map(new Function<NoticeIssueListResponse, List<NoticeIssueListItem>>() {
                    @Override
                    public List<NoticeIssueListItem> apply(NoticeIssueListResponse noticeIssueListResponse) throws Exception {
                        List<NoticeIssueListItem> noticeIssueListItems = noticeIssueListResponse.getIssues();
                        // Every list item has its timestamps converted before the list is
                        // returned.
                        TimestampConverter.toMillis(NoticeIssueListItem.class, noticeIssueListItems);
                        return noticeIssueListItems;
                    }
                });
    }

    /**
     * Loads one notice issue with its logs and memo audio list.
     */
    public Single<NoticeIssueDetailResponse> getNoticeIssueDetail(String projectId, String taskId, String issueId, Long lastId, Scheduler scheduler) {
        RequestPortBO requestPortBO = new RequestPortBO("B14", baseUrl, "/buildingqm/v1/fb/issue/stat_detail/");

        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", token);
        params.put("project_id", projectId);
        params.put("task_id", taskId);
        params.put("issue_id", issueId);
        params.put("module_id", String.valueOf(lastId));
        requestPortBO.setParamMap(params);

        return api.doGetNoticeIssueDetail(params)
                .subscribeOn(scheduler)
                .compose(new NullDataResponseTransformer(requestPortBO))
                .map(new Function<NoticeIssueDetailResponse, NoticeIssueDetailResponse>() {
                    @Override
                    public NoticeIssueDetailResponse apply(NoticeIssueDetailResponse noticeIssueDetailResponse) throws Exception {
                        // Three conversions run on the same response: the detail with plan_end_on
                        // named, every log, and the detail's memo audio list. getDetail() is
                        // dereferenced for the third one, so a response without a detail fails the
                        // Single with a NullPointerException.
                        TimestampConverter.toMillis(NoticeIssue.class, noticeIssueDetailResponse.getDetail(), "plan_end_on");
                        TimestampConverter.toMillis(StatisticsDescLog.class, noticeIssueDetailResponse.getLogs());
                        TimestampConverter.toMillis(MemoAudio.class, noticeIssueDetailResponse.getDetail().getMemo_audio_info_list());
                        return noticeIssueDetailResponse;
                    }
                });
    }

    /**
     * Loads the task config of a notice by project, task and module ids. There is no retry and no
     * map, so the caller gets the transformer's output directly.
     */
    public Single<NoticeIssueTaskConfigResponse> getNoticeIssueTaskConfig(String projectId, String taskId, Long lastId, Scheduler scheduler) {
        RequestPortBO requestPortBO = new RequestPortBO("B15", baseUrl, "/buildingqm/v1/fb/issue/task_config/");

        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", this.token);
        params.put("project_id", projectId);
        params.put("task_id", taskId);
        params.put("module_id", String.valueOf(lastId));
        requestPortBO.setParamMap(params);

        return api.doGetNoticeIssueTaskConfig(params)
                .subscribeOn(scheduler)
                .compose(new NullDataResponseTransformer(requestPortBO));
    }

    /**
     * Pulls issue patches with retry and the null-data transformer. The boxed values are joined
     * with "", so a null argument is sent as "null".
     */
    public Single<IssuePatchResponse> getIssuePatches(Long timestamp, int taskId, Long categoryCls) {
        RequestPortBO requestPortBO = new RequestPortBO("B11", baseUrl, "/buildingqm/v1/fb/buildingqm/my_issue_patch_list/");

        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", this.token);
        params.put("task_id", timestamp + "");
        params.put("category_cls", taskId + "");
        params.put("timestamp", categoryCls + "");
        requestPortBO.setParamMap(params);

        return api.pullIssuePatch(params)
                .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .compose(new NullDataResponseTransformer(requestPortBO));
    }

    /**
     * Pulls the user's to-do issues with retry and the null-data transformer; no scheduler is set.
     */
    public Single<IssueTodoResponse> getIssueTodos(Long lastId) {
        RequestPortBO requestPortBO = new RequestPortBO("B16", baseUrl, "/buildingqm/v1/fb/buildingqm/my_issue_todo_list/");

        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", this.token);
        requestPortBO.setParamMap(params);

        return api.pullTodo(params)
                .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .compose(new NullDataResponseTransformer(requestPortBO));
    }

    /**
     * Loads the statistics project list for the source from getSource.
     */
    public Single<List<StatisticsProjectPermissionResponse.Data>> getProjectPermissions(long projectId) {
        RequestPortBO requestPortBO = new RequestPortBO("B50", baseUrl, "/buildingqm/v1/fb/buildingqm_statistic/project_list/");

        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", this.token);
        params.put("source", getSource());
        params.put("project_id", "" + projectId);
        requestPortBO.setParamMap(params);

        // The call is subscribed on the io scheduler and delivered on the main thread. The
        // transformer and the items map come after observeOn, so they run on the main thread.
        return api.pullStatisticsProjectPermission(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(new NullDataResponseTransformer(requestPortBO))
                .map(new Function<StatisticsProjectPermissionResponse, List<StatisticsProjectPermissionResponse.Data>>() {
                    @Override
                    public List<StatisticsProjectPermissionResponse.Data> apply(StatisticsProjectPermissionResponse response) {
                        return response.getItems();
                    }
                });
    }

    /**
     * Task statistics where the caller chooses source, unlike the calls that use getSource. The
     * token is read fresh from UserPreferences.
     */
    public Single<List<StatisticsTask>> getTaskStatistics(String source, Long projectId, Long timestamp, long areaId) {
        RequestPortBO requestPortBO = new RequestPortBO("B68", baseUrl, "/buildingqm/v1/fb/buildingqm_statistic/task_list/");

        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", UserPreferences.getInstance().getToken());
        params.put("project_id", projectId + "");
        params.put("source", source);
        params.put("timestamp", areaId + "");
        // The area_id key is added only when timestamp is not null.
        if (timestamp != null) {
            params.put("area_id", timestamp + "");
        }
        requestPortBO.setParamMap(params);

        // The call runs on io, and unwrapping and mapping run on the main thread, as in the other
        // statistics lists.
        return api.doGetBuildingStatisticsTaskList(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(new NullDataResponseTransformer(requestPortBO))
                .map(new Function<StatisticsTaskListResponse, List<StatisticsTask>>() {
                    @Override
                    public List<StatisticsTask> apply(StatisticsTaskListResponse response) throws Exception {
                        return response.getItems();
                    }
                });
    }

    /**
     * Issue state counts for a whole project. The optional area_id rule is the same as in
     * getTaskStatistics, but this method uses getSource and the cached token.
     */
    public Single<StatisticsTaskIssueState> getProjectIssueState(Long projectId, Long timestamp, long areaId) {
        RequestPortBO requestPortBO = new RequestPortBO("B52", baseUrl, "/v3/api/common_qm_statistic/project_issue_stat/");

        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", this.token);
        params.put("project_id", projectId + "");
        params.put("source", getSource());
        params.put("timestamp", areaId + "");
        if (timestamp != null) {
            params.put("area_id", timestamp + "");
        }
        requestPortBO.setParamMap(params);

        // The chain ends by returning the single item of the response, not a list.
        return api.doGetStatisticsProjectIssueState(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(new NullDataResponseTransformer(requestPortBO))
                .map(new Function<StatisticsTaskIssueStateResponse, StatisticsTaskIssueState>() {
                    @Override
                    public StatisticsTaskIssueState apply(StatisticsTaskIssueStateResponse response) throws Exception {
                        return response.getItem();
                    }
                });
    }

    /**
     * Issue state counts for one task. No scheduler and no retry are set here, unlike the project
     * variant, so threading is left to the caller.
     */
    public Single<StatisticsTaskIssueState> getTaskIssueState(Long taskId, Long timestamp, Long areaId, long projectId) {
        RequestPortBO requestPortBO = new RequestPortBO("B53", baseUrl, "/v3/api/common_qm_statistic/task_issue_stat/");

        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", this.token);
        params.put("source", getSource());
        params.put("project_id", taskId + "");
        params.put("task_id", timestamp + "");
        params.put("timestamp", projectId + "");
        // area_id is added only for a non-null areaId. The other boxed values are always sent,
        // with null as "null".
        if (areaId != null) {
            params.put("area_id", areaId + "");
        }
        requestPortBO.setParamMap(params);

        return api.doGetStatisticsTaskIssueState(params)
                .compose(new NullDataResponseTransformer(requestPortBO))
                .map(new Function<StatisticsTaskIssueStateResponse, StatisticsTaskIssueState>() {
                    @Override
                    public StatisticsTaskIssueState apply(StatisticsTaskIssueStateResponse response) throws Exception {
                        return response.getItem();
                    }
                });
    }

    /**
     * Repair statistics for a project over a begin and end window. Every value is concatenated
     * with "", so null arguments reach the server as "null".
     */
    public Single<StatisticsIssueRepair> getProjectIssueRepair(Long projectId, Long areaId, Long timestamp, Long endOn, long startOn) {
        RequestPortBO requestPortBO = new RequestPortBO("B54", baseUrl, "/v3/api/common_qm_statistic/project_issue_repair/");

        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", this.token);
        params.put("project_id", projectId + "");
        params.put("source", getSource());
        params.put("area_id", areaId + "");
        params.put("begin_on", timestamp + "");
        params.put("end_on", endOn + "");
        params.put("timestamp", startOn + "");
        requestPortBO.setParamMap(params);

        // Call on io, then the transformer and item map on the main thread; no retry.
        return api.doGetStatisticProjectIssueRepair(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(new NullDataResponseTransformer(requestPortBO))
                .map(new Function<StatisticsIssueRepairResponse, StatisticsIssueRepair>() {
                    @Override
                    public StatisticsIssueRepair apply(StatisticsIssueRepairResponse response) throws Exception {
                        return response.getItem();
                    }
                });
    }

    /**
     * Task-level repair statistics with the same threading as the project variant: io for the
     * call, main thread for unwrapping and mapping.
     */
    public Single<StatisticsIssueRepair> getTaskIssueRepair(Long taskId, Long areaId, Long timestamp, Long endOn, Long startOn, long projectId) {
        RequestPortBO requestPortBO = new RequestPortBO("B55", baseUrl, "/v3/api/common_qm_statistic/task_issue_repair");

        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", token);
        params.put("source", getSource());
        params.put("project_id", taskId + "");
        params.put("task_id", areaId + "");
        params.put("area_id", timestamp + "");
        params.put("begin_on", endOn + "");
        params.put("end_on", startOn + "");
        params.put("timestamp", projectId + "");
        requestPortBO.setParamMap(params);

        return api.doGetStatisticsTaskIssueRepair(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(new NullDataResponseTransformer(requestPortBO))
                .map(new Function<StatisticsIssueRepairResponse, StatisticsIssueRepair>() {
                    @Override
                    public StatisticsIssueRepair apply(StatisticsIssueRepairResponse response) throws Exception {
                        return response.getItem();
                    }
                });
    }

    /**
     * Issue counts per check item for a task, with the window sent as formatted date text.
     */
    public Single<List<StatisticsTaskIssueByCategory>> getTaskIssueByCategory(Long projectId, String categoryKey, Long timestamp, Long areaId, Long beginOn, Long endOn, long taskId) {
        RequestPortBO requestPortBO = new RequestPortBO("B66", baseUrl, "/buildingqm/v1/fb/app_task/task_checkitem_stat/");

        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", this.token);
        params.put("timestamp", taskId + "");
        params.put("area_id", areaId + "");
        // beginOn and endOn are boxed Longs compared with 0, so null throws NullPointerException
        // while the parameters are built, before any Single exists. A value of 0 is sent as "0".
        // Any other value is formatted by DateUtil with yyyy-MM-dd HH:mm:ss.
        params.put("begin_on", beginOn == 0 ? "0" : DateUtil.formatMillisWithPattern(beginOn, "yyyy-MM-dd HH:mm:ss"));
        if (endOn != 0) {
            params.put("end_on", DateUtil.formatMillisWithPattern(endOn, "yyyy-MM-dd HH:mm:ss"));
        } else {
            params.put("end_on", "0");
        }
        params.put("project_id", projectId + "");
        // A null category key is sent as an empty string, so the key is always present.
        if (categoryKey == null) {
            categoryKey = "";
        }
        params.put("category_key", categoryKey);
        params.put("task_id", timestamp + "");
        // source is always taken from getSource here; this method has no source argument.
        params.put("source", getSource());
        requestPortBO.setParamMap(params);

        // io for the call; the transformer and the items map run on the main thread.
        return api.doGetBuildingStatisticsTaskIssueByCheckItem(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(new NullDataResponseTransformer(requestPortBO))
                .map(new Function<StatisticsTaskIssueByCheckItemResponse, List<StatisticsTaskIssueByCategory>>() {
                    @Override
                    public List<StatisticsTaskIssueByCategory> apply(StatisticsTaskIssueByCheckItemResponse response) throws Exception {
                        return response.getItems();
                    }
                });
    }

    /**
     * Per-building statistics list for a project, using getSource and the cached token.
     */
    public Single<List<StatisticsBuilding>> getBuildingStatistics(Long projectId, long timestamp) {
        RequestPortBO requestPortBO = new RequestPortBO("B57", baseUrl, "/v3/api/common_qm_statistic/project_building_list/");

        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", this.token);
        params.put("source", getSource());
        params.put("project_id", projectId + "");
        params.put("timestamp", timestamp + "");
        requestPortBO.setParamMap(params);

        return api.doGetStatisticsBuildingList(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(new NullDataResponseTransformer(requestPortBO))
                .map(new Function<StatisticsBuildingListResponse, List<StatisticsBuilding>>() {
                    @Override
                    public List<StatisticsBuilding> apply(StatisticsBuildingListResponse response) throws Exception {
                        // The items list is returned without timestamp conversion.
                        List<StatisticsBuilding> buildingList = response.getItems();
                        return buildingList;
                    }
                });
    }

    /**
     * Paged repair list for a task. It returns the whole response rather than only its items, and
     * its unwrapping runs on the main thread.
     */
    public Single<StatisticsTaskIssueRepairListResponse> getTaskIssueRepairList(Long projectId, Long taskId, Long areaId, Long beginOn, Long endOn, Long timestamp, int planStatus, String categoryKey, int page, int pageSize, String source) {
        RequestPortBO requestPortBO = new RequestPortBO("B67", baseUrl, "/buildingqm/v1/fb/app_task/task_issue_repair_list/");
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", token);
        params.put("timestamp", String.valueOf(timestamp));
        params.put("area_id", String.valueOf(areaId));
        // Same date rule as getTaskIssueByCategory: 0 becomes "0", any other value becomes the
        // formatted text, and a null value throws when unboxed.
        params.put("begin_on", beginOn == 0 ? "0" : DateUtil.formatMillisWithPattern(beginOn, "yyyy-MM-dd HH:mm:ss"));
        params.put("end_on", endOn == 0 ? "0" : DateUtil.formatMillisWithPattern(endOn, "yyyy-MM-dd HH:mm:ss"));
        params.put("page", String.valueOf(page));
        if (categoryKey == null) {
            categoryKey = "";
        }
        params.put("category_key", categoryKey);
        params.put("page_size", String.valueOf(pageSize));
        params.put("plan_status", String.valueOf(planStatus));
        params.put("project_id", String.valueOf(projectId));
        // An empty or null source falls back to getSource, so callers can pass null to use the
        // stored module.
        if (TextUtils.isEmpty(source)) {
            source = getSource();
        }
        params.put("source", source);
        // ALL_TASK_ID is compared with equals and mapped to "0". Any other id, null included, goes
        // through String.valueOf(Object), so null is sent as "null".
        params.put("task_id", !BizConstant.ALL_TASK_ID.equals(taskId) ? String.valueOf(taskId) : "0");
        requestPortBO.setParamMap(params);

        // No retry is attached; a failure is delivered on the main thread after observeOn.
        return api.doGetBuildingTaskIssueRepairList(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(new NullDataResponseTransformer(requestPortBO));
    }

    /**
     * Paged issue list for one category key in a project. The map returns getIssue_list from the
     * response.
     */
    public Single<List<StatisticsTaskIssueRepair>> getCategoryIssueRepairs(Long projectId, String source, Long startOn, int timestamp, int issueType) {
        RequestPortBO requestPortBO = new RequestPortBO("B62", baseUrl, "/v3/api/common_qm_statistic/category_issue_list/");

        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", token);
        params.put("project_id", projectId + "");
        params.put("category_key", source);
        // area_id is added only when startOn is not null.
        if (startOn != null) {
            params.put("area_id", startOn + "");
        }
        params.put("page", timestamp + "");
        params.put("page_size", issueType + "");
        requestPortBO.setParamMap(params);

        return api.doGetTaskIssueRepairListNew(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(new NullDataResponseTransformer(requestPortBO))
                .map(new Function<StatisticsTaskIssueRepairListResponse, List<StatisticsTaskIssueRepair>>() {
                    @Override
                    public List<StatisticsTaskIssueRepair> apply(StatisticsTaskIssueRepairListResponse response) throws Exception {
                        return response.getIssue_list();
                    }
                });
    }

    /**
     * Paged task issue list, filtered by status and issue type.
     */
    public Single<List<StatisticsTaskIssueRepair>> getTaskIssueRepairs(int status, String issueType, Long projectId, Long taskId, int page, int pageSize, String source) {
        RequestPortBO requestPortBO = new RequestPortBO("B69", baseUrl, "/buildingqm/v1/fb/app_task/task_issue_list/");

        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", token);
        params.put("status", status + "");
        params.put("issue_type", issueType);
        params.put("project_id", projectId + "");
        // An empty or null source falls back to getSource, as in getTaskIssueRepairList.
        if (TextUtils.isEmpty(source)) {
            source = getSource();
        }
        params.put("source", source);
        params.put("task_id", taskId == BizConstant.ALL_TASK_ID ? "0" : taskId + "");
        params.put("page", page + "");
        params.put("page_size", pageSize + "");
        requestPortBO.setParamMap(params);

        // io for the call and main thread for unwrapping; the issue list is taken from the
        // response, as in getCategoryIssueRepairs.
        return api.doGetBuildingTaskIssueList(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(new NullDataResponseTransformer(requestPortBO))
                .map(new Function<StatisticsTaskIssueRepairListResponse, List<StatisticsTaskIssueRepair>>() {
                    @Override
                    public List<StatisticsTaskIssueRepair> apply(StatisticsTaskIssueRepairListResponse response) throws Exception {
                        return response.getIssue_list();
                    }
                });
    }

    /**
     * Loads the log of one issue identified by uuid. No retry; the call runs on io and unwrapping
     * on the main thread.
     */
    public Single<PullLogByIssueResponse> getPullLogByIssue(Long timestamp, Long issueRepair, String areaId, int beginOn) {
        RequestPortBO requestPortBO = new RequestPortBO("B17", baseUrl, "/buildingqm/v1/fb/issue/issue_log_info/");

        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", this.token);
        params.put("task_id", timestamp + "");
        params.put("timestamp", issueRepair + "");
        params.put("issue_uuid", areaId);
        params.put("category_cls", beginOn + "");
        requestPortBO.setParamMap(params);

        return api.pullLogByIssue(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(new NullDataResponseTransformer(requestPortBO));
    }

    /**
     * Checker statistics with the same parameters and area rule as getRepairerStates, sent through
     * api.doGetStatisticsCheckerStat and mapped to StatisticsCheckerState items.
     */
    public Single<List<StatisticsCheckerState>> getCheckerStates(Long projectId, Long areaId, long begin_on, long end_on, long timestamp) {

        RequestPortBO requestPortBO = new RequestPortBO("B64", baseUrl, "/buildingqm/v1/fb/buildingqm_statistic/project_repairer_stat/");

        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", token);
        params.put("project_id", projectId + "");
        // ALL_TASK_ID leaves task_id out; any other areaId, null included, is sent.
        if (!BizConstant.ALL_TASK_ID.equals(areaId)) {
            params.put("task_id", areaId + "");
        }
        params.put("source", getSource());
        params.put("stat_begin", begin_on + "");
        params.put("stat_end", end_on + "");
        params.put("timestamp", timestamp + "");
        requestPortBO.setParamMap(params);

        // Like the repairer variant, no retry and no scheduler are applied.
        return api.doGetStatisticsCheckerStat(params)
                .compose(new NullDataResponseTransformer(requestPortBO))
                .map(new Function<StatisticsCheckerStateResponse, List<StatisticsCheckerState>>() {
                    @Override
                    public List<StatisticsCheckerState> apply(StatisticsCheckerStateResponse response) {
                        return response.getItems();
                    }
                });
    }

    /**
     * Board overview for a project task, sent as a timeTask GraphQL query with the same argument
     * format as getBoardClassifyDistribute.
     */
    public Single<BoardStatisticsOverview> getBoardProjectOverview(String source, long projectId, long taskId, int useCache, Scheduler scheduler) {
        RequestPortBO requestPortBO = new RequestPortBO("B70", baseUrl, "/op_stat_buildingqm/v1/papi/graphqls/h5_stat");
        // With source "gcgl", projectId 12, taskId 34 and useCache 0 the text is {
        // timeTask(source: "gcgl", projectId: 12, taskId: 34, useCache: 0) {    statTimestamp
        // baseIssueNum    recordNum    finishRate    timelyRate  }}.
        String query = "{" +
                "  timeTask(source: " + "\"" + source + "\"" +
                ", projectId: " + projectId +
                ", taskId: " + taskId +
                ", useCache: " + useCache +
                ") {" +
                "    statTimestamp" +
                "    baseIssueNum" +
                "    recordNum" +
                "    finishRate" +
                "    timelyRate" +
                "  }" +
                "}";

        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("query", query);
        // The token is read fresh from UserPreferences, not taken from the static field.
        params.put("token", UserPreferences.getInstance().getToken());
        requestPortBO.setParamMap(params);

        // The call is subscribed on the given scheduler, but the overview map, including the
        // timestamp conversion, runs on the main thread after observeOn.
        return api.getBoardProjectOverview(params)
                .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .subscribeOn(scheduler)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(new NullDataResponseTransformer(requestPortBO))
                .map(new Function<BoardStatisticsProjectOverviewResponse, BoardStatisticsOverview>() {
                    @Override
                    public BoardStatisticsOverview apply(BoardStatisticsProjectOverviewResponse boardStatisticsOverviewResponse) {
                        // Only element 0 of timeTask is converted and returned. An empty list maps
                        // to an empty overview with statTimestamp 0.
                        if (boardStatisticsOverviewResponse.getTimeTask().size() > 0) {
                            TimestampConverter.toMillis(BoardStatisticsOverview.class, boardStatisticsOverviewResponse.getTimeTask().get(0), "statTimestamp");
                            return boardStatisticsOverviewResponse.getTimeTask().get(0);
                        } else {
                            BoardStatisticsOverview overview = new BoardStatisticsOverview();
                            overview.setStatTimestamp(0L);
                            return overview;
                        }
                    }
                });
    }

    /**
     * Board overview for a team, sent as a timeTeam query. The time window follows the same rule
     * as getBoardTeamClassify, and the field list has no recordNum.
     */
    public Single<BoardStatisticsOverview> getBoardTeamOverview(String source, long groupId, long teamId, long rootCategoryId, int useCache,long startOn, long endOn, Scheduler scheduler) {
        RequestPortBO requestPortBO = new RequestPortBO("B70", baseUrl, "/op_stat_buildingqm/v1/papi/graphqls/h5_stat");
        // With useCache 1 and no window, the tail is useCache: 1,startTime:0,endTime:0) {
        // statTimestamp    baseIssueNum    finishRate    timelyRate  }}.
        String query = "{" +
                "  timeTeam(source: " + "\"" + source + "\"" +
                ", groupId: " + groupId +
                ", teamId: " + teamId +
                ", rootCategoryId: " + rootCategoryId +
                ", useCache: " + useCache +
                ",startTime:"+(startOn > 0? DateUtil.millisToSeconds(startOn):0) +
                ",endTime:"+(endOn > 0?DateUtil.millisToSeconds(endOn):0) +
                ") {" +
                "    statTimestamp" +
                "    baseIssueNum" +
                "    finishRate" +
                "    timelyRate" +
                "  }" +
                "}";
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("query", query);
        params.put("token", UserPreferences.getInstance().getToken());
        requestPortBO.setParamMap(params);

        // Same threading as the project overview: the given scheduler for the call, the main
        // thread for unwrapping and picking the first entry.
        return api.getBoardTeamOverview(params)
                .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .subscribeOn(scheduler)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(new NullDataResponseTransformer(requestPortBO))
                .map(new Function<BoardStatisticsTeamOverviewResponse, BoardStatisticsOverview>() {
                    @Override
                    public BoardStatisticsOverview apply(BoardStatisticsTeamOverviewResponse teamOverviewResponse) {
                        // Same rule as the project overview: only the first timeTeam entry is
                        // used, and an empty list gives an empty overview.
                        if (teamOverviewResponse.getTimeTeam().size() > 0) {
                            TimestampConverter.toMillis(BoardStatisticsOverview.class, teamOverviewResponse.getTimeTeam().get(0), "statTimestamp");
                            return teamOverviewResponse.getTimeTeam().get(0);
                        } else {
                            BoardStatisticsOverview overview = new BoardStatisticsOverview();
                            overview.setStatTimestamp(0L);
                            return overview;
                        }

                    }
                });
    }

    /**
     * Pass-through like getProgramDirector: the caller's map is sent without token, retry or
     * transformer, and the HttpResponse wrapper is kept.
     */
    public Single<HttpResponse<LastProblemLocationResponse>> getLastProblemLocation(TreeMap<String, String> params) {
        return api.getLastProblemLocation(params);
    }

    /**
     * Downloads the checklist detail for a project, with retry, io for the call and the main
     * thread for unwrapping.
     */
    public Single<ChecklistDetailResponse> getChecklistDetail(long mProjectId, int timestamp, long mCategoryCls) {
        RequestPortBO requestPortBO = new RequestPortBO("B73", baseUrl, "/buildingqm/v1/fb/buildingqm/checklist_detail/");

        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", token);
        params.put("project_id", mProjectId + "");
        params.put("category_cls", timestamp + "");
        params.put("timestamp", mCategoryCls + "");
        requestPortBO.setParamMap(params);

        return api.getChecklistDetail(params)
                .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(new NullDataResponseTransformer(requestPortBO));
    }

    /**
     * Uploads daily check items together with their version records. Each version is flattened
     * into a map with snake_case keys. The body is a TreeMap holding the list of those maps under
     * category_keys and the raw check items under check_items. The token is passed to the api as a
     * separate argument.
     */
    public Single<EmptyResponse> reportChecklist(List<BuildingDailyCheck> checkItems, List<BuildingDailyCheckVersion> checkVersions) {
        RequestPortBO requestPortBO = new RequestPortBO("B74", baseUrl, "/buildingqm/v1/fb/buildingqm/checklist_report_issue/");

        List<Map<String, Object>> versionMaps = new ArrayList<>();
        // An empty checkVersions list sends an empty category_keys list. A null list throws
        // NullPointerException in this loop, before a Single exists.
        for (BuildingDailyCheckVersion buildingDailyCheckVersion : checkVersions) {
            Map<String, Object> versionMap = new HashMap<>();
            versionMap.put("uuid", buildingDailyCheckVersion.getUuid());
            versionMap.put("category_cls", buildingDailyCheckVersion.getCategory_cls());
            versionMap.put("category_keys", buildingDailyCheckVersion.getCategory_keys());
            versionMap.put("check_at", buildingDailyCheckVersion.getCheck_at());
            versionMap.put("project_id", buildingDailyCheckVersion.getProject_id());
            versionMap.put("timestamp", buildingDailyCheckVersion.getTimestamp());
            versionMap.put("sender_id", buildingDailyCheckVersion.getSender_id());
            // The four time fields are strings parsed to long, with null becoming 0. The
            // conditional mixes int 0 and long, so both branches give a long and the map holds a
            // Long either way: "1234" gives 1234L and null gives 0L. A non-numeric string throws
            // NumberFormatException here, before any Single is returned.
            versionMap.put("create_at", buildingDailyCheckVersion.getCreate_at() == null ? 0 : Long.parseLong(buildingDailyCheckVersion.getCreate_at()));
            versionMap.put("update_at", buildingDailyCheckVersion.getUpdate_at() == null ? 0 : Long.parseLong(buildingDailyCheckVersion.getUpdate_at()));
            versionMap.put("client_create_at", buildingDailyCheckVersion.getClient_create_at() == null ? 0 : Long.parseLong(buildingDailyCheckVersion.getClient_create_at()));
            versionMap.put("client_update_at", buildingDailyCheckVersion.getClient_update_at() == null ? 0 : Long.parseLong(buildingDailyCheckVersion.getClient_update_at()));

            versionMaps.add(versionMap);
        }

        // Values are Objects because one entry is a list of maps and the other a list of entities.
        // This map does not start from the app config.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("category_keys", versionMaps);
        params.put("check_items", checkItems);

        // The upload is retried as a whole, so a retry resends all items and versions.
        return api.reportChecklist(token, params)
                .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(new NullDataResponseTransformer(requestPortBO));
    }

    /**
     * Reports file MD5s of a checklist. params starts from an empty TreeMap rather than the app
     * config, so only these five keys are in it. The token is both a key in the map and a separate
     * api argument.
     */
    public Single<EmptyResponse> reportChecklistMd5(long projectId, int timestamp, String categoryCls, String checkAt) {
        RequestPortBO requestPortBO = new RequestPortBO("B75", baseUrl, "/buildingqm/v1/fb/buildingqm/checklist_report_md5/");

        TreeMap<String, String> params = new TreeMap<>();
        params.put("token", token);
        params.put("project_id", String.valueOf(projectId));
        params.put("category_cls", String.valueOf(timestamp));
        params.put("check_at", categoryCls);
        params.put("file_md5s", checkAt);

        // Retry, io for the call and the main thread for unwrapping, as in reportChecklist.
        return api.reportChecklistMd5(token, params)
                .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(new NullDataResponseTransformer(requestPortBO));
    }

    /**
     * Fetches stored checklist MD5s for a project, category class and check time, with retry, io
     * for the call and the main thread for unwrapping.
     */
    public Single<ChecklistMd5Response> getChecklistMd5s(long projectId, int timestamp, String checkAt) {
        RequestPortBO requestPortBO = new RequestPortBO("B76", baseUrl, "/buildingqm/v1/fb/buildingqm/checklist_md5s/");

        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", token);
        params.put("project_id", projectId + "");
        params.put("category_cls", timestamp + "");
        params.put("check_at", checkAt);
        requestPortBO.setParamMap(params);

        return api.getChecklistMd5(params)
                .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(new NullDataResponseTransformer(requestPortBO));
    }
}
