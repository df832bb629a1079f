/*
 * Starts a batch finish-repair from IssueBatchActivity. Rapid repeat clicks are dropped, and the
 * valid uuids come from the activity. The view model then filters them by repairer or follower for
 * the activity's taskId. If none remain, a toast is shown. If only some remain, the user confirms
 * before the repair dialog opens. If all remain, the repair dialog opens directly.
 */
package cn.nordalix.house.ui.activity.issue

import android.view.View
import cn.nordalix.house.R
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ToastUtil
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class RepairClickListener(private val activity: IssueBatchActivity) : View.OnClickListener {

    @Instrumented
    override fun onClick(v: View) {
        VdsAgent.onClick(this, v)
        if (ClickThrottle.isFastClick()) {
            return
        }
        val uuids = activity.getValidUuids(R.string.building_no_issue_to_repair)
        if (!ListUtils.isEmpty(uuids)) {
            val repairableIssues = activity.viewModel.filterByRepairerOrFollower(activity.taskInfoBO.taskId, uuids)
            if (ListUtils.isEmpty(repairableIssues)) {
                ToastUtil.showFormattedToast(activity.context, activity.context.getString(R.string.building_no_issue_to_repair))
            } else if (repairableIssues.size < uuids!!.size) {
                // The tip is filled with the selected count, the excluded count and the repairable
                // count. For example, 4 selected with 1 repairable gives 4, 3 and 1.
                val tip = String.format(activity.context.getString(R.string.building_batch_finish_repair_tip), uuids.size, uuids.size - repairableIssues.size, repairableIssues.size)
                activity.showConfirmDialog(tip) { activity.showRepairDialog(repairableIssues) }
            } else {
                activity.showRepairDialog(repairableIssues)
            }
        }
    }

}
