package cn.nordalix.house.ui.activity.issue

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizsync.entity.SyncProgress
import cn.nordalix.bizsync.entity.SyncState
import cn.nordalix.bizsync.util.SyncConnection
import cn.nordalix.house.R
import cn.nordalix.house.biz.helper.AppointHelper
import cn.nordalix.house.biz.helper.HouseDialogHelper
import cn.nordalix.house.biz.service.HouseIssueService
import cn.nordalix.house.biz.service.TaskRoleHelper
import cn.nordalix.house.biz.viewmodel.IssueListViewModel
import cn.nordalix.house.databinding.BatchIssueActivityBinding
import cn.nordalix.house.domain.bo.TaskInfoBO
import cn.nordalix.house.domain.issue.SaveDescInfo
import cn.nordalix.house.domain.issue.SaveIssueInfo
import cn.nordalix.house.ui.fragment.DescDialogFragment
import cn.nordalix.house.ui.fragment.IssueBatchListFragment
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.adapter.FixedFragmentPagerAdapter
import cn.nordalix.widget.fragment.AddDescAndPhotoDialogFragment
import cn.nordalix.widget.activity.BaseTitleActivity
import cn.nordalix.widget.dialog.LoadingDialog
import com.google.android.material.tabs.TabLayout
import common.base.constant.BizConstant
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

/**
 * Holds no selection of its own: the selected uuids always come from the current fragment, and the
 * two selection flags live in the ViewModel.
 */
class IssueBatchActivity : BaseTitleActivity() {
    // Context
    val context: Context by lazy { this }

    // ViewModel
    val viewModel by lazy {
        // Created on first access and scoped to this activity, so it outlives configuration
        // changes.
        ViewModelProviders.of(this).get(IssueListViewModel::class.java)
    }

    // View Binding
    private lateinit var viewBinding: BatchIssueActivityBinding

    // 传入参数
    lateinit var taskInfoBO: TaskInfoBO
    /**
     * Passed unchanged to every tab fragment and to each issue-count load.
     */
    private var areaId: Long = BizConstant.LONG_INVALID_NUMBER
    /**
     * Connected in onStart and disconnected in onStop, so the sync listener is attached only
     * between those two callbacks.
     */
    private val syncConnection = SyncConnection()

    /**
     * Assigned in initViewPager. getCurrentFragment, getCurrentTabType and refreshTabIssueCount
     * all read it, so none of them may run before initViews has built the pager.
     */
    private lateinit var adapter: FixedFragmentPagerAdapter
    /**
     * Set in initData to run refreshData; the description-dialog paths call it only after a
     * successful save.
     */
    private lateinit var callback: Runnable

    /**
     * The three appoint callbacks are built in initData and handed to AppointHelper dialogs. Each
     * one shows the loading dialog, calls HouseIssueService on the io scheduler, and reports
     * success or failure on the main thread.
     */
    private lateinit var appointRepairCallback: (List<String>, Long) -> Unit
    private lateinit var appointRepairFollowerCallback: (List<String>, List<Long>) -> Unit
    private lateinit var appointTimeCallback: (List<String>, Long) -> Unit

    /**
     * Refreshes the visible fragment first, then drops the ViewModel's cached issues; the fragment
     * step is skipped when no list fragment is current.
     */
    private val refreshData = {
        getCurrentFragment()?.refreshAll()
        viewModel.clearIssueCache()
    }
    /**
     * Names the picker launched last, either "select_repair" or "select_repair_follower". It is
     * set right after startSelectRepairer and reset once onActivityResult handles the matching
     * request code.
     */
    private var pendingAction: String = ""

    /**
     * Pager positions of the three tabs, or -1 when the user's roles leave that tab out;
     * refreshTabIssueCount maps a status group to its tab through these.
     */
    private var appointTabIndex: Int = -1
    private var repairTabIndex: Int = -1
    private var auditTabIndex: Int = -1

    /**
     * Assigned only in updateActionVisibility when the matching tab type is current, so reading
     * one before that throws UninitializedPropertyAccessException.
     */
    private lateinit var appointPersonText: String
    private lateinit var appointTimeText: String
    private lateinit var batchRepairText: String
    private lateinit var batchAuditText: String

    /**
     * Tag of the dialog fragment that last reported onResume; onActivityResult offers results to
     * it before anything else.
     */
    private var curFragmentTag = ""

