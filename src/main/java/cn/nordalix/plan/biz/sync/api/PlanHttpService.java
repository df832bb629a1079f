/*
 * Turns plan screens' requests into PlanApi calls and returns typed results. State is static: init
 * sets the host (stored in appId), token, Retrofit api and instance, and every method reads those
 * statics. A call starts from the common app config map, adds token and ids as strings, and names
 * its endpoint with a RequestPortBO. It then retries via FlowableRetryHandler, subscribes on the
 * caller's scheduler, and unwraps the payload with NullDataResponseTransformer. Most calls then
 * map second timestamps to milliseconds with TimestampConverter.
 */
package cn.nordalix.plan.biz.sync.api;

import android.text.TextUtils;

import cn.nordalix.bizbase.entity.RequestPortBO;
import cn.nordalix.bizcore.db.dataobject.plan.Plan;
import cn.nordalix.bizcore.db.dataobject.plan.PlanNode;
import cn.nordalix.bizcore.db.dataobject.plan.PlanNodeRecord;
import cn.nordalix.bizcore.db.dataobject.plan.PlanProjectSetting;
import cn.nordalix.bizcore.helper.GrowingIoPropsHelper;
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.sync.FlowableRetryHandler;
import cn.nordalix.bizcore.sync.NullDataResponseTransformer;
import cn.nordalix.bizcore.sync.TimestampConverter;
import cn.nordalix.bizcore.sync.api.CommonBizHttpService;
import cn.nordalix.plan.domain.response.AddRecordResponse;
import cn.nordalix.plan.domain.response.NodeBoardResponse;
import cn.nordalix.plan.domain.response.NodeDetailResponse;
import cn.nordalix.plan.domain.response.NodeListResponse;
import cn.nordalix.plan.domain.response.NodeManagerResponse;
import cn.nordalix.plan.domain.response.NodeNumberResponse;
import cn.nordalix.plan.domain.response.PlanListResponse;
import cn.nordalix.plan.domain.response.ProjectSettingResponse;
import cn.nordalix.util.common.DateUtil;

import common.base.app.BaseApplication;
import common.base.constant.BaseConstant;
import common.base.util.log.Logger;
import framework.base.http.HttpFacade;

