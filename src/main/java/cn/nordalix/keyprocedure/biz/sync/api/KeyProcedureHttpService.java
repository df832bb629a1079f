/*
 * Wraps the key procedure HTTP endpoints as RxJava Singles. Each method fills a parameter TreeMap
 * with the app config, the user token and its own arguments, records that map on a RequestPortBO,
 * and calls the matching KeyProcedureApi method. Basic-data fetches read a stored sync timestamp
 * through HttpPortService, send it, save the server's new timestamp after a successful response,
 * and return converted entity lists. Paged fetches take lastId and timestamp from the caller and
 * return the raw response; report calls send a uuid and a data string; statistics calls mostly
 * build GraphQL query text and deliver on the Android main thread. init must have run, directly or
 * through getInstance, before any request method, because the static api and baseUrl are only
 * assigned there.
 */
package cn.nordalix.keyprocedure.biz.sync.api;

import cn.nordalix.bizbase.entity.RequestPortBO;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProBigTask;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCategoryProperty;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCheckItemProperty;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProInspectionLot;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTaskRoleGroup;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProUserInTaskRoleGroup;
import cn.nordalix.bizcore.helper.GrowingIoPropsHelper;
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.service.common.HttpPortService;
import cn.nordalix.bizcore.sync.HttpResultLogger;
import cn.nordalix.bizcore.sync.FlowableRetryHandler;
import cn.nordalix.bizcore.sync.NullDataResponseTransformer;
import cn.nordalix.bizcore.sync.TimestampConverter;
import cn.nordalix.bizcore.sync.api.CommonBizHttpService;
import cn.nordalix.keyprocedure.domain.board.BoardOverview;
import cn.nordalix.keyprocedure.domain.dto.TaskRoleGroupDTO;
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
import cn.nordalix.keyprocedure.domain.response.StatisticsQualityProjectStatResponse;
import cn.nordalix.keyprocedure.domain.response.TaskListResponse;
import cn.nordalix.keyprocedure.domain.response.TaskRoleGroupListResponse;
import cn.nordalix.keyprocedure.domain.response.WorkTaskListResponse;
import cn.nordalix.keyprocedure.domain.response.WorkTaskLogListResponse;
import cn.nordalix.keyprocedure.domain.statistics.StatisticsCategoryAreaStatus;
import cn.nordalix.network.response.EmptyResponse;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.DateUtil;

import common.base.app.BaseApplication;
import common.base.constant.BizConstant;
import common.base.util.log.Logger;
import framework.base.http.HttpFacade;

import io.reactivex.functions.Function;
import io.reactivex.Scheduler;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * Builds and sends requests for the key procedure endpoints. Each method tags its request with a
 * RequestPortBO holding a port key and a path, and starts from CommonBizHttpService.Companion.getAppConfig() plus
 * the current token. Some methods also map the typed response into plain domain objects.
 */
public class KeyProcedureHttpService {

    /**
     * Retrofit-style proxy built in init; every request method calls through it, so it is shared
     * by all instances and replaced on each init.
     */
    private static KeyProcedureApi api;
    /**
     * Instance handed out by getInstance; init overwrites it, so a caller holding an older
     * instance keeps its old portService but uses the new static api and baseUrl.
     */
    private static KeyProcedureHttpService sharedInstance;
    /**
     * Host passed to every RequestPortBO at request time, so requests built after a later init
     * carry the new host.
     */
    private static String baseUrl;
    /**
     * Looked up through ARouter when the instance is constructed; it reads and saves the per-port
     * sync timestamps used by the basic-data fetches.
     */
    private HttpPortService portService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(HttpPortService.class);

    /**
     * Lazily creates the shared instance from the configured service host on first use; once
     * created it is returned unchanged until init is called again.
     */
    public static KeyProcedureHttpService getInstance() {
        if (sharedInstance == null) {
            init(ServerConfigHelper.INSTANCE.getServiceHost());
            Logger.info("KeyProcedureHttpService reset param");
        }

        return sharedInstance;
    }

    /**
     * Sets the host, then creates the instance and the API proxy; calling it again replaces all
     * three, which is how the host can be switched at run time.
     */
    public static void init(String baseUrl) {
        KeyProcedureHttpService.baseUrl = baseUrl;
        sharedInstance = new KeyProcedureHttpService();
        // The facade is given the host plus the app info map from GrowingIoPropsHelper, and the
        // proxy is created from it.
        HttpFacade apiBuilder = new HttpFacade(baseUrl, GrowingIoPropsHelper.INSTANCE.getAppInfoMap(BaseApplication.getContext()));
        api = apiBuilder.create(KeyProcedureApi.class);
    }

