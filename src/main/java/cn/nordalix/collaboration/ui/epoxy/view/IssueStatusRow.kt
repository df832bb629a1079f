/*
 * Shows one issue's status as a background, an icon and a label. Setting issueId, status and
 * personList changes nothing on screen until updateStatusView is called. The status code picks the
 * drawable for ll_status and the icon for image. The label comes from
 * IssueDisplayHelper.getIssueStatusText, which gets the same id and status plus whether personList
 * has any entries. A null status or any code not listed clears both the background and the icon.
 */
package cn.nordalix.collaboration.ui.epoxy.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.building.cache.IssueDisplayHelper
import cn.nordalix.publicui.entity.bo.vo.PersonSection
import cn.nordalix.util.common.ListUtils

/**
 * JvmOverloads generates the one- and two-argument constructors, so the row can be created from
 * code or inflated from XML.
 */
class IssueStatusRow @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * issueId is read only when the label text is built, and stays 0 until a caller sets it.
     */
    @JvmField
    var issueId: Long = 0L
    /**
     * A null status falls to the else branch of updateStatusView, which leaves the row with no
     * background or icon.
     */
    @JvmField
    var status: Int? = null
    /**
     * Only whether this list is empty is used, so null and an empty list both send false to the
     * text helper.
     */
    @JvmField
    var personList: List<PersonSection>? = null

    init {
        // The layout is inflated with this row as its parent, so ll_status, image and tv_status
        // become children that findViewById can reach.
        View.inflate(context, R.layout.collaboration_view_issue_status, this)
        setBackgroundColor(resources.getColor(R.color.theme_widget_background))
    }

    /**
     * Views are looked up on each call. Every branch sets both the background and the icon, so
     * calling this again with a new status fully replaces the previous look.
     */
    fun updateStatusView() {
        // 按状态码切换背景和图标
        when (status) {
            10 -> {
                findViewById<LinearLayout>(R.id.ll_status)
                        .setBackgroundResource(R.drawable.collaboration_issue_status_ll_bg_not_start_or_closed)
                findViewById<ImageView>(R.id.image)
                        .setImageResource(R.mipmap.ic_issue_status_not_start)
            }
            20 -> {
                findViewById<LinearLayout>(R.id.ll_status)
                        .setBackgroundResource(R.drawable.collaboration_issue_status_ll_bg_doing)
                findViewById<ImageView>(R.id.image)
                        .setImageResource(R.mipmap.ic_issue_status_doing)
            }
            // Codes 30 and 40 share one background and one icon.
            30,
            40 -> {
                findViewById<LinearLayout>(R.id.ll_status)
                        .setBackgroundResource(R.drawable.collaboration_issue_status_ll_bg_wait_audit_or_auditing)
                findViewById<ImageView>(R.id.image)
                        .setImageResource(R.mipmap.ic_issue_status_wait_audit_or_auditing)
            }
            50 -> {
                findViewById<LinearLayout>(R.id.ll_status)
                        .setBackgroundResource(R.drawable.collaboration_issue_status_ll_bg_done)
                findViewById<ImageView>(R.id.image)
                        .setImageResource(R.mipmap.ic_issue_status_done)
            }
            -1 -> {
                // Code -1 reuses the background of code 10 but shows a different icon.
                findViewById<LinearLayout>(R.id.ll_status)
                        .setBackgroundResource(R.drawable.collaboration_issue_status_ll_bg_not_start_or_closed)
                findViewById<ImageView>(R.id.image)
                        .setImageResource(R.mipmap.ic_issue_status_closed)
            }
            5 -> {
                findViewById<LinearLayout>(R.id.ll_status)
                        .setBackgroundResource(R.drawable.collaboration_issue_status_ll_bg_record)
                findViewById<ImageView>(R.id.image)
                        .setImageResource(R.mipmap.ic_issue_status_record)
            }
            else -> {
                // A resource id of 0 removes the background, so a row set to an unknown code does
                // not keep the drawable from an earlier call.
                findViewById<LinearLayout>(R.id.ll_status).setBackgroundResource(0)
                findViewById<ImageView>(R.id.image).setImageDrawable(null)
            }
        }
        (findViewById<TextView>(R.id.tv_status)).text = IssueDisplayHelper.getIssueStatusText(context, issueId, status, !ListUtils.isEmpty(personList))


    }
}
