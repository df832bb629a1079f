/*
 * Declares the collaboration backend's endpoints as a Retrofit interface for RxJava, where each
 * method maps one HTTP path to a Single emitting the HttpResponse envelope around a typed body.
 * Every parameter set is a TreeMap of strings, so keys go out in sorted order. GET methods send
 * them as query parameters and POST methods as form fields. Reads cover job-class settings, issue
 * groups, subtasks, building and elevation views, issue lists and logs, while the writes edit or
 * create issues, issue groups and logs.
 */
package cn.nordalix.collaboration.biz.sync

import cn.nordalix.collaboration.entity.response.BuildingViewInfoResponse
import cn.nordalix.collaboration.entity.response.BuildingViewResponse
import cn.nordalix.collaboration.entity.response.IssueElevationResponse
import cn.nordalix.collaboration.entity.response.IssueFieldListResponse
import cn.nordalix.collaboration.entity.response.IssueGroupListResponse
import cn.nordalix.collaboration.entity.response.IssueGroupListWithPermissionResponse
import cn.nordalix.collaboration.entity.response.IssueGroupResponse
import cn.nordalix.collaboration.entity.response.IssueListResponse
import cn.nordalix.collaboration.entity.response.IssueLogListResponse
import cn.nordalix.collaboration.entity.response.IssueLotOperateResponse
import cn.nordalix.collaboration.entity.response.IssueResponse
import cn.nordalix.collaboration.entity.response.JobClsDetailResponse
import cn.nordalix.collaboration.entity.response.LevelInfoResponse
import cn.nordalix.collaboration.entity.response.NextCategoryResponse
import cn.nordalix.collaboration.entity.response.PersonnelListResponse
import cn.nordalix.collaboration.entity.response.ProjectJobClsSettingResponse
import cn.nordalix.collaboration.entity.response.RelatedIssueCountResponse
import cn.nordalix.collaboration.entity.response.SubTaskListResponse
import cn.nordalix.collaboration.entity.response.UserGuideStatusResponse
import cn.nordalix.network.response.EmptyResponse
import cn.nordalix.network.response.HttpResponse

import io.reactivex.Single

import java.util.TreeMap

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Retrofit builds the implementation at runtime. Every path starts with a slash, so it resolves
 * against the host root of the base URL, and any path segment on the base URL is dropped.
 */
interface CollaborationApi {

