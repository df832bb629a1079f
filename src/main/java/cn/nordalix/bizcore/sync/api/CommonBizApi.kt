/*
 * Declares Retrofit HTTP endpoints for accounts, login, organisation setup, users and permissions,
 * categories, fixing presets, settings, logs and files. Each method only describes a request:
 * Retrofit builds the implementation, and the returned Single makes the call when subscribed,
 * emitting one HttpResponse wrapper around the typed body or an error. Parameters come in as
 * TreeMaps, so form fields and query parameters are written in sorted key order. Fixed paths begin
 * with a slash, so they resolve against the host of the base URL; methods taking @Url let the
 * caller give the address.
 */
package cn.nordalix.bizcore.sync.api

import cn.nordalix.bizcore.entity.response.ApkVersionInfoResponse
import cn.nordalix.bizcore.entity.response.AppConfigResponse
import cn.nordalix.bizcore.entity.response.AreaResponse
import cn.nordalix.bizcore.entity.response.AreaUnitListResponse
import cn.nordalix.bizcore.entity.response.CategoryAndCheckItemResponse
import cn.nordalix.bizcore.entity.response.CategoryAttachmentResponse
import cn.nordalix.bizcore.entity.response.CategoryDetailResponse
import cn.nordalix.bizcore.entity.response.CategoryExtraResponse
import cn.nordalix.bizcore.entity.response.CategoryLabelClsResponse
import cn.nordalix.bizcore.entity.response.CategoryLabelMappingResponse
import cn.nordalix.bizcore.entity.response.CategoryLabelResponse
import cn.nordalix.bizcore.entity.response.CategoryTypeListResponse
import cn.nordalix.bizcore.entity.response.CheckItemAttachmentResponse
import cn.nordalix.bizcore.entity.response.CheckYzkfrResponse
import cn.nordalix.bizcore.entity.response.CustomerInfoListResponse
import cn.nordalix.bizcore.entity.response.DownloadFileInfoResponse
import cn.nordalix.bizcore.entity.response.EnterpriseResponse
import cn.nordalix.bizcore.entity.response.FixingPresetResponse
import cn.nordalix.bizcore.entity.response.GenerateInvitationResponse
import cn.nordalix.bizcore.entity.response.GroupFixingPresetResponse
import cn.nordalix.bizcore.entity.response.GroupResponse
import cn.nordalix.bizcore.entity.response.IssueCommonDescResponse
import cn.nordalix.bizcore.entity.response.IssueTextMatchResponse
import cn.nordalix.bizcore.entity.response.LoginResponse
import cn.nordalix.bizcore.entity.response.ManageFlagResponse
import cn.nordalix.bizcore.entity.response.ModuleTeamProjectResponse
import cn.nordalix.bizcore.entity.response.OrgStatusResponse
import cn.nordalix.bizcore.entity.response.ProjAndTeamSettingResponse
import cn.nordalix.bizcore.entity.response.ProjectPermissionResponse
import cn.nordalix.bizcore.entity.response.ProjectSettingV2Response
import cn.nordalix.bizcore.entity.response.RegionResponse
import cn.nordalix.bizcore.entity.response.RegisterResponse
import cn.nordalix.bizcore.entity.response.RootCategoryInfoResponse
import cn.nordalix.bizcore.entity.response.SplashPageResponse
import cn.nordalix.bizcore.entity.response.TemplateProjectResponse
import cn.nordalix.bizcore.entity.response.TriggerResponse
import cn.nordalix.bizcore.entity.response.UserResponse
import cn.nordalix.bizcore.entity.response.UserRolesInProjectResponse
import cn.nordalix.bizcore.entity.response.VerifyCaptchaResponse
import cn.nordalix.bizcore.entity.upload.UploadIssueSpeechInfo
import cn.nordalix.bizcore.entity.upload.UploadIssueTextMatchInfo
import cn.nordalix.network.response.EmptyResponse
import cn.nordalix.network.response.HttpResponse
import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url
import java.util.TreeMap

interface CommonBizApi {

    /**
     * An empty companion object: it adds no members but gives CommonBizApi.Companion as a receiver
     * that extension functions can target.
     */
    companion object

    /**
     * Captcha verification, account creation and captcha sending are three separate form POSTs;
     * nothing in this interface links them, so their order is left to the caller.
     */
    @FormUrlEncoded
    @POST("/uc/register/verify_sms_captcha_for_registration/")
    fun doVerifyCaptcha(@FieldMap params: TreeMap<String, String>):
            Single<HttpResponse<VerifyCaptchaResponse>>

