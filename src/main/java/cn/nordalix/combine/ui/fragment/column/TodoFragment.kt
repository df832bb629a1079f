package cn.nordalix.combine.ui.fragment.column

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.nordalix.bizbase.util.AnalyticsHelper
import cn.nordalix.bizbase.util.JsonUtils
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.helper.ModuleAppNames
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.bizsync.entity.SyncProgress
import cn.nordalix.bizsync.entity.SyncState
import cn.nordalix.bizsync.util.SyncConnection
import cn.nordalix.bizsync.util.SyncNetworkTipHelper
import cn.nordalix.bizsync.util.SyncPlanFactory
import cn.nordalix.combine.R
import cn.nordalix.combine.adapter.RelatedIssueAdapter
import cn.nordalix.combine.biz.presenter.todo.RelationIssueView
import cn.nordalix.combine.biz.presenter.todo.TodoListPresenter
import cn.nordalix.combine.biz.presenter.todo.TodoModuleView
import cn.nordalix.combine.biz.service.ModuleJumpService
import cn.nordalix.combine.biz.util.CombineModuleUtil
import cn.nordalix.combine.biz.util.ModuleBadgeHelper
import cn.nordalix.combine.biz.util.OrganizationHelper
import cn.nordalix.combine.biz.util.RelatedIssueCache
import cn.nordalix.combine.biz.util.SettingsUtil
import cn.nordalix.combine.biz.vm.FocusViewModel
import cn.nordalix.combine.entity.todo.RelationIssueSection
import cn.nordalix.combine.entity.todo.TodoIssueInfo
import cn.nordalix.combine.ui.activity.TodoIssueListActivity
import cn.nordalix.combine.ui.activity.aieyes.activity.AiEyesTaskListActivity
import cn.nordalix.combine.ui.fragment.FocusFragment
import cn.nordalix.publicui.service.SelectProjectService
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.fragment.BaseFragment
import cn.nordalix.widget.recyclerview.DividerItemDecoration
import com.alibaba.android.arouter.launcher.ARouter
import common.base.constant.BizConstant
import common.ui.dialog.listener.ConfirmDialogListener
import common.base.util.display.DensityUtil
import common.base.util.log.Logger
import kotlinx.android.synthetic.main.combine_fragment_todo.*
import kotlinx.android.synthetic.main.combine_fragment_todo.view.*

class TodoFragment : BaseFragment(), RelationIssueView {

    // Holds the inflated hierarchy for the life of the fragment instance, so onCreateView builds
    // the view, presenter and adapter only while this is null and returns the same view
    // afterwards.
    private var rootView: View? = null
    // Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException,
    // which is why the sync listener and refresh handler only touch it after the view exists.
    lateinit var presenter: TodoModuleView
    private lateinit var relatedIssueAdapter: RelatedIssueAdapter
    private var emptyView: View? = null
    private val syncConnection = SyncConnection()
    // Scoped to the host activity, so the badge count is shared with other fragments of that
    // activity; the first access needs the fragment attached, because of activity!!.
    private val focusViewModel: FocusViewModel by lazy {
        ViewModelProviders.of(activity!!).get(FocusViewModel::class.java)
    }
    // Resolved through ARouter once, when the fragment instance is constructed.
    private val moduleJumpService = ARouter.getInstance().navigation(ModuleJumpService::class.java)
    private val planEndOn = BizConstant.LONG_INVALID_NUMBER

    override fun onResume() {
        super.onResume()
        // Replays the progress the connection already holds for sync channel 3; nothing happens
        // when it has none.
        syncConnection.getProgressList(3)?.let {
            handleSyncProgress(it)
        }

        val syncState = syncConnection.getSyncState(3)

        // The bar shows only for a state whose total is 0; a missing state or any other total
        // hides it.
        if (syncState != null && syncState.total == 0) {
            pb_progress.visibility = View.VISIBLE
        } else {
            pb_progress.visibility = View.GONE
        }

        AnalyticsHelper.recordEventWithLabel(context, "OPEN_TODOLIST")
    }

    override fun onStart() {
        super.onStart()
        // Paired with disconnect in onStop, so syncListener receives callbacks between onStart and
        // onStop.
        syncConnection.connect(hostActivity, 3, syncListener)
    }

