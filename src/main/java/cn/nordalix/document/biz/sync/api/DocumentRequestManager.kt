/*
 * Wraps DocumentApi so callers pass ids, a DocumentFile or a JSON string and get back unwrapped
 * business responses. Each method takes the common app config map, adds the stored token and its
 * own fields, and records that map in a RequestPortBO. It then chains a retry handler, the
 * caller's scheduler and a transformer that strips the HttpResponse wrapper. Three methods add a
 * mapper afterwards. Host, token and the API proxy live in the companion, are set by initialize
 * and are read on every call.
 */
package cn.nordalix.document.biz.sync.api

import cn.nordalix.bizbase.entity.RequestPortBO
import cn.nordalix.bizcore.db.dataobject.document.DocumentFile
import cn.nordalix.bizcore.db.dataobject.document.DocumentShareRoot
import cn.nordalix.bizcore.helper.GrowingIoPropsHelper
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.sync.FlowableRetryHandler
import cn.nordalix.bizcore.sync.NullDataResponseTransformer
import cn.nordalix.bizcore.sync.ResponseTransformer
import cn.nordalix.bizcore.sync.RetryHandler
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.document.entity.response.ExtendResourceUpdatesResponse
import cn.nordalix.document.entity.response.ExtendResourceUrlResponse
import cn.nordalix.document.entity.response.FilePreviewUrlResponse
import cn.nordalix.document.entity.response.FileResourceUrlResponse
import cn.nordalix.document.entity.response.FileUpdatesResponse
import cn.nordalix.document.entity.response.MarkUpdatesResponse
import cn.nordalix.document.entity.response.ParentShareRootResponse
import cn.nordalix.document.entity.response.SettingListResponse
import cn.nordalix.network.response.BaseBizResponse

import common.base.app.BaseApplication
import framework.base.http.HttpFacade

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single

/**
 * The constructor is private, so instances come only from initialize. That method sets host, token
 * and api before creating one, so no request can read an unassigned lateinit field.
 */
class DocumentRequestManager private constructor() {

    /**
     * Sends only the common config and the token.
     */
    fun getSettingList(scheduler: Scheduler): Single<SettingListResponse> {
        // The path repeats the DocumentApi annotation. If the two differ, the retry handler and
        // transformer are given a URL other than the one actually called.
        val requestPortBO = RequestPortBO("D08", host, "/op_docs/v1/papi/setting/list/")

        // The map is the TreeMap that DocumentApi expects. Keys added below are kept in sorted
        // order with the config entries, and an added key replaces any config entry with the same
        // name.
        val commonParams = CommonBizHttpService.Companion.getAppConfig()
        commonParams["token"] = token
        requestPortBO.paramMap = commonParams
        // retryWhen sits upstream of compose, so it retries only failures of the raw call. Errors
        // raised while the transformer unwraps the response go straight to the subscriber.
        // subscribeOn moves the HTTP call onto the caller's scheduler wherever it appears in the
        // chain.
        return api.doGetSettingList(commonParams)
                .retryWhen(FlowableRetryHandler(requestPortBO.url))
                .subscribeOn(scheduler)
                .compose(NullDataResponseTransformer(requestPortBO))
    }

    fun getParentShareRoot(projectId: Long, scheduler: Scheduler): Single<List<DocumentShareRoot>> {
        val requestPortBO = RequestPortBO("D09", host, "/op_docs/v1/papi/file/parent_share_root/")

        val commonParams = CommonBizHttpService.Companion.getAppConfig()
        commonParams["token"] = token
        commonParams["project_id"] = projectId.toString()
        requestPortBO.paramMap = commonParams

        // After unwrapping, ParentShareRootMapper reduces the response to its share_files list.
        return api.doGetParentShareRoot(commonParams)
                .retryWhen(FlowableRetryHandler(requestPortBO.url))
                .subscribeOn(scheduler)
                .compose(NullDataResponseTransformer<ParentShareRootResponse>(requestPortBO))
                .map(ParentShareRootMapper)
    }

