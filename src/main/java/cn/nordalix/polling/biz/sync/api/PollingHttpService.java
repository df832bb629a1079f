/*
 * Wraps the polling backend's HTTP endpoints as RxJava Singles that fetch task, category, issue,
 * zone and user lists, or upload serialized report data. A static init stores the host and token
 * and builds the shared PollingApi. getInstance calls init lazily, so request state exists before
 * any request method runs. Every request method follows one chain: build a RequestPortBO with a
 * port key and path, fill a TreeMap from the common app config plus the token and ids, call the
 * API, retry through FlowableRetryHandler, subscribe on the caller's scheduler and pass through
 * NullDataResponseTransformer; fetches then map the body to entity lists. Several fetches are
 * incremental: they send a timestamp and, after a successful response, store the server's
 * timestamp through HttpPortService keyed by port key, task id and category.
 */
package cn.nordalix.polling.biz.sync.api;

import android.content.Context;

import common.base.app.BaseApplication;
import common.base.util.log.Logger;
import framework.base.http.HttpFacade;
import cn.nordalix.bizbase.entity.RequestPortBO;
import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.db.dataobject.polling.PollingCategoryCheckResult;
import cn.nordalix.bizcore.db.dataobject.polling.PollingCategoryScoreRule;
import cn.nordalix.bizcore.db.dataobject.polling.PollingIssue;
import cn.nordalix.bizcore.db.dataobject.polling.PollingIssueLog;
import cn.nordalix.bizcore.db.dataobject.polling.PollingTask;
import cn.nordalix.bizcore.db.dataobject.polling.PollingTaskGroup;
import cn.nordalix.bizcore.db.dataobject.polling.PollingTaskRole;
import cn.nordalix.bizcore.db.dataobject.polling.PollingTaskTopCategory;
import cn.nordalix.bizcore.db.dataobject.polling.PollingZone;
import cn.nordalix.bizcore.db.dataobject.polling.PollingZoneResult;
import cn.nordalix.bizcore.db.dataobject.polling.PollingZoneRule;
import cn.nordalix.bizcore.entity.response.UserResponse;
import cn.nordalix.bizcore.helper.GrowingIoPropsHelper;
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.service.common.HttpPortService;
import cn.nordalix.bizcore.sync.FlowableRetryHandler;
import cn.nordalix.bizcore.sync.HttpResultLogger;
import cn.nordalix.bizcore.sync.NullDataResponseTransformer;
import cn.nordalix.bizcore.sync.TimestampConverter;
import cn.nordalix.bizcore.sync.api.CommonBizHttpService;
import cn.nordalix.network.response.EmptyResponse;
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
import cn.nordalix.util.common.ListUtils;

import io.reactivex.functions.Function;
import io.reactivex.Scheduler;
import io.reactivex.Single;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Singleton whose request state (token, base URL, API proxy) is static. A later init call
 * therefore changes what every existing reference sends, not only what the new instance sends.
 */
public class PollingHttpService {
    /**
     * Resolved through ARouter each time an instance is constructed, which happens on every init
     * call. It reads and saves the per-port incremental timestamps used by the fetch methods.
     */
    private HttpPortService portService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(HttpPortService.class);
    /**
     * Replaced on each init; getInstance only creates one when none exists yet.
     */
    private static PollingHttpService instance;
    /**
     * Added as the "token" parameter of every request, read at the moment a request method is
     * called rather than when its Single is subscribed.
     */
    private static String token;
    /**
     * Host given to init; used only to build each RequestPortBO, while the calls themselves go
     * through pollingApi built from the same host.
     */
    private static String baseUrl;
    /**
     * API proxy that HttpFacade creates from the host and header map given to init, shared by all
     * instances.
     */
    private static PollingApi pollingApi;

