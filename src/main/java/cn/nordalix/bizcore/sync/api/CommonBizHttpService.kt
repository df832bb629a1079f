/*
 * Builds one client per host and turns each call into a Single that yields the unwrapped reply or
 * a value mapped from it. Every request method takes the same path: params() merges the app and
 * device entries, the current token and the method's non-null arguments into a sorted map, the
 * generated api method sends it, and data() adds retries, picks the thread and unwraps the reply
 * for the named port. Many calls then map the result to a list, a DTO or a saved form. The
 * companion object holds the shared state: optional host and token overrides and the one cached
 * instance, which init drops so the next getInstance rebuilds it.
 */
package cn.nordalix.bizcore.sync.api

import android.provider.Settings
import android.text.TextUtils
import cn.nordalix.bizbase.entity.RequestPortBO
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.common.CategoryAttachment
import cn.nordalix.bizcore.db.dataobject.common.CategoryExtra
import cn.nordalix.bizcore.db.dataobject.common.CategoryLabel
import cn.nordalix.bizcore.db.dataobject.common.CategoryLabelCls
import cn.nordalix.bizcore.db.dataobject.common.CategoryType
import cn.nordalix.bizcore.db.dataobject.common.CustomLog
import cn.nordalix.bizcore.db.dataobject.common.IssueSpeechInfo
import cn.nordalix.bizcore.db.dataobject.common.IssueTextMatchInfo
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.entity.biz.ApkBean
import cn.nordalix.bizcore.entity.biz.CustomerInfo
import cn.nordalix.bizcore.entity.biz.GroupInfo
import cn.nordalix.bizcore.entity.biz.IssueMatchCategory
import cn.nordalix.bizcore.entity.biz.Region
import cn.nordalix.bizcore.entity.biz.RootCategoryInfo
import cn.nordalix.bizcore.entity.biz.ServerInfo
import cn.nordalix.bizcore.entity.biz.UserRoleInProject
import cn.nordalix.bizcore.entity.dto.CategoryAndCheckItemDTO
import cn.nordalix.bizcore.entity.dto.CategoryDetailDTO
import cn.nordalix.bizcore.entity.dto.ModuleTeamProjectDTO
import cn.nordalix.bizcore.entity.dto.ProjectAndTeamSettingDTO
import cn.nordalix.bizcore.entity.response.AppConfigResponse
import cn.nordalix.bizcore.entity.response.AreaUnitListResponse
import cn.nordalix.bizcore.entity.response.CategoryLabelMappingResponse
import cn.nordalix.bizcore.entity.response.CheckYzkfrResponse
import cn.nordalix.bizcore.entity.response.FixingPresetResponse
import cn.nordalix.bizcore.entity.response.GenerateInvitationResponse
import cn.nordalix.bizcore.entity.response.GroupFixingPresetResponse
import cn.nordalix.bizcore.entity.response.IssueCommonDescResponse
import cn.nordalix.bizcore.entity.response.ManageFlagResponse
import cn.nordalix.bizcore.entity.response.OrgStatusResponse
import cn.nordalix.bizcore.entity.response.ProjectSettingV2Response
import cn.nordalix.bizcore.entity.response.RegisterResponse
import cn.nordalix.bizcore.entity.response.SplashPageResponse
import cn.nordalix.bizcore.entity.response.TemplateProjectResponse
import cn.nordalix.bizcore.entity.response.LoginResponse
import cn.nordalix.bizcore.entity.response.VerifyCaptchaResponse
import cn.nordalix.bizcore.entity.upload.UploadIssueSpeechInfo
import cn.nordalix.bizcore.entity.upload.UploadIssueTextMatchInfo
import cn.nordalix.bizcore.helper.GrowingIoPropsHelper
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.sync.FlowableRetryHandler
import cn.nordalix.bizcore.sync.NullDataResponseTransformer
import cn.nordalix.network.response.BaseBizResponse
import cn.nordalix.network.response.EmptyResponse
import cn.nordalix.network.response.HttpResponse
import com.google.gson.Gson
import common.base.app.BaseApplication
import framework.base.http.HttpFacade
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import okhttp3.OkHttpClient
import java.util.TreeMap

