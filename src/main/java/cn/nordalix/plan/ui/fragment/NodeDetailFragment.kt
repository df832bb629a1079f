/*
 * Shows the details of one plan node: its timing, the persons in charge, the auditors, the
 * recipients and its progress or audit log records, all built by an Epoxy controller from
 * NodeDetailViewModel state. onViewCreated reads the three ids from the host activity's intent and
 * loads only when all three are valid. On each build, a single bottom button is picked from the
 * node status and the current user, and it opens AddNodeRecordActivity in mode 1 or mode 2. When
 * that screen returns request 106 with result 10, the new record is appended and PlanSyncManager
 * syncs the project, which reloads the detail when it succeeds.
 */
package cn.nordalix.plan.ui.fragment

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.plan.R
import cn.nordalix.plan.biz.service.NodeRecordService
import cn.nordalix.plan.ui.activity.AddNodeRecordActivity
import cn.nordalix.plan.ui.epoxy.view.NodeAuditPersonViewModel
import cn.nordalix.plan.ui.epoxy.view.NodePersonInChargeViewModel
import cn.nordalix.plan.ui.epoxy.view.NodeRecipientsViewModel
import cn.nordalix.plan.ui.epoxy.view.NodeTimeInfoViewModel
import cn.nordalix.plan.ui.epoxy.vm.NodeDetailViewModel
import cn.nordalix.plan.ui.epoxy.vm.PlanSyncManager
import cn.nordalix.publicui.ui.epoxy.view.BasicLogItemRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicTextViewModel
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.epoxy.BaseEpoxyFragment
import cn.nordalix.widget.epoxy.MvRxEpoxyController
import cn.nordalix.widget.epoxy.simpleController
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.alibaba.android.arouter.launcher.ARouter
import common.base.constant.BizConstant
import common.ui.dialog.listener.ConfirmDialogListener

/**
 * 节点详情
 */
class NodeDetailFragment : BaseEpoxyFragment() {
    /**
     * These ids start as the invalid marker and are replaced in onViewCreated. loadData, syncPlan
     * and the bottom buttons force-unwrap them.
     */
    private var projectId: Long? = BizConstant.LONG_INVALID_NUMBER
    private var planId: Long? = BizConstant.LONG_INVALID_NUMBER
    private var nodeId: Long? = BizConstant.LONG_INVALID_NUMBER
    /**
     * Created lazily on the first sync and held only by this fragment.
     */
    private val uploadViewModel by lazy { PlanSyncManager() }
    private val nodeDetailViewModel: NodeDetailViewModel by fragmentViewModel()
    /**
     * Looked up through ARouter when the fragment is constructed, and used only by addNewData to
     * fetch a record by its UUID.
     */
    private val nodeRecordService = ARouter.getInstance().navigation(NodeRecordService::class.java)

    /**
     * When offline, this only shows the no-network dialog and skips the sync. Otherwise it shows
     * the spinner, syncs the whole project and, on success, reloads this node's detail.
     */
    private fun syncPlan() {
        if (!NetworkUtil.isNetworkAvailable(context!!)) {
            AlertDialogs.showNoNetworkDialog(context!!)
            return
        }
        startRefreshing()
        uploadViewModel.syncPlan(activity!!, this, projectId!!, object : PlanSyncManager.SyncCallback {
            override fun onError(portKey: String, bizException: BizException) {
                stopRefreshing()
                // For server result 10110010 the dialog is shown without the server error text,
                // and the detail is still reloaded below, so the screen refreshes even though the
                // sync failed.
                val showServerError = bizException.serverResult != 10110010
                BizExceptionHelper.showExceptionDialog(activity, bizException, true, showServerError, object : ConfirmDialogListener {
                    override fun onConfirm(dialog: DialogInterface) {
                        // Confirm runs the whole sync again, network check included, so the user
                        // can retry as often as it keeps failing.
                        syncPlan()
                    }

                    override fun onCancel(dialog: DialogInterface) {
                        dialog.dismiss()
                    }
                })
                if (bizException.serverResult == 10110010) {
                    loadData()
                }
            }

            override fun onSuccess() {
                loadData()
            }
        })
    }

