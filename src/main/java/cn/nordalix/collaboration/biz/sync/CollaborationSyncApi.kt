/*
 * Wraps the collaboration HTTP endpoints as RxJava Single calls for issues, issue groups, logs,
 * subtasks and building or elevation views. Every request method follows the same path. It names
 * the port and path in a RequestPortBO, then fills the map from
 * CommonBizHttpService.getAppConfig() with the login token and its own parameters, and stores that
 * map on the RequestPortBO. It then calls the matching CollaborationApi method, adds
 * FlowableRetryHandler through retryWhen, subscribes on the given scheduler and passes the result
 * through NullDataResponseTransformer; most methods then map it to the value callers need. The
 * companion holds the shared host, api and single instance, and init must run before any request,
 * which getInstance does on first use.
 */
package cn.nordalix.collaboration.biz.sync

import android.text.TextUtils

import cn.nordalix.bizbase.entity.RequestPortBO
import cn.nordalix.bizbase.util.JsonUtils
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssue
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueFieldList
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueGroup
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueLog
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationJobClsInfo
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationProjectJobClsSetting
import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.db.dataobject.common.CheckItemInfo
import cn.nordalix.bizcore.db.dataobject.common.MapInfo
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.helper.GrowingIoPropsHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper
import cn.nordalix.bizcore.sync.NullDataResponseTransformer
import cn.nordalix.bizcore.sync.FlowableRetryHandler
import cn.nordalix.bizcore.sync.TimestampConverter
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.collaboration.entity.bo.DoubleDimensionIssueListData
import cn.nordalix.collaboration.entity.bo.ElevationIssueListData
import cn.nordalix.collaboration.entity.bo.LevelInfo
import cn.nordalix.collaboration.entity.bo.LotAreaInfo
import cn.nordalix.collaboration.entity.bo.MultiDimensionIssueListData
import cn.nordalix.collaboration.entity.bo.PassRateIssueListData
import cn.nordalix.collaboration.entity.bo.RelatedIssueCount
import cn.nordalix.collaboration.entity.bo.SubTaskInfo
import cn.nordalix.collaboration.entity.bo.WorkloadIssueListData
import cn.nordalix.collaboration.entity.condition.IssueFilterCondition
import cn.nordalix.collaboration.entity.response.BuildingViewInfoResponse
import cn.nordalix.collaboration.entity.response.BuildingViewResponse
import cn.nordalix.collaboration.entity.response.IssueElevationResponse
import cn.nordalix.collaboration.entity.response.IssueGroupListResponse
import cn.nordalix.collaboration.entity.response.IssueGroupListWithPermissionResponse
import cn.nordalix.collaboration.entity.response.IssueGroupResponse
import cn.nordalix.collaboration.entity.response.IssueListResponse
import cn.nordalix.collaboration.entity.response.IssueLogListResponse
import cn.nordalix.collaboration.entity.response.UserGuideStatusResponse
import cn.nordalix.network.response.EmptyResponse
import cn.nordalix.util.common.DateUtil
import cn.nordalix.collaboration.CollaborationConstants
import common.base.app.BaseApplication
import common.base.constant.BizConstant
import common.base.util.log.Logger
import framework.base.http.HttpFacade

import com.google.gson.Gson

import io.reactivex.Scheduler
import io.reactivex.Single

/**
 * The constructor is private, so instances come only from init in the companion. Every request
 * method reads host and api from the companion at call time, so after init runs again even an
 * instance fetched earlier sends to the new host through the new api.
 */
class CollaborationSyncApi private constructor() {

    /**
     * Sends the IssueFilterCondition as request parameters and adds each optional field only when
     * it carries a value. String filters must be non-empty and Int filters non-zero, while
     * project_id and issue_grp_id are skipped when they equal BizConstant.BaseConstant. Unlike
     * getIssueList it also sends is_show=true and no_deleted=true, and its result goes through
     * IssueListSync instead of IssueListSync2.
     */
    fun getIssueListIncludingDeleted(condition: IssueFilterCondition, page: Int, pageSize: Int
        , scheduler: Scheduler): Single<IssueListResponse> {
        // The token is read from UserPreferences on every call, so a changed login takes effect on the
        // next request without reinitializing.
        val bo = RequestPortBO("Collaboration02", host, "/zj_collaboration/v1/papi/issue/list/")
        // The map returned by getAppConfig() is the base of the request. Every parameter below is
        // put into it, and a key put a second time keeps only the later value.
        val commonParams = CommonBizHttpService.getAppConfig()
        val loginData = UserPreferences.getInstance()
        // The token goes into the map once here. Any retry below resubscribes to the request built
        // from this same map, so every attempt of this call carries this value.
        commonParams["token"] = loginData.token
        // job_cls_id is always sent, even when it is zero, whereas the other Int filters below are
        // dropped at zero.
        commonParams["job_cls_id"] = condition.job_cls_id.toString()
        // category_keys is put here only when non-empty. The non-empty
        // check further down only reassigns the same value.
        if (!TextUtils.isEmpty(condition.category_keys)) commonParams["category_keys"] = condition.category_keys
        // is_show is sent only by this method. getIssueList builds the same filters without it.
        commonParams["is_show"] = true.toString()
        // project_id is dropped only when it equals BizConstant.BaseConstant. Any other value is
        // sent as its decimal string.
        if (condition.project_id != BizConstant.BaseConstant) {
            commonParams["project_id"] = condition.project_id.toString()
        }
        // From here on, Int filters treat 0 as "not set". A condition with due=0 and status=3
        // sends status="3" and carries no due key at all.
        if (condition.issue_related_type != 0) {
            commonParams["issue_related_type"] = condition.issue_related_type.toString()
        }
        if (condition.due != 0) {
            commonParams["due"] = condition.due.toString()
        }
        // issue_grp_id follows the same BizConstant.BaseConstant rule as project_id, not the zero
        // rule of the Int filters.
        if (condition.issue_grp_id != BizConstant.BaseConstant) {
            commonParams["issue_grp_id"] = condition.issue_grp_id.toString()
        }
        // String filters use TextUtils.isEmpty, which is true for null and for a zero-length
        // string, so both leave the key out. A string made only of spaces is not empty and is sent
        // unchanged.
        if (!TextUtils.isEmpty(condition.name)) {
            commonParams["name"] = condition.name
        }
        if (!TextUtils.isEmpty(condition.desc)) {
            commonParams["desc"] = condition.desc
        }
        if (!TextUtils.isEmpty(condition.issue_types)) {
            commonParams["issue_types"] = condition.issue_types
        }
        if (!TextUtils.isEmpty(condition.manager_ids)) {
            commonParams["manager_ids"] = condition.manager_ids
        }
        if (!TextUtils.isEmpty(condition.auditor_ids)) {
            commonParams["auditor_ids"] = condition.auditor_ids
        }
        if (!TextUtils.isEmpty(condition.recipient_ids)) {
            commonParams["recipient_ids"] = condition.recipient_ids
        }
        if (!TextUtils.isEmpty(condition.sender_ids)) {
            commonParams["sender_ids"] = condition.sender_ids
        }
        // Plan and actual times are sent exactly as they are stored in the condition, with no unit
        // conversion. editIssue, by contrast, passes its plan times through
        // DateUtil.millisToSeconds.
        if (!TextUtils.isEmpty(condition.plan_start_time)) {
            commonParams["plan_start_time"] = condition.plan_start_time
        }
        if (!TextUtils.isEmpty(condition.plan_end_time)) {
            commonParams["plan_end_time"] = condition.plan_end_time
        }
        // order and status both use 0 as the "absent" value, so a real order or status of 0 cannot
        // be requested through this method.
        if (condition.order != 0) {
            commonParams["order"] = condition.order.toString()
        }
        if (condition.status != 0) {
            commonParams["status"] = condition.status.toString()
        }
        if (!TextUtils.isEmpty(condition.actual_start_time)) {
            commonParams["actual_start_time"] = condition.actual_start_time
        }
        if (!TextUtils.isEmpty(condition.actual_end_time)) {
            commonParams["actual_end_time"] = condition.actual_end_time
        }
        if (!TextUtils.isEmpty(condition.area_ids)) {
            commonParams["area_ids"] = condition.area_ids
        }
        if (!TextUtils.isEmpty(condition.category_keys)) {
            commonParams["category_keys"] = condition.category_keys
        }
        // stage, priority, significance and order_of_severity all use the zero rule. For example,
        // priority=0 omits the key and priority=1 sends "1".
        if (condition.stage != 0) {
            commonParams["stage"] = condition.stage.toString()
        }
        if (condition.priority != 0) {
            commonParams["priority"] = condition.priority.toString()
        }
        if (condition.significance != 0) {
            commonParams["significance"] = condition.significance.toString()
        }
        if (condition.order_of_severity != 0) {
            commonParams["order_of_severity"] = condition.order_of_severity.toString()
        }
        if (!TextUtils.isEmpty(condition.manage_party)) {
            commonParams["manage_party"] = condition.manage_party
        }
        if (!TextUtils.isEmpty(condition.num_of_people)) {
            commonParams["num_of_people"] = condition.num_of_people
        }
        if (!TextUtils.isEmpty(condition.fines)) {
            commonParams["fines"] = condition.fines
        }
        if (!TextUtils.isEmpty(condition.amounts)) {
            commonParams["amounts"] = condition.amounts
        }
        if (!TextUtils.isEmpty(condition.extra_str_1)) {
            commonParams["extra_str_1"] = condition.extra_str_1
        }
        if (!TextUtils.isEmpty(condition.extra_str_2)) {
            commonParams["extra_str_2"] = condition.extra_str_2
        }
        if (!TextUtils.isEmpty(condition.extra_str_3)) {
            commonParams["extra_str_3"] = condition.extra_str_3
        }
        // extra_num_1 to extra_num_3 are tested as strings, so "0" is non-empty and is sent. The
        // Int filters above work the other way: for them, 0 means the key is left out.
        if (!TextUtils.isEmpty(condition.extra_num_1)) {
            commonParams["extra_num_1"] = condition.extra_num_1
        }
        if (!TextUtils.isEmpty(condition.extra_num_2)) {
            commonParams["extra_num_2"] = condition.extra_num_2
        }
        if (!TextUtils.isEmpty(condition.extra_num_3)) {
            commonParams["extra_num_3"] = condition.extra_num_3
        }
        // level is the last optional filter and follows the zero rule, like the other Int fields.
        if (condition.level != 0) {
            commonParams["level"] = condition.level.toString()
        }
        // page and page_size are sent as given without any check, so a zero or negative value
        // reaches the server unchanged.
        commonParams["page"] = page.toString()
        commonParams["page_size"] = pageSize.toString()
        // Boolean.toString() yields lowercase "true" or "false", so no_deleted is sent as the
        // string "true" here.
        commonParams["no_deleted"] = true.toString()
        // bo.paramMap is set after every put, so the RequestPortBO handed to
        // NullDataResponseTransformer carries the full parameter set of this request.
        bo.paramMap = commonParams
        // retryWhen wraps the raw request and hands failures to FlowableRetryHandler, which
        // receives only the URL. subscribeOn picks the scheduler on which the subscription, and so
        // the request, starts. No observeOn is applied, so results reach the subscriber on
        // whatever thread the request emits on, and callers must switch threads themselves before
        // touching views.
        return api.doGetIssueList(commonParams)
            .retryWhen(FlowableRetryHandler(bo.url))
            .subscribeOn(scheduler)
            .compose(NullDataResponseTransformer(bo))
            .map(IssueListSync)
    }