    fun getFileUpdates(projectId: Long, fetchTime: Long, scheduler: Scheduler): Single<FileUpdatesResponse> {
        val requestPortBO = RequestPortBO("D01", host, "/op_docs/v1/papi/file/updates_v2/")

        val commonParams = CommonBizHttpService.Companion.getAppConfig()
        commonParams["token"] = token
        commonParams["project_id"] = projectId.toString()
        commonParams["fetch_time"] = fetchTime.toString()
        // The page size is fixed at 300 here and in the extend-resource and mark update calls, and
        // callers cannot change it.
        commonParams["perpage"] = "300"

        requestPortBO.paramMap = commonParams

        return api.doGetFileUpdates(commonParams)
                .retryWhen(FlowableRetryHandler(requestPortBO.url))
                .subscribeOn(scheduler)
                .compose(NullDataResponseTransformer(requestPortBO))
    }

    /**
     * Uses the Observable API with RetryHandler and ResponseTransformer instead of the Single
     * variants. ExtendResourceUrlMapper then keeps only the first URL, so subscribers receive ""
     * when the server lists none.
     */
    fun getExtendResourceDownloadUrl(documentFile: DocumentFile, scheduler: Scheduler): Observable<String> {
        val requestPortBO = RequestPortBO("D06", host, "/op_docs/v1/papi/file/extend_resource_download_url/")

        val commonParams = CommonBizHttpService.Companion.getAppConfig()
        commonParams["token"] = token
        commonParams["project_id"] = documentFile.project_id.toString()
        commonParams["team_id"] = documentFile.team_id.toString()
        commonParams["file_uuid"] = documentFile.file_uuid
        commonParams["file_classify"] = documentFile.file_classify.toString()
        // This request always asks for offline_package whatever the file's file_classify.
        // getFilePreviewUrl adds the same key for only one classify value.
        commonParams["extend_resource_classify"] = "offline_package"

        requestPortBO.paramMap = commonParams

        return api.doGetExtendResourceDownloadUrl(commonParams)
                .retryWhen(RetryHandler(requestPortBO.url))
                .subscribeOn(scheduler)
                .compose(ResponseTransformer<ExtendResourceUrlResponse>(requestPortBO))
                .map(ExtendResourceUrlMapper)
    }

    fun getExtendResourceUpdates(projectId: Long, fetchTime: Long, scheduler: Scheduler): Single<ExtendResourceUpdatesResponse> {
        val requestPortBO = RequestPortBO("D05", host, "/op_docs/v1/papi/file/extend_resource_updates/")

        val commonParams = CommonBizHttpService.Companion.getAppConfig()
        commonParams["token"] = token
        commonParams["project_id"] = projectId.toString()
        commonParams["fetch_time"] = fetchTime.toString()
        commonParams["perpage"] = "300"

        requestPortBO.paramMap = commonParams

        return api.doGetExtendResourceUpdates(commonParams)
                .retryWhen(FlowableRetryHandler(requestPortBO.url))
                .subscribeOn(scheduler)
                .compose(NullDataResponseTransformer(requestPortBO))
    }

    fun getFilePreviewUrl(documentFile: DocumentFile, scheduler: Scheduler): Single<FilePreviewUrlResponse> {
        val requestPortBO = RequestPortBO("D07", host, "/op_docs/v1/papi/file/preview_url/")

        val commonParams = CommonBizHttpService.Companion.getAppConfig()
        commonParams["token"] = token
        commonParams["project_id"] = documentFile.project_id.toString()
        commonParams["team_id"] = documentFile.team_id.toString()
        commonParams["file_uuid"] = documentFile.file_uuid
        commonParams["file_classify"] = documentFile.file_classify.toString()
        // 离线包类型的文件需指定扩展资源分类
        if (documentFile.file_classify == 15) {
            // For every other classify value the key is left out of the query entirely rather than
            // sent empty.
            commonParams["extend_resource_classify"] = "offline_package"
        }

        requestPortBO.paramMap = commonParams

        return api.doGetFilePreviewUrl(commonParams)
                .retryWhen(FlowableRetryHandler(requestPortBO.url))
                .subscribeOn(scheduler)
                .compose(NullDataResponseTransformer(requestPortBO))
    }

