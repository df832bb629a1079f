/*
 * Wraps the remote safety-inspection endpoints as RxJava Singles covering tasks, permissions,
 * inspection objects, check records, item records and recent statuses. Each call builds a sorted
 * parameter map from the shared app config plus the token and ids and records it on a
 * RequestPortBO. It then calls the SafetyApi, retries through FlowableRetryHandler, subscribes on
 * the given scheduler and passes the response through NullDataResponseTransformer. Most calls
 * finish with a map that unwraps one field and sometimes converts timestamps. The server host,
 * token and API client are static, and init sets them.
 */
package cn.nordalix.building.biz.sync.api;

import cn.nordalix.bizbase.entity.RequestPortBO;
import cn.nordalix.bizcore.db.dataobject.safety.SafetyCheckRecord;
import cn.nordalix.bizcore.db.dataobject.safety.SafetyInspectionObject;
import cn.nordalix.bizcore.db.dataobject.safety.SafetyRecordCheckItem;
import cn.nordalix.bizcore.db.dataobject.safety.SafetyTask;
import cn.nordalix.bizcore.db.dataobject.safety.SafetyTaskRecordStatus;
import cn.nordalix.bizcore.helper.GrowingIoPropsHelper;
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.sync.FlowableRetryHandler;
import cn.nordalix.bizcore.sync.NullDataResponseTransformer;
import cn.nordalix.bizcore.sync.TimestampConverter;
import cn.nordalix.bizcore.sync.api.CommonBizHttpService;
import cn.nordalix.building.biz.sync.api.task.SafetyTaskSyncTransformer;
import cn.nordalix.building.domain.response.safety.AddCheckRecordResponse;
import cn.nordalix.building.domain.response.safety.AddRecordCheckItemResponse;
import cn.nordalix.building.domain.response.safety.AllRecentRecordStatusResponse;
import cn.nordalix.building.domain.response.safety.AllRecordListResponse;
import cn.nordalix.building.domain.response.safety.CheckRecordListResponse;
import cn.nordalix.building.domain.response.safety.InspectionObjectListResponse;
import cn.nordalix.building.domain.response.safety.MyAuthResponse;
import cn.nordalix.building.domain.response.safety.RecordCheckItemListResponse;
import cn.nordalix.building.domain.response.safety.RecordDetailResponse;
import cn.nordalix.util.common.DateUtil;

import common.base.app.BaseApplication;
import common.base.util.log.Logger;
import framework.base.http.HttpFacade;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Scheduler;
import io.reactivex.Single;

import java.util.List;
import java.util.TreeMap;

/**
 * A process-wide singleton. Requests depend on the static host, token and client, so init must
 * have run before any request is built.
 */
public class SafetyHttpService {
    /**
     * Set together by init. The token is captured at init and is not re-read from preferences by
     * any method below.
     */
    private static String serverUrl; private static SafetyHttpService instance; private static String token; private static SafetyApi safetyApi;
    /**
     * Lazily initialises from stored host and token the first time. Synchronized so concurrent
     * first calls do not both run init.
     */
    public static synchronized SafetyHttpService getInstance() {
        if (instance == null) { init(ServerConfigHelper.INSTANCE.getServiceHost(),UserPreferences.getInstance().getToken()); Logger.log("SafetyHttpService reset param"); }
        return instance;
    }
    /**
     * Replacing the host or token here affects every holder of the singleton, because all of them
     * read these static fields.
     */
    public static synchronized void init(String serviceHost, String token2) { serverUrl=serviceHost; token=token2; instance = new SafetyHttpService();
        safetyApi = new HttpFacade(serviceHost, GrowingIoPropsHelper.INSTANCE.getAppInfoMap(BaseApplication.getContext())).create(SafetyApi.class);
    }
    /**
     * Loads the current user's scheduled tasks for the project. After the null-data check, a
     * SafetyTaskSyncTransformer turns the response into the task list.
     */
    public Single<List<SafetyTask>> getMyTasks(long groupId, long teamId, long projectId, Scheduler workerThread) {
        RequestPortBO portBO=new RequestPortBO("Safety01",serverUrl,"/safety_inspection/v1/papi/scheduled_task/my_task_list/");
        TreeMap<String, String> map=CommonBizHttpService.Companion.getAppConfig();map.put("token",token);map.put("group_id",groupId+"");map.put("team_id",teamId+"");map.put("project_id",projectId+"");portBO.setParamMap(map);
        // The transformer order matters: the null-data check runs first, so
        // SafetyTaskSyncTransformer only sees responses that passed it.
        return safetyApi.pullTask(map).retryWhen(new FlowableRetryHandler(portBO.getUrl())).subscribeOn(workerThread).compose(new NullDataResponseTransformer(portBO))
                .compose(new SafetyTaskSyncTransformer(portBO));
    }
    /**
     * Fetches the user's permissions for the project and returns the response unchanged.
     */
    public Single<MyAuthResponse> getMyAuth(long groupId, long teamId, long projectId, Scheduler workerThread) {
        RequestPortBO portBO=new RequestPortBO("Safety02",serverUrl,"/safety_inspection/v1/papi/scheduled_task/my_auth/");
        TreeMap<String, String> map=CommonBizHttpService.Companion.getAppConfig();map.put("token",token);map.put("group_id",groupId+"");map.put("team_id",teamId+"");map.put("project_id",projectId+"");portBO.setParamMap(map);
        return safetyApi.getMyAuth(map).retryWhen(new FlowableRetryHandler(portBO.getUrl())).subscribeOn(workerThread).compose(new NullDataResponseTransformer(portBO));}