    @FormUrlEncoded
    @POST("/uc/register/create_account/")
    fun doRegisterAccount(@FieldMap params: TreeMap<String, String>):
            Single<HttpResponse<RegisterResponse>>

    /**
     * The body type is EmptyResponse, so a caller learns only success or failure through the
     * HttpResponse wrapper.
     */
    @FormUrlEncoded
    @POST("/uc/register/send_sms_captcha_gt/")
    fun doGetSendCaptcha(@FieldMap params: TreeMap<String, String>):
            Single<HttpResponse<EmptyResponse>>

    @GET("/uc/user/whether_trigger_verify/")
    fun isTriggerVerify(@QueryMap params: TreeMap<String, String>):
            Single<HttpResponse<TriggerResponse>>

    @FormUrlEncoded
    @POST("/uc/init/create_group/")
    fun createGroup(@FieldMap params: TreeMap<String, String>):
            Single<HttpResponse<GroupResponse>>

    @FormUrlEncoded
    @POST("/uc/init/area_list/")
    fun pullRegionList(@FieldMap params: TreeMap<String, String>):
            Single<HttpResponse<RegionResponse>>

    @FormUrlEncoded
    @POST("/uc/init/manual_set_up/")
    fun doManualSetUpOrg(@FieldMap params: TreeMap<String, String>):
            Single<HttpResponse<EmptyResponse>>

    /**
     * Returns TemplateProjectResponse, whereas doManualSetUpOrg above replies with EmptyResponse.
     */
    @FormUrlEncoded
    @POST("/uc/init/create_template_projects/")
    fun createTemplateProjects(@FieldMap params: TreeMap<String, String>):
            Single<HttpResponse<TemplateProjectResponse>>

    /**
     * doLoginIn, doLoginByVerification, doLoginInSSO and doLoginInZjzzSSO all yield LoginResponse;
     * all but doLoginInSSO post form fields, while doLoginInSSO sends its map as query parameters
     * on a GET.
     */
    @FormUrlEncoded
    @POST("/uc/app/verify_login/")
    fun doLoginIn(@FieldMap params: TreeMap<String, String>):
            Single<HttpResponse<LoginResponse>>

    @FormUrlEncoded
    @POST("/uc/app/sms_login/")
    fun doLoginByVerification(@FieldMap params: TreeMap<String, String>):
            Single<HttpResponse<LoginResponse>>

    @GET("/zj_sso/v2/papi/sso/client/app_login/")
    fun doLoginInSSO(@QueryMap params: TreeMap<String, String>):
            Single<HttpResponse<LoginResponse>>

    @FormUrlEncoded
    @POST("/bs_adapter_zhongjiaojian2_sync/sso/app_login/")
    fun doLoginInZjzzSSO(@FieldMap params: TreeMap<String, String>):
            Single<HttpResponse<LoginResponse>>

    /**
     * Logout is a form POST with an EmptyResponse body.
     */
    @FormUrlEncoded
    @POST("/uc/app/logout/")
    fun doLoginOut(@FieldMap params: TreeMap<String, String>):
            Single<HttpResponse<EmptyResponse>>

    @FormUrlEncoded
    @POST("/uc/user/add_perfect_info/")
    fun doAddCustomerInfo(@FieldMap params: TreeMap<String, String>):
            Single<HttpResponse<EmptyResponse>>

    @GET("/uc/app_api/user_in_project/")
    fun doGetUserList(@QueryMap params: TreeMap<String, String>):
            Single<HttpResponse<UserResponse>>

    @GET("/uc/project/user_roles_in_project/")
    fun doGetUserRoleInProject(@QueryMap params: TreeMap<String, String>):
            Single<HttpResponse<UserRolesInProjectResponse>>

    /**
     * Permission checking is a form POST, while the two user lookups above it are GETs.
     */
    @FormUrlEncoded
    @POST("/uc/common/check_project_permissions/")
    fun doCheckProjectPermissions(@FieldMap params: TreeMap<String, String>):
            Single<HttpResponse<ProjectPermissionResponse>>

    @FormUrlEncoded
    @POST("/uc/org_join/gen_invitation/")
    fun doGenerateInvitation(@FieldMap params: TreeMap<String, String>):
            Single<HttpResponse<GenerateInvitationResponse>>

    /**
     * doGetRootCategoryInfo and doGetRootCategoryList share RootCategoryInfoResponse but call
     * different paths.
     */
    @GET("/core_srv_check_item/check_item/category/get_root_category/")
    fun doGetRootCategoryInfo(@QueryMap params: TreeMap<String, String>):
            Single<HttpResponse<RootCategoryInfoResponse>>