    @GET("/zj_collaboration/v1/papi/project_job_cls_setting/detail/")
    fun doGetProjectJobClsSetting(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<ProjectJobClsSettingResponse>>

    @GET("/zj_collaboration/v1/papi/job_cls/detail/")
    fun doGetJobClsInfo(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<JobClsDetailResponse>>

    @GET("/zj_collaboration/v1/papi/job_cls_issue_field/list/")
    fun doGetIssueFieldList(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<IssueFieldListResponse>>

    @GET("/zj_collaboration/v1/papi/job_cls_issue_field/personnel_areas/")
    fun doGetPersonnelListByRole(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<PersonnelListResponse>>

    /**
     * Shares its path and response type with doGetIssueGroupDetail, so which groups come back
     * depends only on the parameters the caller puts in the map.
     */
    @GET("/zj_collaboration/v1/papi/issue_grp/list/")
    fun doGetIssueGroupList(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<IssueGroupListResponse>>

    @GET("/zj_collaboration/v1/papi/issue_grp/all/")
    fun doGetIssueGroupListWithPermission(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<IssueGroupListWithPermissionResponse>>

    @GET("/zj_collaboration/v1/papi/issue_grp/list/")
    fun doGetIssueGroupDetail(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<IssueGroupListResponse>>

    @GET("/zj_collaboration/v1/papi/subtask/list/")
    fun doGetSubTaskList(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<SubTaskListResponse>>

    @GET("/zj_collaboration/v1/papi/issue_view/building_view/")
    fun doGetBuildingView(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<BuildingViewResponse>>

    @GET("/zj_collaboration/v1/papi/issue_view/building_view_info/")
    fun doGetBuildingViewInfo(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<BuildingViewInfoResponse>>

    @GET("/zj_collaboration/v1/papi/issue/level_info/")
    fun doGetIssueLevelInfo(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<LevelInfoResponse>>

    /**
     * Several list endpoints below all decode into IssueListResponse: subtask issues, elevation,
     * pass rate, single and double dimension, and workload. A change to that type affects each of
     * them.
     */
    @GET("/zj_collaboration/v1/papi/issue/list/")
    fun doGetIssueList(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<IssueListResponse>>

    @GET("/zj_collaboration/v1/papi/subtask/issue_list/")
    fun doGetSubtaskIssueList(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<IssueListResponse>>

    /**
     * Elevation views come from two paths, by category and by building, both decoding to
     * IssueElevationResponse. The matching issue list is fetched separately through
     * doGetElevationIssueList.
     */
    @GET("/zj_collaboration/v1/papi/issue/show_by_category/")
    fun doGetElevationByCategory(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<IssueElevationResponse>>

    @GET("/zj_collaboration/v1/papi/issue/show_by_building/")
    fun doGetElevationByBuilding(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<IssueElevationResponse>>

    @GET("/zj_collaboration/v1/papi/issue/list_by_area_and_category/")
    fun doGetElevationIssueList(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<IssueListResponse>>

    @GET("/zj_collaboration/v1/papi/issue/category_area_list/")
    fun doGetPassRateIssueList(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<IssueListResponse>>

    @GET("/zj_collaboration/v1/papi/issue/dimension_list/")
    fun doGetMultiDimensionIssueList(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<IssueListResponse>>

    @GET("/zj_collaboration/v1/papi/issue/double_dimension_list/")
    fun doGetDoubleDimensionIssueList(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<IssueListResponse>>

    @GET("/zj_collaboration/v1/papi/issue/workload_list/")
    fun doGetWorkloadIssueList(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<IssueListResponse>>

    @GET("/zj_collaboration/v1/papi/issue_with_lot/get_lot_issues/")
    fun doGetIssueLotOperateList(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<IssueLotOperateResponse>>

    @GET("/zj_collaboration/v1/papi/issue/detail/")
    fun doGetIssueDetail(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<IssueResponse>>

    @FormUrlEncoded
    @POST("/zj_collaboration/v1/papi/issue/edit/")
    fun doEditIssue(@FieldMap params: TreeMap<String, String>): Single<HttpResponse<IssueResponse>>

    @FormUrlEncoded
    @POST("/zj_collaboration/v1/papi/issue_grp/create/")
    fun doCreateIssueGroup(@FieldMap params: TreeMap<String, String>): Single<HttpResponse<IssueGroupResponse>>

    /**
     * Issue creation and log creation return EmptyResponse, so callers learn only the outcome
     * carried in the HttpResponse envelope, not the created record.
     */
    @FormUrlEncoded
    @POST("/zj_collaboration/v1/papi/issue_with_lot/create/")
    fun doCreateIssue(@FieldMap params: TreeMap<String, String>): Single<HttpResponse<EmptyResponse>>

    @FormUrlEncoded
    @POST("/zj_collaboration/v1/papi/issue_with_lot/create_log/")
    fun doCreateIssueLog(@FieldMap params: TreeMap<String, String>): Single<HttpResponse<EmptyResponse>>

    /**
     * Sharing is recorded with a GET, so its parameters travel in the URL query rather than in a
     * form body.
     */
    @GET("/zj_collaboration/v1/papi/issue/issue_shared/")
    fun doShareIssue(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<EmptyResponse>>

    @GET("/zj_collaboration/v1/papi/issue_log/list/")
    fun doGetIssueLogList(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<IssueLogListResponse>>

    /**
     * This endpoint and the next one sit outside the zj_collaboration prefix but are still
     * requested through the same base URL.
     */
    @GET("/uc/app_api/user_guide_status/")
    fun doGetUserGuideStatus(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<UserGuideStatusResponse>>

    @GET("/core_srv_check_item/category/next_category/")
    fun doGetNextCategoryList(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<NextCategoryResponse>>

    @GET("/zj_collaboration/v1/papi/user_related/issue_count/")
    fun doGetRelatedIssueCount(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<RelatedIssueCountResponse>>

    companion object
}