    /**
     * Fetches one page of issue groups for a job class and project. page_size is fixed at 300
     * whatever the caller needs, only page varies, and the identity map passes the response on
     * unchanged.
     */
    fun getIssueGroupList(jobClsId: Long, projectId: Long, page: Int, scheduler: Scheduler): Single<IssueGroupListResponse> {
        val bo = RequestPortBO("Collaboration01", host, "/zj_collaboration/v1/papi/issue_grp/list/")
        val commonParams = CommonBizHttpService.getAppConfig()
        val loginData = UserPreferences.getInstance()
        commonParams["token"] = loginData.token
        commonParams["job_cls_id"] = jobClsId.toString()
        commonParams["project_id"] = projectId.toString()
        commonParams["page"] = page.toString()
        commonParams["page_size"] = 300.toString()
        bo.paramMap = commonParams
        return api.doGetIssueGroupList(commonParams)
            .retryWhen(FlowableRetryHandler(bo.url))
            .subscribeOn(scheduler)
            .compose(NullDataResponseTransformer(bo))
            .map { it }
    }

    /**
     * Uses the same port name and path as getIssueGroupList, but calls doGetIssueGroupDetail with
     * issue_grp_id and no paging keys, and returns only the first group in issue_grp_list.
     */
    fun getIssueGroupDetail(jobClsId: Long, projectId: Long, issueGrpId: Long, scheduler: Scheduler): Single<CollaborationIssueGroup> {
        val bo = RequestPortBO("Collaboration01", host, "/zj_collaboration/v1/papi/issue_grp/list/")
        val commonParams = CommonBizHttpService.getAppConfig()
        val loginData = UserPreferences.getInstance()
        commonParams["token"] = loginData.token
        commonParams["job_cls_id"] = jobClsId.toString()
        commonParams["project_id"] = projectId.toString()
        commonParams["issue_grp_id"] = issueGrpId.toString()
        bo.paramMap = commonParams
        // The map takes element 0 of issue_grp_list. An empty list throws
        // IndexOutOfBoundsException inside map, and RxJava turns that into onError of the returned
        // Single rather than a crash on the calling thread.
        return api.doGetIssueGroupDetail(commonParams)
            .retryWhen(FlowableRetryHandler(bo.url))
            .subscribeOn(scheduler)
            .compose(NullDataResponseTransformer(bo))
            .map { it.issue_grp_list[0] }
    }