    // Callbacks reach pb_progress through the synthetic view lookup, so they rely on the
    // fragment's view being present.
    private val syncListener = object : SyncConnection.Listener {

        override fun onError(e: BizException, syncState: SyncState, message: Bundle) {
            pb_progress.visibility = View.GONE
            showSyncError(e)
        }

        override fun onProgress(progresses: List<SyncProgress>) {
            handleSyncProgress(progresses)
        }

        // A total of 2 re-subscribes the presenter to sync results and hides the bar, a total of 0
        // shows the mobile-network tip, and any other value is only logged.
        override fun onStateChanged(syncState: SyncState) {
            if (syncState.total == 2) {
                presenter.observeSync(this@TodoFragment)
                pb_progress.visibility = View.GONE

            } else if (syncState.total == 0) {
                SyncNetworkTipHelper.showMobileNetworkTip(this@TodoFragment.context)
            } else {
                Logger.error("impossible")
            }
        }
    }

    // onResume and onProgress both route progress lists here, and they are ignored.
    private fun handleSyncProgress(list: List<SyncProgress>) {
        // 同步进度不做展示
    }


    // Confirming the error dialog restarts the sync through showSyncProgress; cancelling only
    // closes it.
    private fun showSyncError(e: BizException) {
        BizExceptionHelper.showExceptionDialog(activity, e, object : ConfirmDialogListener {
            override fun onCancel(dialog: DialogInterface) {
                dialog.dismiss()
            }

            override fun onConfirm(dialog: DialogInterface) {
                showSyncProgress()
                dialog.dismiss()
            }
        })
    }

