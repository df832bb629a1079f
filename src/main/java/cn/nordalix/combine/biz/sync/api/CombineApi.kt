/*
 * Declares the Retrofit endpoints used by the combine module, one HTTP request per method. Every
 * method except doGetRequestInvitation returns an RxJava Single, which emits the parsed
 * HttpResponse once or fails. Paths that begin with a slash resolve from the host root; those
 * without one resolve against the base URL's path. Many methods take a TreeMap, so their query or
 * form parameters are sent in sorted key order.
 */
package cn.nordalix.combine.biz.sync.api

import cn.nordalix.combine.entity.request.TaskProgress
import cn.nordalix.combine.entity.response.AiEyeTask
import cn.nordalix.combine.entity.response.AiEyeTaskEntryList
import cn.nordalix.combine.entity.response.BoardConfigResponse
import cn.nordalix.combine.entity.response.CreateSubTaskModel
import cn.nordalix.combine.entity.response.JavaTodoList
import cn.nordalix.combine.entity.response.ManageOrganizationResponse
import cn.nordalix.combine.entity.response.NoticeResponse
import cn.nordalix.combine.entity.response.OrgProjectResponse
import cn.nordalix.combine.entity.response.OrgTeamResponse
import cn.nordalix.combine.entity.response.PhoneContactResponse
import cn.nordalix.combine.entity.response.PyTodoList
import cn.nordalix.combine.entity.response.RelatedIssueResponse
import cn.nordalix.combine.entity.response.RequestListResponse
import cn.nordalix.combine.entity.response.RequestResponse
import cn.nordalix.combine.entity.response.RoleListResponse
import cn.nordalix.combine.entity.response.TaskInvestigationListResponse
import cn.nordalix.combine.entity.response.TodoAppFlowResponse
import cn.nordalix.combine.entity.response.TodoIssueInfoResponse
import cn.nordalix.combine.entity.response.TrialCenterLoginInfoResponse
import cn.nordalix.combine.entity.response.TrialCenterProjectListResponse
import cn.nordalix.combine.entity.response.UpdateInvitationResponse
import cn.nordalix.combine.entity.response.ViewInvitationResponse
import cn.nordalix.combine.entity.response.ZJYModelTask
import cn.nordalix.combine.entity.upload.PushModuleJump
import cn.nordalix.network.response.EmptyResponse
import cn.nordalix.network.response.HttpResponse

import io.reactivex.Single

