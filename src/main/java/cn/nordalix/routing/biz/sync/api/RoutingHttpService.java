/*
 * Wraps RoutingApi in one process-wide instance that builds request parameters, applies retry and
 * response unwrapping, and converts server timestamps for routing sync. getInstance lazily calls
 * init with the configured service host and stored token, and init can also be called directly to
 * replace the base URL, token and Retrofit proxy held in static fields. Each request method starts
 * from the common app config map and adds the token and its own arguments. It describes the call
 * with a RequestPortBO built from a port key and path, then chains retryWhen with
 * FlowableRetryHandler, subscribeOn the caller's scheduler, and NullDataResponseTransformer before
 * any mapping.
 */
package cn.nordalix.routing.biz.sync.api;

import cn.nordalix.bizbase.entity.RequestPortBO;
import cn.nordalix.bizcore.db.dataobject.routing.RoutingIssue;
import cn.nordalix.bizcore.db.dataobject.routing.RoutingIssueLog;
import cn.nordalix.bizcore.db.dataobject.routing.RoutingTask;
import cn.nordalix.bizcore.db.dataobject.routing.RoutingTaskGroup;
import cn.nordalix.bizcore.db.dataobject.routing.RoutingTaskRole;
import cn.nordalix.bizcore.helper.GrowingIoPropsHelper;
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.service.common.HttpPortService;
import cn.nordalix.bizcore.sync.FlowableRetryHandler;
import cn.nordalix.bizcore.sync.NullDataResponseTransformer;
import cn.nordalix.bizcore.sync.TimestampConverter;
import cn.nordalix.bizcore.sync.api.CommonBizHttpService;
import cn.nordalix.network.response.EmptyResponse;
import cn.nordalix.routing.entity.response.IssueDetailResponse;
import cn.nordalix.routing.entity.response.IssueListResponse;
import cn.nordalix.routing.entity.response.IssueLogResponse;
import cn.nordalix.routing.entity.response.TaskGroupResponse;
import cn.nordalix.routing.entity.response.TaskResponse;
import cn.nordalix.routing.entity.response.TaskRoleResponse;
import cn.nordalix.util.common.ListUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import common.base.app.BaseApplication;
import common.base.util.log.Logger;
import framework.base.http.HttpFacade;

