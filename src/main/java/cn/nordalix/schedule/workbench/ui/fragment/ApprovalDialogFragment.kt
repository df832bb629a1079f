/*
 * Builds an approval dialog for one schedule task: the task and project id come from the fragment
 * arguments, the real end time and any delay in days are shown, and the user picks pass or no pass
 * before confirming. While the dialog is being built, it asks ScheduleSyncManager for the task's
 * logs and, on success, fills the photo grid and the delay reason from the first log in the list.
 * Confirming hands the choice to TaskAuditPresenter, which drives the progress and update
 * callbacks below. The updated task reaches callers only through the listener registered with
 * setOnApprovedListener.
 */
package cn.nordalix.schedule.workbench.ui.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTaskLog
import cn.nordalix.schedule.R
import cn.nordalix.schedule.adjust.TaskAuditPresenter
import cn.nordalix.schedule.adjust.TaskOperationView
import cn.nordalix.schedule.query.daysSinceIfValid
import cn.nordalix.schedule.query.getFormattedString
import cn.nordalix.schedule.query.getStringOrEmpty
import cn.nordalix.schedule.query.toLogcat
import cn.nordalix.schedule.sync.ScheduleSyncManager
import cn.nordalix.schedule.workbench.ui.activity.NodeDetailAct
import cn.nordalix.util.common.DateUtil
import cn.nordalix.widget.TakePhotoHelper
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.gridview.NoScrollGridView
import cn.nordalix.widget.photo.PhotoAdapter
import cn.nordalix.widget.photo.PhotoOptions

/**
 * 审批环节弹出框
 */
class ApprovalDialogFragment : DialogFragment(), TaskOperationView {

    private lateinit var gvPhoto: NoScrollGridView
    private lateinit var mView: View
    private lateinit var mContext: Context
    private lateinit var task: ScheduleTask
    private lateinit var photoPath: String
    /**
     * Readable from outside but set only in onCreateDialog; it stays 0 when the arguments or the
     * PROJECT_ID entry are absent.
     */
    var projectId: Long = 0
        private set
    private lateinit var delayReason: TextView

    private var approvedListener: OnApprovedListener? = null
    private lateinit var presenter: TaskAuditPresenter

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mView = LayoutInflater.from(context).inflate(R.layout.schedule_dialog_approval_node, null)
        mContext = mView.context
        // The arguments must hold a ScheduleTask under "TASK"; if they are null or the entry is
        // missing, the cast to a non-null type throws.
        task = arguments?.getSerializable("TASK") as ScheduleTask
        photoPath = FileDirs.getResourceDir(mContext, "schedule", 1, 1)
        projectId = arguments?.getLong("PROJECT_ID", 0L) ?: 0L
        presenter = TaskAuditPresenter(activity, this)

        gvPhoto = mView.findViewById<View>(R.id.gv_photo) as NoScrollGridView
        val passCheckBox = mView.findViewById<View>(R.id.pass_check_box) as CheckBox
        val noPassCheckBox = mView.findViewById<View>(R.id.no_pass_check_box) as CheckBox
        val tvTaskDetail = mView.findViewById<View>(R.id.task_detail) as TextView
        val tvRealEndTime = mView.findViewById<View>(R.id.real_end_time) as TextView
        val delayLayout = mView.findViewById<View>(R.id.delay_layout) as LinearLayout
        val noPassLayoutReason = mView.findViewById<View>(R.id.no_pass_layout_reason) as LinearLayout
        val editNoPassReason = mView.findViewById<View>(R.id.edit_no_pass_reason) as EditText
        val tvDelayDay = mView.findViewById<View>(R.id.tv_delay_day) as TextView
        delayReason = mView.findViewById<View>(R.id.tv_delay_reason) as TextView

        // Must run after gvPhoto and delayReason are bound, because the log callback writes to
        // both lateinit fields.
        loadLatestTaskLog()

        tvRealEndTime.text = DateUtil.formatDate(task.real_end_time)

        // A base_time of 0 skips the calculation, so delayDay is 0 and the delay row is hidden
        // below.
        val delayDay = if (task.base_time != 0L)
            daysSinceIfValid(task.plan_end_time, task.base_time)
        else
            0

        if (delayDay == 0) {
            delayLayout.visibility = View.GONE
        } else {
            tvDelayDay.text = getFormattedString(R.string.schedule_delay_tv_time, mContext, delayDay)
            delayLayout.visibility = View.VISIBLE
        }

