/*
 * Wraps the CombineApi calls in RxJava Singles for organization, invitation, notice, to-do,
 * board-config and field-task endpoints. The companion holds the host, the built api and one
 * shared instance. Because host and api are lateinit, register (or getInstance(context) on first
 * use) must run before any request method. Most methods follow one path: build a RequestPortBO
 * from a port key, host and path; fill a sorted parameter map from the app config and the stored
 * token; call the api; retry through FlowableRetryHandler; subscribe on the caller's scheduler;
 * unwrap with NullDataResponseTransformer; then map the response to its payload. The other calls
 * skip the port object and the retry, always subscribe on io and deliver on the Android main
 * thread, while private mappers pick the payload out of each response type and two of them also
 * convert timestamps or record the server time.
 */
package cn.nordalix.combine.biz.sync.api

import android.content.Context
import android.text.TextUtils
import android.util.Log
import cn.nordalix.bizbase.entity.RequestPortBO
import cn.nordalix.bizbase.util.JsonUtils
import cn.nordalix.bizcore.db.dataobject.combine.CombineNotice
import cn.nordalix.bizcore.entity.biz.Invitation
import cn.nordalix.bizcore.entity.biz.JoinRequest
import cn.nordalix.bizcore.entity.biz.ModuleBoardInfo
import cn.nordalix.bizcore.entity.biz.TrialCenterInfo
import cn.nordalix.bizcore.helper.GrowingIoPropsHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper
import cn.nordalix.bizcore.service.common.HttpPortService
import cn.nordalix.bizcore.sync.FlowableRetryHandler
import cn.nordalix.bizcore.sync.NullDataResponseTransformer
import cn.nordalix.bizcore.sync.TimestampConverter
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.combine.biz.util.BoardConfigHelper
import cn.nordalix.combine.entity.OrgProject
import cn.nordalix.combine.entity.OrgRole
import cn.nordalix.combine.entity.OrgTeam
import cn.nordalix.combine.entity.TodoAppFlow
import cn.nordalix.combine.entity.request.BindTask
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
import cn.nordalix.combine.entity.todo.RelatedIssueEntity
import cn.nordalix.combine.entity.todo.TodoIssueInfo
import cn.nordalix.combine.entity.upload.PushModuleJump
import cn.nordalix.combine.entity.upload.UploadNoticeReadStatus
import cn.nordalix.network.response.EmptyResponse
import cn.nordalix.network.response.HttpResponse
import cn.nordalix.util.common.ListUtils
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import framework.base.http.HttpFacade
import retrofit2.Callback
import java.util.TreeMap

class CombineApiService {
    companion object {
        /**
         * Only setHost writes this, and register calls it. Any method that builds a RequestPortBO
         * before then throws UninitializedPropertyAccessException.
         */
        private lateinit var host: String

        /**
         * Looked up through ARouter once, when the companion is first initialized.
         * NoticeListMapper uses it to save the server timestamp for its port key.
         */
        private val portService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(HttpPortService::class.java)

        /**
         * Built in register by HttpFacade. Every request method dereferences it, so it must be set
         * before the first request, just like host.
         */
        private lateinit var api: CombineApi

        /**
         * Stays null until register or setInstance runs. The no-argument getInstance passes that
         * null straight to callers.
         */
        private var instance: CombineApiService? = null

        fun getPortService(): HttpPortService = portService

        fun setApi(api: CombineApi) {
            cn.nordalix.combine.biz.sync.api.CombineApiService.Companion.api = api
        }

        /**
         * Returns null before registration, unlike getInstance(context), which registers on
         * demand.
         */
        fun getInstance(): CombineApiService? {
            return cn.nordalix.combine.biz.sync.api.CombineApiService.Companion.instance
        }

        fun setHost(host: String) {
            cn.nordalix.combine.biz.sync.api.CombineApiService.Companion.host = host
        }

        fun setInstance(instance: CombineApiService) {
            cn.nordalix.combine.biz.sync.api.CombineApiService.Companion.instance = instance
        }

        /**
         * The order matters. The host is stored first, then the api is created for that same host
         * together with the app info map from GrowingIoPropsHelper, and only then is a fresh
         * instance published. Calling it again replaces all three, so requests built afterwards
         * use the new host.
         */
        fun register(registerHost: String, context: Context) {
            cn.nordalix.combine.biz.sync.api.CombineApiService.Companion.setHost(registerHost)

            setApi(HttpFacade(registerHost, GrowingIoPropsHelper.getAppInfoMap(context)).create(CombineApi::class.java))

            setInstance(CombineApiService())
        }

        /**
         * Registers against ServerConfigHelper.getServiceHost() the first time. The !! below holds
         * because register always sets instance before returning.
         */
        fun getInstance(context: Context): CombineApiService {
            if (cn.nordalix.combine.biz.sync.api.CombineApiService.Companion.getInstance() == null) {
                cn.nordalix.combine.biz.sync.api.CombineApiService.Companion.register(ServerConfigHelper.getServiceHost(), context)
            }

            return cn.nordalix.combine.biz.sync.api.CombineApiService.Companion.getInstance()!!
        }
    }