    /**
     * Lazily builds the singleton from the configured service host and the stored user token. Once
     * built, later calls return it unchanged, even if the host or token in preferences change,
     * until init is called again.
     */
    public static synchronized PollingHttpService getInstance() {
        if (instance == null) {
            // Host and token are read here once and copied into the static fields by init.
            String host = ServerConfigHelper.INSTANCE.getServiceHost();
            init(host, UserPreferences.getInstance().getToken());
            // Logged only on the lazy path, when no instance existed yet.
            Logger.info("PollingHttpService reset param");
        }
        return instance;
    }

    /**
     * Resets all request state: stores the token and host, replaces the singleton and rebuilds
     * pollingApi. It is synchronized on the class together with getInstance, so a lazy init and an
     * explicit one cannot interleave their static writes.
     */
    public static synchronized void init(String host, String token) {
        PollingHttpService.token = token;
        PollingHttpService.baseUrl = host;
        instance = new PollingHttpService();
        Context context = BaseApplication.getContext();
        // The app info map built from the application context is passed to HttpFacade together
        // with the host when the API is built.
        Map postHeaderMap = GrowingIoPropsHelper.INSTANCE.getAppInfoMap(context);
        // Requests created after this use the new host. Singles already returned by request
        // methods keep the API call they were built from.
        pollingApi = new HttpFacade(host, postHeaderMap).create(PollingApi.class);
    }

    /**
     * Fetches the task groups for userId (port P01). userId goes through String.valueOf(Object),
     * so a null userId is sent as the text "null" rather than failing here.
     */
    public Single<List<PollingTaskGroup>> fetchTaskGroups(final Long userId, Scheduler domainScheduler) {
        // The URL of this object is given to FlowableRetryHandler, and the whole object to
        // NullDataResponseTransformer. The request itself goes through pollingApi.
        final RequestPortBO portBO = new RequestPortBO("P01", baseUrl, "/oapi/v3/xunjian/task/task_group_list/");
        // Starts from the common app config parameters; being a TreeMap, the parameters stay
        // ordered by key name.
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("user_id", String.valueOf(userId));
        // Stores the same map on portBO, which is then handed to NullDataResponseTransformer.
        portBO.setParamMap(paramMap);
        // Nothing is sent until the Single is subscribed. The parameters are fixed when this
        // method runs, so each retry resubscribes with the same values. The map step only sees a
        // response that got through the transformer.
        return pollingApi.doGetTaskGroup(paramMap)
                .retryWhen(new FlowableRetryHandler(portBO.getUrl()))
                .subscribeOn(domainScheduler)
                .compose(new NullDataResponseTransformer<TaskGroupResponse>(portBO))
                .map(new Function<TaskGroupResponse, List<PollingTaskGroup>>() {
                    @Override
                    public List<PollingTaskGroup> apply(TaskGroupResponse response) throws Exception {
                        // The return value of toMillis is not used, so the conversion acts on the
                        // listed objects, and this same list is returned.
                        List<PollingTaskGroup> taskTopCategories = response.getTaskGroupList();

                        // Only these two field names are passed to the converter for each group.
                        String[] s = {"start_time", "end_time"};
                        TimestampConverter.toMillis(PollingTaskGroup.class, taskTopCategories, s);
                        return taskTopCategories;
                    }
                });
    }

    /**
     * Fetches all tasks for userId (port P02). It uses the same chain and the same start_time and
     * end_time handling as fetchTaskGroups, but reads getTaskList from the response.
     */
    public Single<List<PollingTask>> fetchTasks(Long userId, Scheduler domainScheduler) {
        final RequestPortBO portBO = new RequestPortBO("P02", baseUrl, "/oapi/v3/xunjian/task/all_task_list/");
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("user_id", String.valueOf(userId));
        portBO.setParamMap(paramMap);
        return pollingApi.doGetTask(paramMap)
                .retryWhen(new FlowableRetryHandler(portBO.getUrl()))
                .subscribeOn(domainScheduler)
                .compose(new NullDataResponseTransformer<TaskResponse>(portBO))
                .map(new Function<TaskResponse, List<PollingTask>>() {
                    @Override
                    public List<PollingTask> apply(TaskResponse response) throws Exception {
                        List<PollingTask> tasks = response.getTaskList();

                        String[] s = {"start_time", "end_time"};
                        TimestampConverter.toMillis(PollingTask.class, tasks, s);
                        return tasks;
                    }
                });
    }

