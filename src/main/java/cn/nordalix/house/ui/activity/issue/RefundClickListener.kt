/*
 * Starts a batch refund from IssueBatchActivity. Rapid repeat clicks are dropped, and the valid
 * uuids come from the activity. The view model then keeps only the issues that pass its repairer
 * filter. If none pass, a toast is shown. If only some pass, the user confirms before the refund
 * dialog opens. If all pass, the refund dialog opens directly.
 */
package cn.nordalix.house.ui.activity.issue

import android.view.View
import cn.nordalix.house.R
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ToastUtil
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class RefundClickListener(private val activity: IssueBatchActivity) : View.OnClickListener {

    @Instrumented
    override fun onClick(v: View) {
        VdsAgent.onClick(this, v)
        if (ClickThrottle.isFastClick()) {
            return
        }
        val uuids = activity.getValidUuids(R.string.building_no_issue_to_refund)
        if (!ListUtils.isEmpty(uuids)) {
            val refundableIssues = activity.viewModel.filterByRepairer(uuids)
            if (ListUtils.isEmpty(refundableIssues)) {
                ToastUtil.showFormattedToast(activity.context, activity.context.getString(R.string.building_no_issue_to_refund))
            } else if (refundableIssues.size < uuids!!.size) {
                // The tip is filled with the selected count, the excluded count and the refundable
                // count. For example, 5 selected with 3 refundable gives 5, 2 and 3.
                val tip = String.format(activity.context.getString(R.string.building_batch_part_refund_tip), uuids.size, uuids.size - refundableIssues.size, refundableIssues.size)
                activity.showConfirmDialog(tip) { activity.showRefundDialog(refundableIssues) }
            } else {
                activity.showRefundDialog(refundableIssues)
            }
        }
    }

}
