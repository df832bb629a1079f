/*
 * Declares the HTTP endpoints for measurement data, which Retrofit turns into calls at runtime.
 * The endpoints list regions, zones, zone results, issues, issue logs, rules and squads, and some
 * fetch matching totals. Others report regions, zones, zone results and issues back as form posts.
 * Callers pass every parameter in a TreeMap, so Retrofit writes the keys in sorted order. Each
 * call is lazy: no request goes out until the returned Single or Observable is subscribed.
 */
package cn.nordalix.measure.biz.sync.api;

import cn.nordalix.bizcore.entity.response.ReportDroppedResponse;
import cn.nordalix.measure.domain.response.BoardOverviewResponse;
import cn.nordalix.measure.domain.response.DataTotalResponse;
import cn.nordalix.measure.domain.response.IssueListResponse;
import cn.nordalix.measure.domain.response.IssueLogListResponse;
import cn.nordalix.measure.domain.response.RegionListResponse;
import cn.nordalix.measure.domain.response.RegionRelationListResponse;
import cn.nordalix.measure.domain.response.RuleListResponse;
import cn.nordalix.measure.domain.response.SquadAndRepairerListResponse;
import cn.nordalix.measure.domain.response.StatisticsAreaResponse;
import cn.nordalix.measure.domain.response.StatisticsCategoryListResponse;
import cn.nordalix.measure.domain.response.StatisticsInfoResponse;
import cn.nordalix.measure.domain.response.StatisticsIssueListResponse;
import cn.nordalix.measure.domain.response.TaskListResponse;
import cn.nordalix.measure.domain.response.ZoneListResponse;
import cn.nordalix.measure.domain.response.ZoneResultListResponse;
import cn.nordalix.network.response.HttpResponse;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.TreeMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Every method wraps its payload in HttpResponse, so callers unwrap that envelope before reading
 * the typed body. Retrofit rejects a null map and also null keys or values inside it.
 */
public interface MeasureApi {

    @GET("/v3/api/info/measure_region_v2/")
    Single<HttpResponse<RegionListResponse>> doGetRegionList(@QueryMap TreeMap<String, String> queryMap);

    @GET("/v3/api/info/measure_region_rel_v2/")
    Single<HttpResponse<RegionRelationListResponse>> doGetRegionRelationList(@QueryMap TreeMap<String, String> queryMap);

    /**
     * The region, zone and zone-result lists each pair with a total endpoint that returns a
     * DataTotalResponse. All three totals share that one response type.
     */
    @GET("/v3/api/info/measure_region_v2_total/")
    Single<HttpResponse<DataTotalResponse>> doGetRegionTotal(@QueryMap TreeMap<String, String> queryMap);

    @FormUrlEncoded
    @POST("/v3/api/measure/report_region/")
    Single<HttpResponse<ReportDroppedResponse>> doReportRegion(@FieldMap TreeMap<String, String> queryMap);

    /**
     * These five statistics methods all hit the same path. They differ only in the response type
     * Retrofit decodes the body into. The floor-area and area calls even share
     * StatisticsAreaResponse. The server returns whatever its query asks for, so the map passed
     * here must yield a body that fits this method's declared type.
     */
    @GET("/gapi/v3/stat_measure/api_area")
    Single<HttpResponse<StatisticsCategoryListResponse>> doGetStatisticsCategoryList(@QueryMap TreeMap<String, String> queryMap);

    @GET("/gapi/v3/stat_measure/api_area")
    Single<HttpResponse<StatisticsIssueListResponse>> doGetStatisticsIssueList(@QueryMap TreeMap<String, String> queryMap);

    @GET("/gapi/v3/stat_measure/api_area")
    Single<HttpResponse<StatisticsInfoResponse>> doGetStatisticsInfo(@QueryMap TreeMap<String, String> queryMap);

    @GET("/gapi/v3/stat_measure/api_area")
    Single<HttpResponse<StatisticsAreaResponse>> doGetStatisticsArea(@QueryMap TreeMap<String, String> queryMap);

    @GET("/gapi/v3/stat_measure/api_area")
    Single<HttpResponse<StatisticsAreaResponse>> doGetStatisticsFloorArea(@QueryMap TreeMap<String, String> queryMap);

    /**
     * Rules are fetched with a form POST rather than a GET, so the map goes in the request body.
     */
    @FormUrlEncoded
    @POST("/v3/api/info/measure_rule/")
    Single<HttpResponse<RuleListResponse>> doGetFormulaRuleList(@FieldMap TreeMap<String, String> queryMap);

    @GET("/v3/api/measure/measure_zone_v2/")
    Single<HttpResponse<ZoneListResponse>> doGetZoneList(@QueryMap TreeMap<String, String> queryMap);

    @GET("/v3/api/measure/measure_zone_v2_total/")
    Single<HttpResponse<DataTotalResponse>> doGetZoneTotal(@QueryMap TreeMap<String, String> queryMap);

    @FormUrlEncoded
    @POST("/v3/api/measure/report_zone/")
    Single<HttpResponse<ReportDroppedResponse>> doReportZone(@FieldMap TreeMap<String, String> queryMap);

    @GET("/v3/api/measure/measure_zone_result_v2/")
    Single<HttpResponse<ZoneResultListResponse>> doGetZoneResultList(@QueryMap TreeMap<String, String> queryMap);

    @GET("/v3/api/measure/measure_zone_result_v2_total/")
    Single<HttpResponse<DataTotalResponse>> doGetZoneResultTotal(@QueryMap TreeMap<String, String> queryMap);

    @FormUrlEncoded
    @POST("/v3/api/measure/report_zone_result/")
    Single<HttpResponse<ReportDroppedResponse>> doReportZoneResult(@FieldMap TreeMap<String, String> queryMap);

    @GET("/v3/api/measure/issue/")
    Single<HttpResponse<IssueListResponse>> doGetIssueList(@QueryMap TreeMap<String, String> queryMap);

    @GET("/v3/api/measure/issue_log/")
    Single<HttpResponse<IssueLogListResponse>> doGetIssueLogList(@QueryMap TreeMap<String, String> queryMap);

    /**
     * The board overview posts form fields to a different path root from the other measurement
     * endpoints.
     */
    @FormUrlEncoded
    @POST("/op_stat_buildingqm/v1/papi/graphqls/measure_stat")
    Single<HttpResponse<BoardOverviewResponse>> doGetBoardOverview(@FieldMap TreeMap<String, String> queryMap);

    @GET("/measure/v1/papi/staff/measure_squad_and_repairer/")
    Single<HttpResponse<SquadAndRepairerListResponse>> doGetSquadList(@QueryMap TreeMap<String, String> queryMap);

    @FormUrlEncoded
    @POST("/measure/v1/papi/issue/report/")
    Single<HttpResponse<ReportDroppedResponse>> doReportIssue(@FieldMap TreeMap<String, String> queryMap);

    /**
     * Only this method returns an Observable rather than a Single. Retrofit still emits one
     * response per subscription and then completes.
     */
    @GET("/measure/v1/papi/measure_list/my_tasks/")
    Observable<HttpResponse<TaskListResponse>> doGetTaskList(@QueryMap TreeMap<String, String> queryMap);
}