    /**
     * Fetches the top-level category list for one task (P03). The response items are returned as
     * received, with no timestamp fields passed to the converter.
     */
    public Single<List<PollingTaskTopCategory>> fetchTopCategories(Long taskId, Scheduler domainScheduler) {
        final RequestPortBO portBO = new RequestPortBO("P03", baseUrl, "/oapi/v3/xunjian/task/top_check_item_list/");
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("task_id", String.valueOf(taskId));
        portBO.setParamMap(paramMap);
        return pollingApi.doGetTaskTopCategory(paramMap)
                .retryWhen(new FlowableRetryHandler(portBO.getUrl()))
                .subscribeOn(domainScheduler)
                .compose(new NullDataResponseTransformer<TaskTopCategoryResponse>(portBO))
                .map(new Function<TaskTopCategoryResponse, List<PollingTaskTopCategory>>() {
                    @Override
                    public List<PollingTaskTopCategory> apply(TaskTopCategoryResponse response) throws Exception {
                        return response.getItem();
                    }
                });
    }

    /**
     * Fetches the role entries for a task (P16); like fetchTopCategories, it returns the response
     * list without conversion.
     */
    public Single<List<PollingTaskRole>> fetchTaskRoles(Long taskId, Scheduler domainScheduler) {
        final RequestPortBO portBO = new RequestPortBO("P16", baseUrl, "/oapi/v3/xunjian/task/get_task_staff/");
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("task_id", String.valueOf(taskId));
        portBO.setParamMap(paramMap);
        return pollingApi.doGetTaskRole(paramMap)
                .retryWhen(new FlowableRetryHandler(portBO.getUrl()))
                .subscribeOn(domainScheduler)
                .compose(new NullDataResponseTransformer<TaskRoleResponse>(portBO))
                .map(new Function<TaskRoleResponse, List<PollingTaskRole>>() {
                    @Override
                    public List<PollingTaskRole> apply(TaskRoleResponse response) throws Exception {
                        return response.getRoleList();
                    }
                });
    }

    /**
     * Incremental issue fetch (P11). The caller supplies updatedSecond, which is sent as
     * "timestamp"; on success, the server's response timestamp is saved for this port, task and
     * category. Example: taskId 7, category "k" and updatedSecond 0 send timestamp=0; if the
     * response carries timestamp 12345, then 12345 is stored under P11, "7", "k".
     */
    public Single<List<PollingIssue>> fetchIssues(Long taskId, final String category, long updatedSecond, Scheduler domainScheduler) {
        final RequestPortBO portBO = new RequestPortBO("P11", baseUrl, "/oapi/v3/xunjian/task/issue_list/");
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("task_id", String.valueOf(taskId));
        // The category goes out under the parameter name "key", not "category_key" as in the zone
        // endpoints.
        paramMap.put("key", category);
        paramMap.put("timestamp", String.valueOf(updatedSecond));
        return pollingApi.doGetIssue(paramMap)
                .retryWhen(new FlowableRetryHandler(portBO.getUrl()))
                .subscribeOn(domainScheduler)
                .compose(new NullDataResponseTransformer<IssueResponse>(portBO))
                .map(new Function<IssueResponse, List<PollingIssue>>() {
                    @Override
                    public List<PollingIssue> apply(IssueResponse response) throws Exception {
                        List<PollingIssue> issues = response.getIssueList();
                        String[] s = {"plan_end_on", "end_on"};
                        TimestampConverter.toMillis(PollingIssue.class, issues, s);
                        // Every returned issue gets sync_flag set to true before it reaches the
                        // caller.
                        for (PollingIssue issue : issues) {
                            issue.setSync_flag(true);
                        }

                        // The saved value comes from the HTTP response wrapper, not from the
                        // issues, so it is stored even when the list is empty.
                        Long timestamp = response.getHttpResponse().getTimestamp();
                        // Saving inside map means it only happens after the transformer let the
                        // response through and the conversion above did not throw.
                        portService.saveUpdatedSecond(portBO.getPortKey(), timestamp, String.valueOf(taskId), category);
                        return issues;
                    }
                });
    }