    /**
     * Typical port-based call. The RequestPortBO carries the port key, host and path, and its
     * paramMap is the same map sent to the api, so NullDataResponseTransformer gets the parameters
     * together with the port key. type is sent as its decimal string, for example 2 becomes "2".
     */
    fun fetchRelatedIssues(type: Int, scheduler: Scheduler): Single<List<RelatedIssueEntity>> {
        val bo = RequestPortBO("A08", host, "/zj_collaboration/v1/papi/user_related/my_issues/")
        // getAppConfig supplies the shared app parameters. The TreeMap keeps keys sorted, and put
        // replaces an existing key, so a "token" already present in the config is overwritten by
        // the stored user token.
        val map: TreeMap<String, String> = CommonBizHttpService.getAppConfig()
        map.put("token", UserPreferences.getInstance().getToken())
        map.put("type", type.toString())
        bo.paramMap = map

        // retryWhen resubscribes to the api Single with the same map whenever FlowableRetryHandler
        // allows a retry. subscribeOn sets the thread for the first attempt and every retry. No
        // observeOn is applied, so the caller decides where results are delivered.
        return api.doGetUserRelatedIssue(map)
                .retryWhen(FlowableRetryHandler(bo.url))
                .subscribeOn(scheduler)
                .compose(NullDataResponseTransformer(bo))
                .map(RelatedIssueMapper)
    }

    /**
     * Same request shape with only the token added. TrialCenterListMapper emits trial_scenarios
     * from the response.
     */
    fun fetchTrialCenterList(scheduler: Scheduler): Single<List<TrialCenterInfo>> {
        val bo = RequestPortBO("A23", host, "/uc/trial_scenario/list_all/")
        val map: TreeMap<String, String> = CommonBizHttpService.getAppConfig()
        map.put("token", UserPreferences.getInstance().getToken())
        bo.paramMap = map

        return api.doGetTrialCenterProjectList(map)
                .retryWhen(FlowableRetryHandler(bo.url))
                .subscribeOn(scheduler)
                .compose(NullDataResponseTransformer(bo))
                .map(TrialCenterListMapper)
    }

    /**
     * JoinRequestListMapper runs TimestampConverter over the requests before emitting them.
     */
    fun fetchJoinRequests(scheduler: Scheduler): Single<List<JoinRequest>> {
        val bo = RequestPortBO("A14", host, "/uc/org_join/request_list/")
        val map: TreeMap<String, String> = CommonBizHttpService.getAppConfig()
        map.put("token", UserPreferences.getInstance().getToken())
        bo.paramMap = map

        return api.doGetRequestList(map)
                .retryWhen(FlowableRetryHandler(bo.url))
                .subscribeOn(scheduler)
                .compose(NullDataResponseTransformer(bo))
                .map(JoinRequestListMapper)
    }

    /**
     * Has no mapper, so the whole TaskInvestigationListResponse is emitted once
     * NullDataResponseTransformer has unwrapped it.
     */
    fun fetchTaskInvestigationList(scheduler: Scheduler): Single<TaskInvestigationListResponse> {
        val bo = RequestPortBO("A05", host, "/safety_inspection/v1/papi/scheduled_task/todo_list/")
        val map: TreeMap<String, String> = CommonBizHttpService.getAppConfig()
        map.put("token", UserPreferences.getInstance().getToken())
        bo.paramMap = map

        return api.doGetTaskInvestigationList(map)
                .retryWhen(FlowableRetryHandler(bo.url))
                .subscribeOn(scheduler)
                .compose(NullDataResponseTransformer<TaskInvestigationListResponse>(bo))
    }