    /**
     * Fetches all inspection lots of a project in one request; unlike the other basic-data fetches
     * it sends no timestamp and saves none, so each call asks for the full list.
     */
    public Single<List<KeyProInspectionLot>> fetchInspectionLots(Long projectId, Scheduler scheduler) {
        final RequestPortBO bo = new RequestPortBO("K01", baseUrl, "/v3/api/info/inspection_lot/");
        // Every method starts from this app config map and adds the token; TreeMap keeps the keys
        // sorted, so the order of the put calls never changes what is sent.
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", UserPreferences.getInstance().getToken());
        params.put("project_id", String.valueOf(projectId));
        // The same map object goes to the port record and to the API call, so the transformer and
        // logger see exactly the parameters that were sent.
        bo.setParamMap(params);

        // retryWhen sits before subscribeOn, so each retry resubscribes to the request and the
        // request is started on the given scheduler rather than on the subscribing thread.
        Single<List<KeyProInspectionLot>> flowable = api.doGetInspectionLotList(params)
                // 自动重试
                .retryWhen(new FlowableRetryHandler(bo.getUrl()))
                // 切换调度器
                .subscribeOn(scheduler)
                // 拦截response，不往下走
                .compose(new NullDataResponseTransformer(bo))
                // 做回掉处理
                .map(new Function<InspectionLotListResponse, List<KeyProInspectionLot>>() {
                    @Override
                    public List<KeyProInspectionLot> apply(InspectionLotListResponse response) throws Exception {
                        // Runs only after the transformer has passed the response on; the list is
                        // converted in place before being logged and returned.
                        List<KeyProInspectionLot> result = response.getInspection_lot();
                        TimestampConverter.toMillis(KeyProInspectionLot.class, result);

                        // Logs the list under the project id so the result of this port can be
                        // traced per project.
                        HttpResultLogger.logListResult(bo.getUrl(), "project", String.valueOf(projectId), "keyProInspectionLots", result);

                        return result;
                    }
                });

        return flowable;
    }

    /**
     * Fetches big tasks of a project incrementally: the last saved server timestamp for this port
     * and project is sent, and the new one is saved only after a successful response.
     */
    public Single<List<KeyProBigTask>> fetchBigTasks(Long projectId, Scheduler scheduler) {
        final RequestPortBO bo = new RequestPortBO("K02", baseUrl, "/v3/api/key_procedure/data_big_task_list/");
        // Scope key is the project id, so each project keeps its own sync point; on a first sync
        // this returns whatever HttpPortService holds for an unknown key.
        long timestamp = portService.getUpdatedSecond(bo.getPortKey(), String.valueOf(projectId));
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", UserPreferences.getInstance().getToken());
        params.put("project_id", String.valueOf(projectId));
        params.put("timestamp", String.valueOf(timestamp));
        bo.setParamMap(params);

        Single<List<KeyProBigTask>> flowable = api.doGetBigTaskList(params)
                // 自动重试
                .retryWhen(new FlowableRetryHandler(bo.getUrl()))
                // 切换调度器
                .subscribeOn(scheduler)
                // 拦截response，不往下走
                .compose(new NullDataResponseTransformer(bo))
                // 做回掉处理
                .map(new Function<BigTaskListResponse, List<KeyProBigTask>>() {
                    @Override
                    public List<KeyProBigTask> apply(BigTaskListResponse response) throws Exception {
                        // Conversion happens before the timestamp is saved, so a failure while
                        // converting leaves the old sync point and the next call asks for the same
                        // changes again.
                        List<KeyProBigTask> result = response.getBig_task_list();

                        // 转换接口返回的字符串时间
                        String[] bigTaskDateFields = new String[]{"plan_start_on", "plan_end_on"};
                        // Big tasks name plan_start_on and plan_end_on explicitly; the other
                        // fetches pass only the entity class.
                        TimestampConverter.toMillis(KeyProBigTask.class, result, bigTaskDateFields);
                        // 保存本次请求时的时间戳到本地
                        portService.saveUpdatedSecond(bo.getPortKey(), response.getHttpResponse().getTimestamp(), String.valueOf(projectId));

                        // Logging runs after the timestamp save, so the log reflects a sync that
                        // has already been recorded.
                        HttpResultLogger.logListResult(bo.getUrl(), "project", String.valueOf(projectId), "bigTasks", result);

                        return result;
                    }
                });

        return flowable;
    }

