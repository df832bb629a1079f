/*
 * Builds and sends the measurement module's HTTP requests through a lazily created singleton whose
 * static base URL and MeasureApi proxy are set together by init. Each request method follows the
 * same path: a RequestPortBO is built from a port key, the base URL and a path. A parameter map
 * taken from CommonBizHttpService's app config is filled with the user token and call-specific
 * values and attached to that port object, and the matching MeasureApi call is wrapped with a
 * retry handler and a response transformer that receive the port's URL or the port itself. Methods
 * taking a Scheduler subscribe on it and map the response, while the paged list methods leave
 * scheduling to the caller and return the raw response; the two statistics methods build GraphQL
 * query strings instead.
 */
package cn.nordalix.measure.biz.sync.api;

import cn.nordalix.bizbase.entity.RequestPortBO;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureRepairer;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureRule;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureSquad;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureSquadUser;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureTask;
import cn.nordalix.bizcore.entity.response.ReportDroppedResponse;
import cn.nordalix.bizcore.helper.GrowingIoPropsHelper;
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.service.common.HttpPortService;
import cn.nordalix.bizcore.sync.FlowableRetryHandler;
import cn.nordalix.bizcore.sync.HttpResultLogger;
import cn.nordalix.bizcore.sync.NullDataResponseTransformer;
import cn.nordalix.bizcore.sync.ResponseTransformer;
import cn.nordalix.bizcore.sync.RetryHandler;
import cn.nordalix.bizcore.sync.TimestampConverter;
import cn.nordalix.bizcore.sync.api.CommonBizHttpService;
import cn.nordalix.measure.sync.options.RegionLoadResult;
import cn.nordalix.measure.domain.board.BoardOverview;
import cn.nordalix.measure.domain.dto.SquadAndRepairerDTO;
import cn.nordalix.measure.domain.response.BoardOverviewResponse;
import cn.nordalix.measure.domain.response.DataTotalResponse;
import cn.nordalix.measure.domain.response.IssueListResponse;
import cn.nordalix.measure.domain.response.IssueLogListResponse;
import cn.nordalix.measure.domain.response.RegionListResponse;
import cn.nordalix.measure.domain.response.RegionRelationListResponse;
import cn.nordalix.measure.domain.response.RuleListResponse;
import cn.nordalix.measure.domain.response.SquadAndRepairerListResponse;
import cn.nordalix.measure.domain.response.StatisticsIssueListResponse;
import cn.nordalix.measure.domain.response.TaskListResponse;
import cn.nordalix.measure.domain.response.ZoneListResponse;
import cn.nordalix.measure.domain.response.ZoneResultListResponse;
import cn.nordalix.measure.domain.statistics.StatisticsIssue;
import cn.nordalix.util.common.DateUtil;

import com.alibaba.android.arouter.launcher.ARouter;

import common.base.app.BaseApplication;
import common.base.constant.BizConstant;
import common.base.util.log.Logger;
import framework.base.http.HttpFacade;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * Holds no per-request state of its own; everything a call needs is rebuilt inside each method
 * from the static fields and the current user preferences.
 */
public class MeasureHttpService {
    /**
     * Shared instance, replaced on every init call, so references obtained before a later init
     * keep working but point at an older object.
     */
    private static MeasureHttpService instance = null;
    /**
     * Base URL used both for the Retrofit-style proxy and for each RequestPortBO; read at call
     * time, so a later init changes the URL recorded for subsequent requests.
     */
    private static String baseUrl = null;
    /**
     * Proxy created by HttpFacade in init; static, so all instances share whichever proxy the most
     * recent init built.
     */
    private static MeasureApi measureApi = null;
    /**
     * Resolved through ARouter when each instance is constructed; the total methods rely on it to
     * read the stored update second for a port.
     */
    HttpPortService httpPortService = ARouter.getInstance()
            .navigation(HttpPortService.class);

    /**
     * Synchronized on the class together with init, so two threads racing here cannot both build
     * an instance; once an instance exists the configured host is not reread, and only an explicit
     * init switches hosts.
     */
    public static synchronized MeasureHttpService getInstance() {
        // Lazily initialise against the configured service host
        if (instance == null) {
            String serviceHost = ServerConfigHelper.INSTANCE.getServiceHost();
            // init assigns instance, so the null check above is satisfied for every later call.
            init(serviceHost);
            Logger.log("MeasureHttpService reset param");
        }
        return instance;
    }