    /**
     * Queries the inspection objects of one task through a GraphQL endpoint instead of form
     * fields.
     */
    public Single<List<SafetyInspectionObject>> getInspectionObjects(long groupId, long teamId, long projectId,long taskId, Scheduler workerThread) {
        RequestPortBO portBO=new RequestPortBO("Safety04",serverUrl,"/safety_inspection/v1/papi/graphqls/classifications");
        // The ids are concatenated straight into the query text. For example, groupId 5 and taskId
        // 9 give "getTaskObjs(groupId: 5, ..., taskId: 9)". The selection set fixes which object
        // and field-data attributes come back.
        String graphqlStr="{  getTaskObjs(groupId: "+groupId+", projectId: "+projectId+", teamId: "+teamId+", taskId: "+taskId+") {    id    groupId    classId    name    isValid    createAt    fieldData {      id      name      fieldType      typ      isValid      createAt      value    }  }}";
        TreeMap<String, String> map=CommonBizHttpService.Companion.getAppConfig();
        // Only the query and token are added to the app config, so the ids travel only inside the
        // query string.
        map.put("query",graphqlStr);
        map.put("token",token);portBO.setParamMap(map);
        // Only this method adds observeOn(mainThread) before the null-data check, so that check
        // and the unwrapping map run on the Android main thread.
        return safetyApi.getInspectionObjectList(map).retryWhen(new FlowableRetryHandler(portBO.getUrl())).subscribeOn(workerThread).observeOn(AndroidSchedulers.mainThread())
                .compose(new NullDataResponseTransformer(portBO)).map(new Function<InspectionObjectListResponse, List<SafetyInspectionObject>>() {
                    @Override
                    public List<SafetyInspectionObject> apply(InspectionObjectListResponse inspectionObjectListResponse) {
                        return inspectionObjectListResponse.getGetTaskObjs();
                    }
                });}

    /**
     * Fetches one check record by uuid, converts its timestamps in place with
     * TimestampConverter.toMillis and emits the record alone.
     */
    public Single<SafetyCheckRecord> getCheckRecordDetail(long groupId, long teamId, long projectId, String recordUuid, Scheduler workerThread) {
        RequestPortBO portBO=new RequestPortBO("Safety06",serverUrl,"/safety_inspection/v1/papi/record/detail/");
        TreeMap<String, String> map=CommonBizHttpService.Companion.getAppConfig();map.put("token",token);map.put("group_id",groupId+"");map.put("team_id",teamId+"");map.put("project_id",projectId+"");map.put("record_uuid",recordUuid );
        portBO.setParamMap(map);
        // Same chain as the other calls. The map step both converts and unwraps.
        return safetyApi.getRecordDetail(map).retryWhen(new FlowableRetryHandler(portBO.getUrl())).subscribeOn(workerThread).compose(new NullDataResponseTransformer(portBO))
                .map(new Function<RecordDetailResponse, SafetyCheckRecord>() {
                    @Override
                    public SafetyCheckRecord apply(RecordDetailResponse checkRecordDetailResponse) {TimestampConverter.toMillis(SafetyCheckRecord.class,checkRecordDetailResponse.getRecord());return checkRecordDetailResponse.getRecord();}});}