        // The two boxes behave as a pair: checking pass unchecks no-pass, whose listener then sets
        // pass to true again, which is no change, so the chain stops there; the reason field shows
        // only while no-pass is checked.
        passCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            noPassCheckBox.setChecked(!isChecked)
            noPassLayoutReason.visibility = if (noPassCheckBox.isChecked) View.VISIBLE else View.GONE
        }

        noPassCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            passCheckBox.setChecked(!isChecked)
            noPassLayoutReason.visibility = if (noPassCheckBox.isChecked) View.VISIBLE else View.GONE
        }

        tvTaskDetail.setOnClickListener {
            NodeDetailAct.startWithShowBtn(
                    mContext, task, false, projectId)
        }

        val builder = AlertDialog.Builder(mContext)
        builder.setTitle(getStringOrEmpty(R.string.schedule_dialog_approval_title, mContext))
        builder.setView(mView)
        // Any state where pass is not checked is sent as status 0 with the trimmed reason, even an
        // empty one; pass always sends status 1 with an empty reason.
        builder.setPositiveButton(R.string.ok) { _, _ ->
            if (passCheckBox.isChecked) {
                presenter.submitAudit(projectId,task.task_id,1,"")
            } else {
                presenter.submitAudit(projectId,task.task_id,0,editNoPassReason.text.toString().trim())
            }
        }
        builder.setNegativeButton(R.string.cancel, DismissClickListener)

        val dialog = builder.create()
        // Only taps outside the dialog are ignored; the negative button still closes it.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    private fun loadLatestTaskLog() {
        ScheduleSyncManager.syncTaskLogs(activity, task.task_id, object : ScheduleSyncManager.TaskLogCallback {
            override fun onSuccess(taskLogList: List<ScheduleTaskLog>) {
                // Only the first entry is used and is logged as the newest; an empty list leaves
                // the photo grid and the delay reason as the layout defines them.
                if (!taskLogList.isEmpty()) {
                    ("最新一条日志:" + taskLogList[0]).toLogcat("Logcat.e")
                    // Whether the grid is shown depends on attachment_md5_list, but the pictures
                    // come from imageList, so a null imageList gives a visible empty grid.
                    if (TextUtils.isEmpty(taskLogList[0].attachment_md5_list)) {
                        gvPhoto.visibility = View.GONE
                    } else {
                        gvPhoto.visibility = View.VISIBLE
                        val options = PhotoOptions()
                        // The photos are view-only, with up to 50 shown.
                        options.isDeletable = false
                        options.maxCount = 50
                        val mPhotoInfoList = ArrayList<PhotoInfo>()
                        taskLogList[0].imageList?.forEach { url ->
                            val photo = PhotoInfo()
                            photo.showType = 2
                            photo.url = url
                            mPhotoInfoList.add(photo)
                        }

                        val mPhotoAdapter = PhotoAdapter(activity, mPhotoInfoList, options)
                        // Tapping opens the gallery at the tapped index; the cast needs imageList
                        // to be an ArrayList at runtime.
                        mPhotoAdapter.setOnPhotoClickListener { _, position ->
                            TakePhotoHelper.openPhotoGallery(activity, true, position, taskLogList[0].imageList as ArrayList<String>)
                        }
                        gvPhoto.adapter = mPhotoAdapter
                    }

                    val reason = taskLogList[0].delay_reason
                    if (reason.isEmpty()) {
                        delayReason.visibility = View.GONE
                    } else {
                        delayReason.visibility = View.VISIBLE
                        delayReason.text = taskLogList[0].delay_reason
                    }
                }
            }

            // A failed sync changes nothing, so the dialog keeps its layout defaults.
            override fun onFailure() {

            }
        })
    }


    /**
     * Called by the presenter around the audit request, using the shared LoadingDialog instance.
     */
    override fun showProgress() {
        LoadingDialog.getInstance().show(mContext)
    }

    override fun hideProgress() {
        LoadingDialog.getInstance().dismiss()
    }

    /**
     * The parameter shadows the field: this is the presenter's updated task, and the field task is
     * not replaced. With no listener set, the update is dropped.
     */
    override fun onTaskUpdated(task: ScheduleTask) {
        approvedListener?.also { listener ->
            listener.onApproved(task)
        }
    }

    /**
     * Passing null removes the listener, so later updates go nowhere.
     */
    fun setOnApprovedListener(listener: OnApprovedListener?) {
        this.approvedListener = listener
    }

    interface OnApprovedListener {
        fun onApproved(task: ScheduleTask)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