/**
 * The requests every module shares (login, users, projects and teams, areas, categories and check
 * items, settings, file urls, logs) against the service host, with the token of the logged-in user.
 * Each request names its port (RequestPortBO), retries as FlowableRetryHandler says and hands on
 * the response data, or a BizException for a result code other than 0.
 */
class CommonBizHttpService private constructor(private val host: String) {

    /**
     * Built once per instance from the host given at construction, so a host change only takes
     * effect through a new instance, which init arranges by clearing the cached one.
     */
    private val api: CommonBizApi = HttpFacade(host, GrowingIoPropsHelper.getAppInfoMap(BaseApplication.getContext()))
            .create(CommonBizApi::class.java)

    /**
     * The order matters: retryWhen wraps the raw HTTP Single, so each retry subscribes to the call
     * again; subscribeOn runs it on the given scheduler or on Schedulers.io when null; only then
     * does NullDataResponseTransformer turn HttpResponse<T> into T. Errors the transformer raises
     * from a reply come after retryWhen and are never retried; only failures of the call itself
     * reach FlowableRetryHandler.
     */
    private fun <T : BaseBizResponse> Single<HttpResponse<T>>.data(port: RequestPortBO, scheduler: Scheduler?): Single<T> {
        val request = retryWhen(FlowableRetryHandler(port.url))
        return request.subscribeOn(scheduler ?: Schedulers.io())
                .compose(NullDataResponseTransformer<T>(port))
    }

    /**
     * Every port uses this instance's host; the key is the request's short code, and one code can
     * serve several methods, as C25 does for three category fetches.
     */
    private fun port(key: String, path: String) = RequestPortBO(key, host, path)

    /**
     * Starts from a fresh map from getAppConfig, so requests never share one. The token is set
     * before the pairs, so a pair named token, or one matching an app-info key, would replace it.
     * Each value goes through toString, e.g. projectId 42L becomes "42" and is_small true becomes
     * "1". Because the map is a TreeMap, keys come out in sorted order.
     */
    private fun params(vararg pairs: Pair<String, Any?>): TreeMap<String, String> {
        val params = getAppConfig()
        // With no token anywhere the key is still sent, with an empty value.
        params["token"] = getToken() ?: ""
        for ((key, value) in pairs) {
            // Null arguments are left out entirely, which is how optional fields such as province
            // or job_cls_id are dropped from a request.
            if (value != null) {
                params[key] = value.toString()
            }
        }
        return params
    }

    // ---- account -------------------------------------------------------------------------------

    fun verifyCaptcha(mobile: String, captcha: String): Single<VerifyCaptchaResponse> =
            api.doVerifyCaptcha(params("mobile" to mobile, "captcha" to captcha))
                    .data(port("C01", "/uc/register/verify_sms_captcha_for_registration/"), null)

    /**
     * All six fields are non-null, so every one is sent; the reply carries user_info and token.
     */
    fun register(user_name: String, real_name: String, password: String, email: String, mobile: String,
                 captcha: String): Single<RegisterResponse> =
            api.doRegisterAccount(params("user_name" to user_name, "real_name" to real_name, "password" to password,
                    "email" to email, "mobile" to mobile, "captcha" to captcha))
                    .data(port("C02", "/uc/register/create_account/"), null)

    /**
     * Goes through params() like every other call, so it also carries whatever token is stored at
     * that moment, or an empty one.
     */
    fun login(userName: String, password: String): Single<LoginResponse> =
            api.doLoginIn(params("user_name" to userName, "password" to password))
                    .data(port("C03", "/uc/app/verify_login/"), null)