    /**
     * Lists the check records for one inspection object within one task and returns the raw
     * response.
     */
    public Single<CheckRecordListResponse> getRecordListByInspectionObjectTask(long groupId, long teamId, long projectId, long taskId, long inspectionObjectId, Scheduler workerThread) {
        RequestPortBO portBO=new RequestPortBO("Safety05",serverUrl,"/safety_inspection/v1/papi/record/list_by_obj_id_task_id/");
        TreeMap<String, String> map=CommonBizHttpService.Companion.getAppConfig();map.put("token",token);map.put("group_id",groupId+"");map.put("team_id",teamId+"");
        map.put("project_id",projectId+"");map.put("task_id",taskId+"");map.put("inspection_object_id",inspectionObjectId+"");portBO.setParamMap(map);
        return safetyApi.getRecordListByInspectionObjectId(map).retryWhen(new FlowableRetryHandler(portBO.getUrl())).subscribeOn(workerThread).compose(new NullDataResponseTransformer(portBO));
    }

    /**
     * Lists every record for an inspection object across tasks. No task_id is sent, and the
     * response is returned whole.
     */
    public Single<AllRecordListResponse> getAllRecordListByInspectionObject(long groupId, long teamId, long projectId, long inspectionObjectId, Scheduler workerThread) {
        RequestPortBO portBO=new RequestPortBO("Safety10",serverUrl,"/safety_inspection/v1/papi/record/list_by_inspection_object_id/");
        TreeMap<String, String> map=CommonBizHttpService.Companion.getAppConfig();map.put("token",token);map.put("group_id",groupId+"");map.put("team_id",teamId+"");
        map.put("project_id",projectId+"");map.put("inspection_object_id",inspectionObjectId+"");portBO.setParamMap(map);
        return safetyApi.getAllRecordList(map).retryWhen(new FlowableRetryHandler(portBO.getUrl())).subscribeOn(workerThread).compose(new NullDataResponseTransformer(portBO));}

    /**
     * Fetches the check-item results recorded under one check record uuid and emits only the
     * item_record list.
     */
    public Single<List<SafetyRecordCheckItem>> getRecordCheckItems(long groupId, long teamId, long projectId, String recordUuid, Scheduler workerThread) {
        RequestPortBO portBO=new RequestPortBO("Safety07",serverUrl,"/safety_inspection/v1/papi/item_record/list/");
        TreeMap<String, String> map=CommonBizHttpService.Companion.getAppConfig();map.put("token",token);map.put("group_id",groupId+"");
        map.put("team_id",teamId+"");map.put("project_id",projectId+"");map.put("record_uuid",recordUuid);portBO.setParamMap(map);
        return safetyApi.getRecordCheckItemList(map).retryWhen(new FlowableRetryHandler(portBO.getUrl())).subscribeOn(workerThread).compose(new NullDataResponseTransformer(portBO))
                .map(new Function<RecordCheckItemListResponse, List<SafetyRecordCheckItem>>() {
                    @Override
                    public List<SafetyRecordCheckItem> apply(RecordCheckItemListResponse recordCheckItemListResponse) {return recordCheckItemListResponse.getItem_record();}});}

