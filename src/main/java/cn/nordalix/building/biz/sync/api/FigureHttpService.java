/*
 * Wraps the remote visual-progress endpoints as RxJava Singles: one call fetches invalid record
 * uuids, the rest list, summarise and fetch records and settings, and addRecords uploads records
 * in bulk. Every request follows the same pipeline. It builds a sorted parameter map from the
 * shared app config plus the token and ids, records it on a RequestPortBO, calls the FigureApi,
 * retries through FlowableRetryHandler, subscribes on the caller's scheduler and passes the
 * response through NullDataResponseTransformer. A final map usually unwraps one field of the
 * response. The server host, token and API client are static and shared, and init sets them.
 */
package cn.nordalix.building.biz.sync.api;

import android.text.TextUtils;

import cn.nordalix.bizbase.entity.RequestPortBO;
import cn.nordalix.bizcore.db.dataobject.figureprogress.FigureAreaSetting;
import cn.nordalix.bizcore.db.dataobject.figureprogress.FigureProjectSetting;
import cn.nordalix.bizcore.db.dataobject.figureprogress.FigureRecord;
import cn.nordalix.bizcore.helper.GrowingIoPropsHelper;
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.sync.FlowableRetryHandler;
import cn.nordalix.bizcore.sync.NullDataResponseTransformer;
import cn.nordalix.bizcore.sync.TimestampConverter;
import cn.nordalix.bizcore.sync.api.CommonBizHttpService;
import cn.nordalix.building.domain.response.figureprogress.AddRecordResponse;
import cn.nordalix.building.domain.response.figureprogress.AreaSettingResponse;
import cn.nordalix.building.domain.response.figureprogress.DeletedRecordListResponse;
import cn.nordalix.building.domain.response.figureprogress.ProgressSummaryResponse;
import cn.nordalix.building.domain.response.figureprogress.ProjectSettingResponse;
import cn.nordalix.building.domain.response.figureprogress.RecordDetailResponse;
import cn.nordalix.building.domain.response.figureprogress.RecordListResponse;
import cn.nordalix.building.domain.upload.UploadFigureRecord;
import cn.nordalix.util.common.DateUtil;

import com.google.gson.Gson;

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

/**
 * A process-wide singleton whose instance methods read the static fields init sets, so init must
 * run before any request is built.
 */