    /**
     * Builds the same filter parameters as getIssueListIncludingDeleted, with the same skip rules.
     * It differs in three ways: it omits is_show, sends no_deleted=false and maps through
     * IssueListSync2. A change to one filter list has to be repeated in the other by hand to keep
     * the two requests alike.
     */
    fun getIssueList(condition: IssueFilterCondition, page: Int, pageSize: Int
        , scheduler: Scheduler): Single<IssueListResponse> {
        val bo = RequestPortBO("Collaboration02", host, "/zj_collaboration/v1/papi/issue/list/")
        val commonParams = CommonBizHttpService.getAppConfig()
        val loginData = UserPreferences.getInstance()
        commonParams["token"] = loginData.token
        // As in the other list method, job_cls_id is unconditional while the remaining filters are
        // skipped when empty, zero or equal to BizConstant.BaseConstant.
        commonParams["job_cls_id"] = condition.job_cls_id.toString()
        if (condition.project_id != BizConstant.BaseConstant) {
            commonParams["project_id"] = condition.project_id.toString()
        }
        if (condition.issue_related_type != 0) {
            commonParams["issue_related_type"] = condition.issue_related_type.toString()
        }
        if (condition.due != 0) {
            commonParams["due"] = condition.due.toString()
        }
        if (condition.issue_grp_id != BizConstant.BaseConstant) {
            commonParams["issue_grp_id"] = condition.issue_grp_id.toString()
        }
        if (!TextUtils.isEmpty(condition.name)) {
            commonParams["name"] = condition.name
        }
        if (!TextUtils.isEmpty(condition.desc)) {
            commonParams["desc"] = condition.desc
        }
        if (!TextUtils.isEmpty(condition.issue_types)) {
            commonParams["issue_types"] = condition.issue_types
        }
        if (!TextUtils.isEmpty(condition.manager_ids)) {
            commonParams["manager_ids"] = condition.manager_ids
        }
        if (!TextUtils.isEmpty(condition.auditor_ids)) {
            commonParams["auditor_ids"] = condition.auditor_ids
        }
        if (!TextUtils.isEmpty(condition.recipient_ids)) {
            commonParams["recipient_ids"] = condition.recipient_ids
        }
        if (!TextUtils.isEmpty(condition.sender_ids)) {
            commonParams["sender_ids"] = condition.sender_ids
        }
        if (!TextUtils.isEmpty(condition.plan_start_time)) {
            commonParams["plan_start_time"] = condition.plan_start_time
        }
        if (!TextUtils.isEmpty(condition.plan_end_time)) {
            commonParams["plan_end_time"] = condition.plan_end_time
        }
        if (condition.order != 0) {
            commonParams["order"] = condition.order.toString()
        }
        if (condition.status != 0) {
            commonParams["status"] = condition.status.toString()
        }
        if (!TextUtils.isEmpty(condition.actual_start_time)) {
            commonParams["actual_start_time"] = condition.actual_start_time
        }
        if (!TextUtils.isEmpty(condition.actual_end_time)) {
            commonParams["actual_end_time"] = condition.actual_end_time
        }
        if (!TextUtils.isEmpty(condition.area_ids)) {
            commonParams["area_ids"] = condition.area_ids
        }
        if (!TextUtils.isEmpty(condition.category_keys)) {
            commonParams["category_keys"] = condition.category_keys
        }
        if (condition.stage != 0) {
            commonParams["stage"] = condition.stage.toString()
        }
        if (condition.priority != 0) {
            commonParams["priority"] = condition.priority.toString()
        }
        if (condition.significance != 0) {
            commonParams["significance"] = condition.significance.toString()
        }
        if (condition.order_of_severity != 0) {
            commonParams["order_of_severity"] = condition.order_of_severity.toString()
        }
        if (!TextUtils.isEmpty(condition.manage_party)) {
            commonParams["manage_party"] = condition.manage_party
        }
        if (!TextUtils.isEmpty(condition.num_of_people)) {
            commonParams["num_of_people"] = condition.num_of_people
        }
        if (!TextUtils.isEmpty(condition.fines)) {
            commonParams["fines"] = condition.fines
        }
        if (!TextUtils.isEmpty(condition.amounts)) {
            commonParams["amounts"] = condition.amounts
        }
        if (!TextUtils.isEmpty(condition.extra_str_1)) {
            commonParams["extra_str_1"] = condition.extra_str_1
        }
        if (!TextUtils.isEmpty(condition.extra_str_2)) {
            commonParams["extra_str_2"] = condition.extra_str_2
        }
        if (!TextUtils.isEmpty(condition.extra_str_3)) {
            commonParams["extra_str_3"] = condition.extra_str_3
        }
        if (!TextUtils.isEmpty(condition.extra_num_1)) {
            commonParams["extra_num_1"] = condition.extra_num_1
        }
        if (!TextUtils.isEmpty(condition.extra_num_2)) {
            commonParams["extra_num_2"] = condition.extra_num_2
        }
        if (!TextUtils.isEmpty(condition.extra_num_3)) {
            commonParams["extra_num_3"] = condition.extra_num_3
        }
        if (condition.level != 0) {
            commonParams["level"] = condition.level.toString()
        }
        commonParams["page"] = page.toString()
        commonParams["page_size"] = pageSize.toString()
        // no_deleted is "false" here, the opposite of getIssueListIncludingDeleted. Together with
        // is_show, it is the only parameter that differs between the two requests.
        commonParams["no_deleted"] = false.toString()
        bo.paramMap = commonParams
        // The chain order matches every other method here: retry first, then subscribeOn, then the
        // transformer, then the mapping into IssueListResponse.
        return api.doGetIssueList(commonParams)
            .retryWhen(FlowableRetryHandler(bo.url))
            .subscribeOn(scheduler)
            .compose(NullDataResponseTransformer(bo))
            .map(IssueListSync2)
    }

    /**
     * Fetches the detail of one job class, sending only the token and job_cls_id on top of the app
     * config, and unwraps the job_cls field of the response.
     */
    fun getJobClsInfo(jobClsId: Long, scheduler: Scheduler): Single<CollaborationJobClsInfo> {
        val bo = RequestPortBO("Collaboration09", host, "/zj_collaboration/v1/papi/job_cls/detail/")
        val commonParams = CommonBizHttpService.getAppConfig()
        val loginData = UserPreferences.getInstance()
        commonParams["token"] = loginData.token
        commonParams["job_cls_id"] = jobClsId.toString()
        bo.paramMap = commonParams
        return api.doGetJobClsInfo(commonParams)
            .retryWhen(FlowableRetryHandler(bo.url))
            .subscribeOn(scheduler)
            .compose(NullDataResponseTransformer(bo))
            .map { it.job_cls }
    }

    /**
     * Takes projectId before jobClsId, the reverse of most methods here. Both are Long, so swapped
     * arguments compile without error and send the wrong ids. Only the setting field of the
     * response is returned.
     */
    fun getProjectJobClsSetting(projectId: Long, jobClsId: Long, scheduler: Scheduler): Single<CollaborationProjectJobClsSetting> {
        val bo = RequestPortBO("Collaboration11", host, "/zj_collaboration/v1/papi/project_job_cls_setting/detail/")
        val commonParams = CommonBizHttpService.getAppConfig()
        val loginData = UserPreferences.getInstance()
        commonParams["token"] = loginData.token
        commonParams["project_id"] = projectId.toString()
        commonParams["job_cls_id"] = jobClsId.toString()
        bo.paramMap = commonParams
        return api.doGetProjectJobClsSetting(commonParams)
            .retryWhen(FlowableRetryHandler(bo.url))
            .subscribeOn(scheduler)
            .compose(NullDataResponseTransformer(bo))
            .map { it.setting }
    }

    /**
     * roleIds is sent as one string exactly as passed, so the caller owns its format, such as how
     * several ids are joined. The result is the user_info list of the response.
     */
    fun getPersonnelListByRole(projectId: Long, roleIds: String, scheduler: Scheduler): Single<List<User>> {
        val bo = RequestPortBO("Collaboration22", host, "/zj_collaboration/v1/papi/job_cls_issue_field/personnel_areas/")
        val commonParams = CommonBizHttpService.getAppConfig()
        val loginData = UserPreferences.getInstance()
        commonParams["token"] = loginData.token
        commonParams["project_id"] = projectId.toString()
        commonParams["role_ids"] = roleIds
        bo.paramMap = commonParams
        return api.doGetPersonnelListByRole(commonParams)
            .retryWhen(FlowableRetryHandler(bo.url))
            .subscribeOn(scheduler)
            .compose(NullDataResponseTransformer(bo))
            .map { it.user_info }
    }