    /**
     * Incremental fetch of issue logs (P12) with the same timestamp contract as fetchIssues.
     * Conversion of plan_end_on and end_on is skipped when ListUtils reports the list empty, and
     * unlike fetchIssues, no sync flag is set.
     */
    public Single<List<PollingIssueLog>> fetchIssueLogs(Long taskId, final String category, long updatedSecond, Scheduler domainScheduler) {
        final RequestPortBO portBO = new RequestPortBO("P12", baseUrl, "/oapi/v3/xunjian/task/issue_log_list/");
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("task_id", String.valueOf(taskId));
        paramMap.put("key", category);
        paramMap.put("timestamp", String.valueOf(updatedSecond));
        portBO.setParamMap(paramMap);
        return pollingApi.doGetIssueLog(paramMap)
                .retryWhen(new FlowableRetryHandler(portBO.getUrl()))
                .subscribeOn(domainScheduler)
                .compose(new NullDataResponseTransformer<IssueLogResponse>(portBO))
                .map(new Function<IssueLogResponse, List<PollingIssueLog>>() {
                    @Override
                    public List<PollingIssueLog> apply(IssueLogResponse response) throws Exception {
                        List<PollingIssueLog> issueLogs = response.getIssueLogList();

                        if (!ListUtils.isEmpty(issueLogs)) {
                            String[] s = {"plan_end_on", "end_on"};
                            TimestampConverter.toMillis(PollingIssueLog.class, issueLogs, s);
                        }

                        // Reached only after the conversion; if the conversion throws, no new
                        // timestamp is saved for this task and category.
                        Long timestamp = response.getHttpResponse().getTimestamp();
                        portService.saveUpdatedSecond(portBO.getPortKey(), timestamp, String.valueOf(taskId), category);
                        return issueLogs;
                    }
                });
    }

    /**
     * Uploads issue data for a task (P14) as the "data" parameter, already serialized by the
     * caller. The Single emits the empty response after the transformer, with no mapping.
     */
    public Single<EmptyResponse> reportIssues(Long taskId, String data, Scheduler domainScheduler) {
        final RequestPortBO portBO = new RequestPortBO("P14", baseUrl, "/oapi/v3/xunjian/task/report_issue/");
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("task_id", String.valueOf(taskId));
        paramMap.put("data", data);
        portBO.setParamMap(paramMap);
        return pollingApi.doReportIssue(paramMap)
                .retryWhen(new FlowableRetryHandler(portBO.getUrl()))
                .subscribeOn(domainScheduler)
                .compose(new NullDataResponseTransformer<EmptyResponse>(portBO));
    }