    /**
     * The launch intent must carry TASK_INFO, because a missing extra makes the cast throw.
     * Observers registered with this activity as owner get values only once it is started, so
     * their getCurrentFragment calls run after initViews has set the adapter.
     */
    private fun initData() {
        taskInfoBO = intent.getSerializableExtra("TASK_INFO") as TaskInfoBO
        areaId = intent.getLongExtra("AREA_ID", BizConstant.LONG_INVALID_NUMBER)
        // The shared LoadingDialog follows the ViewModel's loading flag: shown while it is true,
        // dismissed when it turns false.
        viewModel.isLoading.observe(this, Observer {
            if (it) {
                LoadingDialog.getInstance().show(this)
            } else {
                LoadingDialog.getInstance().dismiss()
            }
        })
        // Hands each uuid list the ViewModel loads, as after select-all, to the fragment currently
        // on screen.
        viewModel.issueUuidList.observe(this, Observer {
            getCurrentFragment()?.onIssueUuidsChanged(it)
        })
        viewModel.isAllSelected.observe(this, Observer {
            // Setting isChecked here fires the checkbox listener, which skips the change because
            // it does not come from a press.
            viewBinding.cbCheckAll.isChecked = it
        })
        // All eight action buttons share one enabled state. Visibility is set separately in
        // updateActionVisibility, so a hidden button can still be enabled.
        viewModel.isSelectionNotEmpty.observe(this, Observer { canOperate ->
            viewBinding.tvAppointRepairerFollowers.isEnabled = canOperate
            viewBinding.tvAppointPerson.isEnabled = canOperate
            viewBinding.tvAppointTime.isEnabled = canOperate
            viewBinding.tvBatchRefund.isEnabled = canOperate
            viewBinding.tvBatchFinishRepair.isEnabled = canOperate
            viewBinding.tvBatchPartRepair.isEnabled = canOperate
            viewBinding.tvBatchAuditNotPass.isEnabled = canOperate
            viewBinding.tvBatchAuditPass.isEnabled = canOperate
        })

        callback = Runnable {
            refreshData()
        }

        // Saves the chosen repairer for the given issues. A repairUserId of 0 shows the
        // cancel-appoint message instead of the appoint one, and onActivityResult passes 0 when
        // the picker returns no USER_ID. After success the user is offered to go on and appoint a
        // time.
        appointRepairCallback = fun(
            issueUuidList: List<String>,
            repairUserId: Long,
        ) {
            LoadingDialog.getInstance().show(context)
            // subscribeOn(Schedulers.io()) runs this body on an io thread, and observeOn moves
            // onComplete and onError back to the main thread for toasts and dialogs. An exception
            // thrown by the service inside create reaches onError.
            Completable.create {
                HouseIssueService.getInstance().updateRepairer(
                    viewModel.getTaskById(taskInfoBO.taskId), issueUuidList, repairUserId)
                it.onComplete()
            }.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : CompletableObserver {
                    override fun onComplete() {
                        if (repairUserId == 0L) {
                            ToastUtil.showToast(context,
                                context.getString(R.string.building_cancel_appoint_success))
                        } else {
                            ToastUtil.showToast(context,
                                context.getString(R.string.building_appoint_success))
                        }
                        // Chains into the time step for the same issueUuidList.
                        // appointTimeCallback is assigned later in initData, but always before any
                        // appoint callback can run.
                        AppointHelper.showContinueAppointDialog(context, issueUuidList, appointTimeCallback)
                        refreshData()
                        LoadingDialog.getInstance().dismiss()
                    }

                    override fun onSubscribe(d: Disposable) {}
                    override fun onError(e: Throwable) {
                        // The list is not refreshed on failure, so the fragment keeps the same
                        // rows and selection.
                        ToastUtil.showToast(context,
                            context.getString(R.string.building_confirm_batch_appoint_fail))
                        LoadingDialog.getInstance().dismiss()
                    }
                })
        }

