/*
 * Declares the Retrofit endpoints for the visual progress feature. They list records and records
 * marked invalid, create records through multi_create, summarise progress by building or by stage,
 * page further records for an area and stage, and fetch a record's detail and the project and area
 * settings. Each method returns an RxJava Single of HttpResponse and takes a TreeMap, so
 * parameters are encoded in ascending key order.
 */
package cn.nordalix.building.biz.sync.api;

import cn.nordalix.building.domain.response.figureprogress.AddRecordResponse;
import cn.nordalix.building.domain.response.figureprogress.AreaSettingResponse;
import cn.nordalix.building.domain.response.figureprogress.DeletedRecordListResponse;
import cn.nordalix.building.domain.response.figureprogress.ProgressSummaryResponse;
import cn.nordalix.building.domain.response.figureprogress.ProjectSettingResponse;
import cn.nordalix.building.domain.response.figureprogress.RecordDetailResponse;
import cn.nordalix.building.domain.response.figureprogress.RecordListResponse;
import cn.nordalix.network.response.HttpResponse;

import io.reactivex.Single;

import java.util.TreeMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface FigureApi {
    @GET("/visual_progress/v1/papi/record/get_invalid/")
    Single<HttpResponse<DeletedRecordListResponse>> pullAllDeletedRecordList(@QueryMap TreeMap<String, String> valueMap);
    @GET("/visual_progress/v1/papi/record/list/")
    Single<HttpResponse<RecordListResponse>> pullAllRecordList(@QueryMap TreeMap<String, String> valueMap);
    /**
     * Form encoding is required for the FieldMap. Removing FormUrlEncoded makes Retrofit fail when
     * it builds this method.
     */
    @FormUrlEncoded
    @POST("/visual_progress/v1/papi/record/multi_create/")
    Single<HttpResponse<AddRecordResponse>> addRecord(@FieldMap TreeMap<String, String> valueMap);
    /**
     * The building summary and the stage summary share ProgressSummaryResponse, so both results
     * are parsed into one class.
     */
    @GET("/visual_progress/v1/papi/record/show_by_building/")
    Single<HttpResponse<ProgressSummaryResponse>> getSummaryByArea(@QueryMap TreeMap<String, String> valueMap);
    @GET("/visual_progress/v1/papi/record/show_by_stage/")
    Single<HttpResponse<ProgressSummaryResponse>> getSummaryByStage(@QueryMap TreeMap<String, String> valueMap);
    /**
     * Shares RecordListResponse with pullAllRecordList but narrows the list by area and stage
     * through its parameters.
     */
    @GET("/visual_progress/v1/papi/record/list_by_area_and_stage/")
    Single<HttpResponse<RecordListResponse>> getMoreRecordList(@QueryMap TreeMap<String, String> valueMap);
    /**
     * This RecordDetailResponse comes from the figureprogress package and is a different class
     * from the safety one with the same simple name.
     */
    @GET("/visual_progress/v1/papi/record/detail/")
    Single<HttpResponse<RecordDetailResponse>> getRecordDetail(@QueryMap TreeMap<String, String> valueMap);
    @GET("/visual_progress/v1/papi/project_setting/detail/")
    Single<HttpResponse<ProjectSettingResponse>> getProjectSetting(@QueryMap TreeMap<String, String> valueMap);
    @GET("/visual_progress/v1/papi/check_item/get_area_setting/")
    Single<HttpResponse<AreaSettingResponse>> getAreaSetting(@QueryMap TreeMap<String, String> valueMap);
}