    /**
     * Every filter except jobClsId defaults to null and is sent only when non-null. scheduler
     * follows the defaulted parameters and has no default, so a caller that skips any of them must
     * pass scheduler by name. Example: getIssueLogList(7, issueUuid = "u1", scheduler = s) sends
     * token, job_cls_id=7, issue_uuid=u1 and no_deleted=false, with no project, group or paging
     * keys.
     */
    fun getIssueLogList(jobClsId: Long,
                        projectId: Long? = null,
                        issueGrpId: Long? = null,
                        issueUuid: String? = null,
                        page: Int? = null,
                        pageSize: Int? = null,
                        scheduler: Scheduler): Single<IssueLogListResponse> {
        val bo = RequestPortBO("Collaboration03", host, "/zj_collaboration/v1/papi/issue_log/list/")
        val commonParams = CommonBizHttpService.getAppConfig()
        val loginData = UserPreferences.getInstance()
        commonParams["token"] = loginData.token
        commonParams["job_cls_id"] = jobClsId.toString()
        if (projectId != null) {
            commonParams["project_id"] = projectId.toString()
        }
        if (issueGrpId != null) {
            commonParams["issue_grp_id"] = issueGrpId.toString()
        }
        // issueUuid is only null-checked, so an empty string is still sent as an empty issue_uuid
        // value.
        if (issueUuid != null) {
            commonParams["issue_uuid"] = issueUuid
        }
        if (page != null) {
            commonParams["page"] = page.toString()
        }
        if (pageSize != null) {
            commonParams["page_size"] = pageSize.toString()
        }
        // Log requests always send no_deleted as "false", whatever the other arguments are.
        commonParams["no_deleted"] = false.toString()
        bo.paramMap = commonParams
        return api.doGetIssueLogList(commonParams)
            .retryWhen(FlowableRetryHandler(bo.url))
            .subscribeOn(scheduler)
            .compose(NullDataResponseTransformer(bo))
            .map(IssueLogListSync)
    }

    /**
     * Handles the optional parameters the same way as getIssueLogList, but here they have no
     * defaults, so every one must be passed, even as null. no_deleted is sent as "true", and
     * SubTaskListSync turns the response into the list of SubTaskInfo.
     */
    fun getSubTaskList(jobClsId: Long,
                       projectId: Long?,
                       issueGrpId: Long?,
                       issueUuid: String?,
                       page: Int?,
                       pageSize: Int?,
                       scheduler: Scheduler): Single<List<SubTaskInfo>> {
        val bo = RequestPortBO("Collaboration25", host, "/zj_collaboration/v1/papi/subtask/list/")
        val commonParams = CommonBizHttpService.getAppConfig()
        val loginData = UserPreferences.getInstance()
        commonParams["token"] = loginData.token
        commonParams["job_cls_id"] = jobClsId.toString()
        if (projectId != null) {
            commonParams["project_id"] = projectId.toString()
        }
        if (issueGrpId != null) {
            commonParams["issue_grp_id"] = issueGrpId.toString()
        }
        if (issueUuid != null) {
            commonParams["issue_uuid"] = issueUuid
        }
        if (page != null) {
            commonParams["page"] = page.toString()
        }
        if (pageSize != null) {
            commonParams["page_size"] = pageSize.toString()
        }
        // This is the only difference in parameters from getIssueLogList: the same null-skipping
        // keys, with no_deleted set to "true" instead of "false".
        commonParams["no_deleted"] = true.toString()
        bo.paramMap = commonParams
        return api.doGetSubTaskList(commonParams)
            .retryWhen(FlowableRetryHandler(bo.url))
            .subscribeOn(scheduler)
            .compose(NullDataResponseTransformer(bo))
            .map(SubTaskListSync)
    }

    /**
     * Returns the issue_field_list of the response for one job class, with only the token and
     * job_cls_id sent.
     */
    fun getIssueFieldList(jobClsId: Long, scheduler: Scheduler): Single<List<CollaborationIssueFieldList>> {
        val bo = RequestPortBO("Collaboration04", host, "/zj_collaboration/v1/papi/job_cls_issue_field/list/")
        val commonParams = CommonBizHttpService.getAppConfig()
        val loginData = UserPreferences.getInstance()
        commonParams["token"] = loginData.token
        commonParams["job_cls_id"] = jobClsId.toString()
        bo.paramMap = commonParams
        return api.doGetIssueFieldList(commonParams)
            .retryWhen(FlowableRetryHandler(bo.url))
            .subscribeOn(scheduler)
            .compose(NullDataResponseTransformer(bo))
            .map { it.issue_field_list }
    }

    /**
     * Sends team_id, the fixed category_cls value "60" and the given key, and returns the items
     * list of the response. categoryKey is sent without an emptiness check.
     */
    fun getNextCategoryList(teamId: Long, categoryKey: String, scheduler: Scheduler): Single<List<Category>> {
        val bo = RequestPortBO("Collaboration04", host, "/zj_collaboration/v1/papi/job_cls_issue_field/list/")
        val commonParams = CommonBizHttpService.getAppConfig()
        val loginData = UserPreferences.getInstance()
        commonParams["token"] = loginData.token
        commonParams["team_id"] = teamId.toString()
        commonParams["category_cls"] = "60"
        commonParams["key"] = categoryKey
        bo.paramMap = commonParams
        return api.doGetNextCategoryList(commonParams)
            .retryWhen(FlowableRetryHandler(bo.url))
            .subscribeOn(scheduler)
            .compose(NullDataResponseTransformer(bo))
            .map { it.items }
    }

    /**
     * Creates issues in one request. The whole issue list is serialized into a single JSON string
     * under issues, next to the group, type and project ids. The result is EmptyResponse and comes
     * straight from the transformer without a map.
     */
    fun createIssueWithLot(lotId: Int, jobClsId: Long, issueGrpId: Long, issueTyp: Int, projectId: Long, issueList: List<CollaborationIssue>
        , scheduler: Scheduler): Single<EmptyResponse> {
        val bo = RequestPortBO("Collaboration05", host, "/zj_collaboration/v1/papi/issue_with_lot/create/")

        // TimestampConverter processes the four time fields of the issues before they are
        // serialized. This call has to stay ahead of Gson().toJson, because serialization captures
        // the issues as they are at that moment.
        TimestampConverter.toSeconds(CollaborationIssue::class.java, issueList, "plan_start_time", "plan_end_time", "actual_start_time", "actual_end_time")

        // A new Gson with default settings is built on each call, and by default it leaves null
        // fields out of the JSON.
        val issuesJson = Gson().toJson(issueList)
        val commonParams = CommonBizHttpService.getAppConfig()
        val loginData = UserPreferences.getInstance()
        commonParams["token"] = loginData.token
        commonParams["job_cls_id"] = jobClsId.toString()
        commonParams["issue_grp_id"] = issueGrpId.toString()
        commonParams["issue_typ"] = issueTyp.toString()
        commonParams["project_id"] = projectId.toString()
        commonParams["issues"] = issuesJson

        // When jobClsId equals CollaborationConstants.retryCount read as a Long, skip_id="1" is
        // added and a debug line is logged. For every other job class the skip_id key is absent.
        if (CollaborationConstants.retryCount.toLong() == jobClsId) {
            commonParams["skip_id"] = "1"
            Logger.debug("一桩一档新增事项")
        }

        bo.paramMap = commonParams
        return api.doCreateIssue(commonParams)
            .retryWhen(FlowableRetryHandler(bo.url))
            .subscribeOn(scheduler)
            .compose(NullDataResponseTransformer(bo))
    }