        // Same flow for follower users: an empty userIdList counts as cancelling and any other
        // list as appointing. No continue dialog follows.
        appointRepairFollowerCallback = fun(
            issueUuidList: List<String>,
            userIdList: List<Long>,
        ) {
            LoadingDialog.getInstance().show(context)
            Completable.create {
                HouseIssueService.getInstance().updateRepairerFollowers(
                    viewModel.getTaskById(taskInfoBO.taskId), issueUuidList, userIdList)
                it.onComplete()
            }.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : CompletableObserver {
                    override fun onComplete() {
                        if (userIdList.isEmpty()) {
                            ToastUtil.showToast(context,
                                context.getString(R.string.building_cancel_appoint_success))
                        } else {
                            ToastUtil.showToast(context,
                                context.getString(R.string.building_appoint_success))
                        }
                        refreshData()
                        LoadingDialog.getInstance().dismiss()
                    }

                    override fun onSubscribe(d: Disposable) {}
                    override fun onError(e: Throwable) {
                        ToastUtil.showToast(context,
                            context.getString(R.string.building_confirm_batch_appoint_fail))
                        LoadingDialog.getInstance().dismiss()
                    }
                })
        }

        // Saves a repair time for the given issues, and an appointTime of 0 shows the cancel
        // message. It is reached both from the date dialog and from the continue dialog after a
        // repairer is appointed.
        appointTimeCallback = fun(
            issueUuidList: List<String>,
            appointTime: Long,
        ) {
            LoadingDialog.getInstance().show(context)
            Completable.create {
                HouseIssueService.getInstance().updateRepairTime(
                    viewModel.getTaskById(taskInfoBO.taskId), issueUuidList, appointTime)
                it.onComplete()
            }.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : CompletableObserver {
                    override fun onComplete() {
                        if (appointTime == 0L) {
                            ToastUtil.showToast(context,
                                context.getString(R.string.building_cancel_appoint_success))
                        } else {
                            ToastUtil.showToast(context,
                                context.getString(R.string.building_appoint_success))
                        }
                        refreshData()
                        LoadingDialog.getInstance().dismiss()
                    }

                    override fun onSubscribe(d: Disposable) {}
                    override fun onError(e: Throwable) {
                        ToastUtil.showToast(context,
                            context.getString(R.string.building_confirm_batch_appoint_fail))
                        LoadingDialog.getInstance().dismiss()
                    }
                })
        }
    }

    /**
     * The pager is built first, because updateActionVisibility and initTabIssueCounts both depend
     * on the adapter and tabs it creates.
     */
    private fun initViews() {
        setToolbarTitleRes(R.string.batch_operation)

        initViewPager()
        updateActionVisibility()
        initTabIssueCounts()

        // Clears the fragment's selection and posts false to both flags. postValue delivers on the
        // main thread later, so observers see the change only after this click handler returns.
        viewBinding.tvCancelAppoint.setOnClickListener {
            getCurrentFragment()?.clearSelection()
            viewModel.isAllSelected.postValue(false)
            viewModel.isSelectionNotEmpty.postValue(false)
        }
        // Select-all asks the ViewModel for every uuid matching the current fragment's filter, and
        // the list comes back through the issueUuidList observer. Both flags are set to true at
        // once, even when there is no fragment or no condition and so no list is loaded.
        viewBinding.tvAppointAll.setOnClickListener {
            getCurrentFragment()?.getFilterCondition()?.also { condition ->
                viewModel.loadIssueUuidList(condition)
            }
            viewModel.isAllSelected.postValue(true)
            viewModel.isSelectionNotEmpty.postValue(true)
        }
        viewBinding.cbCheckAll.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) {
                return@setOnCheckedChangeListener
            }
            // Checking loads all uuids for the current filter and unchecking clears the fragment's
            // selection; either way isSelectionNotEmpty follows the box.
            if (isChecked) {
                getCurrentFragment()?.getFilterCondition()?.also { condition ->
                    viewModel.loadIssueUuidList(condition)
                }
            } else {
                getCurrentFragment()?.clearSelection()
            }
            viewModel.isSelectionNotEmpty.postValue(isChecked)
        }

        // 待指派界面逻辑
        viewBinding.tvAppointRepairerFollowers.setOnClickListener {
            // getValidUuids has already shown a toast for an empty or oversized selection, so the
            // picker opens only for 1 to 500 selected issues. The picker gets no uuids itself;
            // onActivityResult reads the selection again when the result arrives.
            val issueUuids = getValidUuids(R.string.building_no_issue_to_appoint)
            if (!issueUuids.isNullOrEmpty()) {
                chooseRepairFollower()
            }
        }
        viewBinding.tvAppointPerson.setOnClickListener {
            val issueUuids = getValidUuids(R.string.building_no_issue_to_appoint)
            if (!issueUuids.isNullOrEmpty()) {
                chooseRepairer()
            }
        }
        viewBinding.tvAppointTime.setOnClickListener {
            // 防止快速点击
            if (ClickThrottle.isFastClick()) {
                return@setOnClickListener
            }
            val issueUuids = getValidUuids(R.string.building_no_issue_to_appoint)
            if (!issueUuids.isNullOrEmpty()) {
                // Unlike the two picker buttons, the date dialog receives the selected uuids now
                // and passes them on to appointTimeCallback.
                AppointHelper.showSelectDateDialog(this, issueUuids, appointTimeCallback)
            }
        }

        // 待维修界面逻辑
        viewBinding.tvBatchRefund.setOnClickListener {
            // Refund uses the appoint empty-selection tip, while the two repair buttons below use
            // building_no_issue_to_repair.
            val issueUuids = getValidUuids(R.string.building_no_issue_to_appoint)
            if (!issueUuids.isNullOrEmpty()) {
                showRefundDialog(issueUuids)
            }
        }
        viewBinding.tvBatchFinishRepair.setOnClickListener {
            val issueUuids = getValidUuids(R.string.building_no_issue_to_repair)
            if (!issueUuids.isNullOrEmpty()) {
                showRepairDialog(issueUuids)
            }
        }
        viewBinding.tvBatchPartRepair.setOnClickListener {
            // 防止快速点击
            if (ClickThrottle.isFastClick()) {
                return@setOnClickListener
            }
            val issueUuids = getValidUuids(R.string.building_no_issue_to_repair)
            if (!issueUuids.isNullOrEmpty()) {
                showFinishPartDialog(issueUuids)
            }
        }

        // 待验收界面逻辑
        viewBinding.tvBatchAuditNotPass.setOnClickListener {
            // Both audit buttons open the same dialog; only pass differs, and it decides the
            // status written for every issue.
            val issueUuids = getValidUuids(R.string.building_no_issue_to_audit)
            if (!issueUuids.isNullOrEmpty()) {
                showAddDescDialog(pass = false, issueUuids)
            }
        }
        viewBinding.tvBatchAuditPass.setOnClickListener {
            val issueUuids = getValidUuids(R.string.building_no_issue_to_audit)
            if (!issueUuids.isNullOrEmpty()) {
                showAddDescDialog(pass = true, issueUuids)
            }
        }
    }

    override fun isStatisticsDisabled() = false

    /**
     * 根据tab作用域和权限显示不同的操作按钮
     */
    fun updateActionVisibility() {
        // The tab type comes from the current fragment and falls back to 10. Any other value
        // matches no branch and leaves every bar as it was.
        when (getCurrentTabType()) {
            // 待指派
            10 -> {
                appointPersonText = context.getString(R.string.building_appoint_person2)
                appointTimeText = context.getString(R.string.building_appoint_time)

                viewBinding.llBatchAppoint.visibility = View.VISIBLE
                // When isSecondaryOnly holds for the current user and task, only the follower
                // button shows; otherwise the repairer and time buttons show and the follower
                // button is hidden.
                if (TaskRoleHelper.getInstance().isSecondaryOnly(
                        UserPreferences.getInstance().getUserId(),
                        taskInfoBO.taskId)
                ) {
                    viewBinding.tvAppointRepairerFollowers.visibility = View.VISIBLE
                    viewBinding.tvAppointPerson.visibility = View.GONE
                    viewBinding.tvAppointTime.visibility = View.GONE
                } else {
                    viewBinding.tvAppointRepairerFollowers.visibility = View.GONE
                    viewBinding.tvAppointPerson.visibility = View.VISIBLE
                    viewBinding.tvAppointTime.visibility = View.VISIBLE
                }

                viewBinding.llBatchRepair.visibility = View.GONE
                viewBinding.llBatchAudit.visibility = View.GONE
            }
            // 待维修
            20 -> {
                batchRepairText = context.getString(R.string.building_batch_repair2)

                viewBinding.llBatchAppoint.visibility = View.GONE
                viewBinding.llBatchRepair.visibility = View.VISIBLE
                // Refund shows only when canRepairerRefund holds for the current user and task.
                // The finish and part-repair buttons keep whatever visibility the layout gives
                // them.
                viewBinding.tvBatchRefund.visibility =
                    if (TaskRoleHelper.getInstance().canRepairerRefund(
                            UserPreferences.getInstance().getUserId(), taskInfoBO.taskId)
                    ) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                viewBinding.llBatchAudit.visibility = View.GONE
            }
            // 待验收
            30 -> {
                batchAuditText = context.getString(R.string.building_batch_audit)

                viewBinding.llBatchAppoint.visibility = View.GONE
                viewBinding.llBatchRepair.visibility = View.GONE
                viewBinding.llBatchAudit.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 初始化 viewpager
     */
    private fun initViewPager() {
        // Tabs are appended in a fixed order (appoint, repair, audit), and tabIndex counts only
        // the ones added, so positions shift with the user's roles. Example: a secondary-role user
        // who is not an approver gets appoint at 0 and repair at 1, with auditTabIndex left at -1.
        // An approver with neither role gets only audit, at 0.
        val fragments = ArrayList<Fragment>()
        val tabNameList = ArrayList<String>()
        var tabIndex = 0

        // The appoint tab needs either role, while the repair tab below needs the secondary role,
        // so a secondary-role user always gets both.
        if (TaskRoleHelper.getInstance().hasPrimaryRole(UserPreferences.getInstance().getUserId(), taskInfoBO.taskId) ||
            TaskRoleHelper.getInstance().hasSecondaryRole(UserPreferences.getInstance().getUserId(), taskInfoBO.taskId)
        ) {
            fragments.add(IssueBatchListFragment.newInstance(10, taskInfoBO, areaId))
            tabNameList.add(getString(R.string.house_able_to_appoint))

            appointTabIndex = tabIndex
            tabIndex++
        }

        if (TaskRoleHelper.getInstance().hasSecondaryRole(UserPreferences.getInstance().getUserId(), taskInfoBO.taskId)) {
            fragments.add(IssueBatchListFragment.newInstance(20, taskInfoBO, areaId))
            tabNameList.add(getString(R.string.house_able_to_repair))

            repairTabIndex = tabIndex
            tabIndex++
        }

        if (TaskRoleHelper.getInstance().isApprover(UserPreferences.getInstance().getUserId(), taskInfoBO.taskId)) {
            fragments.add(IssueBatchListFragment.newInstance(30, taskInfoBO, areaId))
            tabNameList.add(getString(R.string.house_able_to_audit))

            // tabIndex is not advanced here because the audit tab is always the last one added.
            auditTabIndex = tabIndex
        }

        // ViewPager reports no selection for the page it starts on, so page 0 is fed to the
        // listener by hand. Posting it lets the adapter assigned below be in place first.
        var pageListener = PageChangeListener(this)
        viewBinding.vpList.addOnPageChangeListener(pageListener)
        viewBinding.vpList.offscreenPageLimit = 1
        viewBinding.vpList.post { pageListener.onPageSelected(0) }

        adapter = FixedFragmentPagerAdapter(supportFragmentManager, fragments, tabNameList)
        viewBinding.vpList.adapter = adapter

        viewBinding.tabLayout.isTabIndicatorFullWidth = false
        viewBinding.tabLayout.setSelectedTabIndicatorColor(resources.getColor(R.color.base_blue_1))
        // Tabs are added by hand in setupTabs rather than linked to the pager, so this listener
        // both restyles the titles and moves the pager to the tapped position.
        viewBinding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(p0: TabLayout.Tab?) {
                p0?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.let { tvTabTitle ->
                    tvTabTitle.isSelected = true
                    tvTabTitle.textSize = 16f
                    tvTabTitle.setTextColor(tvTabTitle.resources.getColor(R.color.base_blue_1))
                    tvTabTitle.typeface = Typeface.DEFAULT_BOLD
                }
                p0?.position?.also { position ->
                    viewBinding.vpList.currentItem = position
                }
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
                p0?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.let { tvTabTitle ->
                    tvTabTitle.isSelected = false
                    tvTabTitle.textSize = 14f
                    tvTabTitle.setTextColor(tvTabTitle.resources.getColor(R.color.base_text_grey_1))
                    tvTabTitle.typeface = Typeface.DEFAULT
                }
            }

            override fun onTabReselected(p0: TabLayout.Tab?) {
            }
        })
        // 设置默认选中的Tab
        setupTabs(tabNameList)
    }

    /**
     * Counts are requested for all three groups even when a tab is missing. refreshTabIssueCount
     * then finds no tab at index -1 and drops that count.
     */
    private fun initTabIssueCounts() {
        for (groupKey in listOf(10, 20, 30)) {
            viewModel.loadIssueCount(this, groupKey, taskInfoBO, areaId) { status, issueCount ->
                refreshTabIssueCount(status, issueCount)
            }
        }
    }

    /**
     * TabLayout.getTabAt returns null for -1 or any index past the last tab, so a count for a tab
     * that was not added changes nothing.
     */
    fun refreshTabIssueCount(status: Int, issueCount: Int) {
        val setText: (index: Int, issueCount: Int) -> Unit = { index, count ->
            viewBinding.tabLayout.getTabAt(index)?.customView?.also {
                val title = it.findViewById<TextView>(R.id.tv_tab_title)
                // The count is appended with no separator, so a title "X" and a count of 5 give
                // "X5". The base text is read from adapter.titles each time, not from the tab's
                // current text.
                title.text = adapter.titles[index] + count
            }
        }
        when (status) {
            10 -> setText(appointTabIndex, issueCount)
            20 -> setText(repairTabIndex, issueCount)
            30 -> setText(auditTabIndex, issueCount)
        }
    }

    /**
     * Resets only the two ViewModel flags; the fragment's selected rows are left as they are.
     */
    fun resetCheckState() {
        viewModel.isAllSelected.postValue(false)
        viewModel.isSelectionNotEmpty.postValue(false)
    }

    /**
     * Passes the current fragment's filter condition, which is null when no list fragment is
     * current, together with the given selection to the ViewModel to update its selection state.
     */
    fun updateSelectedUuids(currentSelectUuidList: List<String>) {
        viewModel.updateSelectionState(getCurrentFragment()?.getFilterCondition(), currentSelectUuidList)
    }

    /**
     * 显示修复对话框
     * @param issueUuids : 问题 uuid 列表
     */
    fun showRepairDialog(issueUuids: List<String>) {
        // task is fetched once when the dialog opens and decides every issue's status, while each
        // SaveIssueInfo gets the task fetched again for its uuid.
        val task = viewModel.getTaskById(taskInfoBO.taskId)
        val title = context.getString(R.string.house_part_repair)
        val text = context.getString(R.string.building_already_finish_repair)
        var bundle = Bundle()
        bundle.putString("TITLE", title)
        bundle.putString("DESC", text)
        showDescDialog(bundle,
            HouseDialogHelper.buildRepairDescConfig(task),
            object : DescDialogFragment.SaveDescCallback {
                override fun onDescSaved(saveDescInfo: SaveDescInfo) {
                    LoadingDialog.getInstance().show(context)
                    Completable.create {
                        for (uuid in issueUuids) {
                            val info = SaveIssueInfo()
                            info.setUuid(uuid)
                            info.setTask(viewModel.getTaskById(taskInfoBO.taskId))
                            // A process_type of 2 writes status 90 for every issue; any other
                            // value, or null, writes 50.
                            if (task.process_type != null && task.process_type == 2) {
                                info.setStatus(90)
                            } else {
                                info.setStatus(50)
                            }
                            // Issues are saved one at a time. An exception stops the loop at that
                            // uuid and goes to onError, and nothing here undoes the saves made
                            // before it.
                            HouseIssueService.getInstance().saveIssue(info, saveDescInfo, false)
                        }
                        it.onComplete()
                    }.observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(object : CompletableObserver {
                            override fun onComplete() {
                                ToastUtil.showToast(context,
                                    context.getString(R.string.building_confirm_batch_repair_success))
                                // callback runs refreshData, so the fragment reloads and the
                                // ViewModel cache is cleared only on success.
                                callback.run()
                                LoadingDialog.getInstance().dismiss()
                            }

                            override fun onSubscribe(d: Disposable) {}
                            override fun onError(e: Throwable) {
                                ToastUtil.showToast(context,
                                    context.getString(R.string.building_confirm_batch_repair_fail))
                                LoadingDialog.getInstance().dismiss()
                            }
                        })
                }

                override fun onResume() {
                    // Recording the dialog's tag lets onActivityResult forward results to this
                    // dialog while it is open.
                    setCurFragmentTag(DescDialogFragment.TAG)
                }
            }
        )
    }

    /**
     * 已完成部分维修
     */
    private fun showFinishPartDialog(issueUuids: List<String>) {
        // Unlike the full repair, no status is set on SaveIssueInfo, and the input config carries
        // only the project id; the saved description goes to each issue as given.
        val title = context.getString(R.string.building_already_finish_responsible_part)
        val bundle = Bundle()

        bundle.putString("DESC", title)

        val inputConfig = DescDialogFragment.InputConfig()
        val projectId = viewModel.getTaskById(taskInfoBO.taskId).project_id
        inputConfig.projectId = projectId
        showDescDialog(bundle, inputConfig
            , object : DescDialogFragment.SaveDescCallback {
                override fun onDescSaved(saveDescInfo: SaveDescInfo) {
                    LoadingDialog.getInstance().show(context)
                    Completable.create {
                        for (uuid in issueUuids) {
                            val info = SaveIssueInfo()
                            info.setUuid(uuid)
                            info.setTask(viewModel.getTaskById(taskInfoBO.taskId))
                            HouseIssueService.getInstance().saveIssue(info, saveDescInfo, false)
                        }
                        it.onComplete()
                    }.observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(object : CompletableObserver {
                            override fun onComplete() {
                                ToastUtil.showToast(context,
                                    context.getString(R.string.building_confirm_batch_repair_success))
                                callback.run()
                                LoadingDialog.getInstance().dismiss()
                            }

                            override fun onSubscribe(d: Disposable) {}
                            override fun onError(e: Throwable) {
                                ToastUtil.showToast(context,
                                    context.getString(R.string.building_confirm_batch_repair_fail))
                                LoadingDialog.getInstance().dismiss()
                            }
                        })
                }

                override fun onResume() {
                    setCurFragmentTag(DescDialogFragment.TAG)
                }
            })
    }

    /**
     * 显示验收通过/不通过弹出框
     */
    private fun showAddDescDialog(
        pass: Boolean,
        issueUuids: List<String>,
    ) {
        // The project id comes from the task looked up through the ViewModel, while the task id
        // comes straight from taskInfoBO.
        HouseDialogHelper.showAddDescDialog(this,
            supportFragmentManager,
            viewModel.getTaskById(taskInfoBO.taskId).project_id,
            pass,
            taskInfoBO.taskId, object : AddDescAndPhotoDialogFragment.OnDescAndPhotoCallback {
                override fun onSubmit(desc: String, mediaInfoList: List<PhotoInfo>) {
                    val tempInfo = SaveDescInfo()
                    tempInfo.setDesc(desc)
                    tempInfo.setPhotoInfoList(mediaInfoList)
                    LoadingDialog.getInstance().show(this@IssueBatchActivity)
                    Completable.create {
                        for (uuid in issueUuids) {
                            val info = SaveIssueInfo()
                            info.setUuid(uuid)
                            info.setTask(viewModel.getTaskById(taskInfoBO.taskId))
                            if (pass) {
                                // A passed audit writes status 60 and a failed one writes 30, the
                                // same for every selected issue.
                                info.setStatus(60)
                            } else {
                                info.setStatus(30)
                            }
                            HouseIssueService.getInstance().saveIssue(info, tempInfo, false)
                        }
                        it.onComplete()
                    }.observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(object : CompletableObserver {
                            override fun onComplete() {
                                ToastUtil.showToast(context,
                                    context.getString(R.string.building_confirm_batch_audit_success))
                                callback.run()
                                LoadingDialog.getInstance().dismiss()
                            }

                            override fun onSubscribe(d: Disposable) {}
                            override fun onError(e: Throwable) {
                                LoadingDialog.getInstance().dismiss()
                                ToastUtil.showToast(context,
                                    context.getString(R.string.building_confirm_batch_audit_fail))
                            }
                        })
                }

                override fun onResume() {
                    setCurFragmentTag(AddDescAndPhotoDialogFragment.TAG)
                }
            })
    }

    /**
     * 批量退回
     */
    fun showRefundDialog(issueUuids: List<String>) {
        val task = viewModel.getTaskById(taskInfoBO.taskId)
        val title = context.getString(R.string.building_refund_issue)
        var bundle = Bundle()
        bundle.putString("TITLE", title)
        bundle.putString("HINT",
            getString(R.string.building_refund_title))
        val inputConfig = DescDialogFragment.InputConfig()
        // Text must be entered before the description can be saved.
        inputConfig.isTextRequired = true
        inputConfig.isPhotoRequired = false // 照片为非必填
        inputConfig.projectId = task.project_id
        showDescDialog(bundle,
            inputConfig,
            object : DescDialogFragment.SaveDescCallback {
                override fun onDescSaved(saveDescInfo: SaveDescInfo) {
                    LoadingDialog.getInstance().show(context)
                    Completable.create {
                        for (uuid in issueUuids) {
                            val info = SaveIssueInfo()
                            info.setUuid(uuid)
                            // Each issue gets status 20, refund_status 1, and the current user's
                            // id as refund_id.
                            info.setStatus(20)
                            info.setRefund_status(1)
                            info.setRefund_id(UserPreferences.getInstance().getUserId())
                            info.setTask(viewModel.getTaskById(taskInfoBO.taskId))
                            HouseIssueService.getInstance().saveIssue(info, saveDescInfo, false)
                        }
                        it.onComplete()
                    }.observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(object : CompletableObserver {
                            override fun onComplete() {
                                // Refund reuses the batch-repair success and failure messages.
                                ToastUtil.showToast(context,
                                    context.getString(R.string.building_confirm_batch_repair_success))
                                callback.run()
                                LoadingDialog.getInstance().dismiss()
                            }

                            override fun onSubscribe(d: Disposable) {}
                            override fun onError(e: Throwable) {
                                ToastUtil.showToast(context,
                                    context.getString(R.string.building_confirm_batch_repair_fail))
                                LoadingDialog.getInstance().dismiss()
                            }
                        })
                }

                override fun onResume() {
                    setCurFragmentTag(DescDialogFragment.TAG)
                }
            })
    }

    /**
     * Opens the picker with false as the flag before the title, where chooseRepairFollower passes
     * true. onActivityResult handles the result only under request code 103 while pendingAction is
     * "select_repair".
     */
    private fun chooseRepairer() {
        val title = getString(R.string.building_leader_repairer)
        val projectId = viewModel.getTaskById(taskInfoBO.taskId).project_id
        HouseDialogHelper.startSelectRepairer(this,
            projectId,
            taskInfoBO.taskId,
            false,
            title)
        // Setting this after the launch call is enough, because the activity result is delivered
        // on the main thread after this method returns.
        pendingAction = "select_repair"
    }

    /**
     * onActivityResult handles this result only under request code 104 while pendingAction is
     * "select_repair_follower".
     */
    private fun chooseRepairFollower() {
        val title = getString(R.string.building_common_repairer)
        val projectId = viewModel.getTaskById(taskInfoBO.taskId).project_id
        HouseDialogHelper.startSelectRepairer(this,
            projectId,
            taskInfoBO.taskId,
            true,
            title)
        pendingAction = "select_repair_follower"
    }

    fun selectTab(position: Int) {
        // Posted so the selection happens after the tabs just added are laid out. Selecting a tab
        // that is already selected is reported to onTabReselected, which does nothing.
        viewBinding.tabLayout.post {
            viewBinding.tabLayout.getTabAt(position)?.select()
        }
    }

    /**
     * 获取有效的问题 uuid 列表
     */
    fun getValidUuids(@StringRes tipRes: Int): List<String> {
        val issueUuids = getSelectedUuids()
        if (issueUuids.isEmpty()) {
            ToastUtil.showToast(context, context.getString(tipRes))
            return emptyList()
        }
        if (issueUuids.size > 500) {
            ToastUtil.showToast(context, context.getString(R.string.building_batch_max_count_tip))
            return emptyList()
        }
        return issueUuids
    }

    /**
     * Only state changes are used: when the reported total equals 2, the current fragment reloads.
     * Progress, errors and messages are ignored.
     */
    private inner class SyncCallback : SyncConnection.Listener {

        override fun onProgress(progresses: List<SyncProgress>) {
            // Empty
        }

        override fun onError(bizException: BizException, syncState: SyncState, bundle: Bundle) {
            // Empty
        }

        override fun onStateChanged(syncState: SyncState) {
            if (syncState.total == 2) {
                getCurrentFragment()?.refreshAll()
            }
        }

        override fun onMessage(msgBundle: Bundle) {
            // Empty
        }
    }

    /**
     * Returns null when the pager position is past the adapter's page count (as with no tabs at
     * all) or when that page is not an IssueBatchListFragment. Every caller uses a safe call, so
     * null turns the action into a no-op.
     */
    fun getCurrentFragment(): IssueBatchListFragment? {
        if (adapter.count <= viewBinding.vpList.currentItem) {
            return null
        }
        val fragment = adapter.getItem(viewBinding.vpList.currentItem)
        if (fragment is IssueBatchListFragment) {
            return fragment
        }
        return null
    }

    /**
     * 记录当前弹出对话框的 tag，onActivityResult 时优先把结果交给它
     */
    fun setCurFragmentTag(mCurFragmentTag: String) {
        this.curFragmentTag = mCurFragmentTag
    }

    /**
     * A result first goes to the dialog named by curFragmentTag, if that fragment is still in the
     * manager, and stops there. Otherwise cancelled results or results with no data end here and
     * reach no list fragment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When no fragment carries curFragmentTag, as after its dialog has been removed, the
        // result falls through to the handling below.
        if (curFragmentTag != TAG) {
            val curF = supportFragmentManager.findFragmentByTag(curFragmentTag)
            if (curF != null) {
                curF.onActivityResult(requestCode, resultCode, data)
                return
            }
        }

        if (data == null || resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            103 -> {
                if (pendingAction == "select_repair") {
                    // A missing USER_ID reads as 0, which appointRepairCallback reports as
                    // cancelling the appointment.
                    val userId = data.getLongExtra("USER_ID", 0)
                    // The selection is read again here, after the picker has closed, rather than
                    // taken from the click that opened it.
                    val issueUuids = getSelectedUuids()
                    AppointHelper.showCancelAppointDialog(this, userId, issueUuids, appointRepairCallback)
                    pendingAction = ""
                    return
                }
            }
            104 -> {
                if (pendingAction == "select_repair_follower") {
                    val idList = SqlUtils.parseLongIds(data.getStringExtra("USER_IDS"))
                    val issueUuids = getSelectedUuids()
                    AppointHelper.showCancelAppointUsersDialog(this, idList, issueUuids, appointRepairFollowerCallback)
                    pendingAction = ""
                    return
                }
            }
        }
        // A request code or pendingAction that matches neither branch falls through here. Such
        // results go only to the fragment currently shown in the pager; the loop compares each
        // attached fragment with it.
        for (fg in supportFragmentManager.fragments) {
            if (getCurrentFragment() == fg) {
                fg.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onBackPressed() {
        // The ViewModel's issue cache is cleared after the inherited back handling has run.
        super.onBackPressed()
        viewModel.clearIssueCache()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = BatchIssueActivityBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        initData()
        initViews()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        //* 按Back返回
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is routed to onBackPressed and consumed, so the cache clearing there
            // also runs for the hardware key.
            onBackPressed()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onStart() {
        super.onStart()
        // A new SyncCallback is created on each start. Detaching in onStop keeps it from calling
        // getCurrentFragment while the activity is stopped.
        syncConnection.connect(this, 0, SyncCallback())
    }

    override fun onStop() {
        super.onStop()
        syncConnection.disconnect(this)
    }

    private fun getSelectedUuids(): List<String> {
        // Empty when no list fragment is current.
        return getCurrentFragment()?.getSelectedUuids() ?: emptyList()
    }

    /**
     * Rebuilds every tab from titles using the shared custom layout in unselected style. addTab
     * with true for selectIndex selects that tab, which fires onTabSelected and applies the
     * selected style.
     */
    private fun setupTabs(titles: List<String>, selectIndex: Int = 0) {
        viewBinding.tabLayout.removeAllTabs()
        titles.forEachIndexed { index, title ->
            val tab = viewBinding.tabLayout.newTab()
            tab.setCustomView(R.layout.layout_tab_view)

            val tvTabTitle = tab.customView?.findViewById<TextView>(R.id.tv_tab_title)
            tvTabTitle?.text = title
            tvTabTitle?.setTextColor(resources.getColor(R.color.base_text_grey_1))
            tvTabTitle?.isSelected = false
            tvTabTitle?.textSize = 14f
            viewBinding.tabLayout.addTab(tab, index == selectIndex)
        }
        selectTab(selectIndex)
    }

    // 获取当前 Tab 类型
    private fun getCurrentTabType(): Int {
        // Falls back to 10, the appoint type, when there is no valid current page, so
        // updateActionVisibility then shows the appoint bar.
        if (adapter.count <= viewBinding.vpList.currentItem) {
            return 10
        }
        val fragment = adapter.getItem(viewBinding.vpList.currentItem)
        return if (fragment is IssueBatchListFragment) {
            fragment.getBatchTypeValue()
        } else {
            10
        }
    }

    // 显示确认对话框
    fun showConfirmDialog(message: String, action: () -> Unit) {
        // Only a positive button is added; closing the dialog any other way skips action.
        val builder = androidx.appcompat.app.AlertDialog.Builder(context)
        builder.setMessage(message)
        builder.setPositiveButton(R.string.ok) { _, _ -> action() }
        builder.show()
    }

    private fun showDescDialog(
        bundle: Bundle,
        config: DescDialogFragment.InputConfig,
        callback: DescDialogFragment.SaveDescCallback
    ) {
        // The callback is set on the fragment instance after newInstance, not passed through
        // arguments.
        val descDialog = DescDialogFragment.newInstance(bundle, config)
        descDialog.callback = callback
        val fragmentTag = DescDialogFragment.TAG
        // Every description dialog uses DescDialogFragment.TAG, the same tag its callbacks record
        // through setCurFragmentTag.
        descDialog.show(supportFragmentManager, fragmentTag)
    }


    companion object {
        /**
         * onActivityResult compares curFragmentTag against this value before looking a dialog up.
         */
        private val TAG = IssueBatchActivity::class.java.simpleName

        /**
         * AREA_ID is put only when non-null; otherwise initData falls back to
         * BizConstant.LONG_INVALID_NUMBER.
         */
        fun start(activity: Activity, taskInfo: TaskInfoBO, areaId: Long?) {
            val intent = android.content.Intent(activity, IssueBatchActivity::class.java)
            intent.putExtra("TASK_INFO", taskInfo)
            if (areaId != null) {
                intent.putExtra("AREA_ID", areaId)
            }
            activity.startActivity(intent)
        }

        fun canOperateTask(userId: Long, taskId: Long): Boolean {
            // Same role test that adds the appoint tab in initViewPager: either the primary or the
            // secondary role.
            return TaskRoleHelper.getInstance().hasPrimaryRole(userId, taskId)
                   || TaskRoleHelper.getInstance().hasSecondaryRole(userId, taskId)
        }
    }
}