    /**
     * Fetches check item properties for a team and root category incrementally, keyed on this port
     * and the root category key.
     */
    public Single<List<KeyProCheckItemProperty>> fetchCheckItemProperties(Long teamId, String rootCategoryKey, Scheduler scheduler) {
        final RequestPortBO bo = new RequestPortBO("K06", baseUrl, "/v3/api/key_procedure/check_item_property/");
        // The stored timestamp is scoped by rootCategoryKey alone; teamId is sent with the request
        // but does not select which sync point is read or written.
        long timestamp = portService.getUpdatedSecond(bo.getPortKey(), rootCategoryKey);
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", UserPreferences.getInstance().getToken());
        params.put("team_id", String.valueOf(teamId));
        params.put("root_category_key", rootCategoryKey);
        params.put("timestamp", String.valueOf(timestamp));
        bo.setParamMap(params);

        Single<List<KeyProCheckItemProperty>> flowable = api.doGetCheckItemProperty(params)
                // 自动重试
                .retryWhen(new FlowableRetryHandler(bo.getUrl()))
                // 切换调度器
                .subscribeOn(scheduler)
                // 拦截response，不往下走
                .compose(new NullDataResponseTransformer(bo))
                // 做回掉处理
                .map(new Function<CheckItemPropertyResponse, List<KeyProCheckItemProperty>>() {
                    @Override
                    public List<KeyProCheckItemProperty> apply(CheckItemPropertyResponse response) throws Exception {

                        List<KeyProCheckItemProperty> result = response.getItems();

                        TimestampConverter.toMillis(KeyProCheckItemProperty.class, result);
                        // 保存本次请求时的时间戳到本地
                        portService.saveUpdatedSecond(bo.getPortKey(), response.getHttpResponse().getTimestamp(), rootCategoryKey);

                        // The log key joins team and category, e.g. team 12 and key "abc" give
                        // "12_abc".
                        HttpResultLogger.logListResult(bo.getUrl(), "teamId_categoryKey", String.valueOf(teamId) + "_" + rootCategoryKey, "checkItemProperties", result);

                        return result;
                    }
                });

        return flowable;
    }

    /**
     * Fetches role groups and their user links for one big task and bundles both lists into a
     * TaskRoleGroupDTO.
     */
    public Single<TaskRoleGroupDTO> fetchTaskRoleGroups(Long projectId, Long bigTaskId, Scheduler scheduler) {
        final RequestPortBO bo = new RequestPortBO("K04", baseUrl, "/v3/api/key_procedure/data_task_role_group_list/");
        // Scope key is the big task id only, so the same big task shares one sync point whatever
        // projectId is passed.
        long timestamp = portService.getUpdatedSecond(bo.getPortKey(), String.valueOf(bigTaskId));
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", UserPreferences.getInstance().getToken());
        params.put("project_id", String.valueOf(projectId));
        params.put("big_task_id", String.valueOf(bigTaskId));
        params.put("timestamp", String.valueOf(timestamp));
        bo.setParamMap(params);

        Single<TaskRoleGroupDTO> flowable = api.doGetTaskRoleGroupList(params)
                // 自动重试
                .retryWhen(new FlowableRetryHandler(bo.getUrl()))
                // 切换调度器
                .subscribeOn(scheduler)
                // 拦截response，不往下走
                .compose(new NullDataResponseTransformer(bo))
                // 做回掉处理
                .map(new Function<TaskRoleGroupListResponse, TaskRoleGroupDTO>() {
                    @Override
                    public TaskRoleGroupDTO apply(TaskRoleGroupListResponse response) throws Exception {
                        // Both lists come from the same response and are converted separately
                        // before being placed in the DTO.
                        List<KeyProTaskRoleGroup> taskRoleGroups = response.getTask_role_group();
                        List<KeyProUserInTaskRoleGroup> userInTaskRoleGroups = response.getUser_in_role_group();
                        TimestampConverter.toMillis(KeyProTaskRoleGroup.class, taskRoleGroups);
                        TimestampConverter.toMillis(KeyProUserInTaskRoleGroup.class, userInTaskRoleGroups);
                        TaskRoleGroupDTO taskRoleGroupDTO = new TaskRoleGroupDTO();
                        taskRoleGroupDTO.setTaskRoleGroups(taskRoleGroups);
                        taskRoleGroupDTO.setUserInTaskRoleGroups(userInTaskRoleGroups);
                        // 保存本次请求时的时间戳到本地
                        portService.saveUpdatedSecond(bo.getPortKey(), response.getHttpResponse().getTimestamp(), String.valueOf(bigTaskId));
                        // Because the result is a DTO rather than a list, the log records each
                        // list's size under its own name instead of using logListResult.
                        HashMap<String, Integer> hashMap = new HashMap<>();
                        hashMap.put("taskRoleGroups", taskRoleGroups.size()); // 角色组
                        hashMap.put("userInTaskRoleGroups", userInTaskRoleGroups.size()); // 角色组和用户对应关系
                        HttpResultLogger.logMapResult(bo.getUrl(), "bigTaskId", String.valueOf(bigTaskId), hashMap);

                        return taskRoleGroupDTO;
                    }
                });

        return flowable;
    }