    fun loginBySms(mobile: String, captcha: String): Single<LoginResponse> =
            api.doLoginByVerification(params("mobile" to mobile, "captcha" to captcha))
                    .data(port("C04", "/uc/app/sms_login/"), null)

    /**
     * Sends only the shared entries and the token.
     */
    fun logout(): Single<EmptyResponse> =
            api.doLoginOut(params()).data(port("C05", "/uc/app/logout/"), null)

    fun changePassword(oldPassword: String, newPassword: String, newPasswordConfirm: String): Single<EmptyResponse> =
            api.doChangePassword(params("old_password" to oldPassword, "new_password" to newPassword,
                    "new_password_confirm" to newPasswordConfirm))
                    .data(port("C06", "/v2/api/change_password"), null)

    /**
     * A property getter, so each read builds a new, unsubscribed request; nothing is cached
     * between reads.
     */
    val splashPage: Single<SplashPageResponse>
        get() = api.doGetCustomSplashPage(params()).data(port("C07", "/setting/v3/papi/mixapp/get_boot_page/"), null)

    /**
     * Same as splashPage: a new request on every read.
     */
    val appConfig: Single<AppConfigResponse>
        get() = api.doGetAppConfig(params()).data(port("C08", "/platform/v1/papi/app_conf/config/"), null)

    /**
     * The api method gets the full URL as well as the port, both built from the same path, so a
     * path change has to be made in both places.
     */
    fun getApkVersionInfo(packageName: String): Single<ApkBean> =
            api.doGetApkVersionInfo("$host/platform/v1/papi/app_version/latest/", params("package_name" to packageName))
                    .data(port("C09", "/platform/v1/papi/app_version/latest/"), null)
                    .map(ApkVersionInfoMapper)

    /**
     * Like getApkVersionInfo, the full URL and the port repeat one path;
     * EnterpriseServerListMapper turns the reply into a ServerInfo list.
     */
    fun getEnterpriseList(): Single<List<ServerInfo>> =
            api.doGetEnterpriseList("$host/platform/v1/papi/enterprise/list/", params())
                    .data(port("C10", "/platform/v1/papi/enterprise/list/"), null)
                    .map(EnterpriseServerListMapper)

    // ---- organization --------------------------------------------------------------------------

    fun getModuleTeamProject(scheduler: Scheduler?): Single<ModuleTeamProjectDTO> {
        // Kept in a local so the same port object reaches both data() and the mapper.
        val port = port("C12", "/uc/app_api/new_group_home/")
        // The user id given to the mapper is read when this method is called, not when the Single
        // is subscribed, so a later subscription still uses that earlier id.
        return api.doGetModuleTeamProject(params()).data(port, scheduler)
                .map(ModuleTeamProjectMapper(port, UserPreferences.getInstance().userId))
    }

    /**
     * Takes a scheduler, unlike the account calls, which always run on Schedulers.io.
     */
    fun getManageFlag(scheduler: Scheduler?): Single<ManageFlagResponse> =
            api.doGetModuleManageFlag(params()).data(port("C13", "/uc/app_api/get_manage_flag/"), scheduler)
                    .map(ManageFlagSaver)

    fun getOrgStatus(): Single<OrgStatusResponse> =
            api.doGetOrgStatus(params()).data(port("C16", "/uc/app_org/org_status/"), null)

    /**
     * regionId goes as parent_id; the Int becomes its decimal text, e.g. 0 becomes "0".
     */
    fun getRegionList(regionId: Int): Single<List<Region>> =
            api.pullRegionList(params("parent_id" to regionId)).data(port("C17", "/uc/init/area_list/"), null)
                    .map(RegionListMapper)

    /**
     * province, city and district may be null; params() drops a null one, so the server gets only
     * the parts that were given.
     */
    fun createGroup(groupName: String, province: String?, city: String?, district: String?): Single<GroupInfo> =
            api.createGroup(params("group_name" to groupName, "province" to province, "city" to city, "district" to district))
                    .data(port("C18", "/uc/init/create_group/"), null)
                    .map(GroupInfoMapper)