import io.reactivex.functions.Function;
import io.reactivex.Scheduler;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class PlanHttpService {

    /**
     * Static, so a later init changes what every reference to the service uses, not just the new
     * instance.
     */
    private static String appId;
    private static String userToken;

    private static PlanApi api;
    private static PlanHttpService instance;

    /**
     * Builds the service only on first use, reading host and token at that moment. A token that
     * changes later reaches requests only after init is called again.
     */
    public static synchronized PlanHttpService getInstance() {


        if (instance == null) {
            String serviceHost = ServerConfigHelper.INSTANCE.getServiceHost();
            String token = UserPreferences.getInstance().getToken();
            init(serviceHost, token);
            Logger.log("PlanHttpService reset param");
        }
        return instance;
    }

    /**
     * Can be called again to rebuild with a new host or token. It replaces instance and api, and
     * creates the HttpFacade with the app info map from GrowingIoPropsHelper.
     */
    public static synchronized void init(String host, String token) {
        appId = host;
        userToken = token;
        instance = new PlanHttpService();
        HttpFacade baseApi = new HttpFacade(host,
                GrowingIoPropsHelper.INSTANCE.getAppInfoMap(BaseApplication.getContext()));
        api = baseApi.create(PlanApi.class);
    }

    public Single<List<Plan>> fetchPlanList(long projectId, Scheduler scheduler) {

        RequestPortBO requestPortBO = new RequestPortBO("Plan01", appId,
                "/schedule_management/v1/papi/plan/app_list/");

        TreeMap<String, String> paramMap = CommonBizHttpService.Companion.getAppConfig();
        paramMap.put("token", userToken);
        paramMap.put("project_id", projectId + "");

        // The transformer's output is the bare PlanListResponse, so the map only converts Plan
        // timestamps in place and returns the list.
        return api.pullPlanList(paramMap)
                .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .subscribeOn(scheduler)
                .compose(new NullDataResponseTransformer<PlanListResponse>(requestPortBO))
                .map(new Function<PlanListResponse, List<Plan>>() {
                    @Override
                    public List<Plan> apply(PlanListResponse planListResponse) {
                        TimestampConverter.toMillis(Plan.class, planListResponse.getPlans());
                        return planListResponse.getPlans();
                    }
                });
    }

    /**
     * timeBucketStarts and timeBucketEnds must be non-null; size() is called on both.
     */
    public Single<NodeListResponse> fetchNodeList(long projectId, long planId, int page,
                                             int level, List<Long> timeBucketStarts,
                                             List<Long> timeBucketEnds, long managerId, int status, Scheduler scheduler) {
        RequestPortBO requestPort = new RequestPortBO("Plan03", appId, "/schedule_management/v1/papi/node/app_list/");

        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", userToken);
        params.put("project_id", projectId + "");
        params.put("plan_id", planId + "");
        params.put("page", page + "");
        // The page size is fixed at 10. A level, managerId or status of 0 leaves that filter out
        // of the request.
        params.put("page_size", 10 + "");
        if (level != 0) {
            params.put("level", level + "");
        }

        // Each start is passed through DateUtil.millisToSeconds and comma-joined, so two values a
        // and b become "a,b"; an empty list omits the key.
        if (timeBucketStarts.size() > 0) {
            List<Long> bucketStartTimestamps = new ArrayList<>();
            for (int i = 0; i < timeBucketStarts.size(); i++) {
                bucketStartTimestamps.add(DateUtil.millisToSeconds(timeBucketStarts.get(i)));
            }
            params.put("plan_start_time", TextUtils.join(",", bucketStartTimestamps));
        }

        if (timeBucketEnds.size() > 0) {
            List<Long> bucketEndTimestamps = new ArrayList<>();
            for (int i = 0; i < timeBucketEnds.size(); i++) {
                bucketEndTimestamps.add(DateUtil.millisToSeconds(timeBucketEnds.get(i)));
            }
            params.put("plan_end_time", TextUtils.join(",", bucketEndTimestamps));
        }

        if (managerId != 0) {
            params.put("manager_id", managerId + "");
        }

        if (status != 0) {
            params.put("status", status + "");
        }

        return api.pullNodeList(params)
                .retryWhen(new FlowableRetryHandler(requestPort.getUrl()))
                .subscribeOn(scheduler)
                .compose(new NullDataResponseTransformer<NodeListResponse>(requestPort))
                .map(new Function<NodeListResponse, NodeListResponse>() {
                    @Override
                    public NodeListResponse apply(NodeListResponse response) {
                        // Only these five node fields are converted from seconds to milliseconds.
                        String[] timestampFields = {"plan_start_time", "plan_end_time",
                                "actual_start_time", "actual_end_time", "update_at"};
                        TimestampConverter.toMillis(PlanNode.class, response.getNodes(), timestampFields);
                        return response;
                    }
                });
    }

    public Single<NodeNumberResponse> fetchNodeNumber(long projectId, long planId, Scheduler scheduler) {
        RequestPortBO requestPortBO = new RequestPortBO("Plan02", appId, "/schedule_management/v1/papi/node/app_level_cnt/");
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", userToken);
        params.put("project_id", projectId + "");
        params.put("plan_id", planId + "");

        // The payload is returned as unwrapped, with no timestamp conversion.
        return api.pullNodeNumber(params)
                .retryWhen(new FlowableRetryHandler(requestPortBO.getUrl()))
                .subscribeOn(scheduler)
                .compose(new NullDataResponseTransformer<NodeNumberResponse>(requestPortBO));
    }

    public Single<NodeDetailResponse> fetchNodeDetail(long projectId, long planId, long nodeId, Scheduler scheduler) {

        RequestPortBO requestPort = new RequestPortBO("Plan04", appId, "/schedule_management/v1/papi/node/app_detail/");

        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", userToken);
        params.put("project_id", projectId + "");
        params.put("plan_id", planId + "");
        params.put("node_id", nodeId + "");
        // The flag is sent as the string "true".
        params.put("extented_status", String.valueOf(true));

        return api.pullNodeDetail(params)
                .retryWhen(new FlowableRetryHandler(requestPort.getUrl()))
                .subscribeOn(scheduler)
                .compose(new NullDataResponseTransformer<NodeDetailResponse>(requestPort))
                .map(new Function<NodeDetailResponse, NodeDetailResponse>() {
                    @Override
                    public NodeDetailResponse apply(NodeDetailResponse response) {
                        PlanNode planNode = response.getNode();
                        String[] timestampFields = {"plan_start_time", "plan_end_time", "actual_start_time", "actual_end_time", "update_at"};
                        // Converts the single node's five time fields, then every record's
                        // timestamps using PlanNodeRecord's field set.
                        TimestampConverter.toMillis(PlanNode.class, planNode, timestampFields);
                        TimestampConverter.toMillis(PlanNodeRecord.class, response.getRecords());
                        return response;
                    }
                });
    }

    public Single<NodeManagerResponse> fetchNodeManager(long projectId, long planId, Scheduler scheduler) {

        RequestPortBO requestPort = new RequestPortBO("Plan05", appId, "/schedule_management/v1/papi/node/app_get_manager/");

        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", userToken);
        params.put("project_id", projectId + "");
        params.put("plan_id", planId + "");

        // Returned unwrapped, with no conversion.
        return api.pullNodeManager(params)
                .retryWhen(new FlowableRetryHandler(requestPort.getUrl()))
                .subscribeOn(scheduler)
                .compose(new NullDataResponseTransformer<NodeManagerResponse>(requestPort));
    }

    public Single<PlanNodeRecord> addRecord(PlanNodeRecord record, Scheduler scheduler) {
        RequestPortBO requestPort = new RequestPortBO("Plan06", appId, "/schedule_management/v1/papi/record/app_add/");
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", userToken);
        params.put("project_id", record.getProject_id() + "");
        params.put("node_id", record.getNode_id() + "");
        params.put("uuid", record.getUuid());
        // The record time goes through DateUtil.millisToSeconds before sending.
        params.put("record_time", DateUtil.millisToSeconds(record.getRecord_time()) + "");
        params.put("recorder_id", record.getRecorder_id() + "");
        params.put("typ", record.getType() + "");
        // desc is omitted only when it is exactly the empty string. attachment_md5s is sent
        // comma-joined only when the list is non-null and non-empty.
        if (!"".equals(record.getDesc())) {
            params.put("desc", record.getDesc());
        }
        if (record.getAttachment_md5s() != null &&
                record.getAttachment_md5s().size() > 0) {
            params.put("attachment_md5s", TextUtils.join(",", record.getAttachment_md5s()));
        }

        // Only this call gives its parameter map to the RequestPortBO before the transformer
        // receives it.
        requestPort.setParamMap(params);

        return api.addRecord(params)
                .retryWhen(new FlowableRetryHandler(requestPort.getUrl()))
                .subscribeOn(scheduler)
                .compose(new NullDataResponseTransformer<AddRecordResponse>(requestPort))
                .map(new Function<AddRecordResponse, PlanNodeRecord>() {
                    @Override
                    public PlanNodeRecord apply(AddRecordResponse addRecordResponse) {
                        // Emits the record the server returns, not the one passed in.
                        return addRecordResponse.getRecord();
                    }
                });
    }

    public Single<PlanProjectSetting> fetchProjectSetting(long projectId, Scheduler scheduler) {
        RequestPortBO requestPort = new RequestPortBO("Plan07", appId, "/schedule_management/v1/papi/project_setting/app_detail/");

        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        params.put("token", userToken);
        params.put("project_id", projectId + "");

        return api.pullProjectSetting(params)
                .retryWhen(new FlowableRetryHandler(requestPort.getUrl()))
                .subscribeOn(scheduler)
                .compose(new NullDataResponseTransformer<ProjectSettingResponse>(requestPort))
                .map(new Function<ProjectSettingResponse, PlanProjectSetting>() {
                    @Override
                    public PlanProjectSetting apply(ProjectSettingResponse projectSettingResponse) throws Exception {
                        // Emits just the project_setting part of the payload.
                        return projectSettingResponse.getProject_setting();
                    }
                });
    }

    public Single<NodeBoardResponse> fetchNodeBoard(long groupId, long companyId, long projectId, int useCache, Scheduler scheduler) {

        RequestPortBO requestPort = new RequestPortBO("Plan08", appId, "/schedule_management/v1/papi/node/app_index/");

        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();

        // This call reads the token from UserPreferences each time instead of the cached
        // userToken.
        params.put("token", UserPreferences.getInstance().getToken());
        // BaseConstant.INVALID_ID in group, company or project is sent as "0"; other ids go as
        // their decimal string.
        params.put("group_id", groupId == BaseConstant.INVALID_ID ? 0 + "" : groupId + "");
        params.put("team_id", companyId == BaseConstant.INVALID_ID ? 0 + "" : companyId + "");
        params.put("project_id", projectId == BaseConstant.INVALID_ID ? 0 + "" : projectId + "");
        params.put("use_cache", useCache + "");
        return api.pullNodeBoard(params)
                .retryWhen(new FlowableRetryHandler(requestPort.getUrl()))
                .subscribeOn(scheduler)
                .compose(new NullDataResponseTransformer<NodeBoardResponse>(requestPort))
                .map(new Function<NodeBoardResponse, NodeBoardResponse>() {
                    @Override
                    public NodeBoardResponse apply(NodeBoardResponse response) {
                        String[] timestampFields = {"stat_timestamp"};
                        // stat_timestamp on the response itself is converted first, then the five
                        // time fields on each node.
                        TimestampConverter.toMillis(NodeBoardResponse.class, response, timestampFields);
                        List<PlanNode> nodes = response.getNodes();
                        String[] nodeTimeFields = {"plan_start_time", "plan_end_time", "actual_start_time", "actual_end_time", "update_at"};
                        TimestampConverter.toMillis(PlanNode.class, nodes, nodeTimeFields);
                        return response;
                    }
                });
    }
}