    /**
     * Same flow as fetchCheckItemProperties but for category properties, with its own port key so
     * the two sync points stay independent.
     */
    public Single<List<KeyProCategoryProperty>> fetchCategoryProperties(Long teamId, String rootCategoryKey, Scheduler scheduler) {
        final RequestPortBO bo = new RequestPortBO("K05", baseUrl, "/v3/api/key_procedure/category_property/");
        // Again scoped by rootCategoryKey only; teamId does not affect which stored timestamp is
        // used.
        long timestamp = portService.getUpdatedSecond(bo.getPortKey(), rootCategoryKey);
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", UserPreferences.getInstance().getToken());
        params.put("team_id", String.valueOf(teamId));
        params.put("root_category_key", rootCategoryKey);
        params.put("timestamp", String.valueOf(timestamp));
        bo.setParamMap(params);

        Single<List<KeyProCategoryProperty>> flowable = api.doGetCategoryProperty(params)
                // 自动重试
                .retryWhen(new FlowableRetryHandler(bo.getUrl()))
                // 切换调度器
                .subscribeOn(scheduler)
                // 拦截response，不往下走
                .compose(new NullDataResponseTransformer(bo))
                // 做回掉处理
                .map(new Function<CategoryPropertyResponse, List<KeyProCategoryProperty>>() {
                    @Override
                    public List<KeyProCategoryProperty> apply(CategoryPropertyResponse response) throws Exception {
                        List<KeyProCategoryProperty> result = response.getItems();

                        TimestampConverter.toMillis(KeyProCategoryProperty.class, result);
                        // 保存本次请求时的时间戳到本地
                        portService.saveUpdatedSecond(bo.getPortKey(), response.getHttpResponse().getTimestamp(), rootCategoryKey);

                        HttpResultLogger.logListResult(bo.getUrl(), "teamId_categoryKey", String.valueOf(teamId) + "_" + rootCategoryKey, "categoryProperties", result);

                        return result;
                    }
                });

        return flowable;
    }

    /**
     * Fetches one page of records for a big task; the caller supplies lastId and timestamp, and
     * this method neither reads nor saves a stored timestamp.
     */
    public Single<RecordListResponse> fetchRecords(Long projectId, Long bigTaskId, Long lastId, long timestamp) {
        final RequestPortBO bo = new RequestPortBO("K11", baseUrl, "/v3/api/key_procedure/data_record_list/");
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", UserPreferences.getInstance().getToken());
        params.put("project_id", String.valueOf(projectId));
        params.put("big_task_id", String.valueOf(bigTaskId));
        // String.valueOf turns a null lastId into the text null, so callers pass a real id for
        // paging.
        params.put("last_id", String.valueOf(lastId));
        params.put("timestamp", String.valueOf(timestamp));
        bo.setParamMap(params);

        // No subscribeOn here, so the request runs on whatever scheduler the caller subscribes
        // with, and the raw response is returned for the caller to page and store.
        return api.doGetRecordList(params)
                // 自动重试
                .retryWhen(new FlowableRetryHandler(bo.getUrl()))
                // 拦截response，不往下走
                .compose(new NullDataResponseTransformer(bo));
    }

    /**
     * Record log counterpart of fetchRecords, with identical paging parameters and no scheduler or
     * timestamp handling of its own.
     */
    public Single<RecordLogListResponse> fetchRecordLogs(Long projectId, Long bigTaskId, Long lastId, long timestamp) {
        final RequestPortBO bo = new RequestPortBO("K12", baseUrl, "/v3/api/key_procedure/data_record_log_list/");
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", UserPreferences.getInstance().getToken());
        params.put("project_id", String.valueOf(projectId));
        params.put("big_task_id", String.valueOf(bigTaskId));
        params.put("last_id", String.valueOf(lastId));
        params.put("timestamp", String.valueOf(timestamp));
        bo.setParamMap(params);

        return api.doGetRecordLogList(params)
                // 自动重试
                .retryWhen(new FlowableRetryHandler(bo.getUrl()))
                // 拦截response，不往下走
                .compose(new NullDataResponseTransformer(bo));
    }

    /**
     * Fetches one page of issues for a big task, paged by the caller's lastId and timestamp.
     */
    public Single<IssueListResponse> fetchIssues(Long projectId, Long bigTaskId, Long lastId, long timestamp) {
        final RequestPortBO bo = new RequestPortBO("K07", baseUrl, "/v3/api/key_procedure/data_issue_list/");
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", UserPreferences.getInstance().getToken());
        params.put("project_id", String.valueOf(projectId));
        params.put("big_task_id", String.valueOf(bigTaskId));
        params.put("last_id", String.valueOf(lastId));
        params.put("timestamp", String.valueOf(timestamp));
        bo.setParamMap(params);

        return api.doGetIssueList(params)
                // 自动重试
                .retryWhen(new FlowableRetryHandler(bo.getUrl()))
                // 拦截response，不往下走
                .compose(new NullDataResponseTransformer(bo));
    }

    /**
     * Fetches one page of issue logs, with the same parameter set as fetchIssues but its own port
     * key and path.
     */
    public Single<IssueLogListResponse> fetchIssueLogs(Long projectId, Long bigTaskId, Long lastId, long timestamp) {
        final RequestPortBO bo = new RequestPortBO("K08", baseUrl, "/v3/api/key_procedure/data_issue_list_log/");
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", UserPreferences.getInstance().getToken());
        params.put("project_id", String.valueOf(projectId));
        params.put("big_task_id", String.valueOf(bigTaskId));
        params.put("last_id", String.valueOf(lastId));
        params.put("timestamp", String.valueOf(timestamp));
        bo.setParamMap(params);

        return api.doGetIssueLogList(params)
                // 自动重试
                .retryWhen(new FlowableRetryHandler(bo.getUrl()))
                // 拦截response，不往下走
                .compose(new NullDataResponseTransformer(bo));
    }

