/*
 * Routes choices from the more-operations spinner to actions on the issue detail fragment by
 * comparing the selected text with localized string resources. When the spinner expands, it shows
 * the given item list.
 */
package cn.nordalix.building.ui.fragment.issue

import cn.nordalix.building.R
import cn.nordalix.building.widget.SelectMoreOperateSpinner
import java.util.ArrayList

class SpinnerOperateListener(
    private val spinner: SelectMoreOperateSpinner,
    private val fragment: IssueDetailFragment,
    private val items: ArrayList<String>
) : SelectMoreOperateSpinner.OperateListener {

    override fun onItemSelected(s: String?) {
        // Null, or text that matches none of the three strings, is ignored.
        when {
            s == fragment.getString(R.string.building_refund_issue) -> {
                fragment.refundIssue()
            }
            s == fragment.getString(R.string.building_other_describe) -> {
                fragment.showOtherDescription()
            }
            s == fragment.getString(R.string.building_repairer_description) -> {
                fragment.addRepairDescQuick()
            }
        }
    }

    override fun onExpand() {
        spinner.show(items)
    }

    override fun onDismiss() {

    }
}