    fun manualSetUp(): Single<EmptyResponse> =
            api.doManualSetUpOrg(params()).data(port("C19", "/uc/init/manual_set_up/"), null)

    fun fetchTemplateProject(): Single<TemplateProjectResponse> =
            api.createTemplateProjects(params()).data(port("C20", "/uc/init/create_template_projects/"), null)

    fun getCustomerInfoList(): Single<List<CustomerInfo>> =
            api.doGetCustomerInfoList(params()).data(port("C21", "/uc/setting/list_by_type/"), null)
                    .map(CustomerInfoListMapper)

    /**
     * The map is sent as one JSON string under info, e.g. a key with [1, 2] becomes {"key":[1,2]}.
     */
    fun addCustomerInfo(info: Map<String, List<Int>>): Single<EmptyResponse> =
            api.doAddCustomerInfo(params("info" to Gson().toJson(info))).data(port("C23", "/uc/user/add_perfect_info/"), null)

    /**
     * relatedId and type are sent as text.
     */
    fun generateInvitation(relatedId: Long, type: Int, scheduler: Scheduler?): Single<GenerateInvitationResponse> =
            api.doGenerateInvitation(params("related_id" to relatedId, "type" to type))
                    .data(port("C24", "/uc/org_join/gen_invitation/"), scheduler)

    /**
     * Permissions are joined by commas, e.g. [view, edit] becomes "view,edit"; an empty list gives
     * an empty string, which is still sent because it is not null.
     */
    fun checkProjectPermissions(projectId: Long, permissions: List<String>, scheduler: Scheduler?): Single<List<String>> =
            api.doCheckProjectPermissions(params("project_id" to projectId, "permissions" to TextUtils.join(",", permissions)))
                    .data(port("C27", "/uc/common/check_project_permissions/"), scheduler)
                    .map(ProjectPermissionListMapper)

    /**
     * The project id is the only argument besides the shared entries.
     */
    fun getUserRolesInProject(projectId: Long, scheduler: Scheduler?): Single<List<UserRoleInProject>> =
            api.doGetUserRoleInProject(params("project_id" to projectId))
                    .data(port("C28", "/uc/project/user_roles_in_project/"), scheduler)
                    .map(UserRolesInProjectMapper)

    // ---- the data of a category group (project) ------------------------------------------------

    fun getUserList(projectIds: String, scheduler: Scheduler?): Single<List<User>> {
        // Kept in a local so data() and UserListSaver get the same port.
        val port = port("C11", "/uc/app_api/user_in_project/")
        // projectIds is already one string here; the caller joins the ids before calling.
        return api.doGetUserList(params("project_ids" to projectIds)).data(port, scheduler)
                .map(UserListSaver(port, projectIds))
    }

    /**
     * Copies both lists of the reply into the DTO as they are.
     */
    fun getProjectAndTeamSetting(projectIds: String, teamIds: String, scheduler: Scheduler?): Single<ProjectAndTeamSettingDTO> =
            api.doGetProjAndTeamSetting(params("project_ids" to projectIds, "team_ids" to teamIds))
                    .data(port("C15", "/v2/api/team_and_project/setting"), scheduler)
                    .map { ProjectAndTeamSettingDTO(it.project_settings, it.team_settings) }

    /**
     * Hands on the reply's items list directly.
     */
    fun getAreaList(projectId: Long, scheduler: Scheduler?): Single<List<Area>> =
            api.doGetAreaList(params("project_id" to projectId)).data(port("C53", "/area/v1/papi/area/list/"), scheduler)
                    .map { it.items }

