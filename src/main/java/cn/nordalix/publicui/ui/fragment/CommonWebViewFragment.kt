/*
 * Hosts a statistics web page inside a JsBridge web view and turns the page's bridge calls into
 * native actions: host callbacks, view model requests, share and download dialogs, or route
 * navigation through ServiceLocator. initData must run first: it casts the context to
 * StatisticsFragmentCallback, installs the bridge listener and then loads the page, either as a
 * POST with the stored bytes or as a GET with id parameters filled into the URL template. Camera
 * and speech requests start in JsBridgeViewModel, and their results come back through
 * onActivityResult to the same view model. The id fields of the host callback decide which query
 * parameters and page level the loaded URL carries.
 */
package cn.nordalix.publicui.ui.fragment

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.ViewModelProviders
import common.base.constant.BizConstant
import common.base.util.log.Logger
import common.ui.dialog.listener.ConfirmDialogListener
import framework.service.core.api.locator.ServiceLocator
import cn.nordalix.bizbase.entity.GotoIssueListData
import cn.nordalix.bizbase.entity.JsData
import cn.nordalix.bizbase.entity.JsPath
import cn.nordalix.bizbase.entity.OpenCollaborationElevationData
import cn.nordalix.bizbase.entity.OpenHouseStatisticsProjectData
import cn.nordalix.bizbase.entity.OpenPlanNodeDetailData
import cn.nordalix.bizbase.entity.js.ErrorEvent
import cn.nordalix.bizbase.entity.js.biz.convertToSelectFloorPageData
import cn.nordalix.bizbase.entity.js.biz.convertToShareFileData
import cn.nordalix.bizbase.entity.js.biz.convertToSharePageData
import cn.nordalix.bizbase.entity.js.biz.convertToSpecificTaskPageData
import cn.nordalix.bizbase.entity.js.biz.convertToStatisticPersonIssueData
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizbase.util.JsonUtils
import cn.nordalix.bizbase.util.showWithAllowingStateLoss
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.publicui.R
import cn.nordalix.publicui.util.JsUploadPhotoHelper
import cn.nordalix.publicui.vm.JsBridgeViewModel
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.fragment.BaseStatisticsFragment
import cn.nordalix.widget.fragment.DownloadFileDialogFragment
import cn.nordalix.widget.fragment.JsBridgeWebViewFragment
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 项目统计页面
 */