    /**
     * Replaces the base URL, the singleton and the API proxy in that order; callers wanting a
     * different host must call this directly because getInstance does not rebuild an existing
     * instance.
     */
    public static synchronized void init(String baseUrl) {
        MeasureHttpService.baseUrl = baseUrl;
        instance = new MeasureHttpService();
        // The proxy carries the app info map read from the application context at init time, so
        // that map is fixed until the next init.
        measureApi = new HttpFacade(baseUrl, GrowingIoPropsHelper.INSTANCE.getAppInfoMap(BaseApplication.getContext()))
                .create(MeasureApi.class);
    }

    /**
     * Asks the server how many region records exist for a project since the stored update second,
     * and emits the project id paired with that total.
     */
    public Single<RegionLoadResult> getRegionTotal(Long projectId, Scheduler scheduler) {
        RequestPortBO requestPortBO = new RequestPortBO("M10",
                baseUrl, "/v3/api/info/measure_region_v2_total/");
        // The timestamp is not a parameter: it is looked up per port key and project id, so two
        // projects keep separate update points for the same port.
        long updatedSecond = httpPortService.getUpdatedSecond(requestPortBO.getPortKey(),
                String.valueOf(projectId));
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", UserPreferences.getInstance().getToken());
        params.put("project_id", String.valueOf(projectId));
        params.put("timestamp", String.valueOf(updatedSecond));
        requestPortBO.setParamMap(params);

        // retryWhen resubscribes to the API call on failure as decided by the handler; subscribeOn
        // moves that subscription to the caller's scheduler, and the transformer and map then run
        // on the thread that delivers the response.
        return measureApi.doGetRegionTotal(params)
                .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .subscribeOn(scheduler)
                .compose(new NullDataResponseTransformer<>(requestPortBO))
                .map(new Function<DataTotalResponse, RegionLoadResult>() {
                    @Override
                    public RegionLoadResult apply(DataTotalResponse o) throws Exception {
                        // projectId is captured from the method parameter so the result can be
                        // matched to its project when several totals load at once.
                        return new RegionLoadResult(projectId, o.getTotal());
                    }
                });
    }

    /**
     * Unlike the Single-based methods, this one returns an Observable and uses RetryHandler and
     * ResponseTransformer rather than their Flowable and null-data variants.
     */
    public Observable<List<MeasureTask>> getMyTasks(Long projectId, Scheduler scheduler) {
        final RequestPortBO requestPortBO = new RequestPortBO("M04",
                baseUrl, "/measure/v1/papi/measure_list/my_tasks/");
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", UserPreferences.getInstance().getToken());
        params.put("project_id", String.valueOf(projectId));
        requestPortBO.setParamMap(params);

        return measureApi.doGetTaskList(params)
                .retryWhen(new RetryHandler(requestPortBO.getUrl()))
                .subscribeOn(scheduler)
                .compose(new ResponseTransformer<>(requestPortBO))
                .map(new Function<TaskListResponse, List<MeasureTask>>() {
                    @Override
                    public List<MeasureTask> apply(TaskListResponse response) throws Exception {
                        // The task list is passed through TimestampConverter.toMillis with its
                        // element class and logged with the project id before being emitted.
                        List<MeasureTask> ruleList = response.getMeasure_list();
                        TimestampConverter.toMillis(MeasureTask.class, ruleList);
                        HttpResultLogger.logListResult(requestPortBO.getUrl(),
                                "projectId", String.valueOf(projectId),
                                "ruleList", ruleList);
                        return ruleList;
                    }
                });
    }

