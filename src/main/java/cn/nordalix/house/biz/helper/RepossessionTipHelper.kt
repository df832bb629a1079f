/*
 * Works out a numeric repossession status for a task and area, and shows a dialog listing which
 * handover conditions a house report requires and whether each is met. resolveStatus loads the
 * report through HouseReportService and passes it to resolveStatusFromReport, which checks signing
 * before completion. showTipDialog reads the report's receive condition and sets up four rows of
 * an inflated layout, each shown only when its flag is 10 and ticked from a report field. It then
 * opens an alert dialog whose OK button is DismissClickListener, and every visibility change is
 * also passed to VdsAgent.
 */
package cn.nordalix.house.biz.helper

import android.app.AlertDialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.nordalix.bizcore.db.dataobject.house.HouseReport
import cn.nordalix.house.R
import cn.nordalix.house.biz.service.HouseReportService
import cn.nordalix.util.common.ToastUtil

import com.growingio.android.sdk.autoburry.VdsAgent

object RepossessionTipHelper {

    /**
     * A missing report is not an error here; it goes to the null branch of
     * resolveStatusFromReport.
     */
    fun resolveStatus(taskId: Long, areaId: Long, hasHouseIssue: Boolean): Int {
        val houseReport = HouseReportService.getInstance().loadReportByTaskAndArea(taskId, areaId)
        return resolveStatusFromReport(houseReport, hasHouseIssue)
    }

    // Status codes: 1 = no report and no issue, 2 = completed, 3 = failed, 4 = signed
    private fun resolveStatusFromReport(report: HouseReport?, hasHouseIssue: Boolean): Int {
        // Without a report, only the issue flag decides: false gives 1 and true gives 3.
        if (report == null) {
            return if (!hasHouseIssue) 1 else 3
        }
        // Order matters: a report that is both signed and completed gives 4, because isSigned is
        // checked first; a report that is neither gives 3.
        return when {
            HouseReportService.getInstance().isSigned(report) -> 4
            HouseReportService.getInstance().isCompleted(report) -> 2
            else -> 3
        }
    }

    fun showTipDialog(context: Context, report: HouseReport?) {
        // A null report ends here with a toast and no dialog.
        if (report == null) {
            ToastUtil.showFormattedToast(context, context.resources.getString(R.string.house_repossession_empty))
            return
        }
        val condition = HouseReportService.getInstance().getReceiveCondition(report)
        val view = LayoutInflater.from(context).inflate(R.layout.house_layout_view_report_tip, null)
        val tvCondition = view.findViewById(R.id.tv_condition) as TextView
        val llOwnerConfirm = view.findViewById(R.id.ll_owner_confirm) as LinearLayout
        val llOwnerSign = view.findViewById(R.id.ll_owner_sign) as LinearLayout
        val llAccompanyingSign = view.findViewById(R.id.ll_accompanying_sign) as LinearLayout
        val llReceiveKey = view.findViewById(R.id.ll_receive_key) as LinearLayout
        val imageOwnerConfirm = view.findViewById(R.id.image_owner_confirm) as ImageView
        val imageOwnerSign = view.findViewById(R.id.image_owner_sign) as ImageView
        val imageAccompanyingSign = view.findViewById(R.id.image_accompanying_sign) as ImageView
        val imageReceiveKey = view.findViewById(R.id.image_receive_key) as ImageView
        // This check comes after the layout is inflated and its views are found; a null condition
        // shows the same empty toast, and the inflated view is never used.
        if (condition == null) {
            ToastUtil.showFormattedToast(context, context.resources.getString(R.string.house_repossession_empty))
            return
        }
        when {
            // A condition of 20 selects the "all" wording and 10 the "any" wording; any other
            // value leaves the text blank.
            condition.condition == 20 -> tvCondition.text = context.resources.getString(R.string.house_repossession_tip_condition_all)
            condition.condition == 10 -> tvCondition.text = context.resources.getString(R.string.house_repossession_tip_condition_any)
            else -> tvCondition.text = ""
        }
        // All four rows follow this pattern: the row is visible only when its flag is 10. Here the
        // box is ticked only when repossession_check_status is exactly 2.
        if (condition.repossession_confirm == 10) {
            when (report.repossession_check_status) {
                2 -> imageOwnerConfirm.setImageResource(R.drawable.ic_checkbox_selected)
                else -> imageOwnerConfirm.setImageResource(R.drawable.ic_checkbox)
            }
            llOwnerConfirm.visibility = View.VISIBLE
            VdsAgent.onSetViewVisibility(llOwnerConfirm, View.VISIBLE)
        } else {
            llOwnerConfirm.visibility = View.GONE
            VdsAgent.onSetViewVisibility(llOwnerConfirm, View.GONE)
        }
        if (condition.owner_sign == 10) {
            // The owner-sign box is ticked only when sign_status is 1.
            when (report.sign_status) {
                1 -> imageOwnerSign.setImageResource(R.drawable.ic_checkbox_selected)
                else -> imageOwnerSign.setImageResource(R.drawable.ic_checkbox)
            }
            llOwnerSign.visibility = View.VISIBLE
            VdsAgent.onSetViewVisibility(llOwnerSign, View.VISIBLE)
        } else {
            llOwnerSign.visibility = View.GONE
            VdsAgent.onSetViewVisibility(llOwnerSign, View.GONE)
        }
        if (condition.accompany_sign == 10) {
            when {
                // Ticked when the accompanying signature list is neither null nor empty, as
                // TextUtils.isEmpty tests it.
                !TextUtils.isEmpty(report.accompany_sign_md5_list) -> imageAccompanyingSign.setImageResource(R.drawable.ic_checkbox_selected)
                else -> imageAccompanyingSign.setImageResource(R.drawable.ic_checkbox)
            }
            llAccompanyingSign.visibility = View.VISIBLE
            VdsAgent.onSetViewVisibility(llAccompanyingSign, View.VISIBLE)
        } else {
            llAccompanyingSign.visibility = View.GONE
            VdsAgent.onSetViewVisibility(llAccompanyingSign, View.GONE)
        }
        if (condition.received_key == 10) {
            if (report.has_take_key) {
                imageReceiveKey.setImageResource(R.drawable.ic_checkbox_selected)
            } else {
                imageReceiveKey.setImageResource(R.drawable.ic_checkbox)
            }
            llReceiveKey.visibility = View.VISIBLE
            VdsAgent.onSetViewVisibility(llReceiveKey, View.VISIBLE)
        } else {
            llReceiveKey.visibility = View.GONE
            VdsAgent.onSetViewVisibility(llReceiveKey, View.GONE)
        }
        val builder = AlertDialog.Builder(context)
                .setTitle(context.resources.getString(R.string.house_repossession_tip_title))
                .setView(view)
                .setPositiveButton(R.string.ok, DismissClickListener)
        // builder.show() builds and displays the dialog, and VdsAgent receives both the builder
        // and the shown dialog.
        VdsAgent.showAlertDialogBuilder(builder, builder.show())
    }

}