    /**
     * No scheduler parameter: data() gets null, so this call always runs on Schedulers.io; endTime
     * and lastId form the cursor that AreaUnitListResponse returns.
     */
    fun getAreaUnitList(groupId: Long, endTime: Long, lastId: Long): Single<AreaUnitListResponse> =
            api.doGetAreaUnitList(params("group_id" to groupId, "end_time" to endTime, "last_id" to lastId))
                    .data(port("C54", "/base_srv_module/v1/gapi/area/unit/increment_list/"), null)
                    .map(AreaUnitListSaver)

    /**
     * Classes are joined by commas, e.g. [1, 2] becomes "1,2".
     */
    fun getRootCategoryInfo(projectId: Long, categoryClsList: List<Int>): Single<List<RootCategoryInfo>> =
            api.doGetRootCategoryInfo(params("project_id" to projectId, "category_cls" to TextUtils.join(",", categoryClsList)))
                    .data(port("C29", "/core_srv_check_item/check_item/category/get_root_category/"), null)
                    .map(RootCategoryInfoListMapper)

    /**
     * Same joining as getRootCategoryInfo, but keyed by group_id and sent to C30.
     */
    fun getRootCategoryList(groupId: Long, categoryClsList: List<Int>): Single<List<RootCategoryInfo>> =
            api.doGetRootCategoryList(params("group_id" to groupId, "category_cls" to TextUtils.join(",", categoryClsList)))
                    .data(port("C30", "/core_srv_category/check_item/list/"), null)
                    .map(RootCategoryItemsMapper)

    /**
     * Shares port C25 with getCategoryListWithProject and getCheckItemsByCategory; this form picks
     * roots by key string.
     */
    fun getCategoryAndCheckItem(groupId: Long, categoryCls: Int, timestamp: Long, rootCategoryKeys: String,
                                scheduler: Scheduler?): Single<CategoryAndCheckItemDTO> =
            api.doGetCategoryList(params("group_id" to groupId, "category_cls" to categoryCls, "timestamp" to timestamp,
                    "root_category_keys" to rootCategoryKeys))
                    .data(port("C25", "/core_srv_category/info/check_item_v3/"), scheduler)
                    .map { CategoryAndCheckItemDTO(it.categories, it.check_items) }

    /** The categories and check items of the root keys that belong to one job class (C25 with job_cls_id, left out when null). */
    fun getCategoryListWithProject(groupId: Long, categoryCls: Int, timestamp: Long, rootCategoryKeys: String, jobClsId: Long?,
                                   scheduler: Scheduler?): Single<CategoryAndCheckItemDTO> =
            api.doGetCategoryList(params("group_id" to groupId, "category_cls" to categoryCls, "timestamp" to timestamp,
                    "root_category_keys" to rootCategoryKeys, "job_cls_id" to jobClsId))
                    .data(port("C25", "/core_srv_category/info/check_item_v3/"), scheduler)
                    .map { CategoryAndCheckItemDTO(it.categories, it.check_items) }

    /**
     * Same port C25 and path as the key-based fetches, but a different api method that sends
     * root_category_id instead of root_category_keys.
     */
    fun getCheckItemsByCategory(groupId: Long, categoryCls: Int, timestamp: Long, rootCategoryId: Long,
                                scheduler: Scheduler?): Single<CategoryAndCheckItemDTO> =
            api.doGetCategoryListByRootId(params("group_id" to groupId, "category_cls" to categoryCls, "timestamp" to timestamp,
                    "root_category_id" to rootCategoryId))
                    .data(port("C25", "/core_srv_category/info/check_item_v3/"), scheduler)
                    .map { CategoryAndCheckItemDTO(it.categories, it.check_items) }

    /**
     * Maps the reply to its CategoryDetailDTO through CategoryDetailMapper.
     */
    fun getCategoryDetail(categoryKey: String, scheduler: Scheduler?): Single<CategoryDetailDTO> =
            api.doGetCategoryDetail(params("category_key" to categoryKey))
                    .data(port("C31", "/core_srv_category/category/detail/"), scheduler)
                    .map(CategoryDetailMapper)