class CommonWebViewFragment : BaseStatisticsFragment() {
    /**
     * URL from the COMMON_URL argument; on the GET path it is used as a format template whose
     * placeholder receives the query string.
     */
    private var url = ""
    /**
     * Set in initData from the context, so every listener event and clearUploadDirectory depends
     * on initData having run first.
     */
    private lateinit var mFragmentCallback: StatisticsFragmentCallback
    /**
     * Created lazily and scoped to this fragment, so the bridge requests and the later
     * onActivityResult calls reach the same instance.
     */
    private val jsBridgeViewModel by lazy {
        ViewModelProviders.of(this).get(JsBridgeViewModel::class.java)
    }
    /**
     * Non-null only when newInstance received POST bytes, and this choice alone selects POST over
     * GET loading in initData.
     */
    private var postDataBytes: ByteArray? = null
    override fun initData() {
        super.initData()
        // The host context must implement StatisticsFragmentCallback; any other context fails here
        // with a ClassCastException.
        mFragmentCallback = context as StatisticsFragmentCallback
        // The photo upload directory is emptied first and only then passed to addLocalPath.
        JsUploadPhotoHelper.clearPhotoUploadDir()
        addLocalPath(JsUploadPhotoHelper.getPhotoUploadDir())
        // Each bridge event is forwarded as-is to a host callback, a private handler or a
        // JsBridgeViewModel call; events carrying a CallBackFunction hand it on so the view model
        // can answer the page.
        setJsCallNativeListener(object : JsBridgeWebViewFragment.JsCallNativeListener() {
            override fun onCloseActivity() {
                hostActivity.finish()
            }

            override fun onHideBottomTabBar() {
                mFragmentCallback.refreshPage()
            }

            override fun onOpenPage(jsonData: String) {
                internalOpenActivity(jsonData)
            }

            override fun onShowBottomTabBar() {
                mFragmentCallback.openHome()
            }

            override fun onShowNavigationBar() {
                mFragmentCallback.closePage()
            }

            override fun onGotoIssueList(jsonData: String) {
                goToIssueList(jsonData)
            }

            override fun onArouseCamera(jsonData: String, callBackFunction: CallBackFunction) {
                // activity!! throws if the fragment is no longer attached when the page asks for
                // the camera.
                jsBridgeViewModel.openCamera(activity!!, jsonData, mFragmentCallback.projectId, callBackFunction)
            }

            override fun onHideNavigationBar() {
                mFragmentCallback.openStatistics()
            }

            override fun onQueryPicState(jsonData: String, callBackFunction: CallBackFunction) {
                jsBridgeViewModel.queryUploadStates(jsonData, callBackFunction)
            }

            override fun onSharePage(jsonData: String) {
                showSharePageDialog(jsonData)
            }

            override fun onErrorEvent(errorEvent: ErrorEvent) {
                handleErrorEvent(errorEvent)
            }

            override fun onHQMStatPersonalIssue(jsonData: String) {
                openPersonalIssueList(jsonData)
            }

            override fun onQueryPicInfo(jsonData: String, callBackFunction: CallBackFunction) {
                jsBridgeViewModel.queryUploadInfos(jsonData, callBackFunction)
            }

            override fun onShareFile(jsonData: String) {
                showDownloadFileDialog(jsonData)
            }

            override fun onReuploadPic(jsonData: String, callBackFunction: CallBackFunction) {
                jsBridgeViewModel.uploadPhoto(activity!!, jsonData, callBackFunction)
            }

            override fun onArouseSpeech(jsonData: String, callBackFunction: CallBackFunction) {
                jsBridgeViewModel.startSpeechRecognition(activity!!, jsonData, callBackFunction)
            }
        })

        // Arguments are read after the listener is installed, so the bridge is ready before any
        // page loads.
        postDataBytes = arguments?.getByteArray("POST_DATA_BYTE_ARRAY")
        url = arguments?.getString("COMMON_URL") ?: ""
        // page_title is optional and falls back to an empty title.
        val pageTitle = arguments?.getString("page_title") ?: ""
        setPageTitle(pageTitle)
        // Without POST bytes, clearUploadDirectory builds the GET URL from the host ids and loads
        // it.
        if (postDataBytes == null) {
            clearUploadDirectory()
        } else {
            webView?.postUrl(url, postDataBytes!!)
        }
    }

    /**
     * A payload that fails conversion shows a load error toast and navigates nowhere; otherwise
     * the whole parsed object travels in the bundle along with its project id.
     */
    private fun openPersonalIssueList(json: String?) {
        val data = convertToStatisticPersonIssueData(json ?: "")
        if (data == null) {
            ToastUtil.showToast(context, R.string.load_data_error)
            return
        }
        val bundle = Bundle()
        bundle.putString("TITLE", "")
        bundle.putLong("PROJECT_ID", data.project_id)
        bundle.putSerializable("statistics_person_issue", data)
        ServiceLocator.getInstance().build("/house/activity/statistics/issue_list").with(bundle).navigation()
    }

