package cn.nordalix.house.ui.activity.issue

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.nordalix.bizcore.db.dataobject.house.HouseIssue
import cn.nordalix.bizcore.db.dataobject.house.HouseTask
import cn.nordalix.house.R
import cn.nordalix.house.biz.presenter.issue.IssueActionView
import cn.nordalix.house.biz.presenter.issue.IssueDataProvider
import cn.nordalix.house.biz.service.HouseIssueHelper
import cn.nordalix.house.biz.service.IssueService2
import cn.nordalix.house.biz.service.TaskRoleHelper
import cn.nordalix.house.domain.issue.IssueOperateItem
import cn.nordalix.house.widget.IssueOperateSpinner
import cn.nordalix.util.common.ObjectUtil
import cn.nordalix.widget.activity.BaseActivity
import java.util.ArrayList

class IssueViewActivity : BaseActivity(), IssueActionView, View.OnClickListener {

    companion object {
        const val EXTRA_ISSUE_UUID = "ISSUE_UUID"

        /**
         * A null requestCode starts the screen without expecting a result; any other value starts
         * it for a result under that code.
         */
        fun start(activity: Activity, issueUuid: String, requestCode: Int?) {
            val intent = Intent(activity, IssueViewActivity::class.java).apply {
                putExtra(EXTRA_ISSUE_UUID, issueUuid)
            }

            if (requestCode != null) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                activity.startActivity(intent)
            }
        }
    }

    private lateinit var mPresenter: IssueDataProvider
    private lateinit var mOriginalIssue: HouseIssue
    private lateinit var mTask: HouseTask
    private var mIssueId: Long = 0
    private var mIssueStatus: Int = 0
    private var repairerId: Long = 0
    private var repairerFollowerIds: String? = null
    private var imageDialLeaderRepairers: ImageView? = null

    interface TouchListener {
        fun onTouch(event: MotionEvent): Boolean
    }

    /**
     * Builds the operations allowed for the issue's status and the current user's roles
     * and binds them to the operation buttons.
     */
    private fun initOperateButtons() {
        // The supplementary-description action appears only when the project enables field 2, and
        // stays hidden while the status is 60 or 70.
        if (IssueService2.getInstance().isFieldVisible(mTask.project_id, 2)
                && mIssueStatus != 60 && mIssueStatus != 70) {
            tv_oper_supplement_desc.visibility = View.VISIBLE
            tv_oper_supplement_desc.setOnClickListener {
                showIssueSupplementDescDialog()
            }
        }
        val tvDelete = findViewById<TextView>(R.id.tv_delete)
        // Deleting is offered only while the issue is still unsynced; once it is synced the delete
        // button is removed from the layout.
        if (HouseIssueHelper.getInstance().isNotSynced(mOriginalIssue)) {
            tvDelete.setOnClickListener {
                showIssueDeleteDialog()
            }
        } else {
            tvDelete.visibility = View.GONE
        }

        // The order of adds below matters: item 0 goes to tv_oper, item 1 to tv_oper1, and the
        // rest to a spinner. With five items, items 2 to 4 end up in the spinner.
        val operateItemList = ArrayList<IssueOperateItem>()
        // A status not listed here adds no operations, so only the supplement and delete actions
        // can remain.
        when (mIssueStatus) {
            30 -> {
                // Finishing the repair needs either mIssueId equal to repairerId or follower
                // rights from the repairer follower ids.
                if (ObjectUtil.isEqual(mIssueId, repairerId)
                        || TaskRoleHelper.getInstance().canFollowRepair(mIssueId, mTask.task_id, repairerFollowerIds)) {
                    operateItemList.add(IssueOperateItem(getString(R.string.building_finish_repair), View.OnClickListener { showRepairedDialog() }))
                }
                // Refunding needs both: mIssueId equal to repairerId and the role check passing.
                if (mIssueId == repairerId && TaskRoleHelper.getInstance().canRepairerRefund(mIssueId, mTask.task_id)) {
                    operateItemList.add(IssueOperateItem(getString(R.string.building_refund_issue), View.OnClickListener { showRepairRejectDialog() }))
                }

                if (TaskRoleHelper.getInstance().canPartRepair(mIssueId, repairerFollowerIds)) {
                    operateItemList.add(IssueOperateItem(getString(R.string.house_part_repair), View.OnClickListener { showRepairPartsDialog() }))
                }

                // The pass and not-pass actions are always added as a pair, so they either both
                // appear or neither does.
                if (TaskRoleHelper.getInstance().canApproveForUser(mIssueId, mTask.task_id, mOriginalIssue.sender_id)
                        && TaskRoleHelper.getInstance().canAssignWithSetting(mIssueId, mOriginalIssue.repairer_id, repairerFollowerIds, mTask.task_id)
                        && TaskRoleHelper.getInstance().hasDirectApprovePermission(mIssueId, mTask.task_id)) {
                    operateItemList.add(IssueOperateItem(getString(R.string.house_audit_pass), View.OnClickListener { showApproveDialog(true) }))
                    operateItemList.add(IssueOperateItem(getString(R.string.house_audit_not_pass), View.OnClickListener { showApproveDialog(false) }))
                }
            }
            90 -> {
                // Confirm pass or fail is offered only when the presenter reports issue logs for
                // this task.
                if (mPresenter.hasIssueLogs(mTask.task_id)) {
                    operateItemList.add(IssueOperateItem(getString(R.string.confirm_pass_issue), View.OnClickListener { showConfirmDialog(true) }))
                    operateItemList.add(IssueOperateItem(getString(R.string.confirm_not_pass_issue), View.OnClickListener { showConfirmDialog(false) }))
                }
                if (TaskRoleHelper.getInstance().canApproveForUser(mIssueId, mTask.task_id, mOriginalIssue.sender_id)
                        && TaskRoleHelper.getInstance().canAssignWithSetting(mIssueId, mOriginalIssue.repairer_id, repairerFollowerIds, mTask.task_id)
                        && TaskRoleHelper.getInstance().hasDirectApprovePermission(mIssueId, mTask.task_id)) {
                    operateItemList.add(IssueOperateItem(getString(R.string.house_audit_pass), View.OnClickListener { showApproveDialog(true) }))
                    operateItemList.add(IssueOperateItem(getString(R.string.house_audit_not_pass), View.OnClickListener { showApproveDialog(false) }))
                }
            }
            // Unlike statuses 30 and 90, status 50 does not check hasDirectApprovePermission
            // before offering approval.
            50 -> if (TaskRoleHelper.getInstance().canApproveForUser(mIssueId, mTask.task_id, mOriginalIssue.sender_id)
                    && TaskRoleHelper.getInstance().canAssignWithSetting(mIssueId, mOriginalIssue.repairer_id, repairerFollowerIds, mTask.task_id)) {
                operateItemList.add(IssueOperateItem(getString(R.string.house_audit_pass), View.OnClickListener { showApproveDialog(true) }))
                operateItemList.add(IssueOperateItem(getString(R.string.house_audit_not_pass), View.OnClickListener { showApproveDialog(false) }))
            }
            // Withdrawing an approval needs both the approve-for-user check and checker-withdraw
            // rights on the task.
            60 -> if (TaskRoleHelper.getInstance().canApproveForUser(mIssueId, mTask.task_id, mOriginalIssue.sender_id) && TaskRoleHelper.getInstance().canCheckerWithdraw(mTask.task_id)) {
                operateItemList.add(IssueOperateItem(getString(R.string.house_audit_withdraw), View.OnClickListener { showCancelApproveDialog() }))
            }
            20 -> if (TaskRoleHelper.getInstance().canCancelTask(mIssueId, mTask.task_id, mOriginalIssue.sender_id)) {
                operateItemList.add(IssueOperateItem(getString(R.string.house_cancel_issue), View.OnClickListener { showCancelIssueDialog() }))
            }
        }

        // A button is shown only when it has an operation; with no operations both buttons keep
        // their layout visibility.
        if (operateItemList.size >= 1) {
            tv_oper.visibility = View.VISIBLE
            tv_oper.text = operateItemList[0].name
            tv_oper.setOnClickListener(operateItemList[0].clickListener)
            if (operateItemList.size >= 2) {
                val tvOper1 = findViewById<View>(R.id.tv_oper1) as TextView
                tvOper1.visibility = View.VISIBLE
                tvOper1.text = operateItemList[1].name
                tvOper1.setOnClickListener(operateItemList[1].clickListener)
            }
        }

        // Operations beyond the first two go into a spinner
        if (operateItemList.size > 2) {
            val issueOperateSpinner = IssueOperateSpinner(this)
            val spinnerData = ArrayList<String>()
            for (issueOperateItem in operateItemList.subList(2, operateItemList.size)) {
                spinnerData.add(issueOperateItem.name)
            }
            issueOperateSpinner.setData(spinnerData)
            issueOperateSpinner.setDefaultWidth(false)
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.NO_GRAVITY
            ll_more_issue_operation?.addView(issueOperateSpinner, params)

            issueOperateSpinner.setOnOperationSpinnerListener(object : IssueOperateSpinner.OnOperationSpinnerListener {
                override fun onItemSelected(position: Int) {
                    if (position >= 0 && position < operateItemList.size) {
                        operateItemList[position].clickListener.onClick(issueOperateSpinner)
                    }
                }
            })
        }

        // The whole operation bar is hidden when neither the supplement action nor the first
        // operation button is visible.
        if (tv_oper_supplement_desc.visibility != View.VISIBLE && tv_oper.visibility != View.VISIBLE) {
            house_layout_view_issue_operation.visibility = View.GONE
        }
    }
}
