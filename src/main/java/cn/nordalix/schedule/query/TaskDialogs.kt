/*
 * Opens the approval or feedback dialog for a task and turns each dialog's success callback into
 * an RxBus event so other screens can refresh. Both functions drop the call when ClickThrottle
 * reports a fast click. They pass the task and project id in the arguments Bundle and show the
 * dialog with the caller's transaction.
 */
package cn.nordalix.schedule.query

import android.os.Bundle
import androidx.fragment.app.FragmentTransaction
import cn.nordalix.bizbase.util.RxBus
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask
import cn.nordalix.schedule.entity.rxbus.TaskChangeEvent
import cn.nordalix.schedule.entity.rxbus.TaskNumChangeEvent
import cn.nordalix.schedule.workbench.ui.fragment.ApprovalDialogFragment
import cn.nordalix.schedule.workbench.ui.fragment.FeedbackDialogFragment
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.widget.fragment.AddDescAndPhotoDialogFragment

fun showApprovalDialog(
    projectId: Long,
    task: ScheduleTask?,
    fragmentTransaction: FragmentTransaction
) {
    if (ClickThrottle.isFastClick()) {
        return
    }
    task?.let {
        val approvalDialogFragment = ApprovalDialogFragment()
        val bundle = Bundle()
        bundle.putSerializable("TASK", task)
        bundle.putLong("PROJECT_ID", projectId)
        approvalDialogFragment.arguments = bundle
        approvalDialogFragment.setOnApprovedListener(object :
            ApprovalDialogFragment.OnApprovedListener {
            override fun onApproved(task: ScheduleTask) {
                // Approval only announces that task counts changed; the approved task itself is
                // not sent.
                RxBus.getInstance().post(TaskNumChangeEvent(""))
            }
        })
        // DialogFragment.show commits the given transaction, so the caller must pass a fresh,
        // uncommitted one.
        approvalDialogFragment.show(fragmentTransaction, AddDescAndPhotoDialogFragment.TAG)
    }
}

fun showFeedbackDialog(
    projectId: Long,
    task: ScheduleTask?,
    fragmentTransaction: FragmentTransaction
) {
    if (ClickThrottle.isFastClick()) {
        return
    }
    task?.let {
        val feedbackDialogFragment = FeedbackDialogFragment()
        val bundle = Bundle()
        bundle.putSerializable("TASK", task)
        bundle.putLong("PROJECT_ID", projectId)
        feedbackDialogFragment.arguments = bundle
        feedbackDialogFragment.setListener(object :
            FeedbackDialogFragment.FeedbackSuccessListener {
            override fun onSuccess(task: ScheduleTask) {
                task?.let {
                    // A progress of 100 means the task is finished, so counts change. Otherwise
                    // only this task's data changed, and the task travels in TaskChangeEvent.
                    if (task.progress_value == 100) { //完结任务
                        RxBus.getInstance().post(TaskNumChangeEvent(""))
                    } else {
                        RxBus.getInstance().post(TaskChangeEvent(task))
                    }
                }
            }
        })
        feedbackDialogFragment.show(fragmentTransaction, AddDescAndPhotoDialogFragment.TAG)
    }
}