    /**
     * Loads rules for the given category keys; the string is sent unchanged as category_keys, so
     * any separator format must already be applied by the caller.
     */
    public Single<List<MeasureRule>> getRuleList(String categoryKeys, Scheduler scheduler) {
        RequestPortBO requestPortBO = new RequestPortBO("M01",
                baseUrl, "/v3/api/info/measure_rule/");

        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", UserPreferences.getInstance().getToken());
        params.put("category_keys", categoryKeys);
        requestPortBO.setParamMap(params);

        return measureApi.doGetFormulaRuleList(params)
                .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .subscribeOn(scheduler)
                .compose(new NullDataResponseTransformer<>(requestPortBO))
                .map(new Function<RuleListResponse, List<MeasureRule>>() {
                    @Override
                    public List<MeasureRule> apply(RuleListResponse response) throws Exception {
                        List<MeasureRule> ruleList = response.getRule_list();
                        // The same list object is converted, logged and returned, so the caller
                        // receives it after TimestampConverter has processed it.
                        TimestampConverter.toMillis(MeasureRule.class, ruleList);
                        HttpResultLogger.logListResult(requestPortBO.getUrl(),
                                "categoryKeys", categoryKeys,
                                "ruleList", ruleList);
                        return ruleList;
                    }
                });
    }

    /**
     * Fetches squads, squad users and repairers for one list in a single call and combines them
     * into one DTO.
     */
    public Single<SquadAndRepairerDTO> getSquadAndRepairer(Long projectId, Long listId, Scheduler scheduler) {
        RequestPortBO requestPortBO = new RequestPortBO("M06",
                baseUrl, "/measure/v1/papi/staff/measure_squad_and_repairer/");

        final TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", UserPreferences.getInstance().getToken());
        params.put("project_id", String.valueOf(projectId));
        params.put("list_id", String.valueOf(listId));
        requestPortBO.setParamMap(params);

        return measureApi.doGetSquadList(params)
                .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .subscribeOn(scheduler)
                .compose(new NullDataResponseTransformer<>(requestPortBO))
                .map(new Function<SquadAndRepairerListResponse, SquadAndRepairerDTO>() {
                    @Override
                    public SquadAndRepairerDTO apply(SquadAndRepairerListResponse response) throws Exception {
                        List<MeasureSquad> squadList = response.getSquad_list();
                        List<MeasureSquadUser> squadUserList = response.getSquad_user_list();
                        List<MeasureRepairer> repairerList = response.getRepairer_list();
                        // Each list is converted with its own element class, because the three
                        // lists hold different types.
                        TimestampConverter.toMillis(MeasureSquad.class, squadList);
                        TimestampConverter.toMillis(MeasureSquadUser.class, squadUserList);
                        TimestampConverter.toMillis(MeasureRepairer.class, repairerList);
                        SquadAndRepairerDTO squadAndRepairerDTO = new SquadAndRepairerDTO();
                        squadAndRepairerDTO.setSquadList(squadList);
                        squadAndRepairerDTO.setSquadUserList(squadUserList);
                        squadAndRepairerDTO.setRepairerList(repairerList);

                        // Only the sizes are logged, not the contents; if any of the three lists
                        // is null, size() throws here and the Single ends in an error.
                        HashMap<String, Integer> listCountMap = new HashMap<>();
                        listCountMap.put("squadList", squadList.size());
                        listCountMap.put("squadUserList", squadUserList.size());
                        listCountMap.put("repairerList", repairerList.size());
                        // The list id is logged under the key "taskId".
                        HttpResultLogger.logMapResult(requestPortBO.getUrl(), "taskId",
                                String.valueOf(listId), listCountMap);
                        return squadAndRepairerDTO;
                    }
                });
    }

    /**
     * Fetches one page of project regions; no subscribeOn is applied here, so the caller decides
     * where the request is subscribed.
     */
    public Single<RegionListResponse> getRegionList(Long projectId, Long lastId, long timestamp) {
        RequestPortBO requestPortBO = new RequestPortBO(
                "M02",
                baseUrl,
                "/v3/api/info/measure_region_v2/");
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", UserPreferences.getInstance().getToken());
        params.put("project_id", String.valueOf(projectId));
        // lastId and timestamp come straight from the caller, which is expected to advance them
        // between pages using the returned response.
        params.put("last_id", String.valueOf(lastId));
        params.put("timestamp", String.valueOf(timestamp));

        requestPortBO.setParamMap(params);

        // Returns the whole response rather than a list, leaving paging data and conversion to the
        // caller.
        return measureApi.doGetRegionList(params)
                .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .compose(new NullDataResponseTransformer<>(requestPortBO));
    }