    /**
     * Looks up one issue by uuid alone, with no job class or project, and passes the response
     * through IssueSync to get the CollaborationIssue.
     */
    fun getIssueDetail(uuid: String, scheduler: Scheduler): Single<CollaborationIssue> {
        val bo = RequestPortBO("Collaboration06", host, "/zj_collaboration/v1/papi/issue/detail/")
        val commonParams = CommonBizHttpService.getAppConfig()
        val loginData = UserPreferences.getInstance()
        commonParams["token"] = loginData.token
        commonParams["uuid"] = uuid
        bo.paramMap = commonParams
        return api.doGetIssueDetail(commonParams)
            .retryWhen(FlowableRetryHandler(bo.url))
            .subscribeOn(scheduler)
            .compose(NullDataResponseTransformer(bo))
            .map(IssueSync)
    }

    /**
     * The uuid and the three ids are always sent. Every other field is sent only when non-null, so
     * null leaves the key out while an empty string is still sent as an empty value. The list
     * methods work differently and drop empty strings too. Here the caller chooses per field
     * between omitting it (null) and sending an empty value ("").
     */
    fun editIssue(uuid: String,
                  issueGrpId: Long,
                  jobClsId: Long,
                  projectId: Long,
                  desc: String?,
                  managerId: Long?,
                  auditorIds: String?,
                  recipientIds: String?,
                  checkItemInfo: List<CheckItemInfo>?,
                  planStartTime: Long?,
                  planEndTime: Long?,
                  areaId: Long?,
                  areaPathAndId: String?,
                  stage: Int?,
                  priority: Int?,
                  significance: Int?,
                  orderOfSeverity: Int?,
                  managePartyValue: String?,
                  numOfPeople: String?,
                  fines: String?,
                  amounts: String?,
                  extraStr1: String?,
                  extraStr2: String?,
                  extraStr3: String?,
                  extraNum1: String?,
                  extraNum2: String?,
                  extraNum3: String?,
                  level: Int?,
                  customFieldInfo: List<MapInfo>?,
                  scheduler: Scheduler): Single<CollaborationIssue> {
        val bo = RequestPortBO("Collaboration07", host, "/zj_collaboration/v1/papi/issue/edit/")
        val commonParams = CommonBizHttpService.getAppConfig()
        val loginData = UserPreferences.getInstance()
        commonParams["token"] = loginData.token
        commonParams["uuid"] = uuid
        commonParams["issue_grp_id"] = issueGrpId.toString()
        commonParams["job_cls_id"] = jobClsId.toString()
        commonParams["project_id"] = projectId.toString()
        desc?.let { commonParams.put("desc", it) }
        managerId?.let { commonParams.put("manager_id", it.toString()) }
        auditorIds?.let { commonParams.put("auditor_ids", it) }
        recipientIds?.let { commonParams.put("recipient_ids", it) }
        // checkItemInfo and customFieldInfo are serialized to JSON strings with a fresh Gson. An
        // empty list is therefore sent as "[]" rather than omitted.
        checkItemInfo?.let { commonParams.put("check_item_info", Gson().toJson(it)) }
        // The plan times go through DateUtil.millisToSeconds before toString, so the value sent is
        // what that method returns, not the raw argument.
        planStartTime?.let { commonParams.put("plan_start_time", DateUtil.millisToSeconds(it).toString()) }
        planEndTime?.let { commonParams.put("plan_end_time", DateUtil.millisToSeconds(it).toString()) }
        // areaId and areaPathAndId are checked separately, so either can be sent without the
        // other.
        areaId?.let { commonParams.put("area_id", it.toString()) }
        areaPathAndId?.let { commonParams.put("area_path_and_id", it) }
        stage?.let { commonParams.put("stage", it.toString()) }
        priority?.let { commonParams.put("priority", it.toString()) }
        significance?.let { commonParams.put("significance", it.toString()) }
        orderOfSeverity?.let { commonParams.put("order_of_severity", it.toString()) }
        managePartyValue?.let { commonParams.put("manage_party", it) }
        numOfPeople?.let { commonParams.put("num_of_people", it) }
        fines?.let { commonParams.put("fines", it) }
        amounts?.let { commonParams.put("amounts", it) }
        extraStr1?.let { commonParams.put("extra_str_1", it) }
        extraStr2?.let { commonParams.put("extra_str_2", it) }
        extraStr3?.let { commonParams.put("extra_str_3", it) }
        extraNum1?.let { commonParams.put("extra_num_1", it) }
        extraNum2?.let { commonParams.put("extra_num_2", it) }
        extraNum3?.let { commonParams.put("extra_num_3", it) }
        level?.let { commonParams.put("level", it.toString()) }

        customFieldInfo?.let {
            commonParams.put("custom_field_info", Gson().toJson(customFieldInfo))
        }

        bo.paramMap = commonParams
        // The response goes through EditedIssueSync to produce the CollaborationIssue that the
        // Single emits.
        return api.doEditIssue(commonParams)
            .retryWhen(FlowableRetryHandler(bo.url))
            .subscribeOn(scheduler)
            .compose(NullDataResponseTransformer(bo))
            .map(EditedIssueSync)
    }

    /**
     * Posts a batch of issue logs as one JSON string under issue_logs. issueGrpId and lotUuid are
     * optional and sent only when non-null, while typ, project and job class are always sent. The
     * result is EmptyResponse without a map.
     */
    fun createIssueLog(issueGrpId: Long?,
                       jobClsId: Long,
                       projectId: Long,
                       typ: Int,
                       issueLogList: List<CollaborationIssueLog>,
                       lotUuid: String?,
                       scheduler: Scheduler): Single<EmptyResponse> {
        val bo = RequestPortBO("Collaboration08", host, "/zj_collaboration/v1/papi/issue_with_lot/create_log/")

        // record_time of each log goes through TimestampConverter here, before Gson serializes the
        // list below, and this order must be kept.
        TimestampConverter.toSeconds(CollaborationIssueLog::class.java, issueLogList, "record_time")

        val commonParams = CommonBizHttpService.getAppConfig()
        val loginData = UserPreferences.getInstance()
        commonParams["token"] = loginData.token
        issueGrpId?.let { commonParams["issue_grp_id"] = it.toString() }
        commonParams["job_cls_id"] = jobClsId.toString()
        commonParams["project_id"] = projectId.toString()
        commonParams["typ"] = typ.toString()
        commonParams["issue_logs"] = Gson().toJson(issueLogList)
        // lotUuid is only null-checked, so an empty string is sent as an empty lot_uuid value.
        lotUuid?.let { commonParams["lot_uuid"] = lotUuid }

        bo.paramMap = commonParams
        return api.doCreateIssueLog(commonParams)
            .retryWhen(FlowableRetryHandler(bo.url))
            .subscribeOn(scheduler)
            .compose(NullDataResponseTransformer(bo))
    }

    /**
     * Sends job_cls_id and issue_related_type unconditionally, so an issueRelatedType of 0 is sent
     * as "0", unlike in the issue list filters. It returns the issue_count list.
     */
    fun getRelatedIssueCount(jobClsId: Long, issueRelatedType: Int, scheduler: Scheduler): Single<List<RelatedIssueCount>> {
        val bo = RequestPortBO("Collaboration10", host, "/zj_collaboration/v1/papi/user_related/issue_count/")
        val commonParams = CommonBizHttpService.getAppConfig()
        val loginData = UserPreferences.getInstance()
        commonParams["token"] = loginData.token
        commonParams["job_cls_id"] = jobClsId.toString()
        commonParams["issue_related_type"] = issueRelatedType.toString()
        bo.paramMap = commonParams
        return api.doGetRelatedIssueCount(commonParams)
            .retryWhen(FlowableRetryHandler(bo.url))
            .subscribeOn(scheduler)
            .compose(NullDataResponseTransformer(bo))
            .map { it.issue_count }
    }