    /**
     * beginTime is sent as a decimal string under begin_time. NoticeListMapper receives this bo,
     * so a successful response also saves the server timestamp under this request's port key.
     */
    fun fetchNoticeList(beginTime: Long, scheduler: Scheduler): Single<List<CombineNotice>> {
        val bo = RequestPortBO("A01", host, "/core_srv_notify/stat/list/")
        val map: TreeMap<String, String> = CommonBizHttpService.getAppConfig()
        map.put("token", UserPreferences.getInstance().getToken())
        map.put("begin_time", beginTime.toString())
        bo.paramMap = map

        return api.doGetNoticeList(map)
                .retryWhen(FlowableRetryHandler(bo.url))
                .subscribeOn(scheduler)
                .compose(NullDataResponseTransformer(bo))
                .map(NoticeListMapper(bo))
    }

    /**
     * id is sent as a decimal string and group_code is sent under origin_group_code. The response
     * is emitted whole.
     */
    fun fetchTrialCenterLogin(id: Long, group_code: String, scheduler: Scheduler): Single<TrialCenterLoginInfoResponse> {
        val bo = RequestPortBO("A24", host, "/uc/app/trial_scenario_login/")
        val map: TreeMap<String, String> = CommonBizHttpService.getAppConfig()
        map.put("token", UserPreferences.getInstance().getToken())
        map.put("id", id.toString())
        map.put("origin_group_code", group_code)
        bo.paramMap = map

        return api.doGetTrialCenterLogin(map)
                .retryWhen(FlowableRetryHandler(bo.url))
                .subscribeOn(scheduler)
                .compose(NullDataResponseTransformer<TrialCenterLoginInfoResponse>(bo))
    }

    /**
     * Creates a team under parentTeamId. OrgTeamMapper emits only the team from the response.
     */
    fun addTeam(parentTeamId: Long, teamName: String, scheduler: Scheduler): Single<OrgTeam> {
        val bo = RequestPortBO("A12", host, "/uc/app_org/team_add/")
        val map: TreeMap<String, String> = CommonBizHttpService.getAppConfig()
        map.put("token", UserPreferences.getInstance().getToken())
        map.put("parent_team_id", parentTeamId.toString())
        map.put("team_name", teamName)
        bo.paramMap = map

        return api.doAddTeam(map)
                .retryWhen(FlowableRetryHandler(bo.url))
                .subscribeOn(scheduler)
                .compose(NullDataResponseTransformer(bo))
                .map(OrgTeamMapper)
    }

    /**
     * messageIds is sent unchanged as message_ids, so the caller must format the id list itself.
     * NoticeDetailMapper converts report_at but, unlike the list call, saves no timestamp.
     */
    fun fetchNoticeDetail(messageIds: String, scheduler: Scheduler): Single<List<CombineNotice>> {
        val bo = RequestPortBO("A02", host, "/core_srv_notify/stat/detail/")
        val map: TreeMap<String, String> = CommonBizHttpService.getAppConfig()
        map.put("token", UserPreferences.getInstance().getToken())
        map.put("message_ids", messageIds)
        bo.paramMap = map

        return api.doGetNoticeDetail(map)
                .retryWhen(FlowableRetryHandler(bo.url))
                .subscribeOn(scheduler)
                .compose(NullDataResponseTransformer(bo))
                .map(NoticeDetailMapper)
    }

    /**
     * The read-status list is serialized by JsonUtils into a single data parameter rather than one
     * parameter per item.
     */
    fun setNoticeReadStatus(data: List<UploadNoticeReadStatus>, scheduler: Scheduler): Single<EmptyResponse> {
        val bo = RequestPortBO("A03", host, "/core_srv_notify/stat/set_read_status/")
        val map: TreeMap<String, String> = CommonBizHttpService.getAppConfig()
        map.put("token", UserPreferences.getInstance().getToken())
        map.put("data", JsonUtils.toJson(data))
        bo.paramMap = map

        return api.doSetNoticeReadStatus(map)
                .retryWhen(FlowableRetryHandler(bo.url))
                .subscribeOn(scheduler)
                .compose(NullDataResponseTransformer<EmptyResponse>(bo))
    }