    /**
     * Same paging pattern as getRegionList, keyed by project id, for region relations.
     */
    public Single<RegionRelationListResponse> getRegionRelationList(Long projectId, Long lastId,
                                                                    long timestamp) {
        RequestPortBO requestPortBO = new RequestPortBO(
                "M03",
                baseUrl,
                "/v3/api/info/measure_region_rel_v2/");
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", UserPreferences.getInstance().getToken());
        params.put("project_id", String.valueOf(projectId));
        params.put("last_id", String.valueOf(lastId));
        params.put("timestamp", String.valueOf(timestamp));

        requestPortBO.setParamMap(params);
        return measureApi.doGetRegionRelationList(params)
                .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .compose(new NullDataResponseTransformer<>(requestPortBO));
    }

    /**
     * Pages zones of a list; the key is list_id rather than project_id.
     */
    public Single<ZoneListResponse> getZoneList(Long listId, Long lastId, long timestamp) {
        RequestPortBO requestPortBO = new RequestPortBO(
                "M05",
                baseUrl,
                "/v3/api/measure/measure_zone_v2/");
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", UserPreferences.getInstance().getToken());
        params.put("list_id", String.valueOf(listId));
        params.put("last_id", String.valueOf(lastId));
        params.put("timestamp", String.valueOf(timestamp));

        requestPortBO.setParamMap(params);
        return measureApi.doGetZoneList(params)
                .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .compose(new NullDataResponseTransformer<>(requestPortBO));
    }

    /**
     * Pages zone results of a list with the same caller-driven lastId and timestamp as
     * getZoneList.
     */
    public Single<ZoneResultListResponse> getZoneResultList(Long listId, Long lastId, long timestamp) {
        RequestPortBO requestPortBO = new RequestPortBO(
                "M07",
                baseUrl,
                "/v3/api/measure/measure_zone_result_v2/");
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", UserPreferences.getInstance().getToken());
        params.put("list_id", String.valueOf(listId));
        params.put("last_id", String.valueOf(lastId));
        params.put("timestamp", String.valueOf(timestamp));

        requestPortBO.setParamMap(params);
        return measureApi.doGetZoneResultList(params)
                .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .compose(new NullDataResponseTransformer<>(requestPortBO));
    }

    /**
     * Mirrors getRegionTotal for zones, but the stored update second is looked up and sent per
     * list id.
     */
    public Single<RegionLoadResult> getZoneTotal(Long listId, Scheduler scheduler) {
        RequestPortBO requestPortBO = new RequestPortBO("M11",
                baseUrl, "/v3/api/measure/measure_zone_v2_total/");
        // Uses this method's own port key, so zone totals and region totals track separate update
        // points.
        long updatedSecond = httpPortService.getUpdatedSecond(requestPortBO.getPortKey(),
                String.valueOf(listId));
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", UserPreferences.getInstance().getToken());
        params.put("list_id", String.valueOf(listId));
        params.put("timestamp", String.valueOf(updatedSecond));
        requestPortBO.setParamMap(params);

        return measureApi.doGetZoneTotal(params)
                .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .subscribeOn(scheduler)
                .compose(new NullDataResponseTransformer<>(requestPortBO))
                .map(new Function<DataTotalResponse, RegionLoadResult>() {
                    @Override
                    public RegionLoadResult apply(DataTotalResponse o) throws Exception {
                        // The list id fills the first slot of RegionLoadResult, which
                        // getRegionTotal uses for a project id.
                        return new RegionLoadResult(listId, o.getTotal());
                    }
                });
    }

    /**
     * Same flow as getZoneTotal with the zone-result port key and path, so its update second is
     * tracked apart from zones.
     */
    public Single<RegionLoadResult> getZoneResultTotal(Long listId, Scheduler scheduler) {
        RequestPortBO requestPortBO = new RequestPortBO("M12",
                baseUrl, "/v3/api/measure/measure_zone_result_v2_total/");
        long updatedSecond = httpPortService.getUpdatedSecond(requestPortBO.getPortKey(),
                String.valueOf(listId));
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", UserPreferences.getInstance().getToken());
        params.put("list_id", String.valueOf(listId));
        params.put("timestamp", String.valueOf(updatedSecond));
        requestPortBO.setParamMap(params);

        return measureApi.doGetZoneResultTotal(params)
                .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .subscribeOn(scheduler)
                .compose(new NullDataResponseTransformer<>(requestPortBO))
                .map(new Function<DataTotalResponse, RegionLoadResult>() {
                    @Override
                    public RegionLoadResult apply(DataTotalResponse o) throws Exception {
                        return new RegionLoadResult(listId, o.getTotal());
                    }
                });
    }