    /**
     * Every field of the condition is sent unconditionally, including dimension, index, start and
     * end, so zero values go out as "0" rather than being omitted as in the filter methods.
     */
    fun getMultiDimensionIssueList(condition: MultiDimensionIssueListData, page: Int, pageSize: Int
        , scheduler: Scheduler): Single<IssueListResponse> {
        val bo = RequestPortBO("Collaboration12", host, "/zj_collaboration/v1/papi/issue/dimension_list/")
        val commonParams = CommonBizHttpService.getAppConfig()
        val loginData = UserPreferences.getInstance()
        commonParams["token"] = loginData.token
        commonParams["job_cls_id"] = condition.job_cls_id.toString()
        commonParams["group_id"] = condition.group_id.toString()
        commonParams["team_id"] = condition.team_id.toString()
        commonParams["project_id"] = condition.project_id.toString()
        commonParams["issue_grp_id"] = condition.issue_grp_id.toString()
        commonParams["dimension"] = condition.dimension.toString()
        commonParams["index"] = condition.index.toString()
        commonParams["key"] = condition.key
        commonParams["path"] = condition.path
        commonParams["start"] = condition.start.toString()
        commonParams["end"] = condition.end.toString()
        // Paging comes from the arguments rather than the condition object, matching the other
        // dimension and workload list methods.
        commonParams["page"] = page.toString()
        commonParams["page_size"] = pageSize.toString()

        bo.paramMap = commonParams
        return api.doGetMultiDimensionIssueList(commonParams)
            .retryWhen(FlowableRetryHandler(bo.url))
            .subscribeOn(scheduler)
            .compose(NullDataResponseTransformer(bo))
            .map(MultiDimensionIssueListSync)
    }

    /**
     * Creates a group from the given CollaborationIssueGroup, sending only job class, project,
     * root category, name and config_info. The identity map returns the IssueGroupResponse
     * unchanged.
     */
    fun createIssueGroup(issueGroup: CollaborationIssueGroup, scheduler: Scheduler): Single<IssueGroupResponse> {
        val bo = RequestPortBO("Collaboration13", host, "/zj_collaboration/v1/papi/issue_grp/create/")
        val commonParams = CommonBizHttpService.getAppConfig()
        val loginData = UserPreferences.getInstance()
        commonParams["token"] = loginData.token
        commonParams["job_cls_id"] = issueGroup.job_cls_id.toString()
        commonParams["project_id"] = issueGroup.project_id.toString()
        commonParams["root_category_id"] = issueGroup.root_category_id.toString()
        commonParams["name"] = issueGroup.name
        // config_info is serialized with JsonUtils.toJson rather than Gson, so its JSON follows
        // whatever settings JsonUtils applies.
        commonParams["config_info"] = JsonUtils.toJson(issueGroup.config_info)

        bo.paramMap = commonParams
        return api.doCreateIssueGroup(commonParams)
            .retryWhen(FlowableRetryHandler(bo.url))
            .subscribeOn(scheduler)
            .compose(NullDataResponseTransformer(bo))
            .map { it }
    }

    /**
     * Sends every field of the condition as given, with no emptiness or zero checks, including
     * category_path and area_path, then maps through DoubleDimensionIssueListSync.
     */
    fun getDoubleDimensionIssueList(condition: DoubleDimensionIssueListData, page: Int, pageSize: Int
        , scheduler: Scheduler): Single<IssueListResponse> {
        val bo = RequestPortBO("Collaboration14", host, "/zj_collaboration/v1/papi/issue/double_dimension_list/")
        val commonParams = CommonBizHttpService.getAppConfig()
        val loginData = UserPreferences.getInstance()
        commonParams["token"] = loginData.token
        commonParams["job_cls_id"] = condition.job_cls_id.toString()
        commonParams["project_id"] = condition.project_id.toString()
        commonParams["issue_grp_id"] = condition.issue_grp_id.toString()
        commonParams["index"] = condition.index.toString()
        commonParams["category_path"] = condition.category_path
        commonParams["area_path"] = condition.area_path
        commonParams["start"] = condition.start.toString()
        commonParams["end"] = condition.end.toString()
        commonParams["page"] = page.toString()
        commonParams["page_size"] = pageSize.toString()

        bo.paramMap = commonParams
        return api.doGetDoubleDimensionIssueList(commonParams)
            .retryWhen(FlowableRetryHandler(bo.url))
            .subscribeOn(scheduler)
            .compose(NullDataResponseTransformer(bo))
            .map(DoubleDimensionIssueListSync)
    }

    /**
     * Sends the condition's ids, user_id, index and the start and end range unconditionally, then
     * maps through WorkloadIssueListSync.
     */
    fun getWorkloadIssueList(condition: WorkloadIssueListData, page: Int, pageSize: Int
        , scheduler: Scheduler): Single<IssueListResponse> {
        val bo = RequestPortBO("Collaboration15", host, "/zj_collaboration/v1/papi/issue/workload_list/")
        val commonParams = CommonBizHttpService.getAppConfig()
        val loginData = UserPreferences.getInstance()
        commonParams["token"] = loginData.token
        commonParams["job_cls_id"] = condition.job_cls_id.toString()
        commonParams["project_id"] = condition.project_id.toString()
        commonParams["issue_grp_id"] = condition.issue_grp_id.toString()
        commonParams["user_id"] = condition.user_id.toString()
        commonParams["index"] = condition.index.toString()
        commonParams["start"] = condition.start.toString()
        commonParams["end"] = condition.end.toString()
        commonParams["page"] = page.toString()
        commonParams["page_size"] = pageSize.toString()

        bo.paramMap = commonParams
        return api.doGetWorkloadIssueList(commonParams)
            .retryWhen(FlowableRetryHandler(bo.url))
            .subscribeOn(scheduler)
            .compose(NullDataResponseTransformer(bo))
            .map(WorkloadIssueListSync)
    }

    /**
     * index is the only optional value here and is omitted when 0. The category and area keys and
     * paths are always sent. For example, index=0 sends no index key, and index=2 sends index="2".
     */
    fun getPassRateIssueList(condition: PassRateIssueListData, page: Int, pageSize: Int, scheduler: Scheduler): Single<IssueListResponse> {
        val bo = RequestPortBO("Collaboration27", host, "/zj_collaboration/v1/papi/issue/category_area_list/")
        val commonParams = CommonBizHttpService.getAppConfig()
        val loginData = UserPreferences.getInstance()
        commonParams["token"] = loginData.token
        commonParams["job_cls_id"] = condition.job_cls_id.toString()
        commonParams["project_id"] = condition.project_id.toString()
        if (condition.index != 0) {
            commonParams["index"] = condition.index.toString()
        }
        commonParams["category_key"] = condition.category_key
        commonParams["category_path"] = condition.category_path
        commonParams["area_key"] = condition.area_key
        commonParams["area_path"] = condition.area_path
        commonParams["page"] = page.toString()
        commonParams["page_size"] = pageSize.toString()

        bo.paramMap = commonParams
        return api.doGetPassRateIssueList(commonParams)
            .retryWhen(FlowableRetryHandler(bo.url))
            .subscribeOn(scheduler)
            .compose(NullDataResponseTransformer(bo))
            .map(PassRateIssueListSync)
    }

