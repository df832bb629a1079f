/*
 * A LinearLayout that inflates the upload-failure layout into itself. On request, it shows or
 * hides its report-data row based on how many issues and logs AttachmentManager counts for a
 * project, a master issue and an optional time range.
 */
package cn.nordalix.collaboration.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.attachment.AttachmentManager

import com.growingio.android.sdk.autoburry.VdsAgent

class UploadTipView : LinearLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Inflating with this as the root attaches the children to this view, which lets the
        // findViewById lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_data_upload_failure, this)
    }

    fun updateReportData(projectId: Long, masterIssueId: Long, minRecordTime: Long?, maxRecordTime: Long?) {
        val count = AttachmentManager.countIssuesAndLogs(projectId, masterIssueId, minRecordTime, maxRecordTime)
        // Only a count of exactly zero hides the row. Any other count shows the row and fills in
        // its text.
        if (count == 0) {
            findViewById<LinearLayout>(R.id.ll_report_data)?.let {
                it.visibility = View.GONE
                // VdsAgent is given the same view and visibility that were just set.
                VdsAgent.onSetViewVisibility(it, View.GONE)
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_report_data)?.let {
                it.visibility = View.VISIBLE
                VdsAgent.onSetViewVisibility(it, View.VISIBLE)
            }

            findViewById<TextView>(R.id.tv_report_data)?.let {
                // The count goes into the string resource as text, so a count of 3 fills the
                // placeholder with "3".
                it.text = resources.getString(R.string.collaboration_issue_report_data, count.toString())
            }
        }
    }
}