    /**
     * Fetches one page of the user's tasks for a big task; the token identifies the user, and
     * paging is left to the caller.
     */
    public Single<TaskListResponse> fetchMyTasks(Long projectId, Long bigTaskId, Long lastId, long timestamp) {
        final RequestPortBO bo = new RequestPortBO("K03", baseUrl, "/v3/api/key_procedure/data_my_task_list/");
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", UserPreferences.getInstance().getToken());
        params.put("project_id", String.valueOf(projectId));
        params.put("big_task_id", String.valueOf(bigTaskId));
        params.put("last_id", String.valueOf(lastId));
        params.put("timestamp", String.valueOf(timestamp));
        bo.setParamMap(params);

        return api.doGetTaskList(params)
                // 自动重试
                .retryWhen(new FlowableRetryHandler(bo.getUrl()))
                // 拦截response，不往下走
                .compose(new NullDataResponseTransformer(bo));
    }

    /**
     * Fetches one page of work tasks for a big task, returning the raw response.
     */
    public Single<WorkTaskListResponse> fetchWorkTasks(Long projectId, Long bigTaskId, Long lastId, long timestamp) {
        final RequestPortBO bo = new RequestPortBO("K09", baseUrl, "/v3/api/key_procedure/data_work_task_list/");
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", UserPreferences.getInstance().getToken());
        params.put("project_id", String.valueOf(projectId));
        params.put("big_task_id", String.valueOf(bigTaskId));
        params.put("last_id", String.valueOf(lastId));
        params.put("timestamp", String.valueOf(timestamp));
        bo.setParamMap(params);

        return api.doGetWorkTaskList(params)
                // 自动重试
                .retryWhen(new FlowableRetryHandler(bo.getUrl()))
                // 拦截response，不往下走
                .compose(new NullDataResponseTransformer(bo));
    }

    /**
     * Fetches one page of work task logs for a big task, returning the raw response.
     */
    public Single<WorkTaskLogListResponse> fetchWorkTaskLogs(Long projectId, Long bigTaskId, Long lastId, long timestamp) {
        final RequestPortBO bo = new RequestPortBO("K10", baseUrl, "/v3/api/key_procedure/data_work_task_log_list/");
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", UserPreferences.getInstance().getToken());
        params.put("project_id", String.valueOf(projectId));
        params.put("big_task_id", String.valueOf(bigTaskId));
        params.put("last_id", String.valueOf(lastId));
        params.put("timestamp", String.valueOf(timestamp));
        bo.setParamMap(params);

        return api.doGetWorkTaskLogList(params)
                // 自动重试
                .retryWhen(new FlowableRetryHandler(bo.getUrl()))
                // 拦截response，不往下走
                .compose(new NullDataResponseTransformer(bo));
    }

    /**
     * Fetches one page of complete records for a big task, paged by the caller.
     */
    public Single<CompleteRecordListResponse> fetchCompleteRecords(Long projectId, Long bigTaskId, Long lastId, long timestamp) {
        final RequestPortBO bo = new RequestPortBO("K13", baseUrl, "/v3/api/key_procedure/data_complete_record_list/");
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", UserPreferences.getInstance().getToken());
        params.put("project_id", String.valueOf(projectId));
        params.put("big_task_id", String.valueOf(bigTaskId));
        params.put("last_id", String.valueOf(lastId));
        params.put("timestamp", String.valueOf(timestamp));
        bo.setParamMap(params);

        return api.doGetCompleteRecordList(params)
                // 自动重试
                .retryWhen(new FlowableRetryHandler(bo.getUrl()))
                // 拦截response，不往下走
                .compose(new NullDataResponseTransformer(bo));
    }

    /**
     * Fetches one page of complete record logs for a big task, paged by the caller.
     */
    public Single<CompleteRecordLogListResponse> fetchCompleteRecordLogs(Long projectId, Long bigTaskId, Long lastId, long timestamp) {
        final RequestPortBO bo = new RequestPortBO("K14", baseUrl, "/v3/api/key_procedure/data_complete_record_log_list/");
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", UserPreferences.getInstance().getToken());
        params.put("project_id", String.valueOf(projectId));
        params.put("big_task_id", String.valueOf(bigTaskId));
        params.put("last_id", String.valueOf(lastId));
        params.put("timestamp", String.valueOf(timestamp));
        bo.setParamMap(params);

        return api.doGetCompleteRecordLogList(params)
                // 自动重试
                .retryWhen(new FlowableRetryHandler(bo.getUrl()))
                // 拦截response，不往下走
                .compose(new NullDataResponseTransformer(bo));
    }