    /**
     * Uses the /uc/app_api/ path on the same host as the collaboration calls and sends nothing but
     * the token on top of the app config.
     */
    fun getUserGuideStatus(scheduler: Scheduler): Single<UserGuideStatusResponse> {
        val bo = RequestPortBO("Collaboration16", host, "/uc/app_api/user_guide_status/")
        val commonParams = CommonBizHttpService.getAppConfig()
        val loginData = UserPreferences.getInstance()
        commonParams["token"] = loginData.token

        bo.paramMap = commonParams
        return api.doGetUserGuideStatus(commonParams)
            .retryWhen(FlowableRetryHandler(bo.url))
            .subscribeOn(scheduler)
            .compose(NullDataResponseTransformer(bo))
            .map(UserGuideStatusSync)
    }

    /**
     * Sends job class, project and issue uuid, and returns the transformer's EmptyResponse without
     * a map.
     */
    fun shareIssue(jobClsId: Long, projectId: Long, uuid: String, scheduler: Scheduler): Single<EmptyResponse> {
        val bo = RequestPortBO("Collaboration17", host, "/zj_collaboration/v1/papi/issue/issue_shared/")
        val commonParams = CommonBizHttpService.getAppConfig()
        val loginData = UserPreferences.getInstance()
        commonParams["token"] = loginData.token
        commonParams["job_cls_id"] = jobClsId.toString()
        commonParams["project_id"] = projectId.toString()
        commonParams["uuid"] = uuid

        bo.paramMap = commonParams
        return api.doShareIssue(commonParams)
            .retryWhen(FlowableRetryHandler(bo.url))
            .subscribeOn(scheduler)
            .compose(NullDataResponseTransformer(bo))
    }

    /**
     * check_view_auth is always the literal "true". The identity map returns the response as
     * received.
     */
    fun getIssueGroupListWithPermission(jobClsId: Long, projectId: Long, scheduler: Scheduler): Single<IssueGroupListWithPermissionResponse> {
        val bo = RequestPortBO("Collaboration18", host, "/zj_collaboration/v1/papi/issue_grp/all/")
        val commonParams = CommonBizHttpService.getAppConfig()
        val loginData = UserPreferences.getInstance()
        commonParams["token"] = loginData.token
        commonParams["job_cls_id"] = jobClsId.toString()
        commonParams["project_id"] = projectId.toString()
        commonParams["check_view_auth"] = "true"

        bo.paramMap = commonParams
        return api.doGetIssueGroupListWithPermission(commonParams)
            .retryWhen(FlowableRetryHandler(bo.url))
            .subscribeOn(scheduler)
            .compose(NullDataResponseTransformer(bo))
            .map { it }
    }

    /**
     * issue_grp_id is sent only when issueGrpId is non-null and differs from
     * BizConstant.BaseConstant, and index_key only when it is non-empty. Group, project, job
     * class, category path and create_at are always sent, with createAt passed as the caller's
     * string without conversion.
     */
    fun getElevationByCategory(groupId: Long, jobClsId: Long, projectId: Long, issueGrpId: Long?, categoryPath: String, createAt: String, indexKey: String, scheduler: Scheduler): Single<IssueElevationResponse> {
        val bo = RequestPortBO("Collaboration19", host, "/zj_collaboration/v1/papi/issue/show_by_category/")
        val commonParams = CommonBizHttpService.getAppConfig()
        val loginData = UserPreferences.getInstance()
        commonParams["token"] = loginData.token
        commonParams["group_id"] = groupId.toString()
        commonParams["project_id"] = projectId.toString()
        commonParams["job_cls_id"] = jobClsId.toString()
        if (issueGrpId != null && issueGrpId != BizConstant.BaseConstant) {
            commonParams["issue_grp_id"] = issueGrpId.toString()
        }
        commonParams["category_path"] = categoryPath
        commonParams["create_at"] = createAt
        if (!TextUtils.isEmpty(indexKey)) {
            commonParams["index_key"] = indexKey
        }

        bo.paramMap = commonParams
        return api.doGetElevationByCategory(commonParams)
            .retryWhen(FlowableRetryHandler(bo.url))
            .subscribeOn(scheduler)
            .compose(NullDataResponseTransformer(bo))
            .map { it }
    }

    /**
     * Applies the same issue_grp_id and index_key rules as getElevationByCategory, and
     * additionally always sends building_id and with_house.
     */
    fun getElevationByBuilding(groupId: Long,
                               jobClsId: Long,
                               projectId: Long,
                               issueGrpId: Long?,
                               categoryPath: String,
                               buildingId: Long,
                               createAt: String,
                               indexKey: String,
                               withHouse: Boolean,
                               scheduler: Scheduler): Single<IssueElevationResponse> {
        val bo = RequestPortBO("Collaboration20", host, "/zj_collaboration/v1/papi/issue/show_by_building/")
        val commonParams = CommonBizHttpService.getAppConfig()
        val loginData = UserPreferences.getInstance()
        commonParams["token"] = loginData.token
        commonParams["group_id"] = groupId.toString()
        commonParams["project_id"] = projectId.toString()
        commonParams["job_cls_id"] = jobClsId.toString()
        if (issueGrpId != null && issueGrpId != BizConstant.BaseConstant) {
            commonParams["issue_grp_id"] = issueGrpId.toString()
        }
        commonParams["category_path"] = categoryPath
        commonParams["building_id"] = buildingId.toString()
        commonParams["create_at"] = createAt
        if (!TextUtils.isEmpty(indexKey)) {
            commonParams["index_key"] = indexKey
        }
        // withHouse is sent as "true" or "false", so both settings reach the server explicitly.
        commonParams["with_house"] = withHouse.toString()

        bo.paramMap = commonParams
        return api.doGetElevationByBuilding(commonParams)
            .retryWhen(FlowableRetryHandler(bo.url))
            .subscribeOn(scheduler)
            .compose(NullDataResponseTransformer(bo))
            .map { it }
    }

    /**
     * Only issue_grp_id is optional here, skipped when it equals BizConstant.BaseConstant. The
     * category path and the building, floor and house ids are always sent through toString().
     */
    fun getElevationIssueList(condition: ElevationIssueListData, page: Int, pageSize: Int
        , scheduler: Scheduler): Single<IssueListResponse> {
        val bo = RequestPortBO("Collaboration21", host, "/zj_collaboration/v1/papi/issue/list_by_area_and_category/")
        val commonParams = CommonBizHttpService.getAppConfig()
        val loginData = UserPreferences.getInstance()
        commonParams["token"] = loginData.token
        commonParams["group_id"] = condition.group_id.toString()
        commonParams["project_id"] = condition.project_id.toString()
        commonParams["job_cls_id"] = condition.job_cls_id.toString()
        if (condition.issue_grp_id != BizConstant.BaseConstant) {
            commonParams["issue_grp_id"] = condition.issue_grp_id.toString()
        }
        commonParams["category_path"] = condition.category_path.toString()
        commonParams["building_id"] = condition.building_id.toString()
        commonParams["floor_id"] = condition.floor_id.toString()
        commonParams["house_id"] = condition.house_id.toString()
        commonParams["page"] = page.toString()
        commonParams["page_size"] = pageSize.toString()

        bo.paramMap = commonParams
        return api.doGetElevationIssueList(commonParams)
            .retryWhen(FlowableRetryHandler(bo.url))
            .subscribeOn(scheduler)
            .compose(NullDataResponseTransformer(bo))
            .map(ElevationIssueListSync)
    }