    /**
     * Hands on the reply's items list as it is.
     */
    fun getCategoryAttachmentList(groupId: Long, categoryCls: Int, timestamp: Long, scheduler: Scheduler?): Single<List<CategoryAttachment>> =
            api.doGetCategoryAttachmentList(params("group_id" to groupId, "category_cls" to categoryCls, "timestamp" to timestamp))
                    .data(port("C14", "/v3/api/info/check_item_attachment/"), scheduler)
                    .map { it.items }

    /**
     * Check item keys are joined by commas the same way as the permission list.
     */
    fun getCheckItemAttachmentList(categoryCls: Int, checkItemKeys: List<String>, scheduler: Scheduler?): Single<List<CategoryAttachment>> =
            api.doGetCheckItemAttachmentList(params("category_cls" to categoryCls, "check_item_keys" to TextUtils.join(",", checkItemKeys)))
                    .data(port("C33", "/core_srv_category/check_item/attachment_list/"), scheduler)
                    .map(CategoryAttachmentListMapper)

    /**
     * The reply's items may be null here, so the map turns null into an empty list.
     */
    fun getCategoryExtraList(groupId: Long, categoryCls: Int, timestamp: Long, scheduler: Scheduler?): Single<List<CategoryExtra>> =
            api.pullCategoryExtra(params("group_id" to groupId, "category_cls" to categoryCls, "timestamp" to timestamp))
                    .data(port("C22", "/check_item/v1/papi/category/search_property_unscoped/"), scheduler)
                    .map { it.items ?: emptyList() }

    /**
     * The reply goes through CategoryTypeListSaver before its list is handed on.
     */
    fun getCategoryTypeList(groupId: Long, scheduler: Scheduler?): Single<List<CategoryType>> =
            api.doGetCategoryTypeList(params("group_id" to groupId))
                    .data(port("C52", "/core_srv_category/ci_type/list/"), scheduler)
                    .map(CategoryTypeListSaver)

    /**
     * The reply goes through CategoryLabelClsListSaver before its list is handed on.
     */
    fun getCategoryLabelClsList(groupId: Long, scheduler: Scheduler?): Single<List<CategoryLabelCls>> =
            api.doGetCategoryLabelClsList(params("group_id" to groupId))
                    .data(port("C50", "/core_srv_category/label_cls/list/"), scheduler)
                    .map(CategoryLabelClsListSaver)

    /**
     * The reply goes through CategoryLabelListSaver before its list is handed on.
     */
    fun getLabelList(groupId: Long, scheduler: Scheduler?): Single<List<CategoryLabel>> =
            api.doGetLabelList(params("group_id" to groupId))
                    .data(port("C49", "/core_srv_category/label/list/"), scheduler)
                    .map(CategoryLabelListSaver)

    /**
     * lastId is an Int here, where getAreaUnitList takes a Long; the whole response is kept so the
     * caller can read its last_id and end_time.
     */
    fun getLabelMappingIncrement(groupId: Long, endTime: Long, lastId: Int): Single<CategoryLabelMappingResponse> =
            api.doGetLabelMappingList(params("group_id" to groupId, "end_time" to endTime, "last_id" to lastId))
                    .data(port("C51", "/core_srv_category/label_mapping/increment_list/"), null)
                    .map(CategoryLabelMappingSaver)

    /**
     * No mapper: the caller gets the whole response, including last_id for the next page.
     */
    fun getFixingPreset(groupId: Long, lastId: Int, timestamp: Long): Single<FixingPresetResponse> =
            api.doGetFixingPreset(params("group_id" to groupId, "last_id" to lastId, "timestamp" to timestamp))
                    .data(port("C34", "/core_srv_check_item/check_item/fixing_preset_app/app_list_fixing_preset/"), null)