    /**
     * invitationId is sent as given and the ViewInvitationResponse is emitted whole.
     */
    fun viewInvitation(invitationId: String, scheduler: Scheduler): Single<ViewInvitationResponse> {
        val bo = RequestPortBO("A18", host, "/uc/org_join/view_invitation/")
        val map: TreeMap<String, String> = CommonBizHttpService.getAppConfig()
        map.put("token", UserPreferences.getInstance().getToken())
        map.put("invitation_id", invitationId)
        bo.paramMap = map

        return api.doGetViewInvitation(map)
                .retryWhen(FlowableRetryHandler(bo.url))
                .subscribeOn(scheduler)
                .compose(NullDataResponseTransformer<ViewInvitationResponse>(bo))
    }

    /**
     * Differs from fetchBuildingTodoIssues only in port key, path, api method and mapper. Both
     * emit category_list.
     */
    fun fetchHouseTodoIssues(scheduler: Scheduler): Single<List<TodoIssueInfo>> {
        val bo = RequestPortBO("A21", host, "/houseqm/v3/papi/houseqm/my_issue_todo_brief_list/")
        val map: TreeMap<String, String> = CommonBizHttpService.getAppConfig()
        map.put("token", UserPreferences.getInstance().getToken())
        bo.paramMap = map

        return api.doGetHouseTodoIssueInfo(map)
                .retryWhen(FlowableRetryHandler(bo.url))
                .subscribeOn(scheduler)
                .compose(NullDataResponseTransformer(bo))
                .map(HouseTodoIssueMapper)
    }

    /**
     * 模块跳转统计接口
     *
     * @param defaultHost 域名地址
     * @param data 请求参数
     */
    fun pushModuleJump(defaultHost: String, data: PushModuleJump): Single<EmptyResponse> {
        // The RequestPortBO here only serves NullDataResponseTransformer and uses the registered
        // host, while the request itself goes to defaultHost plus the path. No app config, token
        // or paramMap is attached, there is no retry, and the scheduler is fixed to io.
        val bo = RequestPortBO("A04", host, "/op_discovery/statistics/collect/")
        val url = defaultHost + "/op_discovery/statistics/collect/"

        return api.doPushStatisticsModuleJump(url, data)
                .subscribeOn(Schedulers.io())
                .compose(NullDataResponseTransformer<EmptyResponse>(bo))
    }

    /**
     * 该配置为指定ConfigLevel下，指定使用者的配置
     */
    fun fetchUserBoardConfig(configLevel: String, teamId: Long?, projectId: Long?, scheduler: Scheduler): Single<List<ModuleBoardInfo>> {
        val bo = RequestPortBO("A06", host, "/zj_user_config/v1/papi/aio/get_user_config/")
        val map: TreeMap<String, String> = CommonBizHttpService.getAppConfig()
        map.put("token", UserPreferences.getInstance().getToken())
        map.put("level", configLevel)
        // Each optional id adds its key only when it is non-null. For example, teamId = null with
        // projectId = 42 sends level and project_id=42, and no team_id key.
        teamId?.apply {
            map.put("team_id", this.toString())
        }
        projectId?.apply {
            map.put("project_id", this.toString())
        }
        bo.paramMap = map

        // BoardConfigMapper emits response.config, the list of ModuleBoardInfo for the requested
        // level.
        return api.doGetUserBoardConfig(map)
                .retryWhen(FlowableRetryHandler(bo.url))
                .subscribeOn(scheduler)
                .compose(NullDataResponseTransformer(bo))
                .map(BoardConfigMapper)
    }