    /**
     * Has the same shape as getExtendResourceDownloadUrl, but the parameters travel as POST form
     * fields. The result is mapped to the first URL or "".
     */
    fun getFileResourceUrl(documentFile: DocumentFile, scheduler: Scheduler): Observable<String> {
        val requestPortBO = RequestPortBO("D02", host, "/op_docs/v1/papi/file/download/")

        val commonParams = CommonBizHttpService.Companion.getAppConfig()
        commonParams["token"] = token
        commonParams["project_id"] = documentFile.project_id.toString()
        commonParams["team_id"] = documentFile.team_id.toString()
        commonParams["file_uuid"] = documentFile.file_uuid
        commonParams["file_classify"] = documentFile.file_classify.toString()

        requestPortBO.paramMap = commonParams

        return api.doGetFileResourceUrl(commonParams)
                .retryWhen(RetryHandler(requestPortBO.url))
                .subscribeOn(scheduler)
                .compose(ResponseTransformer<FileResourceUrlResponse>(requestPortBO))
                .map(FileResourceUrlMapper)
    }

    /**
     * Sends the same parameters as getFileUpdates and returns the unwrapped MarkUpdatesResponse
     * without further mapping.
     */
    fun getMarkUpdates(projectId: Long, fetchTime: Long, scheduler: Scheduler): Single<MarkUpdatesResponse> {
        val requestPortBO = RequestPortBO("D03", host, "/op_docs/v1/papi/mark/updates/")

        val commonParams = CommonBizHttpService.Companion.getAppConfig()
        commonParams["token"] = token
        commonParams["project_id"] = projectId.toString()
        commonParams["fetch_time"] = fetchTime.toString()
        commonParams["perpage"] = "300"

        requestPortBO.paramMap = commonParams

        return api.doGetMarkUpdates(commonParams)
                .retryWhen(FlowableRetryHandler(requestPortBO.url))
                .subscribeOn(scheduler)
                .compose(NullDataResponseTransformer(requestPortBO))
    }

    fun reportMarkChange(projectId: Long, markListJsonStr: String,
                         scheduler: Scheduler): Single<BaseBizResponse> {
        val requestPortBO = RequestPortBO("D04", host, "/op_docs/v1/papi/mark/change/")

        val commonParams = CommonBizHttpService.Companion.getAppConfig()
        commonParams["token"] = token
        commonParams["project_id"] = projectId.toString()
        // The JSON string is sent unchanged as a form field, and this method neither parses nor
        // checks it.
        commonParams["mark_list"] = markListJsonStr
        requestPortBO.paramMap = commonParams

        return api.doReportMarkChange(commonParams)
                .retryWhen(FlowableRetryHandler(requestPortBO.url))
                .subscribeOn(scheduler)
                .compose(NullDataResponseTransformer(requestPortBO))
    }

    companion object {

        /**
         * Public so other code can read the current host. It is reassigned on every initialize
         * call.
         */
        lateinit var host: String
        /**
         * Read at request time, so a token set by a later initialize is also used through
         * instances obtained earlier.
         */
        private lateinit var token: String

        /**
         * Built for the host passed to initialize and replaced whenever initialize runs again.
         */
        private lateinit var api: DocumentApi
        /**
         * Null until the first getInstance or initialize call. After that it is only ever replaced
         * with a new instance.
         */
        private var cachedInstance: DocumentRequestManager? = null

        fun getInstance(): DocumentRequestManager {
                // The first access reads the host from BizCoreHelper and the token from UserPreferences.
                // Later accesses reuse those values, so initialize must be called again for a
                // changed token to be sent.
                if (cachedInstance == null) {
                    val registerDocumentHost = ServerConfigHelper.getServiceHost()
                    val loginInfo = UserPreferences.getInstance()
                    val registerDocumentToken = loginInfo.token
                    initialize(registerDocumentHost, registerDocumentToken)
                }

                // Non-null here, because initialize assigns cachedInstance as its last step.
                return cachedInstance!!
            }

        /**
         * Each call rebuilds the API proxy and creates a new instance. Existing instances also
         * switch to the new host proxy and token, because every method reads the companion fields.
         */
        fun initialize(registerHost: String, registerToken: String) {
            host = registerHost
            token = registerToken
            val growingProps = GrowingIoPropsHelper
                    .getAppInfoMap(BaseApplication.getContext())
            // The proxy is built from both the host and the app info map taken from
            // BaseApplication's context, so that context must be available when this runs.
            api = HttpFacade(registerHost, growingProps)
                    .create(DocumentApi::class.java)
            cachedInstance = DocumentRequestManager()
        }
    }
}