    /**
     * Pages issues of a list, caller-driven like the other paged methods.
     */
    public Single<IssueListResponse> getIssueList(Long listId, Long lastId, long timestamp) {
        RequestPortBO requestPortBO = new RequestPortBO(
                "M08",
                baseUrl,
                "/v3/api/measure/issue/");
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", UserPreferences.getInstance().getToken());
        params.put("list_id", String.valueOf(listId));
        params.put("last_id", String.valueOf(lastId));
        params.put("timestamp", String.valueOf(timestamp));

        requestPortBO.setParamMap(params);
        return measureApi.doGetIssueList(params)
                .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .compose(new NullDataResponseTransformer<>(requestPortBO));
    }

    /**
     * Pages issue logs of a list, the same way as getIssueList.
     */
    public Single<IssueLogListResponse> getIssueLogList(Long listId, Long lastId, long timestamp) {
        RequestPortBO requestPortBO = new RequestPortBO(
                "M09",
                baseUrl,
                "/v3/api/measure/issue_log/");
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", UserPreferences.getInstance().getToken());
        params.put("list_id", String.valueOf(listId));
        params.put("last_id", String.valueOf(lastId));
        params.put("timestamp", String.valueOf(timestamp));

        requestPortBO.setParamMap(params);
        return measureApi.doGetIssueLogList(params)
                .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .compose(new NullDataResponseTransformer<>(requestPortBO));
    }

    /**
     * Uploads region data already serialized by the caller in data, tagged with reportUuid, and
     * emits the entries the server reports as dropped.
     */
    public Single<List<ReportDroppedResponse.DroppedInfo>> reportRegion(String reportUuid,
                                                                        String data, Scheduler scheduler) {
        RequestPortBO requestPortBO = new RequestPortBO(
                "M13",
                baseUrl,
                "/v3/api/measure/report_region/");
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", UserPreferences.getInstance().getToken());
        params.put("report_uuid", reportUuid);
        params.put("data", data);

        requestPortBO.setParamMap(params);
        return measureApi.doReportRegion(params)
                .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .subscribeOn(scheduler)
                .compose(new NullDataResponseTransformer<>(requestPortBO))
                .map(new Function<ReportDroppedResponse, List<ReportDroppedResponse.DroppedInfo>>() {
                    @Override
                    public List<ReportDroppedResponse.DroppedInfo> apply(ReportDroppedResponse o) throws Exception {
                        // This is RxJava 2, so if getDropped returns null the mapper's null result
                        // turns into a NullPointerException error on the Single.
                        return o.getDropped();
                    }
                });
    }

    /**
     * Same upload flow as reportRegion on the zone path.
     */
    public Single<List<ReportDroppedResponse.DroppedInfo>> reportZone(String reportUuid,
                                                                      String data, Scheduler scheduler) {
        RequestPortBO requestPortBO = new RequestPortBO(
                "M14",
                baseUrl,
                "/v3/api/measure/report_zone/");
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", UserPreferences.getInstance().getToken());
        params.put("report_uuid", reportUuid);
        params.put("data", data);

        requestPortBO.setParamMap(params);
        return measureApi.doReportZone(params)
                .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .subscribeOn(scheduler)
                .compose(new NullDataResponseTransformer<>(requestPortBO))
                .map(new Function<ReportDroppedResponse, List<ReportDroppedResponse.DroppedInfo>>() {
                    @Override
                    public List<ReportDroppedResponse.DroppedInfo> apply(ReportDroppedResponse o) throws Exception {
                        return o.getDropped();
                    }
                });
    }