public class FigureHttpService {
    /**
     * All four fields are set together by init and replaced together on the next init call. The
     * token is captured once, so most requests keep sending the init-time value.
     */
    private static String serverUrl; private static FigureHttpService instance; private static FigureApi figureApi; private static String token;
    /**
     * The synchronized lazy check keeps two threads from both running init while instance is still
     * null.
     */
    public static synchronized FigureHttpService getInstance() {
        // On first use it initialises from the stored host and token. After that, only an explicit
        // init call changes them.
        if (instance == null) { init(ServerConfigHelper.INSTANCE.getServiceHost(),UserPreferences.getInstance().getToken()); Logger.log("SafetyHttpService reset param"); }
        return instance;
    }
    /**
     * Replaces the host, token and singleton and builds a new API client, so existing references
     * to an older instance share the new static state.
     */
    public static synchronized void init(String serviceHost, String token2) { serverUrl=serviceHost; token=token2; instance = new FigureHttpService();
        // The client is created for the given host with app info attached. Every request path
        // below is resolved against this host.
        figureApi = new HttpFacade(serviceHost, GrowingIoPropsHelper.INSTANCE.getAppInfoMap(BaseApplication.getContext())).create(FigureApi.class);
    }
    /**
     * Asks the server which records are no longer valid for the group, team and project, and emits
     * just the list of their uuids.
     */
    public Single<List<String>> getInvalidRecordUuids(final long groupId, final long teamId, final long projectId, Scheduler scheduler) {
        // The first constructor argument is the port code, which the retry handler and null-data
        // transformer can tie to this request through portBO. The base map comes from the shared
        // app config, and the token and ids are added to it.
        RequestPortBO portBO=new RequestPortBO("Figure02",serverUrl,"/visual_progress/v1/papi/record/get_invalid/");TreeMap<String, String> params=CommonBizHttpService.Companion.getAppConfig();
        // Ids are sent as decimal strings, so groupId 5 becomes "5". All three ids are always sent
        // here, even when zero.
        params.put("token",token); params.put("group_id", groupId+""); params.put("team_id", teamId+""); params.put("project_id", projectId+"");portBO.setParamMap(params);
        // Retry wraps only the raw API call. subscribeOn makes that call run on the given
        // scheduler, and the null-data check runs before the map reads the response.
        return figureApi.pullAllDeletedRecordList(params).retryWhen(new FlowableRetryHandler(portBO.getUrl())).subscribeOn(scheduler).compose(new NullDataResponseTransformer(portBO))
                .map(new Function<DeletedRecordListResponse, List<String>>() {
                    @Override
                    public List<String> apply(DeletedRecordListResponse deletedFigureRecord) {
                        // Emits the server's invalid-uuid list as the result of the Single.
                        return deletedFigureRecord.getInvalid_uuid(); }
                });
    }
    /**
     * Loads one page of records matching a set of optional filters. The result keeps the whole
     * response, so callers also get its other fields.
     */
    public Single<RecordListResponse> getRecordList(final long groupId, final long teamId, final long projectId, final String keyword,final long startTime,
                                               final long endTime, final String categoryKey, final String checkItemKey,
                                               final long areaId,final String checkerIds,final int checkStatus,final int pageSize,final int page,
                                               final int callingParty, final int useCache,Scheduler scheduler) {
        RequestPortBO portBO=new RequestPortBO("Figure01",serverUrl,"/visual_progress/v1/papi/record/list/");
        TreeMap<String, String> params = CommonBizHttpService.Companion.getAppConfig();
        // Unlike the other methods, this one reads the token from preferences on every call
        // instead of the static value set at init.
        params.put("token", UserPreferences.getInstance().getToken());
        // A zero id or time, or an empty string, is treated as "no filter" and the key is left out
        // entirely. For example, groupId 0 sends no group_id.
        if (groupId != 0) {params.put("group_id", groupId + "");}if (teamId != 0) {params.put("team_id", teamId + "");}
        params.put("project_id", projectId + "");
        // Both the null check and TextUtils.isEmpty skip the keyword. Start and end times go
        // through DateUtil.millisToSeconds before being sent.
        if (keyword != null && !TextUtils.isEmpty(keyword)) { params.put("keyword", keyword);}if (startTime != 0) {params.put("start_time", DateUtil.millisToSeconds(startTime) + "");}
        if (endTime != 0) { params.put("end_time", DateUtil.millisToSeconds(endTime) + ""); }
        if (categoryKey != null && !TextUtils.isEmpty(categoryKey)) { params.put("category_key", categoryKey); }
        if (checkItemKey != null && !TextUtils.isEmpty(checkItemKey)) { params.put("check_item_key", checkItemKey); }
        if (areaId != 0) { params.put("area_id", areaId + ""); }
        if (checkerIds != null && !TextUtils.isEmpty(checkerIds)) { params.put("checker_ids", checkerIds); }
        if (checkStatus != 0) { params.put("check_status", checkStatus + ""); }
        // Paging and caller flags are always sent, including zero values such as page 0.
        params.put("page", page + ""); params.put("page_size", pageSize + "");params.put("calling_party", callingParty + "");params.put("use_cache", useCache + "");portBO.setParamMap(params);
        // The same retry, scheduler and null-check chain as the other calls. The map then converts
        // timestamps in place and returns the same response object.
        return figureApi.pullAllRecordList(params).retryWhen(new FlowableRetryHandler(portBO.getUrl())).subscribeOn(scheduler).compose(new NullDataResponseTransformer(portBO))
                .map(new Function<RecordListResponse, RecordListResponse>() {
                    @Override
                    public RecordListResponse apply(RecordListResponse figureRecords) {
                        // Converts the timestamp fields of every record, then the response's own
                        // stat_timestamp field, both via TimestampConverter.toMillis, so callers
                        // get local time values.
                        TimestampConverter.toMillis(FigureRecord.class,figureRecords.getRecords(),new String[0]);TimestampConverter.toMillis(RecordListResponse.class,figureRecords,"stat_timestamp");
                        return figureRecords;
                    }
                });
    }
    /**
     * Fetches a progress summary grouped by stage for one check item. The response is returned
     * whole, without a map step.
     */
    public Single<ProgressSummaryResponse> getSummaryByStage(final long groupId, final long teamId, final long projectId,final String checkItemKey, Scheduler scheduler) {
        RequestPortBO portBO=new RequestPortBO("Figure07",serverUrl,"/visual_progress/v1/papi/record/show_by_stage/");TreeMap<String, String> params=CommonBizHttpService.Companion.getAppConfig();
        // check_item_key is put as given, with no empty check, unlike the filters in
        // getRecordList.
        params.put("token",token);params.put("group_id",groupId+"");params.put("team_id",teamId+"");params.put("project_id",projectId+"");params.put("check_item_key",checkItemKey);portBO.setParamMap(params);
        return figureApi.getSummaryByStage(params).retryWhen(new FlowableRetryHandler(portBO.getUrl())).subscribeOn(scheduler).compose(new NullDataResponseTransformer(portBO));}
    /**
     * Fetches one record by uuid and emits only the record inside the response.
     */
    public Single<FigureRecord> getRecordDetail(final long groupId, final long teamId, final long projectId,final String uuid, Scheduler scheduler) {
        RequestPortBO portBO=new RequestPortBO("Figure03",serverUrl,"/visual_progress/v1/papi/record/detail/");TreeMap<String, String> params=CommonBizHttpService.Companion.getAppConfig();
        params.put("token",token);params.put("group_id",groupId+"");params.put("team_id",teamId+"");params.put("project_id",projectId+"");params.put("uuid",uuid);portBO.setParamMap(params);
        return figureApi.getRecordDetail(params).retryWhen(new FlowableRetryHandler(portBO.getUrl())).subscribeOn(scheduler).compose(new NullDataResponseTransformer(portBO))
                .map(new Function<RecordDetailResponse, FigureRecord>() {
                    // Converts the record's timestamps in place with TimestampConverter.toMillis
                    // before returning it.
                    @Override
                    public FigureRecord apply(RecordDetailResponse recordDetailResponse) {TimestampConverter.toMillis(FigureRecord.class,recordDetailResponse.getRecord());return recordDetailResponse.getRecord(); }
                });
    }
    /**
     * Fetches the project-level settings and emits just the project_setting object from the
     * response.
     */
    public Single<FigureProjectSetting> getProjectSetting(final long groupId, final long teamId, final long projectId, Scheduler scheduler) {
        RequestPortBO portBO=new RequestPortBO("Figure04",serverUrl,"/visual_progress/v1/papi/project_setting/detail/");TreeMap<String, String> params=CommonBizHttpService.Companion.getAppConfig();
        params.put("token",token);params.put("group_id",groupId+"");params.put("team_id",teamId+"");params.put("project_id",projectId+"");portBO.setParamMap(params);
        return figureApi.getProjectSetting(params).retryWhen(new FlowableRetryHandler(portBO.getUrl())).subscribeOn(scheduler).compose(new NullDataResponseTransformer(portBO))
                .map(new Function<ProjectSettingResponse, FigureProjectSetting>() {
                    @Override
                    public FigureProjectSetting apply(ProjectSettingResponse projectSettingResponse) {return projectSettingResponse.getProject_setting(); }
                });
    }
    /**
     * Fetches area settings under one root category. Only the token and root_category_id are
     * added, with no group, team or project id.
     */
    public Single<List<FigureAreaSetting>> getAreaSetting(final long rootCategoryId, Scheduler scheduler) {
        RequestPortBO portBO=new RequestPortBO("Figure05",serverUrl,"/visual_progress/v1/papi/check_item/get_area_setting/");TreeMap<String, String> params=CommonBizHttpService.Companion.getAppConfig();
        // rootCategoryId is sent as a decimal string.
        params.put("token",token);params.put("root_category_id",rootCategoryId+"");portBO.setParamMap(params);
        return figureApi.getAreaSetting(params).retryWhen(new FlowableRetryHandler(portBO.getUrl())).subscribeOn(scheduler).compose(new NullDataResponseTransformer(portBO))
                .map(new Function<AreaSettingResponse, List<FigureAreaSetting>>() {
                    @Override
                    public List<FigureAreaSetting> apply(AreaSettingResponse areaSettingResponse) {return areaSettingResponse.getCheck_items(); }
                });
    }
    /**
     * Uploads several records in one request and emits the list of uuids the server returns.
     */
    public Single<List<String>> addRecords(final long groupId, final long teamId, final long projectId, final List<FigureRecord> records, Scheduler scheduler) {
        RequestPortBO portBO=new RequestPortBO("Figure06",serverUrl,"/visual_progress/v1/papi/record/multi_create/");TreeMap<String, String> params=CommonBizHttpService.Companion.getAppConfig();
        params.put("token",token);params.put("group_id",groupId+"");params.put("team_id",teamId+"");params.put("project_id",projectId+"");
        // Each FigureRecord is copied field by field into an UploadFigureRecord, so only these
        // fields reach the server.
        List<UploadFigureRecord> figureRecordList = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            UploadFigureRecord uploadFigureRecord = new UploadFigureRecord();
            uploadFigureRecord.setUuid(records.get(i).getUuid());
            uploadFigureRecord.setCheck_item_key(records.get(i).getCheck_item_key());
            uploadFigureRecord.setCategory_path_and_key(records.get(i).getCategory_path_and_key());
            uploadFigureRecord.setDrawing_md5(records.get(i).getDrawing_md5());
            uploadFigureRecord.setPos_x(records.get(i).getPos_x());
            uploadFigureRecord.setPos_y(records.get(i).getPos_y());
            uploadFigureRecord.setArea_id(records.get(i).getArea_id());
            uploadFigureRecord.setArea_path_and_id(records.get(i).getArea_path_and_id());
            // check_at is the only timestamp sent, and it is converted with
            // DateUtil.millisToSeconds.
            uploadFigureRecord.setCheck_at(DateUtil.millisToSeconds(records.get(i).getCheck_at()));
            uploadFigureRecord.setChecker_id(records.get(i).getChecker_id());
            uploadFigureRecord.setCheck_status(records.get(i).getCheck_status());
            // The attachment md5 list is flattened to one comma-separated string, so ["a","b"]
            // becomes "a,b".
            uploadFigureRecord.setAttachment_md5s(TextUtils.join(",", records.get(i).getAttachment_md5s()));
            uploadFigureRecord.setDesc(records.get(i).getDesc());
            // Recipients are joined the same way, and the copy is added in the same order as the
            // input records.
            uploadFigureRecord.setRecipients(TextUtils.join(",",records.get(i).getRecipients()));figureRecordList.add(uploadFigureRecord);
        }
        // The whole list is sent as one JSON string under "records". An empty input list still
        // sends a JSON array, with no elements.
        params.put("records", new Gson().toJson(figureRecordList));portBO.setParamMap(params);
        // Records that the server accepts come back as a uuid list, and the map step emits it
        // unchanged.
        return figureApi.addRecord(params).retryWhen(new FlowableRetryHandler(portBO.getUrl())).subscribeOn(scheduler).compose(new NullDataResponseTransformer(portBO))
                .map(new Function<AddRecordResponse, List<String>>() {
                    @Override
                    public List<String> apply(AddRecordResponse addRecordResponse) {
                        return addRecordResponse.getUuid();
                    }
                });
    }
    /**
     * Fetches a progress summary for one building. It goes through the FigureApi method named
     * getSummaryByArea.
     */
    public Single<ProgressSummaryResponse> getSummaryByBuilding(final long groupId,final long teamId, final long projectId, final long buildingId,
                                                           final String pathAndKey, Scheduler scheduler) {
        RequestPortBO portBO=new RequestPortBO("Figure08",serverUrl,"/visual_progress/v1/papi/record/show_by_building/");TreeMap<String, String> params=CommonBizHttpService.Companion.getAppConfig();
        params.put("token",token);params.put("group_id",groupId+"");params.put("team_id",teamId+"");params.put("project_id",projectId+"");params.put("building_id",buildingId+"");
        // The pathAndKey argument is sent under the name category_path.
        params.put("category_path",pathAndKey);portBO.setParamMap(params);
        // Returns the raw summary response without unwrapping or converting timestamps.
        return figureApi.getSummaryByArea(params).retryWhen(new FlowableRetryHandler(portBO.getUrl())).subscribeOn(scheduler).compose(new NullDataResponseTransformer(portBO));
    }
    /**
     * Lists records for one check item at a building and floor, and optionally a household.
     */
    public Single<List<FigureRecord>> getRecordsByAreaAndStage(final long groupId, final long teamId, final long projectId,final String checkItemKey,
                                                          final long buildingId,final long floorId,final long householdId, Scheduler scheduler) {
        RequestPortBO portBO=new RequestPortBO("Figure09",serverUrl,"/visual_progress/v1/papi/record/list_by_area_and_stage/");TreeMap<String, String> params=CommonBizHttpService.Companion.getAppConfig();
        params.put("token",token);params.put("group_id",groupId+"");params.put("team_id",teamId+"");params.put("project_id",projectId+"");
        // building_id and floor_id are always sent, even when zero.
        params.put("check_item_key",checkItemKey);params.put("building_id",buildingId+"");params.put("floor_id",floorId+"");
        // the household id is only sent when it differs from the default id
        if (householdId != BaseConstant.DEFAULT_ID.longValue()) {params.put("household_id",householdId+"");}portBO.setParamMap(params);
        // Only the record list is emitted, after its timestamps are converted in place.
        return figureApi.getMoreRecordList(params).retryWhen(new FlowableRetryHandler(portBO.getUrl())).subscribeOn(scheduler).compose(new NullDataResponseTransformer(portBO))
                .map(new Function<RecordListResponse, List<FigureRecord>>() {
                    @Override
                    public List<FigureRecord> apply(RecordListResponse figureRecords) {TimestampConverter.toMillis(FigureRecord.class,figureRecords.getRecords(),new String[0]);return figureRecords.getRecords(); }
                });}}