    /**
     * limit is a Long and, like every argument, is sent as text.
     */
    fun getGroupFixingPreset(teamId: Long, categoryCls: Int, endTime: Long, lastId: Int, limit: Long): Single<GroupFixingPresetResponse> =
            api.pullGroupFixingPreset(params("team_id" to teamId, "category_cls" to categoryCls, "end_time" to endTime,
                    "last_id" to lastId, "limit" to limit))
                    .data(port("C26", "/core_srv_check_item/check_item/fixing_preset_app/list_group_fixing_preset/"), null)

    /**
     * The ids are sent under project_ids, joined by commas.
     */
    fun getProjectSettingV2(groupIds: List<Long>, categoryCls: Int, scheduler: Scheduler?): Single<ProjectSettingV2Response> =
            api.pullProjectSettingV2(params("project_ids" to TextUtils.join(",", groupIds), "category_cls" to categoryCls))
                    .data(port("C35", "/setting/v3/papi/mine/project_settings/"), scheduler)

    /**
     * Returns the response unmapped, with its isRes flag.
     */
    fun checkYzkfr(teamId: Long): Single<CheckYzkfrResponse> =
            api.doGetCheckYzkfr(params("team_id" to teamId)).data(port("C32", "/setting/v3/papi/houseqm/check_yzkfr/"), null)

    /**
     * The text goes as a plain parameter next to the root category key.
     */
    fun getIssueTextMatchList(rootCategoryKey: String, text: String, scheduler: Scheduler?): Single<List<IssueMatchCategory>> =
            api.doGetIssueTextMatchList(params("root_category_key" to rootCategoryKey, "text" to text))
                    .data(port("C36", "/app_recognition_center/v1/japi/issue_text/match/"), scheduler)
                    .map(IssueMatchCategoryListMapper)

    /**
     * Runs on Schedulers.io, since data() gets null.
     */
    fun getIssueCommonDescList(keyword: String, checkItemId: Long, itemType: Int): Single<IssueCommonDescResponse> {
        // Kept in a local so the full URL and the port are built from the same string.
        val path = "/core_srv_check_item/check_item/common_desc/list/"
        // The token goes to the api method on its own as well as inside params().
        return api.doCommonDescList(getToken(), host + path,
                params("keyword" to keyword, "check_item_id" to checkItemId, "item_type" to itemType))
                .data(port("C37", path), null)
    }

    // ---- files and logs ------------------------------------------------------------------------

    /**
     * The download urls of files by md5: md5 -> urls (the small image's first when isSmallImage).
     */
    fun getFileUrls(md5List: List<String>, isSmallImage: Boolean, scheduler: Scheduler?): Single<Map<String, List<String>>> =
            api.doGetFileUrl(params("md5_list" to TextUtils.join(",", md5List), "is_small" to if (isSmallImage) 1 else 0))
                    .data(port("C38", "/platform/v1/papi/app_file/download/"), scheduler)
                    .map<Map<String, List<String>>>(DownloadUrlMapMapper)

    /** Sends one custom log; the result is the log's id, for marking it sent. */
    fun uploadCustomLog(moduleName: String, userId: Long, log: CustomLog, scheduler: Scheduler?): Single<Long> =
            api.doUploadCustomLog(params("module_name" to moduleName, "user_id" to userId, "app_version" to log.app_version,
                    "system_version" to log.system_version, "primary_key" to log.primary_key,
                    "secondary_key" to log.secondary_key, "detail" to log.detail, "create_at" to log.create_at))
                    .data(port("C39", "/v2/api/log/report"), scheduler)
                    .map(CustomLogIdOnResponse(log))

    /**
     * The host parameter shadows the instance's host; null falls back to this.host.
     */
    fun reportIssueSpeechResult(infos: List<IssueSpeechInfo>, host: String?): Single<EmptyResponse> {
        val path = "/app_recognition_center/v1/japi/issue_speech/report/"
        // Sent as a body object rather than through params(), so the token is passed on its own.
        val body = UploadIssueSpeechInfo().apply { items = infos }
        // The full URL is the chosen host plus path, and the port uses the same path.
        return api.doReportIssueSpeechResult((host ?: this.host) + path, body, getToken()).data(port("C40", path), null)
    }