    @GET("/core_srv_category/check_item/list/")
    fun doGetRootCategoryList(@QueryMap params: TreeMap<String, String>):
            Single<HttpResponse<RootCategoryInfoResponse>>

    @GET("/area/v1/papi/area/list/")
    fun doGetAreaList(@QueryMap params: TreeMap<String, String>):
            Single<HttpResponse<AreaResponse>>

    /**
     * The category attachment and check item attachment lists use different paths and distinct
     * response types.
     */
    @GET("/v3/api/info/check_item_attachment/")
    fun doGetCategoryAttachmentList(@QueryMap params: TreeMap<String, String>):
            Single<HttpResponse<CategoryAttachmentResponse>>

    @GET("/core_srv_category/check_item/attachment_list/")
    fun doGetCheckItemAttachmentList(@QueryMap params: TreeMap<String, String>):
            Single<HttpResponse<CheckItemAttachmentResponse>>

    /**
     * FixingPresetResponse is the type whose items and last_id the paged preset sync reads, where
     * a last_id of -1 ends paging.
     */
    @GET("/core_srv_check_item/check_item/fixing_preset_app/app_list_fixing_preset/")
    fun doGetFixingPreset(@QueryMap params: TreeMap<String, String>):
            Single<HttpResponse<FixingPresetResponse>>

    @GET("/check_item/v1/papi/category/search_property_unscoped/")
    fun pullCategoryExtra(@QueryMap params: TreeMap<String, String>):
            Single<HttpResponse<CategoryExtraResponse>>

    /**
     * Returns GroupFixingPresetResponse, a different type from doGetFixingPreset's, although both
     * paths sit under the same fixing_preset_app segment.
     */
    @GET("/core_srv_check_item/check_item/fixing_preset_app/list_group_fixing_preset/")
    fun pullGroupFixingPreset(@QueryMap params: TreeMap<String, String>):
            Single<HttpResponse<GroupFixingPresetResponse>>

    @GET("/core_srv_category/category/detail/")
    fun doGetCategoryDetail(@QueryMap params: TreeMap<String, String>):
            Single<HttpResponse<CategoryDetailResponse>>

    /**
     * This and doGetCategoryListByRootId hit the same path with the same response type; they differ only
     * in name.
     */
    @GET("/core_srv_category/info/check_item_v3/")
    fun doGetCategoryList(@QueryMap params: TreeMap<String, String>):
            Single<HttpResponse<CategoryAndCheckItemResponse>>

    @GET("/core_srv_category/info/check_item_v3/")
    fun doGetCategoryListByRootId(@QueryMap params: TreeMap<String, String>):
            Single<HttpResponse<CategoryAndCheckItemResponse>>

    @GET("/core_srv_category/ci_type/list/")
    fun doGetCategoryTypeList(@QueryMap params: TreeMap<String, String>)
    : Single<HttpResponse<CategoryTypeListResponse>>

    @GET("/core_srv_category/label_cls/list/")
    fun doGetCategoryLabelClsList(@QueryMap params: TreeMap<String, String>)
            : Single<HttpResponse<CategoryLabelClsResponse>>

    @GET("/core_srv_category/label/list/")
    fun doGetLabelList(@QueryMap params: TreeMap<String, String>)
            : Single<HttpResponse<CategoryLabelResponse>>

    @GET("/core_srv_category/label_mapping/increment_list/")
    fun doGetLabelMappingList(@QueryMap params: TreeMap<String, String>)
            : Single<HttpResponse<CategoryLabelMappingResponse>>

    @GET("/setting/v3/papi/mixapp/get_boot_page/")
    fun doGetCustomSplashPage(@QueryMap params: TreeMap<String, String>)
            : Single<HttpResponse<SplashPageResponse>>

    @GET("/uc/setting/list_by_type/")
    fun doGetCustomerInfoList(@QueryMap params: TreeMap<String, String>)
            : Single<HttpResponse<CustomerInfoListResponse>>

    @GET("/uc/app_api/new_group_home/")
    fun doGetModuleTeamProject(@QueryMap params: TreeMap<String, String>)
            : Single<HttpResponse<ModuleTeamProjectResponse>>

    @GET("/uc/app_org/org_status/")
    fun doGetOrgStatus(@QueryMap params: TreeMap<String, String>)
            : Single<HttpResponse<OrgStatusResponse>>

    @GET("/uc/app_api/get_manage_flag/")
    fun doGetModuleManageFlag(@QueryMap params: TreeMap<String, String>)
            : Single<HttpResponse<ManageFlagResponse>>