    /**
     * 获取APP任务通办列表
     */
    fun fetchAppTaskTodoList(status: Long, current: Long, size: Long, token: String): Single<PyTodoList> {
        // Unlike the port calls, this has no retry and no RequestPortBO. It always subscribes on
        // io and delivers on the Android main thread. The token is taken from the caller rather
        // than from UserPreferences. Only status and token are forwarded from the arguments.
        return api.getAppTaskTodoList("1", status, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(NullDataResponseTransformer<PyTodoList>())
    }

    /**
     * 获取 AI Eye 任务入口
     */
    fun fetchAiEyeTaskEntries(): Single<AiEyeTaskEntryList> = api.getAiEyesTaskList(UserPreferences.getInstance().userId.toString(),
            UserPreferences.getInstance().userPhoneNumber)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(NullDataResponseTransformer<AiEyeTaskEntryList>())

    /**
     * projectId falls back to 0 when the current level argument has no project. The token comes
     * from UserPreferences rather than a parameter, and there is no retry.
     */
    fun fetchZjyTaskList(taskId: Long, type: Int): Single<ZJYModelTask> {
        val projectId = BoardConfigHelper.getCurrentLevelArg().projectId ?: 0L
        return api.getZJYTaskList(taskId, UserPreferences.getInstance().token, projectId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(NullDataResponseTransformer<ZJYModelTask>())
    }

    /**
     * The whole config list goes out as one JSON string under config, next to level. Unlike
     * fetchUserBoardConfig, this call never sends team_id or project_id.
     */
    fun setUserBoardConfig(configLevel: String, config: List<ModuleBoardInfo>, scheduler: Scheduler): Single<EmptyResponse> {
        val bo = RequestPortBO("A07", host, "/zj_user_config/v1/papi/aio/set_user_config/")
        val map: TreeMap<String, String> = CommonBizHttpService.getAppConfig()
        map.put("token", UserPreferences.getInstance().getToken())
        map.put("level", configLevel)
        map.put("config", JsonUtils.toJson(config))
        bo.paramMap = map

        return api.doSetUserBoardConfig(map)
                .retryWhen(FlowableRetryHandler(bo.url))
                .subscribeOn(scheduler)
                .compose(NullDataResponseTransformer<EmptyResponse>(bo))
    }

    /**
     * A null orgId leaves out org_id, while type is always sent. The response is emitted whole.
     */
    fun fetchManageOrganization(orgId: Long?, type: Int, scheduler: Scheduler): Single<ManageOrganizationResponse> {
        val bo = RequestPortBO("A09", host, "/uc/app_org/org/")
        val map: TreeMap<String, String> = CommonBizHttpService.getAppConfig()
        map.put("token", UserPreferences.getInstance().getToken())
        orgId?.apply {
            map.put("org_id", this.toString())
        }
        map.put("type", type.toString())
        bo.paramMap = map

        return api.doGetManageOrganization(map)
                .retryWhen(FlowableRetryHandler(bo.url))
                .subscribeOn(scheduler)
                .compose(NullDataResponseTransformer<ManageOrganizationResponse>(bo))
    }

    /**
     * level is sent as a decimal string. OrgRoleListMapper emits roles.
     */
    fun fetchRoles(level: Int, scheduler: Scheduler): Single<List<OrgRole>> {
        val bo = RequestPortBO("A10", host, "/uc/app_org/role_list/")
        val map: TreeMap<String, String> = CommonBizHttpService.getAppConfig()
        map.put("token", UserPreferences.getInstance().getToken())
        map.put("level", level.toString())
        bo.paramMap = map

        return api.doGetRoleList(map)
                .retryWhen(FlowableRetryHandler(bo.url))
                .subscribeOn(scheduler)
                .compose(NullDataResponseTransformer(bo))
                .map(OrgRoleListMapper)
    }

    /**
     * A null roleIds leaves out role_ids. Any non-null list, even an empty one, is passed to
     * ListUtils.join with "," and sent under role_ids.
     */
    fun updateUserRole(userId: Long, roleIds: List<Long?>?, orgId: Long, type: Int, scheduler: Scheduler): Single<EmptyResponse> {
        val bo = RequestPortBO("A11", host, "/uc/app_org/update_user_role/")
        val map: TreeMap<String, String> = CommonBizHttpService.getAppConfig()
        map.put("token", UserPreferences.getInstance().getToken())
        map.put("user_id", userId.toString())
        roleIds?.apply {
            map.put("role_ids", ListUtils.join(",", this))
        }
        map.put("org_id", orgId.toString())
        map.put("type", type.toString())
        bo.paramMap = map

        return api.doUpdateUserRole(map)
                .retryWhen(FlowableRetryHandler(bo.url))
                .subscribeOn(scheduler)
                .compose(NullDataResponseTransformer<EmptyResponse>(bo))
    }

    /**
     * Creates a project under teamId. OrgProjectMapper emits only the project.
     */
    fun addProject(teamId: Long, projectName: String, scheduler: Scheduler): Single<OrgProject> {
        val bo = RequestPortBO("A13", host, "/uc/app_org/project_add/")
        val map: TreeMap<String, String> = CommonBizHttpService.getAppConfig()
        map.put("token", UserPreferences.getInstance().getToken())
        map.put("team_id", teamId.toString())
        map.put("project_name", projectName)
        bo.paramMap = map

        return api.doAddProject(map)
                .retryWhen(FlowableRetryHandler(bo.url))
                .subscribeOn(scheduler)
                .compose(NullDataResponseTransformer(bo))
                .map(OrgProjectMapper)
    }

    /**
     * role_ids follows the same null rule as updateUserRole. JoinRequestMapper converts the nested
     * request's timestamps and then emits the whole RequestResponse, not only the request.
     */
    fun updateRequest(requestId: Long, checkResult: Int, roleIds: List<Long?>?, scheduler: Scheduler): Single<RequestResponse> {
        val bo = RequestPortBO("A15", host, "/uc/org_join/update_request/")
        val map: TreeMap<String, String> = CommonBizHttpService.getAppConfig()
        map.put("token", UserPreferences.getInstance().getToken())
        map.put("request_id", requestId.toString())
        map.put("check_result", checkResult.toString())
        roleIds?.apply {
            map.put("role_ids", ListUtils.join(",", this))
        }
        bo.paramMap = map

        return api.doUpdateRequest(map)
                .retryWhen(FlowableRetryHandler(bo.url))
                .subscribeOn(scheduler)
                .compose(NullDataResponseTransformer(bo))
                .map(JoinRequestMapper)
    }

    /**
     * state is sent as a decimal string. InvitationMapper emits just the invitation.
     */
    fun updateInvitation(invitationId: Long, state: Int, scheduler: Scheduler): Single<Invitation> {
        val bo = RequestPortBO("A17", host, "/uc/org_join/update_invitation/")
        val map: TreeMap<String, String> = CommonBizHttpService.getAppConfig()
        map.put("token", UserPreferences.getInstance().getToken())
        map.put("invitation_id", invitationId.toString())
        map.put("state", state.toString())
        bo.paramMap = map

        return api.doUpdateInvitation(map)
                .retryWhen(FlowableRetryHandler(bo.url))
                .subscribeOn(scheduler)
                .compose(NullDataResponseTransformer(bo))
                .map(InvitationMapper)
    }

    /**
     * This is the only callback-style call. The Call for requestUrl is enqueued directly, so no
     * token, retry, scheduler or NullDataResponseTransformer applies, and the callback receives
     * the HttpResponse envelope itself.
     */
    fun fetchRequestInvitation(requestUrl: String, callback: Callback<HttpResponse<EmptyResponse>>) {
        api.doGetRequestInvitation(requestUrl).enqueue(callback)
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so keyword is sent only when it has text,
     * which also keeps the !! from throwing. page and pageSize are always sent exactly as given.
     */
    fun fetchPhoneContacts(orgId: Long?, type: Int, keyword: String?, page: Int, pageSize: Int, scheduler: Scheduler): Single<PhoneContactResponse> {
        val bo = RequestPortBO("A19", host, "/uc/app_org/address_book/")
        val map: TreeMap<String, String> = CommonBizHttpService.getAppConfig()
        map.put("token", UserPreferences.getInstance().getToken())
        orgId?.apply {
            map.put("org_id", this.toString())
        }
        map.put("type", type.toString())
        if (!TextUtils.isEmpty(keyword)) {
            map.put("keyword", keyword!!)
        }
        map.put("page", page.toString())
        map.put("page_size", pageSize.toString())
        bo.paramMap = map

        return api.doGetPhoneContact(map)
                .retryWhen(FlowableRetryHandler(bo.url))
                .subscribeOn(scheduler)
                .compose(NullDataResponseTransformer<PhoneContactResponse>(bo))
    }

    fun fetchTodoAppFlowStats(type: String, page_level: String, groupId: Long?, teamId: Long?, projectId: Long?, scheduler: Scheduler): Single<List<TodoAppFlow>> {
        val bo = RequestPortBO("A20", host, "/app_flow/v1/papi/todo/list/stat/")
        val map: TreeMap<String, String> = CommonBizHttpService.getAppConfig()
        map.put("token", UserPreferences.getInstance().getToken())
        groupId?.apply {
            map.put("group_id", this.toString())
        }
        teamId?.apply {
            map.put("team_id", this.toString())
        }
        projectId?.apply {
            map.put("project_id", this.toString())
        }
        map.put("type", type)
        map.put("page_level", page_level)
        bo.paramMap = map

        return api.doGetTodoAppFlow(map)
                .retryWhen(FlowableRetryHandler(bo.url))
                .subscribeOn(scheduler)
                .compose(NullDataResponseTransformer(bo))
                .map(TodoAppFlowMapper)
    }

    /**
     * The building counterpart of fetchHouseTodoIssues, with its own port key and path. It emits
     * category_list.
     */
    fun fetchBuildingTodoIssues(scheduler: Scheduler): Single<List<TodoIssueInfo>> {
        val bo = RequestPortBO("A22", host, "/buildingqm/v1/fb/buildingqm/my_issue_todo_brief_list/")
        val map: TreeMap<String, String> = CommonBizHttpService.getAppConfig()
        map.put("token", UserPreferences.getInstance().getToken())
        bo.paramMap = map

        return api.doGetBuildingTodoIssueInfo(map)
                .retryWhen(FlowableRetryHandler(bo.url))
                .subscribeOn(scheduler)
                .compose(NullDataResponseTransformer(bo))
                .map(BuildingTodoIssueMapper)
    }

    /**
     * 获取 AI Eye 任务数量
     */
    fun fetchAiEyeTaskCount(): Single<AiEyeTask> = api.getAiEyeTaskCount(UserPreferences.getInstance().userId.toString(),
            UserPreferences.getInstance().userPhoneNumber)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(NullDataResponseTransformer<AiEyeTask>())

    /**
     * 获取 Java 服务端APP任务通办列表
     */
    fun fetchJavaAppTaskTodoList(status: Long, current: Long, size: Long, token: String): Single<JavaTodoList> {
        // Mirrors fetchAppTaskTodoList against the Java endpoint, with the same fixed first
        // argument, io subscription and main-thread delivery. The result type is JavaTodoList.
        return api.getJavaAppTaskTodoList("1", status, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(NullDataResponseTransformer<JavaTodoList>())
    }

    /**
     * 更新Java版现场任务进度
     */
    fun updateTaskProgress(
            taskId: Long,
            progress: Int,
            remark: String,
            status: Int
    ): Single<EmptyResponse> {
        // The user id and phone number come from UserPreferences at the moment this is called, not from
        // when the Single is subscribed.
        return api.updateTaskProgress(TaskProgress(
                UserPreferences.getInstance().userId.toString(),
                UserPreferences.getInstance().userPhoneNumber, status, taskId, progress, remark
        ))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(NullDataResponseTransformer<EmptyResponse>())
    }

    /**
     * 获取Java版检测项(含任务详情)
     */
    fun fetchSubTaskList(taskId: Long, type: Int): Single<CreateSubTaskModel> {
        // Uses the same projectId fallback to 0 as fetchZjyTaskList. Both read BoardConfigHelper
        // when the method is called, so a level change made after the Single is built is not
        // picked up.
        val projectId = BoardConfigHelper.getCurrentLevelArg().projectId ?: 0L
        return api.getSubTaskList(taskId, UserPreferences.getInstance().token, projectId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(NullDataResponseTransformer<CreateSubTaskModel>())
    }

    /**
     * 绑定现场任务
     */
    fun bindTask(bindTask: BindTask): Single<EmptyResponse> {
        // The body is serialized to JSON here and passed to the api as a string. The same JSON is
        // written to the log at error level before the request is built.
        val json = JsonUtils.toJson(bindTask)
        Log.e("devuser", json)
        return api.bindTask(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(NullDataResponseTransformer<EmptyResponse>())
    }

    /**
     * Each mapper object is a stateless singleton shared by every call. It takes the response
     * already unwrapped by NullDataResponseTransformer and returns one field of it.
     */
    private object TrialCenterListMapper : Function<TrialCenterProjectListResponse, List<TrialCenterInfo>> {
        override fun apply(it: TrialCenterProjectListResponse): List<TrialCenterInfo> {
            return it.trial_scenarios
        }
    }

    private object JoinRequestListMapper : Function<RequestListResponse, List<JoinRequest>> {
        override fun apply(it: RequestListResponse): List<JoinRequest> {
            // The return value of toMillis is ignored, so any conversion has to happen on the
            // JoinRequest objects inside the list. The same list is then emitted.
            TimestampConverter.toMillis(JoinRequest::class.java, it.requests)

            return it.requests
        }
    }

    private object OrgTeamMapper : Function<OrgTeamResponse, OrgTeam> {
        override fun apply(it: OrgTeamResponse): OrgTeam {
            return it.team
        }
    }

    private object InvitationMapper : Function<UpdateInvitationResponse, Invitation> {
        override fun apply(it: UpdateInvitationResponse): Invitation {
            return it.invitation
        }
    }

    /**
     * A class rather than an object because each instance needs the port key of the request it
     * serves.
     */
    private class NoticeListMapper(val bo: RequestPortBO) : Function<NoticeResponse, List<CombineNotice>> {
        override fun apply(response: NoticeResponse): List<CombineNotice> {
            val itemList = response.items

            // report_at is the field converted on each notice.
            TimestampConverter.toMillis(CombineNotice::class.java, itemList, "report_at")

            // This runs in the map step, so the timestamp is saved only after a successful,
            // unwrapped response. A failed or retried-out request saves nothing.
            getPortService().saveUpdatedSecond(bo.portKey, response.httpResponse.timestamp)

            return itemList
        }
    }

    /**
     * Performs the same conversion as NoticeListMapper but saves no timestamp, so detail fetches
     * leave the value stored for the list port unchanged.
     */
    private object NoticeDetailMapper : Function<NoticeResponse, List<CombineNotice>> {
        override fun apply(response: NoticeResponse): List<CombineNotice> {
            val itemList = response.items

            TimestampConverter.toMillis(CombineNotice::class.java, itemList, "report_at")

            return itemList
        }
    }

    /**
     * Returns the whole response after converting its request in place. Callers read the request
     * from the response.
     */
    private object JoinRequestMapper : Function<RequestResponse, RequestResponse> {
        override fun apply(it: RequestResponse): RequestResponse {
            TimestampConverter.toMillis(JoinRequest::class.java, it.request)

            return it
        }
    }

    private object OrgProjectMapper : Function<OrgProjectResponse, OrgProject> {
        override fun apply(it: OrgProjectResponse): OrgProject {
            return it.project
        }
    }

    private object OrgRoleListMapper : Function<RoleListResponse, List<OrgRole>> {
        override fun apply(it: RoleListResponse): List<OrgRole> {
            return it.roles
        }
    }

    private object TodoAppFlowMapper : Function<TodoAppFlowResponse, List<TodoAppFlow>> {
        override fun apply(it: TodoAppFlowResponse): List<TodoAppFlow> {
            return it.items
        }
    }

    private object HouseTodoIssueMapper : Function<TodoIssueInfoResponse, List<TodoIssueInfo>> {
        override fun apply(it: TodoIssueInfoResponse): List<TodoIssueInfo> {
            return it.category_list
        }
    }

    /**
     * Same body as HouseTodoIssueMapper, used by the building to-do call.
     */
    private object BuildingTodoIssueMapper : Function<TodoIssueInfoResponse, List<TodoIssueInfo>> {
        override fun apply(it: TodoIssueInfoResponse): List<TodoIssueInfo> {
            return it.category_list
        }
    }

    /**
     * Emits related_issues for fetchRelatedIssues.
     */
    private object RelatedIssueMapper : Function<RelatedIssueResponse, List<RelatedIssueEntity>> {
        override fun apply(response: RelatedIssueResponse): List<RelatedIssueEntity> {
            return response.related_issues
        }
    }

    /**
     * Emits config for fetchUserBoardConfig.
     */
    private object BoardConfigMapper : Function<BoardConfigResponse, List<ModuleBoardInfo>> {
        override fun apply(response: BoardConfigResponse): List<ModuleBoardInfo> {
            return response.config
        }
    }
}