    /**
     * Incremental fetch of check results for a task and category (P13). It converts
     * last_update_time and saves the response timestamp the same way as fetchIssues.
     */
    public Single<List<PollingCategoryCheckResult>> fetchCategoryCheckResults(Long taskId, final String category, long updatedSecond, Scheduler domainScheduler) {
        final RequestPortBO portBO = new RequestPortBO("P13", baseUrl, "/oapi/v3/xunjian/task/check_item_detail_list/");
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("task_id", String.valueOf(taskId));
        paramMap.put("key", category);
        paramMap.put("timestamp", String.valueOf(updatedSecond));
        portBO.setParamMap(paramMap);
        return pollingApi.doGetCategoryCheckResult(paramMap)
                .retryWhen(new FlowableRetryHandler(portBO.getUrl()))
                .subscribeOn(domainScheduler)
                .compose(new NullDataResponseTransformer<CategoryCheckResultResponse>(portBO))
                .map(new Function<CategoryCheckResultResponse, List<PollingCategoryCheckResult>>() {
                    @Override
                    public List<PollingCategoryCheckResult> apply(CategoryCheckResultResponse response) throws Exception {
                        List<PollingCategoryCheckResult> checkResults = response.getItems();
                        String[] s = {"last_update_time"};
                        TimestampConverter.toMillis(PollingCategoryCheckResult.class, checkResults, s);

                        Long timestamp = response.getHttpResponse().getTimestamp();
                        portService.saveUpdatedSecond(portBO.getPortKey(), timestamp, String.valueOf(taskId), category);
                        return checkResults;
                    }
                });
    }

    /**
     * Uploads check results (P15); unlike the other uploads, it also sends project_id alongside
     * task_id.
     */
    public Single<EmptyResponse> reportCategoryCheckResults(Long projectId, Long taskId, String data, Scheduler domainScheduler) {
        final RequestPortBO portBO = new RequestPortBO("P15", baseUrl, "/oapi/v3/xunjian/task/pass_check_item_list/");
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("project_id", String.valueOf(projectId));
        paramMap.put("task_id", String.valueOf(taskId));
        paramMap.put("data", data);
        portBO.setParamMap(paramMap);
        return pollingApi.doReportCategoryCheckResult(paramMap)
                .retryWhen(new FlowableRetryHandler(portBO.getUrl()))
                .subscribeOn(domainScheduler)
                .compose(new NullDataResponseTransformer<EmptyResponse>(portBO));
    }

    /**
     * Uploads the top-category assignment for a task (port key P21) under the parameter name
     * task_check_item_data.
     */
    public Single<EmptyResponse> reportTopCategoryAssign(Long taskId, String data, Scheduler domainScheduler) {
        final RequestPortBO portBO = new RequestPortBO("P21", baseUrl, "/oapi/v3/xunjian/task/task_check_item_edit/");
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("task_id", String.valueOf(taskId));
        paramMap.put("task_check_item_data", data);
        portBO.setParamMap(paramMap);
        return pollingApi.doReportTopCategoryAssign(paramMap)
                .retryWhen(new FlowableRetryHandler(portBO.getUrl()))
                .subscribeOn(domainScheduler)
                .compose(new NullDataResponseTransformer<EmptyResponse>(portBO));
    }

    /**
     * Incremental zone fetch (P18) that, unlike fetchIssues, reads its own starting timestamp from
     * portService instead of taking it from the caller. The read happens when this method is
     * called, not when the Single is subscribed, so two calls made before either completes send
     * the same timestamp.
     */
    public Single<List<PollingZone>> fetchZones(Long taskId, String category, Scheduler domainScheduler) {
        final RequestPortBO portBO = new RequestPortBO("P18", baseUrl, "/oapi/v3/xunjian/measure_app/fetch_measure_zones/");
        long updatedSecond = portService.getUpdatedSecond(portBO.getPortKey(), String.valueOf(taskId), category);
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("task_id", String.valueOf(taskId));
        paramMap.put("category_key", category);
        paramMap.put("timestamp", String.valueOf(updatedSecond));
        portBO.setParamMap(paramMap);
        return pollingApi.doGetZone(paramMap)
                .retryWhen(new FlowableRetryHandler(portBO.getUrl()))
                .subscribeOn(domainScheduler)
                .compose(new NullDataResponseTransformer<ZoneResponse>(portBO))
                .map(new Function<ZoneResponse, List<PollingZone>>() {
                    @Override
                    public List<PollingZone> apply(ZoneResponse response) throws Exception {
                        List<PollingZone> zones = response.getMeasure_zone_items();
                        // Uses the two-argument toMillis with no field list; which fields change
                        // is left to TimestampConverter.
                        TimestampConverter.toMillis(PollingZone.class, zones);

                        Long timestamp = response.getHttpResponse().getTimestamp();
                        // Saved under the same port key, task and category that were read above,
                        // so the next fetchZones for this pair sends this value. Example: stored
                        // 0, the server answers with timestamp 500, and the next call sends
                        // timestamp=500.
                        portService.saveUpdatedSecond(portBO.getPortKey(), timestamp, String.valueOf(taskId), category);
                        // The logged label joins the two keys with a space; taskId 42 and category
                        // "A" log as "42 A".
                        HttpResultLogger.logListResult(portBO.getUrl(), "taskId_categoryKey", String.valueOf(taskId) + " " + category, "zone", zones);
                        return zones;
                    }
                });
    }