    private fun goToIssueList(json: String?) {
        Logger.debug("goToIssueList:$json")
        // The JSON is parsed twice: once as JsPath to pick the branch, then as the typed JsData
        // payload for that branch.
        val jsPath = JsonUtils.getGson().fromJson(json, JsPath::class.java)
        var data: GotoIssueListData
        var bundle: Bundle
        when (jsPath.path) {
            "building" -> {
                val listType = object : TypeToken<JsData<GotoIssueListData>>() {

                }.type
                // A payload without data returns here without navigating.
                data = (Gson().fromJson<JsData<GotoIssueListData>>(json, listType)).data ?: return
                bundle = Bundle()
                // enter_type 1 sends issue_status and issue types; 2 and 3 send category, area and
                // a time window; any other value still navigates, but with an empty bundle.
                when (data.enter_type) {
                    1 -> {
                        bundle.putLong("PROJECT_ID", data.projectId)
                        bundle.putLong("TASK_ID", data.task_id)
                        bundle.putInt("PLAN_STATUS", data.issue_status)
                        if (TextUtils.isEmpty(data.issue_type)) {
                            // An empty issue_type becomes "1,3" before it goes into the bundle.
                            data.issue_type = "1,3"
                        }
                        bundle.putString("ISSUE_TYPE", data.issue_type)
                        bundle.putString("SOURCE", data.source)
                    }
                    2, 3 -> {
                        bundle.putLong("PROJECT_ID", data.projectId)
                        bundle.putLong("TASK_ID", data.task_id)
                        bundle.putString("CATEGORY_KEY", data.category)
                        bundle.putLong("AREA_ID", data.areaID)
                        bundle.putInt("PLAN_STATUS", data.plan_status)
                        // 前端给的是秒，应用内需要毫秒
                        bundle.putLong("TIME_BEGIN_ON", data.begin_on * 1000L)
                        bundle.putLong("TIME_END_ON", data.end_on * 1000L)
                        bundle.putString("SOURCE", data.source)
                    }
                }
                ServiceLocator.getInstance().build("/building/activity/issue_list").with(bundle).navigation()
            }
            "collaboration/double", "collaboration/work", "collaboration/pass_rate", "collaboration/multi" -> {
                bundle = Bundle()
                bundle.putString("PATH", jsPath.path)
                bundle.putString("json_string", json)
                ServiceLocator.getInstance().build("/collaboration/activity/statistics_issue_list").with(bundle).navigation()
            }
        }
    }