    /**
     * projectId and issueGrpId are each sent only when non-null and different from
     * BizConstant.BaseConstant, so passing null or that constant gives the same request.
     */
    fun getIssueLevelInfo(jobClsId: Long, projectId: Long?, issueGrpId: Long?, scheduler: Scheduler): Single<LevelInfo> {
        val bo = RequestPortBO("Collaboration23", host, "/zj_collaboration/v1/papi/issue/level_info/")
        val commonParams = CommonBizHttpService.getAppConfig()
        val loginData = UserPreferences.getInstance()
        commonParams["token"] = loginData.token
        commonParams["job_cls_id"] = jobClsId.toString()
        if (projectId != null && projectId != BizConstant.BaseConstant) {
            commonParams["project_id"] = projectId.toString()
        }
        if (issueGrpId != null && issueGrpId != BizConstant.BaseConstant) {
            commonParams["issue_grp_id"] = issueGrpId.toString()
        }
        bo.paramMap = commonParams
        // Builds a LevelInfo from the level counts and titles of the response.
        return api.doGetIssueLevelInfo(commonParams)
            .retryWhen(FlowableRetryHandler(bo.url))
            .subscribeOn(scheduler)
            .compose(NullDataResponseTransformer(bo))
            .map { LevelInfo(it.level0_cnt, it.level0_title, it.level1_warning_cnt, it.level1_warning_title, it.level2_warning_cnt, it.level2_warning_title) }
    }

    /**
     * All identifiers are required and sent as given, with lot_uuid and issue_uuid unchanged. Only
     * match_info is returned.
     */
    fun getLotAreaInfo(jobClsId: Long, lot_uuid: String, issue_uuid: String, issueGrpId: Long, projectId: Long, typ: Int, scheduler: Scheduler):
            Single<List<LotAreaInfo>> {
        val bo = RequestPortBO("Collaboration24", host, "/zj_collaboration/v1/papi/issue_with_lot/get_lot_issues/")
        val commonParams = CommonBizHttpService.getAppConfig()
        val loginData = UserPreferences.getInstance()
        commonParams["token"] = loginData.token
        commonParams["job_cls_id"] = jobClsId.toString()
        commonParams["lot_uuid"] = lot_uuid
        commonParams["issue_uuid"] = issue_uuid
        commonParams["issue_grp_id"] = issueGrpId.toString()
        commonParams["project_id"] = projectId.toString()
        commonParams["typ"] = typ.toString()

        bo.paramMap = commonParams
        return api.doGetIssueLotOperateList(commonParams)
            .retryWhen(FlowableRetryHandler(bo.url))
            .subscribeOn(scheduler)
            .compose(NullDataResponseTransformer(bo))
            .map { it.match_info }
    }

    /**
     * Uses the key st_job_cls_id instead of job_cls_id and always sends no_deleted="true". All
     * arguments are required and sent as given, and the response goes through
     * SubtaskIssueListSync.
     */
    fun getSubtaskIssueList(stJobClsId: Long,
                            projectId: Long,
                            issueUuid: String,
                            subtaskId: Long,
                            page: Int,
                            pageSize: Int,
                            scheduler: Scheduler): Single<IssueListResponse> {
        val bo = RequestPortBO("Collaboration26", host, "/zj_collaboration/v1/papi/subtask/issue_list/")
        val commonParams = CommonBizHttpService.getAppConfig()
        val loginData = UserPreferences.getInstance()
        commonParams["token"] = loginData.token
        commonParams["st_job_cls_id"] = stJobClsId.toString()
        commonParams["project_id"] = projectId.toString()
        commonParams["issue_uuid"] = issueUuid
        commonParams["subtask_id"] = subtaskId.toString()
        commonParams["page"] = page.toString()
        commonParams["page_size"] = pageSize.toString()
        commonParams["no_deleted"] = true.toString()

        bo.paramMap = commonParams
        return api.doGetSubtaskIssueList(commonParams)
            .retryWhen(FlowableRetryHandler(bo.url))
            .subscribeOn(scheduler)
            .compose(NullDataResponseTransformer(bo))
            .map(SubtaskIssueListSync)
    }

    /**
     * issueGrpId is a String here and is sent unchanged, unlike the Long group ids elsewhere, so
     * the caller controls its exact text. The transformer's result is returned without a map.
     */
    fun getBuildingViewInfo(groupId: Long, projectId: Long, jobClsId: Long, issueGrpId: String,
                            scheduler: Scheduler): Single<BuildingViewInfoResponse> {
        val bo = RequestPortBO("Collaboration29", host, "/zj_collaboration/v1/papi/issue_view/building_view_info/")
        val commonParams = CommonBizHttpService.getAppConfig()
        val loginData = UserPreferences.getInstance()
        commonParams["token"] = loginData.token
        commonParams["group_id"] = groupId.toString()
        commonParams["project_id"] = projectId.toString()
        commonParams["job_cls_id"] = jobClsId.toString()
        commonParams["issue_grp_id"] = issueGrpId
        bo.paramMap = commonParams
        return api.doGetBuildingViewInfo(commonParams)
            .retryWhen(FlowableRetryHandler(bo.url))
            .subscribeOn(scheduler)
            .compose(NullDataResponseTransformer(bo))
    }

    /**
     * Takes the same ids as getBuildingViewInfo plus building, category path and issue status, all
     * sent unconditionally, and returns the transformer's result directly.
     */
    fun getBuildingView(groupId: Long, projectId: Long, jobClsId: Long, issueGrpId: String,
                        buildingId: Long, categoryPath: String, issueStatus: Int, scheduler: Scheduler): Single<BuildingViewResponse> {
        val bo = RequestPortBO("Collaboration28", host, "/zj_collaboration/v1/papi/issue_view/building_view/")
        val commonParams = CommonBizHttpService.getAppConfig()
        val loginData = UserPreferences.getInstance()
        commonParams["token"] = loginData.token
        commonParams["group_id"] = groupId.toString()
        commonParams["project_id"] = projectId.toString()
        commonParams["job_cls_id"] = jobClsId.toString()
        commonParams["issue_grp_id"] = issueGrpId
        commonParams["building_id"] = buildingId.toString()
        commonParams["category_path"] = categoryPath
        commonParams["issue_status"] = issueStatus.toString()

        bo.paramMap = commonParams
        return api.doGetBuildingView(commonParams)
            .retryWhen(FlowableRetryHandler(bo.url))
            .subscribeOn(scheduler)
            .compose(NullDataResponseTransformer(bo))
    }

    /**
     * Holds the state shared by every instance: host, api and the single instance. init sets all
     * three, while getInstance calls init only when no instance exists yet.
     */
    companion object {

        /**
         * Public and lateinit, so reading it before init throws
         * UninitializedPropertyAccessException. Each request passes it into its RequestPortBO
         * together with the path.
         */
        lateinit var host: String

        private var instance: CollaborationSyncApi? = null

        /**
         * init assigns api before instance, and the constructor is private, so no instance can
         * exist while api is still uninitialized.
         */
        private lateinit var api: CollaborationApi

        /**
         * On the first call it reads the service host from ServerConfigHelper and runs init. After
         * that it returns the same instance until init is called again.
         */
        fun getInstance(): CollaborationSyncApi {
            if (instance == null) {
                init(ServerConfigHelper.getServiceHost())
            }
            // The !! holds after the check above, because init always assigns instance before
            // returning.
            return instance!!
        }

        /**
         * Can be called directly with a different host. Each call replaces host, api and instance,
         * so every later request, even through an instance obtained earlier, uses the new host.
         */
        fun init(registerHost: String) {
            host = registerHost
            // The HTTP client is built from the host and an app info map read through
            // GrowingIoPropsHelper with BaseApplication.getContext(). CollaborationApi is created
            // from that client.
            api = HttpFacade(registerHost, GrowingIoPropsHelper.getAppInfoMap(BaseApplication.getContext())).create(CollaborationApi::class.java)
            instance = CollaborationSyncApi()
        }
    }
}