    @GET("/platform/v1/papi/app_conf/config/")
    fun doGetAppConfig(@QueryMap params: TreeMap<String, String>)
            : Single<HttpResponse<AppConfigResponse>>

    @GET("/base_srv_module/v1/gapi/area/unit/increment_list/")
    fun doGetAreaUnitList(@QueryMap params: TreeMap<String, String>)
            : Single<HttpResponse<AreaUnitListResponse>>

    /**
     * Named as a getter but sent as a form POST, so its parameters go in the request body rather
     * than the URL.
     */
    @FormUrlEncoded
    @POST("/v2/api/team_and_project/setting")
    fun doGetProjAndTeamSetting(@FieldMap params: TreeMap<String, String>)
            : Single<HttpResponse<ProjAndTeamSettingResponse>>

    /**
     * pullProjectSettingV2 and pullProjectSettingV2ByBdYzkfr return the same
     * ProjectSettingV2Response from different paths, so callers can handle either result the same
     * way.
     */
    @GET("/setting/v3/papi/mine/project_settings/")
    fun pullProjectSettingV2(@QueryMap params: TreeMap<String, String>)
            : Single<HttpResponse<ProjectSettingV2Response>>

    @GET("/custom_bda_repossession/v1/papi/mine/project_settings/")
    fun pullProjectSettingV2ByBdYzkfr(@QueryMap params: TreeMap<String, String>)
            : Single<HttpResponse<ProjectSettingV2Response>>

    @GET("/setting/v3/papi/houseqm/check_yzkfr/")
    fun doGetCheckYzkfr(@QueryMap params: TreeMap<String, String>)
            : Single<HttpResponse<CheckYzkfrResponse>>

    @GET("/app_recognition_center/v1/japi/issue_text/match/")
    fun doGetIssueTextMatchList(@QueryMap params: TreeMap<String, String>)
            : Single<HttpResponse<IssueTextMatchResponse>>

    /**
     * First of two doUploadCustomLog overloads on the same path; this one sends plain form fields.
     */
    @FormUrlEncoded
    @POST("/v2/api/log/report")
    fun doUploadCustomLog(@FieldMap params: TreeMap<String, String>)
            : Single<HttpResponse<EmptyResponse>>

    /**
     * Multipart overload: each PartMap entry becomes a part named by its key, and the extra Part
     * is sent alongside them; Kotlin picks the overload by argument types.
     */
    @Multipart
    @POST("/v2/api/log/report")
    fun doUploadCustomLog(@PartMap params: TreeMap<String, RequestBody>,
                          @Part part: MultipartBody.Part)
            : Single<HttpResponse<EmptyResponse>>

    /**
     * Form POST whose EmptyResponse body carries no data.
     */
    @FormUrlEncoded
    @POST("/v2/api/change_password")
    fun doChangePassword(@FieldMap params: TreeMap<String, String>): Single<HttpResponse<EmptyResponse>>

    @POST
    fun doReportIssueSpeechResult(@Url url: String?, @Body speechInfo: UploadIssueSpeechInfo,
                                  @Query("token") token: String?): Single<HttpResponse<EmptyResponse>>

    /**
     * Same shape as doReportIssueSpeechResult, with UploadIssueTextMatchInfo as the body.
     */
    @POST
    fun doReportIssueTextMatchResult(@Url url: String?, @Body textMatchInfo: UploadIssueTextMatchInfo,
                                     @Query("token") token: String?): Single<HttpResponse<EmptyResponse>>

    /**
     * A POST rather than a GET, answering with DownloadFileInfoResponse.
     */
    @FormUrlEncoded
    @POST("/platform/v1/papi/app_file/download/")
    fun doGetFileUrl(@FieldMap params: TreeMap<String, String>): Single<HttpResponse<DownloadFileInfoResponse>>

    @GET
    fun doGetEnterpriseList(@Url url: String?, @QueryMap params: TreeMap<String, String>): Single<HttpResponse<EnterpriseResponse>>

    /**
     * Unlike doGetEnterpriseList, url is non-null here, so Kotlin callers cannot pass null.
     */
    @GET
    fun doGetApkVersionInfo(@Url url: String, @QueryMap params: TreeMap<String, String>): Single<HttpResponse<ApkVersionInfoResponse>>

    /**
     * Combines a token header, a caller-chosen URL and form fields; Retrofit omits the header when
     * token is null.
     */
    @FormUrlEncoded
    @POST
    fun doCommonDescList(@Header("token") token: String?, @Url url: String?, @FieldMap params: TreeMap<String, String>): Single<HttpResponse<IssueCommonDescResponse>>
}