    /**
     * Uploads zone items (P20) already serialized by the caller; no task id is sent.
     */
    public Single<EmptyResponse> reportZones(String measure_zone_items, Scheduler domainScheduler) {
        final RequestPortBO portBO = new RequestPortBO("P20", baseUrl, "/oapi/v3/xunjian/measure_app/upload_measure_zones/");
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("measure_zone_items", measure_zone_items);
        portBO.setParamMap(paramMap);
        return pollingApi.doReportZone(paramMap)
                .retryWhen(new FlowableRetryHandler(portBO.getUrl()))
                .subscribeOn(domainScheduler)
                .compose(new NullDataResponseTransformer<EmptyResponse>(portBO));
    }

    /**
     * Fetches zone rules (P17). The argument named taskId is sent as "category_key", and this
     * fetch is not incremental: no timestamp is sent or saved.
     */
    public Single<List<PollingZoneRule>> fetchZoneRules(String taskId, Scheduler domainScheduler) {
        final RequestPortBO portBO = new RequestPortBO("P17", baseUrl, "/oapi/v3/xunjian/measure_app/fetch_measure_rules/");
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("category_key", taskId);
        return pollingApi.doGetFormulaRuleList(paramMap)
                .retryWhen(new FlowableRetryHandler(portBO.getUrl()))
                .subscribeOn(domainScheduler)
                .compose(new NullDataResponseTransformer<ZoneRuleResponse>(portBO))
                .map(new Function<ZoneRuleResponse, List<PollingZoneRule>>() {
                    @Override
                    public List<PollingZoneRule> apply(ZoneRuleResponse articleDataResponse) throws Exception {
                        List<PollingZoneRule> zoneRules = articleDataResponse.getMeasure_rule_items();
                        HttpResultLogger.logListResult(portBO.getUrl(), "taskId", String.valueOf(taskId), "rule", zoneRules);
                        return zoneRules;
                    }
                });
    }

    /**
     * Incremental fetch of zone results (P19). It has the same read-before-request and
     * save-after-response flow as fetchZones, keyed by taskId and categoryKey.
     */
    public Single<List<PollingZoneResult>> fetchZoneResults(Long taskId, String categoryKey, Scheduler domainScheduler) {
        final RequestPortBO portBO = new RequestPortBO("P19", baseUrl, "/oapi/v3/xunjian/measure_app/fetch_measure_zone_results/");
        long updatedSecond = portService.getUpdatedSecond(portBO.getPortKey(), String.valueOf(taskId), categoryKey);
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("task_id", String.valueOf(taskId));
        paramMap.put("category_key", categoryKey);
        paramMap.put("timestamp", String.valueOf(updatedSecond));
        portBO.setParamMap(paramMap);
        return pollingApi.doGetZoneResult(paramMap)
                .retryWhen(new FlowableRetryHandler(portBO.getUrl()))
                .subscribeOn(domainScheduler)
                .compose(new NullDataResponseTransformer<ZoneResultResponse>(portBO))
                .map(new Function<ZoneResultResponse, List<PollingZoneResult>>() {
                    @Override
                    public List<PollingZoneResult> apply(ZoneResultResponse zoneResultResponse) throws Exception {
                        List<PollingZoneResult> zoneResults = zoneResultResponse.getMeasure_zone_result_items();
                        TimestampConverter.toMillis(PollingZoneResult.class, zoneResults);

                        Long timestamp = zoneResultResponse.getHttpResponse().getTimestamp();
                        portService.saveUpdatedSecond(portBO.getPortKey(), timestamp, String.valueOf(taskId), categoryKey);
                        HttpResultLogger.logListResult(portBO.getUrl(), "taskId_categoryKey", String.valueOf(taskId) + " " + categoryKey, "zoneResults", zoneResults);
                        return zoneResults;
                    }
                });
    }