    /**
     * Fetches one page of check record logs for a big task, paged by the caller.
     */
    public Single<CheckRecordLogListResponse> fetchCheckRecordLogs(Long projectId, Long bigTaskId, Long lastId, long timestamp) {
        final RequestPortBO bo = new RequestPortBO("K15", baseUrl, "/v3/api/key_procedure/data_check_record_log_list/");
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", UserPreferences.getInstance().getToken());
        params.put("project_id", String.valueOf(projectId));
        params.put("big_task_id", String.valueOf(bigTaskId));
        params.put("last_id", String.valueOf(lastId));
        params.put("timestamp", String.valueOf(timestamp));
        bo.setParamMap(params);

        return api.doGetCheckRecordLogList(params)
                // 自动重试
                .retryWhen(new FlowableRetryHandler(bo.getUrl()))
                // 拦截response，不往下走
                .compose(new NullDataResponseTransformer(bo));
    }

    /**
     * Sends one issue report: the caller's uuid and its already serialized data string; only the
     * empty response comes back.
     */
    public Single<EmptyResponse> reportIssue(String reportUuid, String data, Scheduler scheduler) {
        final RequestPortBO bo = new RequestPortBO("K16", baseUrl, "/v3/api/key_procedure/report_issue/");
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", UserPreferences.getInstance().getToken());
        params.put("report_uuid", reportUuid);
        params.put("data", data);
        bo.setParamMap(params);

        // Retries resubscribe the same parameters, so the server receives the same report_uuid on
        // each attempt.
        return api.doReportIssue(params)
                // 自动重试
                .retryWhen(new FlowableRetryHandler(bo.getUrl()))
                // 切换调度器
                .subscribeOn(scheduler)
                // 拦截response，不往下走
                .compose(new NullDataResponseTransformer(bo));
    }

    /**
     * Sends one record report with the caller's uuid and data string, on the given scheduler.
     */
    public Single<EmptyResponse> reportRecord(String reportUuid, String data, Scheduler scheduler) {
        final RequestPortBO bo = new RequestPortBO("K17", baseUrl, "/v3/api/key_procedure/report_record/");
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", UserPreferences.getInstance().getToken());
        params.put("report_uuid", reportUuid);
        params.put("data", data);
        bo.setParamMap(params);

        return api.doReportRecord(params)
                // 自动重试
                .retryWhen(new FlowableRetryHandler(bo.getUrl()))
                // 切换调度器
                .subscribeOn(scheduler)
                // 拦截response，不往下走
                .compose(new NullDataResponseTransformer(bo));
    }

    /**
     * Sends one work task log report with the caller's uuid and data string.
     */
    public Single<EmptyResponse> reportWorkTaskLog(String reportUuid, String data, Scheduler scheduler) {
        final RequestPortBO bo = new RequestPortBO("K18", baseUrl, "/v3/api/key_procedure/report_worktask/");
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", UserPreferences.getInstance().getToken());
        params.put("report_uuid", reportUuid);
        params.put("data", data);
        bo.setParamMap(params);

        return api.doReportWorkTaskLog(params)
                // 自动重试
                .retryWhen(new FlowableRetryHandler(bo.getUrl()))
                // 切换调度器
                .subscribeOn(scheduler)
                // 拦截response，不往下走
                .compose(new NullDataResponseTransformer(bo));
    }

    /**
     * Sends one check record log report; data is put before report_uuid here, which makes no
     * difference because the TreeMap sorts its keys.
     */
    public Single<EmptyResponse> reportCheckRecordLog(String reportUuid, String data, Scheduler scheduler) {
        final RequestPortBO bo = new RequestPortBO("K19", baseUrl, "/v3/api/key_procedure/report_check/");
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", UserPreferences.getInstance().getToken());
        params.put("data", data);
        params.put("report_uuid", reportUuid);
        bo.setParamMap(params);

        return api.doReportCheckRecordLog(params)
                // 自动重试
                .retryWhen(new FlowableRetryHandler(bo.getUrl()))
                // 切换调度器
                .subscribeOn(scheduler)
                // 拦截response，不往下走
                .compose(new NullDataResponseTransformer(bo));
    }

    /**
     * Sends one complete record report with the caller's uuid and data string.
     */
    public Single<EmptyResponse> reportCompleteRecordLog(String reportUuid, String data, Scheduler scheduler) {
        final RequestPortBO bo = new RequestPortBO("K20", baseUrl, "/v3/api/key_procedure/report_complete_record/");
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", UserPreferences.getInstance().getToken());
        params.put("data", data);
        params.put("report_uuid", reportUuid);
        bo.setParamMap(params);

        return api.doReportCompleteRecordLog(params)
                // 自动重试
                .retryWhen(new FlowableRetryHandler(bo.getUrl()))
                // 切换调度器
                .subscribeOn(scheduler)
                // 拦截response，不往下走
                .compose(new NullDataResponseTransformer(bo));
    }