    /**
     * Same shape as reportIssueSpeechResult: an optional host, a body object and an explicit
     * token.
     */
    fun reportIssueTextMatchResult(infos: List<IssueTextMatchInfo>, host: String?): Single<EmptyResponse> {
        val path = "/app_recognition_center/v1/japi/issue_text/report/"
        val body = UploadIssueTextMatchInfo().apply { items = infos }
        return api.doReportIssueTextMatchResult((host ?: this.host) + path, body, getToken()).data(port("C41", path), null)
    }

    /** What the server answers for the issue descriptions of a check item. */
    interface CommonDescCallback {
        /**
         * Receives the whole response, not just its items.
         */
        fun onResult(response: IssueCommonDescResponse)

        /**
         * Receives the failure of the request.
         */
        fun onError(throwable: Throwable)
    }

    /**
     * Shared by all instances: the host and token overrides and the cached service, all changed
     * through the methods below.
     */
    companion object {
        /**
         * Null until init or setHost; while null, getHost falls back to ServerConfigHelper.
         */
        private var host: String? = null
        /**
         * Null until setToken; while null, getToken falls back to UserPreferences.
         */
        private var token: String? = null
        /**
         * The cached service; init clears it so the next getInstance builds a new one.
         */
        private var instance: CommonBizHttpService? = null

        /** The service of the current host; the first call takes the host of the logged-in user. */
        @Synchronized
        fun getInstance(): CommonBizHttpService {
            // Read under the companion's lock, so two threads calling at once get the same
            // instance.
            val current = instance
            if (current != null) {
                return current
            }
            // The host is read only here; later changes to ServerConfigHelper do not reach an
            // existing instance until init clears it.
            val service = CommonBizHttpService(getHost())
            instance = service
            return service
        }

        /** Points the service at another host. */
        @Synchronized
        fun init(host: String) {
            // Only the cache is cleared: callers still holding the old instance keep sending to
            // the old host.
            this.host = host
            // The next getInstance builds a new service against the new host.
            instance = null
        }

        /**
         * Does the same as init, including dropping the cached instance.
         */
        fun setHost(host: String) {
            init(host)
        }

        /**
         * The override wins; otherwise the configured service host is read on every call.
         */
        fun getHost(): String = host ?: ServerConfigHelper.getServiceHost()

        /**
         * Returns the same value as getHost.
         */
        fun getBaseUrl(): String = getHost()

        /**
         * Not synchronized and does not reset the instance; that is not needed, since params()
         * reads the token on every request it builds.
         */
        fun setToken(token: String?) {
            this.token = token
        }

        /**
         * Read each time params() builds a map, so a new token applies to requests built
         * afterwards but not to ones already built.
         */
        fun getToken(): String? = token ?: UserPreferences.getInstance().token

        /** The parameters every request carries: the app's identity and the device. */
        fun getAppConfig(): TreeMap<String, String> {
            // A new map on every call, so a caller that changes it affects only its own request.
            val params = TreeMap<String, String>()
            params.putAll(GrowingIoPropsHelper.getAppInfoMap(BaseApplication.getContext()))
            // Put after the app entries, so it would replace an app entry of the same key.
            params["device_id"] = deviceId
            return params
        }

        /**
         * Builds a new HttpFacade on every call, from the current host, separate from the cached
         * instance's api.
         */
        fun getHttpClient(): OkHttpClient =
                HttpFacade(getHost(), GrowingIoPropsHelper.getAppInfoMap(BaseApplication.getContext())).client

        /**
         * ANDROID_ID read on every access; null becomes an empty string.
         */
        val deviceId: String
            get() = Settings.Secure.getString(BaseApplication.getContext().contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }
}
