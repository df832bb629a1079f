/*
 * Declares the plan endpoints as a Retrofit interface. Each returns an RxJava Single that emits
 * the HttpResponse envelope per subscription, and PlanHttpService builds every parameter map.
 * TreeMap parameters are iterated in sorted key order. Paths starting with a slash resolve against
 * the root of the base URL's host.
 */
package cn.nordalix.plan.biz.sync.api;

import cn.nordalix.network.response.HttpResponse;
import cn.nordalix.plan.domain.response.AddRecordResponse;
import cn.nordalix.plan.domain.response.NodeBoardResponse;
import cn.nordalix.plan.domain.response.NodeDetailResponse;
import cn.nordalix.plan.domain.response.NodeListResponse;
import cn.nordalix.plan.domain.response.NodeManagerResponse;
import cn.nordalix.plan.domain.response.NodeNumberResponse;
import cn.nordalix.plan.domain.response.PlanListResponse;
import cn.nordalix.plan.domain.response.ProjectSettingResponse;

import io.reactivex.Single;

import java.util.TreeMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface PlanApi {
    @FormUrlEncoded
    @POST("/schedule_management/v1/papi/record/app_add/")
    Single<HttpResponse<AddRecordResponse>> addRecord(@FieldMap TreeMap<String, String> paramMap);

    /**
     * The other calls are GETs whose map entries are appended to the URL as query parameters.
     */
    @GET("/schedule_management/v1/papi/plan/app_list/")
    Single<HttpResponse<PlanListResponse>> pullPlanList(@QueryMap TreeMap<String, String> paramMap);

    @GET("/schedule_management/v1/papi/node/app_list/")
    Single<HttpResponse<NodeListResponse>> pullNodeList(@QueryMap TreeMap<String, String> paramMap);

    @GET("/schedule_management/v1/papi/node/app_level_cnt/")
    Single<HttpResponse<NodeNumberResponse>> pullNodeNumber(@QueryMap TreeMap<String, String> paramMap);

    @GET("/schedule_management/v1/papi/node/app_detail/")
    Single<HttpResponse<NodeDetailResponse>> pullNodeDetail(@QueryMap TreeMap<String, String> paramMap);

    @GET("/schedule_management/v1/papi/node/app_get_manager/")
    Single<HttpResponse<NodeManagerResponse>> pullNodeManager(@QueryMap TreeMap<String, String> paramMap);

    @GET("/schedule_management/v1/papi/project_setting/app_detail/")
    Single<HttpResponse<ProjectSettingResponse>> pullProjectSetting(@QueryMap TreeMap<String, String> paramMap);

    @GET("/schedule_management/v1/papi/node/app_index/")
    Single<HttpResponse<NodeBoardResponse>> pullNodeBoard(@QueryMap TreeMap<String, String> paramMap);
}