import java.util.TreeMap

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface CombineApi {

    /**
     * The token travels as a query parameter alongside the task id, project id and task type.
     */
    @GET("zhyj/zjy/task/list")
    fun getZJYTaskList(@Query("hyTaskId") id: Long,
                       @Query("token") token: String,
                       @Query("projectId") projectId: Long,
                       @Query("hyTaskType") hyTaskType: Int
    ): Single<HttpResponse<ZJYModelTask>>

    /**
     * Takes the same four query parameters as the list call, but uses a different path and
     * response type.
     */
    @GET("zhyj/zjy/task/module")
    fun getSubTaskList(@Query("hyTaskId") id: Long,
                       @Query("token") token: String,
                       @Query("projectId") projectId: Long,
                       @Query("hyTaskType") hyTaskType: Int
    ): Single<HttpResponse<CreateSubTaskModel>>

    /**
     * Form-encoded POST. The caller supplies the whole payload as a single string in the "params"
     * field.
     */
    @POST("zhyj/zjy/task/bind")
    @FormUrlEncoded
    fun bindTask(
            @Field("params") s: String
    ): Single<HttpResponse<EmptyResponse>>

    /**
     * PUT whose body is the TaskProgress object, serialized by the configured converter.
     */
    @PUT("zhyj/ceoai/task/progress")
    fun updateTaskProgress(@Body taskProgress: TaskProgress): Single<HttpResponse<EmptyResponse>>

    /**
     * Uses the same userId and phone query pair as the list call below, but returns AiEyeTask.
     */
    @GET("zhyj/ceoai/task/item")
    fun getAiEyeTaskCount(@Query("userId") userId: String, @Query("phone") phone: String): Single<HttpResponse<AiEyeTask>>

    @GET("zhyj/ceoai/task/list")
    fun getAiEyesTaskList(@Query("userId") userId: String, @Query("phone") phone: String): Single<HttpResponse<AiEyeTaskEntryList>>

    /**
     * Takes the same three query parameters as the next call, against a different service path and
     * with a different response type.
     */
    @GET("setting/v3/papi/approval_manage/app_task_todo_list/")
    fun getAppTaskTodoList(@Query("to_me") toMe: String, @Query("group_id") groupId: Long, @Query("token") token: String):
            Single<HttpResponse<PyTodoList>>

    @GET("japi/supply/supply/notify/app/items/")
    fun getJavaAppTaskTodoList(@Query("to_me") toMe: String, @Query("group_id") groupId: Long, @Query("token") token: String):
            Single<HttpResponse<JavaTodoList>>

    /**
     * Adds category_cls to the usual to_me, group_id and token parameters, and reuses the
     * AiEyeTask response type.
     */
    @GET("setting/v3/papi/approval_manage/task_todo_list/")
    fun getFileAuditCount(@Query("to_me") toMe: String, @Query("group_id") groupId: Long, @Query("category_cls") categoryCls: Long, @Query("token") token: String): Single<HttpResponse<AiEyeTask>>

    /**
     * Every entry in the map becomes a query parameter.
     */
    @GET("/buildingqm/v1/fb/buildingqm/my_issue_todo_brief_list/")
    fun doGetBuildingTodoIssueInfo(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<TodoIssueInfoResponse>>


    @GET("/houseqm/v3/papi/houseqm/my_issue_todo_brief_list/")
    fun doGetHouseTodoIssueInfo(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<TodoIssueInfoResponse>>

    @GET("/zj_user_config/v1/papi/aio/get_user_config/")
    fun doGetUserBoardConfig(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<BoardConfigResponse>>

    /**
     * Form-encoded POST; each map entry is sent as one form field.
     */
    @POST("/zj_user_config/v1/papi/aio/set_user_config/")
    @FormUrlEncoded
    fun doSetUserBoardConfig(@FieldMap params: TreeMap<String, String>): Single<HttpResponse<EmptyResponse>>

    /**
     * GET with all parameters supplied through the query map.
     */
    @GET("/safety_inspection/v1/papi/scheduled_task/todo_list/")
    fun doGetTaskInvestigationList(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<TaskInvestigationListResponse>>

    /**
     * Takes only group_id and token, and reuses the AiEyeTask response type.
     */
    @GET("japi/supply/supply/notify/app/item")
    fun getProcurementManagement(@Query("group_id") groupId: Long, @Query("token") token: String): Single<HttpResponse<AiEyeTask>>

    @POST
    fun doPushStatisticsModuleJump(@Url url: String, @Body pushModuleJump: PushModuleJump): Single<HttpResponse<EmptyResponse>>

    @GET("/core_srv_notify/stat/list/")
    fun doGetNoticeList(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<NoticeResponse>>

    @GET("/core_srv_notify/stat/detail/")
    fun doGetNoticeDetail(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<NoticeResponse>>

    /**
     * Form-encoded POST that takes its fields from the map.
     */
    @POST("/core_srv_notify/stat/set_read_status/")
    @FormUrlEncoded
    fun doSetNoticeReadStatus(@FieldMap params: TreeMap<String, String>): Single<HttpResponse<EmptyResponse>>

    /**
     * GET whose query parameters come from the map and whose result is PhoneContactResponse.
     */
    @GET("/uc/app_org/address_book/")
    fun doGetPhoneContact(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<PhoneContactResponse>>

    @GET("/app_flow/v1/papi/todo/list/stat/")
    fun doGetTodoAppFlow(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<TodoAppFlowResponse>>

    @GET("/uc/app_org/org/")
    fun doGetManageOrganization(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<ManageOrganizationResponse>>

    @GET("/uc/trial_scenario/list_all/")
    fun doGetTrialCenterProjectList(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<TrialCenterProjectListResponse>>

    @GET("/uc/app_org/role_list/")
    fun doGetRoleList(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<RoleListResponse>>

    /**
     * Form-encoded POST; each entry of the map is sent as one form field.
     */
    @POST("/uc/app_org/update_user_role/")
    @FormUrlEncoded
    fun doUpdateUserRole(@FieldMap params: TreeMap<String, String>): Single<HttpResponse<EmptyResponse>>

    @GET("/uc/app/trial_scenario_login/")
    fun doGetTrialCenterLogin(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<TrialCenterLoginInfoResponse>>

    @GET("/zj_collaboration/v1/papi/user_related/my_issues/")
    fun doGetUserRelatedIssue(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<RelatedIssueResponse>>

    @GET("/uc/org_join/request_list/")
    fun doGetRequestList(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<RequestListResponse>>

    /**
     * Annotation order does not matter; this is a form-encoded POST like the others.
     */
    @FormUrlEncoded
    @POST("/uc/org_join/update_request/")
    fun doUpdateRequest(@FieldMap params: TreeMap<String, String>): Single<HttpResponse<RequestResponse>>

    @GET("/uc/org_join/view_invitation/")
    fun doGetViewInvitation(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<ViewInvitationResponse>>

    /**
     * Returns a plain Call rather than a Single, so the caller must execute or enqueue it. The
     * whole URL comes from the argument.
     */
    @GET
    fun doGetRequestInvitation(@Url url: String): Call<HttpResponse<EmptyResponse>>

    @FormUrlEncoded
    @POST("/uc/org_join/update_invitation/")
    fun doUpdateInvitation(@FieldMap params: TreeMap<String, String>): Single<HttpResponse<UpdateInvitationResponse>>

    /**
     * Form-encoded POST whose result is parsed as OrgTeamResponse.
     */
    @FormUrlEncoded
    @POST("/uc/app_org/team_add/")
    fun doAddTeam(@FieldMap params: TreeMap<String, String>): Single<HttpResponse<OrgTeamResponse>>

    @FormUrlEncoded
    @POST("/uc/app_org/project_add/")
    fun doAddProject(@FieldMap params: TreeMap<String, String>): Single<HttpResponse<OrgProjectResponse>>

    /**
     * An empty companion object, which lets extension members be declared on CombineApi.Companion.
     */
    companion object
}