    /**
     * Same upload flow as reportRegion on the zone-result path.
     */
    public Single<List<ReportDroppedResponse.DroppedInfo>> reportZoneResult(String reportUuid,
                                                                            String data, Scheduler scheduler) {
        RequestPortBO requestPortBO = new RequestPortBO(
                "M15",
                baseUrl,
                "/v3/api/measure/report_zone_result/");
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", UserPreferences.getInstance().getToken());
        params.put("report_uuid", reportUuid);
        params.put("data", data);

        requestPortBO.setParamMap(params);
        return measureApi.doReportZoneResult(params)
                .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .subscribeOn(scheduler)
                .compose(new NullDataResponseTransformer<>(requestPortBO))
                .map(new Function<ReportDroppedResponse, List<ReportDroppedResponse.DroppedInfo>>() {
                    @Override
                    public List<ReportDroppedResponse.DroppedInfo> apply(ReportDroppedResponse o) throws Exception {
                        return o.getDropped();
                    }
                });
    }

    /**
     * Issue upload differs from the other report methods by also sending project_id and by using a
     * different path prefix.
     */
    public Single<List<ReportDroppedResponse.DroppedInfo>> reportIssue(String reportUuid,
                                                                       String data, Long projectId,
                                                                       Scheduler scheduler) {
        RequestPortBO requestPortBO = new RequestPortBO(
                "M16",
                baseUrl,
                "/measure/v1/papi/issue/report/");
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", UserPreferences.getInstance().getToken());
        params.put("report_uuid", reportUuid);
        params.put("data", data);
        params.put("project_id", String.valueOf(projectId));

        requestPortBO.setParamMap(params);
        return measureApi.doReportIssue(params)
                .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .subscribeOn(scheduler)
                .compose(new NullDataResponseTransformer<>(requestPortBO))
                .map(new Function<ReportDroppedResponse, List<ReportDroppedResponse.DroppedInfo>>() {
                    @Override
                    public List<ReportDroppedResponse.DroppedInfo> apply(ReportDroppedResponse o) throws Exception {
                        return o.getDropped();
                    }
                });
    }

