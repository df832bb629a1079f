/*
 * Declares the Retrofit endpoints for the safety inspection feature. They cover the user's
 * scheduled tasks and permissions, inspection object classifications, recent record status per
 * inspection object, record lists by object or by object and task, record details, and creating
 * check records and per-item records, with a listing for the items. Every method returns an RxJava
 * Single of HttpResponse and takes a TreeMap, so parameters go out in ascending key order. The two
 * create calls post their parameters as form fields.
 */
package cn.nordalix.building.biz.sync.api;

import cn.nordalix.building.domain.response.safety.AddCheckRecordResponse;
import cn.nordalix.building.domain.response.safety.AddRecordCheckItemResponse;
import cn.nordalix.building.domain.response.safety.AllRecentRecordStatusResponse;
import cn.nordalix.building.domain.response.safety.AllRecordListResponse;
import cn.nordalix.building.domain.response.safety.CheckRecordListResponse;
import cn.nordalix.building.domain.response.safety.InspectionObjectListResponse;
import cn.nordalix.building.domain.response.safety.MyAuthResponse;
import cn.nordalix.building.domain.response.safety.RecordCheckItemListResponse;
import cn.nordalix.building.domain.response.safety.RecordDetailResponse;
import cn.nordalix.building.domain.response.safety.TaskResponse;
import cn.nordalix.network.response.HttpResponse;

import io.reactivex.Single;

import java.util.TreeMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface SafetyApi {
    /**
     * TaskResponse here is the safety package class, not the one BuildingApi.pullTask returns,
     * even though both methods share a name.
     */
    @GET("/safety_inspection/v1/papi/scheduled_task/my_task_list/")
    Single<HttpResponse<TaskResponse>> pullTask(@QueryMap TreeMap<String, String> valueMap);

    @GET("/safety_inspection/v1/papi/scheduled_task/my_auth/")
    Single<HttpResponse<MyAuthResponse>> getMyAuth(@QueryMap TreeMap<String, String> valueMap);

    /**
     * The path has no trailing slash and sits under graphqls, unlike the other paths in this
     * interface.
     */
    @GET("/safety_inspection/v1/papi/graphqls/classifications")
    Single<HttpResponse<InspectionObjectListResponse>> getInspectionObjectList(@QueryMap TreeMap<String, String> valueMap);

    @GET("/safety_inspection/v1/papi/record/recent_for_inspection_obj/")
    Single<HttpResponse<AllRecentRecordStatusResponse>> getAllRecentRecordStatusByTask(@QueryMap TreeMap<String, String> valueMap);

    @GET("/safety_inspection/v1/papi/record/list_by_inspection_object_id/")
    Single<HttpResponse<AllRecordListResponse>> getAllRecordList(@QueryMap TreeMap<String, String> valueMap);

    @GET("/safety_inspection/v1/papi/record/list_by_obj_id_task_id/")
    Single<HttpResponse<CheckRecordListResponse>> getRecordListByInspectionObjectId(@QueryMap TreeMap<String, String> valueMap);

    /**
     * FormUrlEncoded must accompany the FieldMap. Without it Retrofit refuses to build the method,
     * and with it the map becomes an application/x-www-form-urlencoded body.
     */
    @FormUrlEncoded
    @POST("/safety_inspection/v1/papi/record/create/")
    Single<HttpResponse<AddCheckRecordResponse>> addCheckRecord(@FieldMap TreeMap<String, String> valueMap);

    /**
     * This RecordDetailResponse comes from the safety package, separate from the visual progress
     * class of the same simple name.
     */
    @GET("/safety_inspection/v1/papi/record/detail/")
    Single<HttpResponse<RecordDetailResponse>> getRecordDetail(@QueryMap TreeMap<String, String> valueMap);

    /**
     * Uses the same form posting as addCheckRecord, but to the item_record path, and its result is
     * parsed into AddRecordCheckItemResponse.
     */
    @FormUrlEncoded
    @POST("/safety_inspection/v1/papi/item_record/create/")
    Single<HttpResponse<AddRecordCheckItemResponse>> addRecordCheckItem(@FieldMap TreeMap<String, String> valueMap);

    @GET("/safety_inspection/v1/papi/item_record/list/")
    Single<HttpResponse<RecordCheckItemListResponse>> getRecordCheckItemList(@QueryMap TreeMap<String, String> valueMap);
}