    /**
     * Creates one check record on the server from a local record and emits the record uuid the
     * server returns.
     */
    public Single<String> addCheckRecord(long groupId, long teamId, long projectId, long taskId, long execId, SafetyCheckRecord record, Scheduler workerThread) {
        RequestPortBO portBO=new RequestPortBO("Safety08",serverUrl,"/safety_inspection/v1/papi/record/create/");
        TreeMap<String, String> map=CommonBizHttpService.Companion.getAppConfig();map.put("token",token);map.put("group_id",groupId+"");map.put("team_id",teamId+"");map.put("project_id",projectId+"");map.put("task_id",taskId+"");map.put("exec_task_id",execId+"");map.put("record_uuid",record.getUuid());
        // Ids and status are stringified with string concatenation, and check_at is converted with
        // DateUtil.millisToSeconds before sending.
        map.put("classification_id",record.getClassification_id()+"");map.put("inspection_object_id",record.getInspection_object_id()+"");map.put("check_at",DateUtil.millisToSeconds(record.getCheck_at())+"");
        // attachment_md5s is sent as the record already holds it, with no joining step, unlike the
        // list join in the figure upload.
        map.put("checker_id",record.getChecker_id()+"");map.put("check_status",record.getCheck_status()+"");map.put("attachment_md5s",record.getAttachment_md5s());
        map.put("desc",record.getDesc());portBO.setParamMap(map);
        return safetyApi.addCheckRecord(map).retryWhen(new FlowableRetryHandler(portBO.getUrl())).subscribeOn(workerThread).compose(new NullDataResponseTransformer(portBO))
                .map(new Function<AddCheckRecordResponse, String>() {
                    @Override
                    public String apply(AddCheckRecordResponse addCheckRecordResponse) {return addCheckRecordResponse.getRecord_uuid();}});}

    /**
     * Creates one check-item result that is tied to its parent record through record_uuid. The
     * item's own uuid is sent as item_record_uuid.
     */
    public Single<String> addRecordCheckItem(long groupId, long teamId, long projectId, long taskId, long execId, SafetyRecordCheckItem item, Scheduler workerThread) {
        RequestPortBO portBO=new RequestPortBO("Safety09",serverUrl,"/safety_inspection/v1/papi/item_record/create/");
        // The task and exec task ids place the item within a task run, as they do for
        // addCheckRecord.
        TreeMap<String, String> map=CommonBizHttpService.Companion.getAppConfig();map.put("token",token);map.put("group_id",groupId+"");map.put("team_id",teamId+"");map.put("project_id",projectId+"");map.put("task_id",taskId+"");map.put("exec_task_id",execId+"");map.put("record_uuid",item.getRecord_uuid());map.put("item_record_uuid",item.getUuid());map.put("check_item_key",item.getCheck_item_key());
        map.put("check_at",DateUtil.millisToSeconds(item.getCheck_at())+"");map.put("checker_id",item.getChecker_id()+"");map.put("check_status",item.getCheck_status()+"");portBO.setParamMap(map);
        return safetyApi.addRecordCheckItem(map).retryWhen(new FlowableRetryHandler(portBO.getUrl())).subscribeOn(workerThread).compose(new NullDataResponseTransformer(portBO))
                .map(new Function<AddRecordCheckItemResponse, String>() {
                    @Override
                    public String apply(AddRecordCheckItemResponse addRecordCheckItemResponse) {return addRecordCheckItemResponse.getItem_record_uuid();}});}

    /**
     * Fetches the most recent record status per inspection object for a task and emits the status
     * list.
     */
    public Single<List<SafetyTaskRecordStatus>> getRecentRecordStatuses(long groupId, long teamId, long projectId, long taskId, Scheduler workerThread) {
        RequestPortBO portBO=new RequestPortBO("Safety11",serverUrl,"/safety_inspection/v1/papi/record/recent_for_inspection_obj/");
        TreeMap<String, String> map=CommonBizHttpService.Companion.getAppConfig();map.put("token",token);map.put("group_id",groupId+"");map.put("team_id",teamId+"");map.put("project_id",projectId+"");map.put("task_id",taskId+"");portBO.setParamMap(map);
        // Each status's timestamps are converted in place with TimestampConverter.toMillis before
        // the list is returned.
        return safetyApi.getAllRecentRecordStatusByTask(map).retryWhen(new FlowableRetryHandler(portBO.getUrl())).subscribeOn(workerThread).compose(new NullDataResponseTransformer(portBO))
                .map(new Function<AllRecentRecordStatusResponse, List<SafetyTaskRecordStatus>>() {
                    @Override
                    public List<SafetyTaskRecordStatus> apply(AllRecentRecordStatusResponse safetyTaskRecordStatusList) {TimestampConverter.toMillis(SafetyTaskRecordStatus.class,safetyTaskRecordStatusList.getRecordStatusList(),new String[0]);return safetyTaskRecordStatusList.getRecordStatusList();}});}}