    /**
     * Queries issues for the given areas and status through GraphQL, with squadId and categoryKey
     * included only when non-null.
     */
    public Single<List<StatisticsIssue>> getStatisticsIssueList(Long projectId, String areaIds, String status, int offset, Integer squadId, String categoryKey) {
        RequestPortBO requestPortBO = new RequestPortBO(
                "M50",
                baseUrl,
                "/gapi/v3/stat_measure/api_area"
        );
        // Unlike the other methods the query is the main parameter; the token is added after the
        // query string is built.
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        // GraphQL query for the issues of the given areas, including their logs
        StringBuilder queryBuilder = new StringBuilder()
                .append("{issueList:issues(projId:")
                .append(projectId)
                .append(", areaIds:\"")
                .append(areaIds)
                .append("\", status:\"")
                .append(status)
                .append("\"").append(",").append("offset:").append(offset);
        // Example: projectId 5, areaIds "1,2", status "10", offset 0, squadId null and categoryKey
        // "abc" give the prefix {issueList:issues(projId:5, areaIds:"1,2",
        // status:"10",offset:0,categoryKey:"abc".
        if (squadId != null) {
            queryBuilder.append(", squadId:").append(squadId);
        }
        if (categoryKey != null) {
            // The key is quoted as a string literal, while squadId above is written as a bare
            // number.
            queryBuilder.append(",").append("categoryKey:").append("\"").append(categoryKey).append("\"");
        }
        // Each field name begins with spaces, which keep names apart in the concatenated query;
        // removing them would run names together, for example "id" and "uuid" into "iduuid".
        queryBuilder.append(") {  ")
                .append(" id")
                .append("   uuid")
                .append("   projectId")
                .append("   zoneUuid")
                .append("   areaId")
                .append("   areaName")
                .append("   areaPathName")
                .append("   senderName")
                .append("   categoryKey")
                .append("   categoryName")
                .append("   categoryPathAndKey")
                .append("   status")
                .append("   planEndOn")
                .append("   drawingMd5")
                .append("   squadId")
                .append("   clientCreateAt")
                .append("   attachmentMd5List")
                .append("   repairerName")
                .append("   repairerId")
                .append("   areaId")
                .append("   areaName")
                .append("   senderId")
                .append("   senderName")
                .append("   categoryName")
                .append("   desc")
                .append("   posX")
                .append("   posY")
                .append("   polygonX")
                .append("   polygonY")
                .append("   typ")
                .append("   logs {");

        // Selection for each issue's nested logs, opened by "logs {" at the end of the previous
        // block.
        queryBuilder.append("           id")
                .append("           uuid")
                .append("           issueUuid")
                .append("           desc")
                .append("           list")
                .append("           senderName")
                .append("           clientCreateAt")
                .append("           attachmentMd5ListUrl")
                .append("           attachmentMd5List");
        // Closes, in order, the logs selection, the issue selection and the outer query brace; the
        // count must match the opened braces.
        queryBuilder.append("       }")
                .append("  }")
                .append("}");

        params.put("query", queryBuilder.toString());
        params.put("token", UserPreferences.getInstance().getToken());
        requestPortBO.setParamMap(params);
        // observeOn is placed before compose and map, so the transformer, the mapper and the
        // subscriber all run on the Android main thread while the request itself runs on the io
        // scheduler.
        return measureApi.doGetStatisticsIssueList(params)
                .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new NullDataResponseTransformer<>(requestPortBO))
                .map(new Function<StatisticsIssueListResponse, List<StatisticsIssue>>() {
                    @Override
                    public List<StatisticsIssue> apply(StatisticsIssueListResponse statisticsIssueListResponse) throws Exception {
                        // Emits only the issue list from the response; a null list errors the
                        // Single as in the report methods.
                        return statisticsIssueListResponse.getIssueList();
                    }
                });
    }

    /**
     * Queries a summary with count and rate fields for a time window given in milliseconds;
     * startTime and enTime are passed through DateUtil.millisToSeconds before being written into
     * the query.
     */
    public Single<BoardOverview> getBoardOverview(Long groupId, Long teamId, Long projectId, String categoryKey, Long startTime, Long enTime) {
        RequestPortBO requestPortBO = new RequestPortBO(
                "M51",
                baseUrl,
                "/op_stat_buildingqm/v1/papi/graphqls/measure_stat"
        );
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", UserPreferences.getInstance().getToken());

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");
        // A team-level summary is queried when projectId equals the constant, otherwise a project summary
        if (projectId.equals(BizConstant.BaseConstant)) {
            // The team form omits projectId entirely, while the project form below writes it
            // first, followed by a comma.
            stringBuilder.append("summaryTeam(");
        } else {
            stringBuilder.append("summaryProject(");
            stringBuilder.append("projectId:").append(projectId).append(",");
        }
        // Example with groupId 1, teamId 2, categoryKey "k" and a project id that does not match
        // the constant:
        // {summaryProject(projectId:7,groupId:1,teamId:2,rootCategoryKey:"k",startTime:S,endTime:E,useCache:1){statTimestamp
        // cnt finishRate okRate }}, where S and E are the converted times.
        stringBuilder.append("groupId:").append(groupId).append(",")
                .append("teamId:").append(teamId)
                .append(",")
                .append("rootCategoryKey:").append("\"").append(categoryKey).append("\"")
                .append(",")
                .append("startTime:").append(DateUtil.millisToSeconds(startTime)).append(",")
                .append("endTime:").append(DateUtil.millisToSeconds(enTime)).append(",")
                .append("useCache:").append(1)
                .append(")")
                .append("{statTimestamp cnt finishRate okRate }")
                .append("}");

        // Unlike getStatisticsIssueList, the token is added before the query here; both end up in
        // the same sorted map.
        params.put("query", stringBuilder.toString());
        requestPortBO.setParamMap(params);
        // As in getStatisticsIssueList, the transformer and mapper run on the main thread after
        // the io-scheduled request.
        return measureApi.doGetBoardOverview(params)
                .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new NullDataResponseTransformer<>(requestPortBO))
                .map(new Function<BoardOverviewResponse, BoardOverview>() {
                    @Override
                    public BoardOverview apply(BoardOverviewResponse boardOverviewResponse) throws Exception {
                        // Repeats the branch used to build the query, so the field read matches
                        // the root that was asked for; Long.equals also compares type, so the
                        // constant must be a Long for the team branch to be taken, and a null
                        // projectId throws.
                        if (projectId.equals(BizConstant.BaseConstant)) {
                            return boardOverviewResponse.getSummaryTeam();
                        } else {
                            return boardOverviewResponse.getSummaryProject();
                        }
                    }
                });
    }
}