    /**
     * Fetches the area tree of a project through a GraphQL query, returning each area with its
     * direct subs; there is no retry on this call.
     */
    public Single<StatisticsAreaListResponse> fetchStatisticsAreas(Long projectId, Long parentAreaId) {
        final RequestPortBO bo = new RequestPortBO("K51", baseUrl, "/gapi/v3/stat_key_procedure/area");
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", UserPreferences.getInstance().getToken());
        // Example: projectId 7 and parentAreaId 3 give "areas(projId:7,fatherId:3 )"; a null
        // parentAreaId leaves fatherId out.
        String query = "{   areas(projId:" + projectId;
        if (parentAreaId != null)
            query += ",fatherId:" + parentAreaId;
        // Both the top-level areas and their subs use the AreaField fragment, so they share one
        // field list.
        query += " ){     ...AreaField               subs{                   ...AreaField                   }   }  }    fragment AreaField on Area{   id   projId   name   typ   orderBy   fatherId }";
        Logger.debug("query:" + query);
        params.put("query", query);
        bo.setParamMap(params);

        // The result is delivered on the Android main thread, and the transformer is applied after
        // observeOn, so it also runs there.
        return api.doGetStatisticsAreaList(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(new NullDataResponseTransformer(bo));
    }

    /**
     * Builds a GraphQL categoryList query for quality statistics; each optional filter is appended
     * only when given.
     */
    public Single<StatisticsCategoryStatResponse> fetchCategoryStats(Long projectId, List<String> categoryTypes, String categoryKey, String categoryFatherKey, boolean leaf) {
        final RequestPortBO bo = new RequestPortBO("K52", baseUrl, "/gapi/v3/stat_key_procedure/stat/quality");
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", UserPreferences.getInstance().getToken());
        String query = "{ categoryStatList:categoryList(projectId:" + projectId;
        // Types are written unquoted and space separated, e.g. ["A","B"] give ",categoryTyps:[ A
        // B]"; an empty list adds no filter at all.
        if (!ListUtils.isEmpty(categoryTypes)) {
            query += ",categoryTyps:[";
            for (String q : categoryTypes) {
                query += " " + q;
            }
            query += "]";
        }
        // Keys are wrapped in double quotes as GraphQL strings; a null key or father key is simply
        // left out.
        if (categoryKey != null)
            query += ", categoryKey:\"" + categoryKey + "\"";
        if (categoryFatherKey != null)
            query += ", categoryFatherKey:\"" + categoryFatherKey + "\"";
        // When leaf is false nothing is appended rather than allLeaf:false.
        if (leaf)
            query += ",allLeaf:true";
        // The closing part always requests the same field set, whatever filters were added.
        query += ") {     categoryKey     categoryFatherKey     categoryName     categoryOrder     taskOnePassRate     issueRepairedRate     issueRepairedOntimeRate     issueCount     hasSub     categoryTyps   }  } ";
        params.put("query", query);
        bo.setParamMap(params);

        return api.doGetCategoryList(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(new NullDataResponseTransformer(bo));
    }

    /**
     * Fetches per-area status of a root category with plain parameters rather than GraphQL, and
     * unwraps the status list from the response.
     */
    public Single<List<StatisticsCategoryAreaStatus>> fetchCategoryAreaStatuses(Long projectId, String rootCategoryKey, Long areaId, Integer areaType) {
        final RequestPortBO bo = new RequestPortBO("K53", baseUrl, "/v3/api/key_procedure/stat_category_area_situation/");
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", UserPreferences.getInstance().getToken());
        params.put("project_id", String.valueOf(projectId));
        params.put("category_key", rootCategoryKey);
        // String.valueOf sends a null areaId or areaType as the text null.
        params.put("area_id", String.valueOf(areaId));
        params.put("area_type", String.valueOf(areaType));
        bo.setParamMap(params);

        return api.doGetStatisticsCategoryAreaStatusList(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(new NullDataResponseTransformer(bo))
                .map(new Function<StatisticsCategoryAreaStatusResponse, List<StatisticsCategoryAreaStatus>>() {
                    @Override
                    public List<StatisticsCategoryAreaStatus> apply(StatisticsCategoryAreaStatusResponse response) throws Exception {
                        // Returns the list as the response holds it; no date conversion is applied
                        // here.
                        return response.getArea_siteuation_list();
                    }
                });
    }

    /**
     * Builds a GraphQL query with variables whose defaults are taken from the arguments, then
     * reuses $projId and $categoryKey in the top-level field and in subs.
     */
    public Single<StatisticsAreaProcedureDetailListResponse> fetchAreaProcedureDetails(Long projectId, Long areaFatherId, String categoryKey) {
        final RequestPortBO bo = new RequestPortBO("K54", baseUrl, "/gapi/v3/stat_key_procedure/stat/process");
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", UserPreferences.getInstance().getToken());
        // Example: projectId 5 and a null categoryKey give "query($projId:Int = 5){
        // areaProcedureDetailList(projectId:$projId){ ... subs(projectId:$projId){ ... } } }".
        String query = "query($projId:Int = " + projectId;
        if (categoryKey != null)
            query += ",$categoryKey:String = \"" + categoryKey + "\"";
        query += "){    areaProcedureDetailList(projectId:$projId";
        // The same null check guards the declaration and both uses of $categoryKey, so a variable
        // is never used without being declared.
        if (categoryKey != null)
            query += ", categoryKey: $categoryKey";
        query += "){   ...AreaProcedureDetailField       subs(projectId:$projId";
        if (categoryKey != null)
            query += "  , categoryKey: $categoryKey";
        query += "){           ...AreaProcedureDetailField           }     }   }   fragment AreaProcedureDetailField on AreaProcedureDetail{       areaName       areaId       areaFatherId       taskUnconstructCount       taskConstructingCount       taskConstructedCount       taskCheckedCount       taskSpotCheckedCount   }";
        params.put("query", query);
        bo.setParamMap(params);

        return api.doGetStatisticsStatisticsAreaProcedureDetailList(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(new NullDataResponseTransformer(bo));
    }

    /**
     * Fetches project-wide quality statistics, optionally limited to one category key, through a
     * projectStat GraphQL query aliased as item.
     */
    public Single<StatisticsQualityProjectStatResponse> fetchProjectQualityStat(Long projectId, String categoryKey) {
        final RequestPortBO bo = new RequestPortBO("K52", baseUrl, "/gapi/v3/stat_key_procedure/stat/quality");
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", UserPreferences.getInstance().getToken());
        // Example: projectId 9 and key "k" give "{ item:projectStat(projectId:9,
        // categoryKey:\"k\") { ... } }".
        String query = "{ item:projectStat(projectId:" + projectId;
        if (categoryKey != null)
            query += ", categoryKey:\"" + categoryKey + "\"";
        query += ") {       taskOnePassRate       taskUnconstructCount       taskConstructingCount       taskConstructedCount       taskCheckedCount       issueRepairedRate       issueRepairedOntimeRate       issueCount       }   }";
        params.put("query", query);
        bo.setParamMap(params);

        return api.doGetProjectProcedureStat(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(new NullDataResponseTransformer(bo));
    }

    /**
     * Fetches board overview figures for a team or one project over a time range; projectId must
     * not be null, since equals is called on it.
     */
    public Single<BoardOverview> fetchBoardOverview(Long groupId, Long teamId, Long projectId, String rootCategoyKey, Long startTime, Long endTime) {
        final RequestPortBO bo = new RequestPortBO("K55", baseUrl, "/op_stat_buildingqm/v1/papi/graphqls/key_procedure_stat");
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", UserPreferences.getInstance().getToken());

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");
        // Comparing against BizConstant.BaseConstant chooses the team summary without a projectId
        // argument; any other id chooses the project summary with it.
        if (projectId.equals(BizConstant.BaseConstant)) {
            stringBuilder.append("summaryTeam(");
        } else {
            stringBuilder.append("summaryProject(");
            stringBuilder.append("projectId:");
            stringBuilder.append(projectId);
            stringBuilder.append(",");
        }
        stringBuilder.append("groupId:").append(groupId).append(",");
        stringBuilder.append("teamId:").append(teamId).append(",");
        stringBuilder.append("rootCategoryKey:").append("\"").append(rootCategoyKey).append("\"").append(",");
        // Callers pass milliseconds; the query carries the value DateUtil.millisToSeconds returns.
        stringBuilder.append("startTime:").append(DateUtil.millisToSeconds(startTime)).append(",");
        stringBuilder.append("endTime:").append(DateUtil.millisToSeconds(endTime)).append(",");
        // Example: group 1, team 2, project 3 and key "k" give
        // "{summaryProject(projectId:3,groupId:1,teamId:2,rootCategoryKey:\"k\",startTime:…,endTime:…,useCache:1){statTimestamp
        // passCnt reportCnt oncePassRate }}".
        stringBuilder.append("useCache:").append(1).append(")");
        stringBuilder.append("{statTimestamp passCnt reportCnt oncePassRate }");
        stringBuilder.append("}");
        params.put("query", stringBuilder.toString());
        bo.setParamMap(params);

        return api.doGetBoardOverview(params)
                // 自动重试
                .retryWhen(new FlowableRetryHandler(bo.getUrl()))
                // 切换调度器
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                // 拦截response，不往下走
                .compose(new NullDataResponseTransformer(bo))
                // 做回掉处理
                .map(new Function<BoardOverviewResponse, BoardOverview>() {
                    @Override
                    public BoardOverview apply(BoardOverviewResponse response) throws Exception {
                        // Uses the same test as the query builder, so the field read here is
                        // always the one the query asked for.
                        if (projectId.equals(BizConstant.BaseConstant)) {
                            return response.getSummaryTeam();
                        } else {
                            return response.getSummaryProject();
                        }
                    }
                });
    }
}