    // Without a network it shows the no-network dialog and starts nothing; otherwise it starts a
    // new to-do sync plan and shows the bar through rootView, which is set once onCreateView has
    // run.
    private fun showSyncProgress() {
        if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
            AlertDialogs.showNoNetworkDialog(hostActivity)
        } else {
            val syncPlan = SyncPlanFactory.createTodoPlan()
            syncConnection.startSync(syncPlan)
            rootView!!.pb_progress.visibility = View.VISIBLE
        }
    }

    override fun onStop() {
        super.onStop()
        syncConnection.disconnect(hostActivity)
    }

    // Compares the stored "select_home" value with getTodoTag(). Confirming writes the tag both to
    // user prefs and to the homepage setting, so the dialog is skipped afterwards. Cancel changes
    // nothing, and setCancelable(false) forces a button choice.
    private fun showSelectHomeDialog() {

        // 如果配置已经选择，不再显示提示框
        if (SharedPrefs.getInstance().getUserString("select_home") != getTodoTag()) {
            val builder = AlertDialog.Builder(context!!, R.style.Theme_AppCompat_Light_Dialog_Alert)
            builder.setMessage(R.string.combine_todo_select_home_message)
            builder.setTitle(getString(R.string.combine_todo_select_home_sub_message))
            builder.setPositiveButton(R.string.combine_todo_select_home_confirm) { _, _ ->
                SharedPrefs.getInstance().putUserString("select_home", getTodoTag())
                SettingsUtil.saveHomepageSetting(context!!, getTodoTag())
            }
            builder.setNegativeButton(R.string.combine_todo_select_home_cancel, null)
            builder.setCancelable(false)
            builder.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 8 with RESULT_OK triggers a remote reload; other results are ignored
        // here.
        if (requestCode == 8 && resultCode == Activity.RESULT_OK) {
            presenter.loadTodoModuleData(this, planEndOn)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.combine_fragment_todo, container, false)
            presenter = TodoListPresenter(hostActivity, this)
            initViews(rootView)
        }
        return rootView
    }

    @SuppressLint("CheckResult")
    override fun showRelationIssues(sectionList: ArrayList<RelationIssueSection>) {
        Log.e("liuqy", JsonUtils.toJson(sectionList))
        if (sectionList.isEmpty()) {
            emptyView?.findViewById<TextView>(R.id.tv_hint)?.setText(R.string.no_data)
            emptyView?.visibility = View.VISIBLE
        } else {
            emptyView?.visibility = View.GONE
        }

        // key 为 "hy" 的流程排到列表末尾
        if (sectionList.size > 1) {
            sectionList.sortWith(compareBy<RelationIssueSection> { it.appFlow?.key == "hy" })
        }
        relatedIssueAdapter.setList(sectionList)
    }

    // When active, gives the presenter the sync connection and shows the loading hint. On the
    // first load it starts a sync, shows a 5000 ms toast, clears the flag and offers the homepage
    // dialog; an unset flag counts as true. When inactive, it shows the not-enabled tip and sets
    // the flag back to true, so the first-load steps run again the next time loading is active.
    override fun setLoading(isActive: Boolean) {
        if (isActive) {
            presenter.onSyncConnectionChanged(syncConnection)
            emptyView?.findViewById<TextView>(R.id.tv_hint)?.setText(R.string.loading)
            //若首次进入待办，显示提示Toast
            if (SharedPrefs.getInstance().getUserBoolean("first_load_todo", true)) {
                showSyncProgress()
                ToastUtil.showToastWithDuration(hostActivity, R.string.combine_hint_first_todo, 5000)
                SharedPrefs.getInstance().putUserBoolean("first_load_todo", false)
                showSelectHomeDialog()
            }
        } else {
            emptyView?.findViewById<TextView>(R.id.tv_hint)?.setText(R.string.combine_todo_not_enable_tip)
            SharedPrefs.getInstance().putUserBoolean("first_load_todo", true)
        }
    }

    // Called once from onCreateView. The adapter is created before the presenter loads, so
    // showRelationIssues always has an adapter to fill.
    private fun initViews(view: View?) {
        emptyView = view?.findViewById(R.id.view_empty_list_hint)
        emptyView?.findViewById<TextView>(R.id.tv_hint)?.setText(R.string.loading)
        relatedIssueAdapter = RelatedIssueAdapter()
        relatedIssueAdapter.setOnItemClickListener { _, _, position ->
            // 预防多次重复点击跳转
            if (ClickThrottle.isFastClick()) {
                return@setOnItemClickListener
            }

            val item = relatedIssueAdapter.getItem(position)

            // Type 0 items carry a module and type 1 items carry an app flow; other types navigate
            // nowhere but still reach the analytics call at the end.
            when (item.itemType) {
                0 -> {
                    val relatedIssueModuleVO = item.relatedIssueModuleVO ?: return@setOnItemClickListener
                    val module = relatedIssueModuleVO.module ?: return@setOnItemClickListener
                    when {
                        // Source 2 modules open through RelatedIssueCache with request code 10 and
                        // source 1 modules are handled below; any other source does nothing.
                        module.source == 2 ->
                            RelatedIssueCache.openRelatedIssueActivity(activity!!, module, 10)
                        module.source == 1 -> {
                            // The safety_inspect module opens its issue list directly, then
                            // records the jump and reports the entrance under the "待办" menu code.
                            if ("safety_inspect" == module.app_name) {
                                // 安全管控问题列表
                                val appName = module.app_name
                                val planEnd = planEndOn
                                TodoIssueListActivity.start(activity!!, appName, planEnd, true)
                                moduleJumpService.recordJump(module, CombineModuleUtil.getMenuCodeByEvent("待办"));
                                CombineModuleUtil.reportModuleEntrance(BizConstant.LONG_INVALID_NUMBER, BizConstant.LONG_INVALID_NUMBER, module, "待办")
                            } else {
                                // The other source-1 modules read cached to-do info from the house
                                // or building cache, chosen by the ModuleAppNames checks. If
                                // neither check matches, the list stays empty, no info is found
                                // and the click does nothing.
                                val todoIssueInfoList: MutableList<TodoIssueInfo> = ArrayList()
                                val bundle = Bundle()
                                bundle.putLong("MODULE_APP_ID", module.app_id)
                                when {
                                    ModuleAppNames.isSecondaryModuleApp(module.app_name) -> {
                                        todoIssueInfoList.addAll(RelatedIssueCache.getHouseTodoIssueInfo())
                                        bundle.putString("activity_path", "/house/activity/main")
                                    }
                                    ModuleAppNames.isPrimaryModuleApp(module.app_name) -> {
                                        todoIssueInfoList.addAll(RelatedIssueCache.getBuildingTodoIssueInfo())
                                        bundle.putString("activity_path", "/building/activity/main")
                                    }
                                }
                                // Takes the first cached entry whose category_cls maps back to
                                // this module's app name.
                                val todoIssueInfo: TodoIssueInfo? = todoIssueInfoList.firstOrNull { it ->
                                    module.app_name == ModuleAppNames.getModuleAppNameByCode(it.category_cls)
                                }

                                val projectList = todoIssueInfo?.project_list
                                // Null when no entry matched or the entry has no project list;
                                // otherwise it holds that list's project ids in order.
                                val projectIds = if (todoIssueInfo == null || projectList == null) null else arrayListOf<Long>().also { list ->
                                    projectList.mapTo(list) { project -> project.project_id }
                                }
                                if (projectIds != null) {
                                    // With exactly one project the picker is skipped; any other
                                    // count, including an empty list, goes to the project
                                    // selection page.
                                    if (projectIds.size == 1) {
                                        val projectId = projectIds[0]
                                        val project = ARouter.getInstance().navigation(ProjectService::class.java).getProjectById(projectId)!!
                                        // 临时检查和设计检查带上当前组织直接进入主页
                                        if ("temporary_inspection" == module.app_name || "design_inspect" == module.app_name) {
                                            val selectedOrganization = OrganizationHelper.getSelectedOrganization()
                                            val bundle2 = Bundle()
                                            if (selectedOrganization != null) {
                                                bundle2.putLong("TEAM_ID", selectedOrganization.teamId)
                                            }
                                            if (selectedOrganization != null) {
                                                bundle2.putLong("PROJECT_ID", selectedOrganization.projectId)
                                            }
                                            bundle2.putString("MODULE_APP_NAME", module.app_name)
                                            bundle2.putLong("MODULE_APP_ID", module.app_id)

                                            ARouter.getInstance().build("/building/activity/main").with(bundle2).navigation(activity, 6)
                                        } else {
                                            val selectProjectService = ARouter.getInstance().build("/combine/service/todo/house_issue_select_project").navigation(context) as SelectProjectService
                                            selectProjectService.openProjectSelect(activity!!, project, bundle)
                                        }
                                    } else {
                                        // 让用户选择项目再进入问题列表
                                        val bundleExtra = Bundle()
                                        bundleExtra.putString("SERVICE_PATH", "/combine/service/todo/house_issue_select_project")
                                        bundleExtra.putBundle("EXTRA_BUNDLE", bundle)
                                        bundleExtra.putSerializable("project_id_array_list", ArrayList(projectIds))
                                        ARouter.getInstance().build("/publicui/activity/select_project").with(bundleExtra).navigation(activity, 110)
                                    }
                                }
                            }
                        }
                    }
                }
                1 -> {
                    val appFlow = item.appFlow ?: return@setOnItemClickListener
                    // The "hy" flow opens the AiEyes task list natively instead of a web page.
                    if (appFlow.key == "hy") {
                        startActivity(Intent(requireContext(), AiEyesTaskListActivity::class.java))
                        return@setOnItemClickListener
                    } else {
                        // The four listed keys, and any flow with a non-empty mobile_url, open the
                        // same web view URL: the host, then mobile_url, then parameters joined
                        // directly with '&'. With no selected organization, team_id and project_id
                        // become the text "null". The t timestamp gives each URL a different
                        // value.
                        if (appFlow.key == "file_audit" || appFlow.key == "approval_sample" || appFlow.key == "approval_order" || appFlow.key  == "procurement_management") {
                            val selectedOrganization = OrganizationHelper.getSelectedOrganization()
                            val commonUrl = ("${ServerConfigHelper.getServiceHost()}${appFlow.mobile_url}&group_id=${presenter.getGroupId()}&team_id=${selectedOrganization?.teamId}&project_id=${selectedOrganization?.projectId}&token=${UserPreferences.getInstance().getToken()}&category_cls=${appFlow.category_cls}&t=${System.currentTimeMillis()}")
                            val args = Bundle()
                            Logger.info("H5 = ${appFlow.mobile_url}")
                            args.putString("COMMON_URL", commonUrl)
                            args.putBoolean("SHOW_PROGRESS", true)
                            ARouter.getInstance().build("/publicui/activity/jsbridge_webview").with(args).navigation()
                            return@setOnItemClickListener
                        } else if (!TextUtils.isEmpty(appFlow.mobile_url)) {
                            val selectedOrganization = OrganizationHelper.getSelectedOrganization()
                            val commonUrl = ("${ServerConfigHelper.getServiceHost()}${appFlow.mobile_url}&group_id=${presenter.getGroupId()}&team_id=${selectedOrganization?.teamId}&project_id=${selectedOrganization?.projectId}&token=${UserPreferences.getInstance().getToken()}&category_cls=${appFlow.category_cls}&t=${System.currentTimeMillis()}")
                            val args = Bundle()
                            Logger.info("H5 = ${appFlow.mobile_url}")
                            args.putString("COMMON_URL", commonUrl)
                            args.putBoolean("SHOW_PROGRESS", true)
                            ARouter.getInstance().build("/publicui/activity/jsbridge_webview").with(args).navigation()
                            return@setOnItemClickListener
                        } else {
                            // Flows without a mobile_url open the generic upcoming page. The
                            // positional format fills %1$s to %5$s in order: page_level=group, the
                            // presenter's group id, the flow id, the token and type=i_todo.
                            val base = ServerConfigHelper.getServiceHost()
                            val path = "/public/app3/bpm/app/upcoming.html?page_level=%1\$s&group_id=%2\$s&app_id=%3\$s&token=%4\$s&type=%5\$s#/".format("group", presenter.getGroupId(), appFlow.id, UserPreferences.getInstance().getToken(), "i_todo")
                            val args = Bundle()
                            args.putString("COMMON_URL", base + path)
                            args.putBoolean("SHOW_PROGRESS", true)
                            ARouter.getInstance().build("/publicui/activity/jsbridge_webview").with(args).navigation()
                        }
                    }
                }
            }

            // Reached for type 0 clicks that had a module, for the generic upcoming page and for
            // other item types; the early returns above skip it.
            AnalyticsHelper.recordEventWithLabel(context, "OPEN_TODOLIST_ISSUE_LIST")
        }

        view?.findViewById<RecyclerView>(R.id.rv_todo_module_list)?.run {
            adapter = relatedIssueAdapter
            val groupManager = LinearLayoutManager(activity)
            layoutManager = groupManager
            // Insets the divider 78 dp from the left, converted to pixels for the current density.
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.defaultOrientation).also {
                it.leftPadding = DensityUtil.dp2px(context, 78.0F)
            })
        }

        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {

            override fun onRefresh() {
                // The swipe spinner stops at once and pb_progress shows progress instead. The
                // presenter is re-subscribed before the running check, so a refresh during a sync
                // still re-observes it.
                view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
                presenter.observeSync(this@TodoFragment)
                // "== true" handles the nullable result, so an unknown state counts as not running
                // and starts a sync.
                if (syncConnection.isRunning(3) == true) {
                    return
                }
                showSyncProgress()
            }
        })
        // Asks for local data first, then the remote load with planEndOn, then binds the presenter
        // to this fragment's lifecycle.
        presenter.loadTodoModuleDataFromLocal(false)

        presenter.loadTodoModuleData(this, planEndOn)
        presenter.bindLifecycle(this)
    }

    companion object {
        /**
         * Built from FocusFragment.getTag() plus a suffix; the same string is stored as
         * "select_home" and saved as the homepage setting.
         */
        private val tag = FocusFragment.getTag() + "todolist"

        fun getTodoTag(): String {
            return tag
        }
    }

    // Persists the badge through ModuleBadgeHelper and posts it to the activity-shared
    // FocusViewModel; both steps need the fragment attached, because of context!! and activity!!.
    override fun showIssueCount(badgeCount: Int) {
        ModuleBadgeHelper.saveBadgeCount(context!!, badgeCount)
        focusViewModel.setBadgeCount(badgeCount)
    }
}