    /**
     * Maps a page path from the bridge to a route and fills its bundle; the navigation call at the
     * end runs only when a branch set arouterPath, so unknown paths do nothing.
     */
    private fun internalOpenActivity(json: String?) {
        val jsPath = JsonUtils.getGson().fromJson(json, JsPath::class.java)
        val bundle = Bundle()

        Logger.debug("internalOpenActivity:$json")
        var arouterPath = ""
        when (jsPath.path) {
            "/house/page/statistics/project" -> {
                arouterPath = "/house/activity/statistics/project"
                val listType = object : TypeToken<JsData<OpenHouseStatisticsProjectData>>() {

                }.type
                // The Gson-parsed branches use data!!, so a payload without data throws instead of
                // toasting as the converter branches do.
                val data = (Gson().fromJson<JsData<OpenHouseStatisticsProjectData>>(json, listType)).data
                bundle.putLong("GROUP_ID", data!!.group_id)
                bundle.putLong("TEAM_ID", data.team_id)
                bundle.putLong("PROJECT_ID", data.project_id)
                bundle.putString("SOURCE", data.source)
            }
            "/house/page/summary_statistics_task" -> {
                arouterPath = "/house/activity/statistics/specific_task_page"
                val data = convertToSpecificTaskPageData(json ?: "")
                if (data == null) {
                    ToastUtil.showToast(context, R.string.load_data_error)
                    return
                }
                bundle.putSerializable("statistics_specific_task_page", data)
            }
            "/collaboration/page/elevation" -> {
                arouterPath = "/collaboration/activity/issue_list"
                val listType = object : TypeToken<JsData<OpenCollaborationElevationData>>() {

                }.type
                val data = (Gson().fromJson<JsData<OpenCollaborationElevationData>>(json, listType)).data
                bundle.putLong("job_cls_id", data!!.jobClsId)
                bundle.putLong("GROUP_ID", data.groupId)
                bundle.putLong("PROJECT_ID", data.projectId)
                bundle.putLong("issue_grp_id", data.issueGrpId)
                bundle.putLong("AREA_ID", data.areaId)
                bundle.putString("CATEGORY_KEY", data.categoryKey)
                // is_show_issue_list is always false for this route.
                bundle.putBoolean("is_show_issue_list", false)
            }
            //项目管理
            "/plan/page/node/detail" -> {
                arouterPath = "/plan/activity/main"
                val listType = object : TypeToken<JsData<OpenPlanNodeDetailData>>() {

                }.type
                val data = (Gson().fromJson<JsData<OpenPlanNodeDetailData>>(json, listType)).data
                bundle.putLong("PROJECT_ID", data!!.project_id)
                bundle.putLong("TEAM_ID", data.teamId)
                bundle.putLong("PLAN_ID", data.planId)
            }
            "/house/page/sum_stat_to_building" -> {
                arouterPath = "/house/activity/select_floor"
                val data = convertToSelectFloorPageData(json ?: "")
                if (data == null) {
                    ToastUtil.showToast(context, R.string.load_data_error)
                    return
                }
                bundle.putSerializable("select_floor_data", data)
                // The sync_first_tip toast is shown before navigating to the floor selection
                // screen.
                ToastUtil.showToast(context, R.string.sync_first_tip)
            }
            else -> {
            }
        }
        if (!TextUtils.isEmpty(arouterPath)) {
            ServiceLocator.getInstance().build(arouterPath).with(bundle).navigation()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 102 hands the camera result to the view model; 134 reads the audio_text extra, with
        // empty text when it is absent; other codes are ignored.
        when (requestCode) {
            102 -> {
                jsBridgeViewModel.onCameraResult(context!!, resultCode, data)
            }
            134 -> {
                val text = data?.getStringExtra("audio_text") ?: ""
                jsBridgeViewModel.onSpeechResult(text)
            }
            else -> {
            }
        }
    }

    /**
     * Despite its name, this builds the GET query from the host ids and loads the page; ids equal
     * to BizConstant.NO_IMPL count as absent.
     */
    private fun clearUploadDirectory() {
        val stringBuilder = StringBuilder()
        // When both groupId and teamId are absent the raw URL loads unformatted, even if projectId
        // is set.
        if (mFragmentCallback.groupId == BizConstant.NO_IMPL && mFragmentCallback.teamId == BizConstant.NO_IMPL) {
            webView?.loadUrl(url)
            return
        }
        if (mFragmentCallback.groupId != BizConstant.NO_IMPL) {
            stringBuilder.append("&group_id=").append(mFragmentCallback.groupId)
        }
        if (mFragmentCallback.teamId != BizConstant.NO_IMPL) {
            stringBuilder.append("&team_id=").append(mFragmentCallback.teamId)
        }
        if (mFragmentCallback.projectId != BizConstant.NO_IMPL) {
            stringBuilder.append("&project_id=").append(mFragmentCallback.projectId)
        }
        // The level is proj when projectId is present, else company when teamId is present, else
        // group. Example: groupId 5, teamId and projectId absent gives
        // "&group_id=5&page_level=group"; teamId 7 and projectId 9 give
        // "&team_id=7&project_id=9&page_level=proj".
        var page_level = "proj"
        if (mFragmentCallback.projectId == BizConstant.NO_IMPL) {
            page_level = "group"
            if (mFragmentCallback.teamId != BizConstant.NO_IMPL) {
                page_level = "company"
            }
        }
        stringBuilder.append("&page_level=").append(page_level)
        // The whole query string replaces the single placeholder in url, so the template must
        // contain a %s.
        val statistic_url = String.format(url, stringBuilder.toString())
        Logger.debug("statistic_url:$statistic_url")
        webView?.loadUrl(statistic_url)
    }

    /**
     * Needs both a converted payload and a non-empty api_url; otherwise it shows the load error
     * toast and stops.
     */
    private fun showDownloadFileDialog(json: String?) {
        val data = convertToShareFileData(json ?: "")
        if (data == null) {
            ToastUtil.showToast(context, R.string.load_data_error)
            return
        }
        if (TextUtils.isEmpty(data.api_url)) {
            ToastUtil.showToast(context, R.string.load_data_error)
            return
        }
        val message = String.format(resources.getString(R.string.web_view_file_preparing), data.file_type)
        // For example file_name "Report#1" with file_type "PDF" gives "Report1.pdf"; every '#' is
        // removed and only the extension is lowercased.
        val fileName = data.file_name.replace("#", "") + "." + data.file_type.toLowerCase()
        val cachePath = FileDirs.getFileCachePath(context, fileName)
        // The download dialog lives in childFragmentManager, and once it finishes, the share
        // dialog for the saved file opens in the parent fragmentManager.
        val fragment = DownloadFileDialogFragment.newInstance(message, data.api_url, cachePath, object : DownloadFileDialogFragment.DownloadCallback {
            override fun onDownloadFinished(diskPath: String) {
                ToastUtil.showFormattedToast(context, String.format(resources.getString(R.string.web_view_file_prepared), data.file_type))
                // If the fragment has been detached when the download ends, the share dialog is
                // skipped; only the toast appears.
                if (fragmentManager != null) {
                    val fragment = WebViewShareFileDialogFragment.newInstance(fileName, diskPath)
                    fragment.showWithAllowingStateLoss(fragmentManager!!, WebViewShareFileDialogFragment.TAG)
                }
            }
        })
        fragment.showWithAllowingStateLoss(childFragmentManager, DownloadFileDialogFragment.TAG)
    }

    private fun showSharePageDialog(json: String?) {
        val data = convertToSharePageData(json ?: "")
        if (data == null) {
            ToastUtil.showToast(context, R.string.load_data_error)
            return
        }
        // A missing page_url or title falls back to the web view's current URL or title.
        if (TextUtils.isEmpty(data.page_url)) {
            data.page_url = webView?.url.toString()
        }
        if (TextUtils.isEmpty(data.title)) {
            data.title = webView?.title ?: ""
        }
        // State-loss-tolerant showing lets the dialog appear even after state has been saved; it
        // is skipped when fragmentManager is null.
        if (fragmentManager != null) {
            val fragment = WebViewShareDialogFragment.newInstance(data)
            fragment.showWithAllowingStateLoss(fragmentManager!!, WebViewShareDialogFragment.TAG)
        }
    }

    private fun handleErrorEvent(ev: ErrorEvent?) {
        var ev = ev
        // ev!! throws on a null event. Only errno 401 gets handling, an E209 exception dialog
        // offering login; every other errno is just logged.
        when (ev!!.errno) {
            401 -> {
                val exception = BizExceptionHelper.createException("E209", Exception(""))
                BizExceptionHelper.showExceptionDialog(hostActivity, exception, LoginDialogListener())
            }
            else -> {
                Logger.error("H5统计错误未处理")
            }
        }
    }

    /**
     * Confirm opens the login route and then dismisses the dialog; cancel only dismisses it.
     */
    private class LoginDialogListener : ConfirmDialogListener {

        override fun onCancel(dialog: DialogInterface) {
            dialog.dismiss()
        }

        override fun onConfirm(dialog: DialogInterface) {
            ServiceLocator.getInstance().build("/login/activity/login").navigation()
            dialog.dismiss()
        }
    }

    companion object {

        val TAG = CommonWebViewFragment::class.java.name

        @JvmOverloads
        fun newInstance(url: String, postDataBytes: ByteArray? = null): CommonWebViewFragment {
            val fragment = CommonWebViewFragment()
            val bundle = Bundle()
            bundle.putString("COMMON_URL", url)
            if (postDataBytes != null) {
                bundle.putByteArray("POST_DATA_BYTE_ARRAY", postDataBytes)
            }
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * Must be implemented by the hosting context; the three ids use BizConstant.NO_IMPL as their
     * absent value, which clearUploadDirectory tests to build the query.
     */
    interface StatisticsFragmentCallback {

        val teamId: Long

        val groupId: Long

        val projectId: Long

        fun refreshPage()

        fun openHome()

        fun closePage()

        fun openStatistics()
    }

}