    /**
     * Uploads zone results under measure_zone_result_items (port key P21), already serialized by
     * the caller.
     */
    public Single<EmptyResponse> reportZoneResults(String zoneResults, Scheduler domainScheduler) {
        final RequestPortBO portBO = new RequestPortBO("P21", baseUrl, "/oapi/v3/xunjian/measure_app/upload_measure_zone_results/");
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("measure_zone_result_items", zoneResults);
        portBO.setParamMap(paramMap);
        return pollingApi.doReportZoneResult(paramMap)
                .retryWhen(new FlowableRetryHandler(portBO.getUrl()))
                .subscribeOn(domainScheduler)
                .compose(new NullDataResponseTransformer<EmptyResponse>(portBO));
    }

    /**
     * Fetches the users in a task (P22). Conversion runs only when ListUtils reports the list
     * non-empty, and the list is logged either way.
     */
    public Single<List<User>> fetchUsersInTask(Long taskId, Scheduler domainScheduler) {
        final RequestPortBO portBO = new RequestPortBO("P22", baseUrl, "/oapi/v3/xunjian/measure_app/user_in_task/");
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("task_id", String.valueOf(taskId));
        return pollingApi.doGetUserInTask(paramMap)
                .retryWhen(new FlowableRetryHandler(portBO.getUrl()))
                .subscribeOn(domainScheduler)
                .compose(new NullDataResponseTransformer<UserResponse>(portBO))
                .map(new Function<UserResponse, List<User>>() {
                    @Override
                    public List<User> apply(UserResponse userResponse) throws Exception {
                        List<User> users = userResponse.getUserList();
                        if (!ListUtils.isEmpty(users)) {
                            TimestampConverter.toMillis(User.class, users);
                        }
                        HttpResultLogger.logListResult(portBO.getUrl(), "tasId", String.valueOf(taskId), "user", users);
                        return users;
                    }
                });
    }

    /**
     * Fetches score rules for the value passed as taskId, sent under "key" (port key P13). The
     * items are returned as received.
     */
    public Single<List<PollingCategoryScoreRule>> fetchCategoryScoreRules(final String taskId, Scheduler domainScheduler) {
        final RequestPortBO portBO = new RequestPortBO("P13", baseUrl, "/oapi/v3/xunjian/task/get_item_score_rule/");
        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("key", taskId);
        portBO.setParamMap(paramMap);
        return pollingApi.doGetCategoryScoreRule(paramMap)
                .retryWhen(new FlowableRetryHandler(portBO.getUrl()))
                .subscribeOn(domainScheduler)
                .compose(new NullDataResponseTransformer<CategoryScoreRuleResponse>(portBO))
                .map(new Function<CategoryScoreRuleResponse, List<PollingCategoryScoreRule>>() {
                    @Override
                    public List<PollingCategoryScoreRule> apply(CategoryScoreRuleResponse response) throws Exception {
                        return response.getItems();
                    }
                });
    }

}