import io.reactivex.functions.Function;
import io.reactivex.Scheduler;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class RoutingHttpService {

    /**
     * These statics are shared by every caller and are overwritten together on each init; request
     * methods read token, baseUrl and routingApi at call time.
     */
    private static RoutingHttpService instance;
    private static String baseUrl;
    private static String token;
    private static RoutingApi routingApi;
    /**
     * Resolved through ARouter when an instance is constructed, so each init creates a fresh
     * reference.
     */
    private HttpPortService httpPortService = ARouter.getInstance().navigation(HttpPortService.class);

    /**
     * Host and token are read only while no instance exists; once init has run, later token
     * changes take effect only through another explicit init call.
     */
    public static synchronized RoutingHttpService getInstance() {
        if (instance == null) {
            String serverServiceHost = ServerConfigHelper.INSTANCE.getServiceHost();
            String userToken = UserPreferences.getInstance().getToken();
            init(serverServiceHost, userToken);
            Logger.log("RoutingHttpService reset param");
        }
        return instance;
    }

    /**
     * Token and baseUrl are stored before the proxy is built. The HttpFacade gets the app info map
     * from GrowingIoPropsHelper and produces the RoutingApi implementation.
     */
    public static synchronized void init(String baseUrl, String token) {
        RoutingHttpService.token = token;
        RoutingHttpService.baseUrl = baseUrl;
        instance = new RoutingHttpService();
        routingApi = new HttpFacade(baseUrl,
                GrowingIoPropsHelper.INSTANCE.getAppInfoMap(BaseApplication.getContext())).create(RoutingApi.class);

    }

    public Single<EmptyResponse> reportIssue(String issueLogs, Scheduler scheduler) {
        // The port key and URL path identify this call to RequestPortBO; the path matches the
        // RoutingApi annotation for doReportIssue.
        String portKey = "Routing6";
        String urlPath = "/oapi/v1/inspection/app/issue_check/";
        RequestPortBO requestPortBO = new RequestPortBO(portKey, baseUrl, urlPath);

        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        // The caller supplies issue_logs as one already-serialized string, which is sent unchanged
        // as a form field.
        paramMap.put("issue_logs", issueLogs);
        requestPortBO.setParamMap(paramMap);
        // retryWhen sits above the transformer, so resubscription repeats the network call, while
        // errors raised later by the transformer or the map are not retried.
        return routingApi.doReportIssue(paramMap).retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .subscribeOn(scheduler).compose(new NullDataResponseTransformer<>(requestPortBO));
    }

    public Single<List<RoutingIssueLog>> fetchIssueLogs(String uuid, Scheduler scheduler) {
        String portKey = "Routing5";
        String urlPath = "/oapi/v1/inspection/app/list_issue_logs/";
        RequestPortBO requestPortBO = new RequestPortBO(portKey, baseUrl, urlPath);

        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("uuid", uuid);
        requestPortBO.setParamMap(paramMap);
        return routingApi.doGetIssueLog(paramMap).retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .subscribeOn(scheduler).compose(new NullDataResponseTransformer<>(requestPortBO))
                .map(new Function<IssueLogResponse, List<RoutingIssueLog>>() {
                    @Override
                    public List<RoutingIssueLog> apply(IssueLogResponse issueLogResponse) throws Exception {
                        // Timestamps are converted only for a non-empty list; an empty or null
                        // list is returned as received.
                        List<RoutingIssueLog> logList = issueLogResponse.getLogList();
                        if (!ListUtils.isEmpty(logList)) {
                            TimestampConverter.toMillis(RoutingIssueLog.class, logList);
                        }
                        return logList;
                    }
                });
    }


    public Single<RoutingIssue> fetchIssueDetail(String uuid, Scheduler scheduler) {
        String portKey = "Routing8";
        String urlPath = "/oapi/v1/inspection/app/issue_detail/";
        RequestPortBO requestPortBO = new RequestPortBO(portKey, baseUrl, urlPath);

        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("uuid", uuid);
        // Unlike the other methods, this request never calls setParamMap on the port object.
        return routingApi.doGetIssueDetail(paramMap).retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .subscribeOn(scheduler).compose(new NullDataResponseTransformer<>(requestPortBO))
                .map(new Function<IssueDetailResponse, RoutingIssue>() {
                    @Override
                    public RoutingIssue apply(IssueDetailResponse response) throws Exception {
                        RoutingIssue detail = response.getDetail();
                        // The single detail is wrapped in a one-element list because
                        // TimestampConverter takes a list; plan_end_on is named as an extra field
                        // to convert.
                        List<RoutingIssue> list = new ArrayList<>();
                        list.add(detail);
                        TimestampConverter.toMillis(RoutingIssue.class, list, "plan_end_on");
                        // 从服务器端下载的问题一律为云问题
                        detail.setUpload_flag(false);
                        return detail;
                    }
                });
    }

    public Single<EmptyResponse> reportLibraryPhotos(Long taskId, String md5s, Scheduler scheduler) {
        String portKey = "Routing7";
        String urlPath = "/oapi/v1/inspection/app/save_pictures/";
        RequestPortBO requestPortBO = new RequestPortBO(portKey, baseUrl, urlPath);

        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        // String.valueOf on the Long gives its decimal text, for example 42 becomes "42", and a
        // null taskId becomes the text "null".
        paramMap.put("task_id", String.valueOf(taskId));
        // md5s is sent unchanged as file_md5s; any list formatting is up to the caller.
        paramMap.put("file_md5s", md5s);
        requestPortBO.setParamMap(paramMap);
        return routingApi.doReportLibraryPhoto(paramMap).retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .subscribeOn(scheduler).compose(new NullDataResponseTransformer<>(requestPortBO));
    }

    public Single<List<RoutingIssue>> fetchIssues(Long taskId, long updateAt, Scheduler scheduler) {
        String portKey = "Routing4";
        String urlPath = "/oapi/v1/inspection/app/list_issues/";
        RequestPortBO requestPortBO = new RequestPortBO(portKey, baseUrl, urlPath);

        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        paramMap.put("task_id", String.valueOf(taskId));
        // updateAt goes out as the timestamp parameter, for example 0 becomes "0".
        paramMap.put("timestamp", String.valueOf(updateAt));
        return routingApi.doGetIssueList(paramMap).retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .subscribeOn(scheduler).compose(new NullDataResponseTransformer<>(requestPortBO))
                .map(new Function<IssueListResponse, List<RoutingIssue>>() {
                    @Override
                    public List<RoutingIssue> apply(IssueListResponse issueListResponse) {
                        List<RoutingIssue> issues = issueListResponse.getIssues();
                        TimestampConverter.toMillis(RoutingIssue.class, issues, "plan_end_on");
                        // As in fetchIssueDetail, every fetched issue has upload_flag cleared.
                        for (RoutingIssue issue : issues) {
                            issue.setUpload_flag(false);
                        }
                        // This local shadows the updateAt parameter and holds the timestamp from
                        // the wrapped HttpResponse, not the value that was sent.
                        Long updateAt = issueListResponse.getHttpResponse().getTimestamp();
                        // The timestamp is saved under this port key and the task id, only after
                        // the transformer has let a successful response through, so a failed fetch
                        // leaves the stored value unchanged.
                        httpPortService.saveUpdatedSecond(requestPortBO.getPortKey(), updateAt, String.valueOf(taskId));
                        return issues;
                    }
                });
    }

    public Single<List<RoutingTaskRole>> fetchTaskRoles(Long task_ids, Scheduler scheduler) {
        String portKey = "Routing3";
        String urlPath = "/oapi/v1/inspection/app/get_user_roles/";
        RequestPortBO requestPortBO = new RequestPortBO(portKey, baseUrl, urlPath);

        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        // Despite the plural name, one Long is sent as its decimal string, for example 7 becomes
        // "7".
        paramMap.put("task_ids", String.valueOf(task_ids));
        requestPortBO.setParamMap(paramMap);
        return routingApi.doGetTaskRole(paramMap).retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .subscribeOn(scheduler).compose(new NullDataResponseTransformer<>(requestPortBO))
                .map(new Function<TaskRoleResponse, List<RoutingTaskRole>>() {
                    @Override
                    public List<RoutingTaskRole> apply(TaskRoleResponse taskRoleResponse) throws Exception {
                        // Returns the role list as received, with no timestamp conversion.
                        return taskRoleResponse.getRoleList();
                    }
                });
    }

    public Single<List<RoutingTask>> fetchTasks(Scheduler scheduler) {
        String portKey = "Routing2";
        String urlPath = "/oapi/v1/inspection/app/list_tasks/";
        RequestPortBO requestPortBO = new RequestPortBO(portKey, baseUrl, urlPath);

        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        requestPortBO.setParamMap(paramMap);
        return routingApi.doGetTask(paramMap).retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .subscribeOn(scheduler).compose(new NullDataResponseTransformer<>(requestPortBO))
                .map(new Function<TaskResponse, List<RoutingTask>>() {
                    @Override
                    public List<RoutingTask> apply(TaskResponse taskResponse) throws Exception {
                        List<RoutingTask> taskList = taskResponse.getTaskList();
                        // start_time and end_time are the fields passed for conversion to millis
                        // on each task.
                        TimestampConverter.toMillis(RoutingTask.class, taskList, "start_time", "end_time");
                        return taskList;
                    }
                });
    }

    public Single<List<RoutingTaskGroup>> fetchTaskGroups(Scheduler scheduler) {
        String portKey = "Routing1";
        String urlPath = "/oapi/v1/inspection/app/list_groups/";
        RequestPortBO requestPortBO = new RequestPortBO(portKey, baseUrl, urlPath);

        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", token);
        requestPortBO.setParamMap(paramMap);
        return routingApi.doGetTaskGroup(paramMap).retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .subscribeOn(scheduler).compose(new NullDataResponseTransformer<>(requestPortBO))
                .map(new Function<TaskGroupResponse, List<RoutingTaskGroup>>() {
                    @Override
                    public List<RoutingTaskGroup> apply(TaskGroupResponse taskGroupResponse) {
                        List<RoutingTaskGroup> taskGroupList = taskGroupResponse.getTaskGroupList();
                        // Same conversion as fetchTasks, applied to start_time and end_time on
                        // each task group.
                        TimestampConverter.toMillis(RoutingTaskGroup.class, taskGroupList, "start_time", "end_time");
                        return taskGroupList;
                    }
                });
    }
}