    /**
     * Pulling to refresh only reloads the node detail. It does not sync the plan.
     */
    private fun setupSwipeRefresh() {
        swipeRefreshLayout.isEnabled = true
        swipeRefreshLayout.setOnRefreshListener { loadData() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request and result pair is handled. If the UUID extra is missing, the append
        // is skipped but the sync still runs.
        if (requestCode == 106 && resultCode == 10) {
            data?.getStringExtra("RECORD_UUID")?.let {
                addNewData(it)
            }
            syncPlan()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing extra or a detached activity falls back to the invalid marker.
        projectId = activity?.intent?.getLongExtra("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        planId = activity?.intent?.getLongExtra("PLAN_ID", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        nodeId = activity?.intent?.getLongExtra("NODE_ID", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        // If any id is invalid the first load is skipped, but swipe refresh is still enabled
        // below, so a pull calls loadData with that invalid id.
        if (projectId != BizConstant.LONG_INVALID_NUMBER && planId != BizConstant.LONG_INVALID_NUMBER && nodeId != BizConstant.LONG_INVALID_NUMBER) {
            loadData()
        }
        setupSwipeRefresh()
    }

    override fun epoxyController(): MvRxEpoxyController {
        // Runs on every state change. The node section needs a non-null node, while the records
        // section is built on its own, so records can appear without a node.
        return simpleController(nodeDetailViewModel) { nodeDetailState ->
            val node = nodeDetailState.node
            val records = nodeDetailState.records
            if (node != null) {
                NodeTimeInfoViewModel()
                        .id(node.id)
                        .setNodeName(node.name)
                        .setNodeState(node)
                        .setNodeWarningLevel(node.getLevel())
                        .setPlanStartTime(node.plan_start_time)
                        .setPlanEndTime(node.plan_end_time)
                        .setRealStartTime(node.actual_start_time)
                        .setRealEndTime(node.actual_end_time)
                        .also { add(it) }
                // The "manage_" and "audit_" prefixes keep Epoxy ids unique when the same person
                // is both in charge and an auditor.
                if (node.getManage_info() != null) {
                    for (i in node.getManage_info()!!.indices) {
                        NodePersonInChargeViewModel()
                                .id("manage_" + node.getManage_info()!![i].id)
                                .personInCharge(node.getManage_info()!![i].name)
                                .inChargeStatus(node.getManage_info()!![i].result)
                                .also { add(it) }
                    }
                }
                if (node.getAudit_info() != null) {
                    for (i in node.getAudit_info()!!.indices) {
                        NodeAuditPersonViewModel()
                                .id("audit_" + node.getAudit_info()!![i].id)
                                .auditPersonName(node.getAudit_info()!![i].name)
                                .auditStatus(node.getAudit_info()!![i].result)
                                .apply {
                                    // With a single auditor, the one row gets both the first-item
                                    // flag and the last-item flag.
                                    if (i == 0) {
                                        isFirstItem(true)
                                    }
                                    if (i == node.getAudit_info()!!.size - 1) {
                                        isLastItem(true)
                                    }
                                }
                                .also { add(it) }
                    }
                }
                if (node.getRecipient_info() != null) {
                    // All recipient names are joined with "、" into one row, so ["A","B"] becomes
                    // "A、B". An empty list still adds a row, with empty text.
                    NodeRecipientsViewModel()
                            .id("recipients_name")
                            .text(TextUtils.join("、", node
                                    .getRecipient_info()!!
                                    .map { obj -> obj.name }))
                            .also { add(it) }
                }
                BasicTextViewModel()
                        .id("progress_record")
                        .setTitle(getString(R.string.plan_node_progress_record))
                        .also { add(it) }
                // The bottom button lives outside the Epoxy list, so it is changed through
                // runOnUiThread. This is decided again on every build.
                activity?.runOnUiThread {
                    when (node.status) {
                        // The node's manager always gets the record button. Any other user needs
                        // their id in the doing-log or done-log user list, or the bottom views are
                        // cleared. If projectSetting is null, the bottom views are left as they
                        // were.
                        10, 20 -> {
                            val projectSetting = nodeDetailState.projectSetting
                            if (projectSetting == null) {
                                return@runOnUiThread
                            }
                            val uid = UserPreferences.getInstance().userId
                            if (node.manager_id != uid) {
                                var isPassed = false
                                if (projectSetting.create_doing_log_users != null && projectSetting.create_doing_log_users.contains(uid)) {
                                    isPassed = true
                                }
                                if (!isPassed && projectSetting.create_done_log_users != null && projectSetting.create_done_log_users.contains(uid)) {
                                    isPassed = true
                                }
                                if (!isPassed) {
                                    clearBottomViews()
                                    return@runOnUiThread
                                }
                            }
                            addBottomButton(1)
                        }
                        30 -> {
                            // Any auditor entry whose id matches the current user gives the audit
                            // button, whatever its result.
                            val findUser = node.audit_info
                                    ?.find { info -> info.id == UserPreferences.getInstance().userId }
                            if (findUser != null) {
                                addBottomButton(2)
                            } else {
                                clearBottomViews()
                            }
                        }
                        40 -> {
                            // The user must be listed as an auditor and that entry's result must
                            // be 0. Otherwise the bottom views are cleared.
                            val findUser = node.audit_info
                                    ?.find { info -> info.id == UserPreferences.getInstance().userId }
                            if (findUser != null && findUser.result == 0) {
                                addBottomButton(2)
                            } else {
                                clearBottomViews()
                            }
                        }
                        else -> clearBottomViews()
                    }
                }
            }
            // Records are added after the node rows, in list order.
            if (records != null) {
                for (record in records) {
                    // Types other than 10 to 40 leave the first line empty. For example, type 20
                    // gives "<recorder> <formatted update time> <finish string>".
                    var text = ""
                    when (record.type) {
                        10 -> text = "${record.recorder_name} ${DateUtil.formatDateTime(record.update_at)} ${context!!.getString(R.string.plan_node_detail_record_doing)}"
                        20 -> text = "${record.recorder_name} ${DateUtil.formatDateTime(record.update_at)} ${context!!.getString(R.string.plan_node_detail_record_finish)}"
                        30 -> text = "${record.recorder_name} ${DateUtil.formatDateTime(record.update_at)} ${context!!.getString(R.string.plan_node_detail_audit_pass)}"
                        40 -> text = "${record.recorder_name} ${DateUtil.formatDateTime(record.update_at)} ${context!!.getString(R.string.plan_node_detail_audit_not_pass)}"
                    }
                    // The record's uuid goes to applyMessage, the built text to the first message
                    // line, and the description to the second.
                    BasicLogItemRowModel()
                            .applyMessage(record.uuid)
                            .applyMessage1Text(text)
                            .applyMessage2Text(record.desc)
                            .apply {
                                // Photos are set only when there are attachment hashes, joined
                                // with commas, so ["a","b"] becomes "a,b".
                                if (!record.attachment_md5s.isEmpty()) {
                                    applyLogPhotos(TextUtils.join(",", record.attachment_md5s))
                                }
                            }
                            .also { add(it) }
                }
            }
        }
    }

    /**
     * A UUID the service cannot resolve is ignored. A resolved record is added in place to the
     * current state's list. If that list is null, nothing is added.
     */
    private fun addNewData(recordUuid: String) {
        val record = nodeRecordService.getRecord(recordUuid)
        if (record != null) {
            withState(nodeDetailViewModel) { state -> state.records?.add(record) }
        }
    }

    /**
     * Posted through runOnUiThread so the sync callbacks can call it. If the fragment has no
     * activity, nothing happens.
     */
    private fun stopRefreshing() {
        activity?.runOnUiThread { swipeRefreshLayout.isRefreshing = false }
    }

    /**
     * Same threading rule as stopRefreshing.
     */
    private fun startRefreshing() {
        activity?.runOnUiThread { swipeRefreshLayout.isRefreshing = true }
    }

    /**
     * Shows the spinner, and the completion lambda clears it again once the view model has fetched
     * the node detail.
     */
    private fun loadData() {
        startRefreshing()
        nodeDetailViewModel.getNodeDetail(context!!, this, projectId!!, planId!!, nodeId!!) { swipeRefreshLayout.isRefreshing = false }
    }

    /**
     * Type 1 opens AddNodeRecordActivity in mode 1 and type 2 in mode 2. Any other value gives a
     * button with no label and no click listener.
     */
    private fun addBottomButton(type: Int) {
        // Inflated with no parent, because the base fragment attaches it through addBottomView.
        val bottomView: View = LayoutInflater.from(context).inflate(R.layout.layout_bottom_btn, null)
        val bottomBtn: Button = bottomView.findViewById(R.id.btn_bottom)
        if (type == 1) {
            bottomBtn.setText(R.string.plan_node_detail_add_record)
            bottomBtn.setOnClickListener { AddNodeRecordActivity.start(hostActivity, projectId!!, nodeId!!, 1) }
        } else if (type == 2) {
            bottomBtn.setText(R.string.plan_node_detail_add_audit)
            bottomBtn.setOnClickListener { AddNodeRecordActivity.start(hostActivity, projectId!!, nodeId!!, 2) }
        }
        // Clearing before adding keeps at most one bottom button, even though every controller
        // build calls this again.
        clearBottomViews()
        addBottomView(bottomView)
    }
}
