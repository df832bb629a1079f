/*
 * Builds display text and option lists for collaboration issues from string resources. Status,
 * group-status and audit-type text first look at job classification info, which comes from
 * CollaborationJobInfoProvider or from the caller. Per-job entries there carry their own wording,
 * and when nothing matches the code falls back to fixed resource strings. The option builders
 * return a new list of BasicItemEntity pairs on each call, and the path helpers join names with
 * "/". No state is kept between calls.
 */
package cn.nordalix.collaboration.building.cache

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueFieldExtra
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueLog
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationJobClsInfo
import cn.nordalix.bizcore.db.dataobject.common.AreaInfo
import cn.nordalix.bizcore.db.dataobject.common.CheckItemInfo
import cn.nordalix.bizcore.entity.biz.BasicItemEntity
import cn.nordalix.collaboration.R
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.ListUtils

object IssueDisplayHelper {

    /**
     * A "/" is added only when the builder already holds text, so ["A","B","C"] gives "A/B/C". A
     * null list gives "", and a leading empty name adds no slash: ["","B"] gives "B".
     */
    private fun joinPathNames(names: List<String>?): String {
        val pathName = StringBuilder()
        if (names != null) {
            for (name in names) {
                if (pathName.isNotEmpty()) {
                    pathName.append("/")
                }
                pathName.append(name)
            }
        }
        return pathName.toString()
    }

    /**
     * The text is the recorder name, the formatted creation time and the action text, separated by
     * single spaces. The span covers characters 0 until recorder_name.length, so only the name is
     * colored. An unknown log type still leaves a trailing space before the empty action text.
     */
    fun buildLogDescription(context: Context, log: CollaborationIssueLog): CharSequence {
        val content = SpannableString(
            log.recorder_name + " " + DateUtil.formatDateTime(log.create_at) + " " + getLogActionText(context, log.typ)
        )
        content.setSpan(
            ForegroundColorSpan(context.resources.getColor(R.color.primary_text_color)),
            0,
            log.recorder_name.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return content
    }

    /**
     * When ListUtils.isEmpty reports the list empty, the result is null rather than "". Otherwise
     * the item names are joined by joinPathNames, for example "X/Y".
     */
    fun joinCheckItemNames(checkItemList: List<CheckItemInfo>?): String? {
        return if (!ListUtils.isEmpty(checkItemList)) {
            val names = checkItemList?.map { it.name }
            IssueDisplayHelper.joinPathNames(names)
        } else {
            null
        }
    }

    /**
     * The keys run 1 serious, 2 common, 3 slight.
     */
    fun getSeverityItems(context: Context): List<BasicItemEntity> {
        val items = mutableListOf<BasicItemEntity>()
        items.add(
            BasicItemEntity(
                1,
                context.resources.getString(R.string.collaboration_issue_order_of_severity_serious)
            )
        )
        items.add(
            BasicItemEntity(
                2,
                context.resources.getString(R.string.collaboration_issue_order_of_severity_common)
            )
        )
        items.add(
            BasicItemEntity(
                3,
                context.resources.getString(R.string.collaboration_issue_order_of_severity_slight)
            )
        )

        return items
    }

    /**
     * The keys run 1 high, 2 middle, 3 low.
     */
    fun getPriorityItems(context: Context): List<BasicItemEntity> {
        val items = mutableListOf<BasicItemEntity>()
        items.add(
            BasicItemEntity(
                1,
                context.resources.getString(R.string.collaboration_issue_priority_high)
            )
        )
        items.add(
            BasicItemEntity(
                2,
                context.resources.getString(R.string.collaboration_issue_priority_middle)
            )
        )
        items.add(
            BasicItemEntity(
                3,
                context.resources.getString(R.string.collaboration_issue_priority_low)
            )
        )

        return items
    }

    /**
     * The keys run 1 normal, 2 delay, 3 finish.
     */
    fun getStageItems(context: Context): List<BasicItemEntity> {
        val items = mutableListOf<BasicItemEntity>()
        items.add(
            BasicItemEntity(
                1,
                context.resources.getString(R.string.collaboration_issue_stage_normal)
            )
        )
        items.add(
            BasicItemEntity(
                2,
                context.resources.getString(R.string.collaboration_issue_stage_delay)
            )
        )
        items.add(
            BasicItemEntity(
                3,
                context.resources.getString(R.string.collaboration_issue_stage_finish)
            )
        )

        return items
    }

    /**
     * mutableMapOf keeps insertion order, so iteration goes through keys 1 to 4: create-desc,
     * create-asc, end-desc, end-asc.
     */
    fun getOrderMap(context: Context): Map<Int, String> {
        val orderMap = mutableMapOf<Int, String>()
        orderMap[1] =
            context.resources.getString(R.string.collaboration_issue_order_create_desc)
        orderMap[2] =
            context.resources.getString(R.string.collaboration_issue_order_create_asc)
        orderMap[3] =
            context.resources.getString(R.string.collaboration_issue_order_end_desc)
        orderMap[4] =
            context.resources.getString(R.string.collaboration_issue_order_end_asc)

        return orderMap
    }

    /**
     * Builds the same three entries as getPriorityItems, keyed 1 high to 3 low.
     */
    fun getPriorityEntries(context: Context): List<BasicItemEntity> {
        val replyTemplates = mutableListOf<BasicItemEntity>()
        replyTemplates.add(
            BasicItemEntity(
                1,
                context.resources.getString(R.string.collaboration_issue_priority_high)
            )
        )
        replyTemplates.add(
            BasicItemEntity(
                2,
                context.resources.getString(R.string.collaboration_issue_priority_middle)
            )
        )
        replyTemplates.add(
            BasicItemEntity(
                3,
                context.resources.getString(R.string.collaboration_issue_priority_low)
            )
        )

        return replyTemplates
    }

    // Maps an issue log type code to its display text
    private fun getLogActionText(context: Context, action: Int): String {
        // Any code not listed, such as 1004, gives "". buildLogDescription still appends that
        // empty text after a space.
        return when (action) {
            1001 -> context.getString(R.string.collaboration_issue_log_edit_basic_info)
            1002 -> context.getString(R.string.collaboration_issue_log_edit_user)
            1003 -> context.getString(R.string.collaboration_issue_log_edit_start)
            2001 -> context.getString(R.string.collaboration_issue_log_edit_create)
            2002 -> context.getString(R.string.collaboration_issue_log_edit_close)
            2003 -> context.getString(R.string.collaboration_issue_log_edit_delete)
            2004 -> context.getString(R.string.collaboration_issue_log_edit_reopen)
            3001 -> context.getString(R.string.collaboration_issue_log_edit_finish)
            4001 -> context.getString(R.string.collaboration_issue_log_edit_audit)
            5001 -> context.getString(R.string.collaboration_issue_log_edit_process)
            else -> ""
        }
    }

    /**
     * Each value set's key and name are copied in list order, and null input gives an empty list.
     */
    fun toBasicItemsFromValueSets(valueSets: List<CollaborationIssueFieldExtra.ValueSet>?): List<BasicItemEntity> {
        val basicItems = mutableListOf<BasicItemEntity>()
        if (valueSets != null) {
            for (item in valueSets) {
                basicItems += BasicItemEntity(item.key, item.name)
            }
        }

        return basicItems
    }

    /**
     * Works like joinCheckItemNames: null for a null or empty list, otherwise area names joined
     * with "/".
     */
    fun joinAreaNames(areaList: List<AreaInfo>?): String? {
        return if (!ListUtils.isEmpty(areaList)) {
            val names = areaList?.map { it.name }
            IssueDisplayHelper.joinPathNames(names)
        } else {
            null
        }
    }

    /**
     * The keys are 1 pass and 2 not pass.
     */
    fun getAuditResultItems(context: Context): List<BasicItemEntity> {
        val auditResultItems = mutableListOf<BasicItemEntity>()
        auditResultItems += BasicItemEntity(
            1,
            context.resources.getString(R.string.collaboration_issue_audit_result_pass)
        )
        auditResultItems += BasicItemEntity(
            2,
            context.resources.getString(R.string.collaboration_issue_audit_result_not_pass)
        )

        return auditResultItems
    }

    /**
     * The text comes from the job's audit_typ (1 any, 2 by order, 3 all). Missing job info or any
     * other audit_typ returns "".
     */
    fun getAuditTypeText(context: Context, jobId: Long): String {
        var auditTypeText = ""
        val jobClsInfo = CollaborationJobInfoProvider.getJobClsInfo(jobId)
        if (jobClsInfo != null) {
            when (jobClsInfo.audit_typ) {
                1 -> auditTypeText =
                        context.resources.getString(R.string.collaboration_issue_audit_type_any)
                2 -> auditTypeText =
                        context.resources.getString(R.string.collaboration_issue_audit_type_by_order)
                3 -> auditTypeText =
                        context.resources.getString(R.string.collaboration_issue_audit_type_all)
            }
        }

        return auditTypeText
    }

    /**
     * The first issue_status entry whose status equals the given one supplies the job's own
     * wording. For status 50 without submitAudit, the entry for 501 is used when present;
     * otherwise the 50 entry is kept. For example, status 50 with submitAudit false, on a job
     * listing both 50 and 501, returns the 501 paperwork.
     */
    fun getIssueStatusText(context: Context, jobId: Long, status: Int?, submitAudit: Boolean): String {
        val jobClsInfo = CollaborationJobInfoProvider.getJobClsInfo(jobId)
        if (jobClsInfo != null && jobClsInfo.issue_status != null) {
            val statusItem = jobClsInfo.issue_status.firstOrNull { item -> item.status == status }
            if (statusItem != null) {
                if (statusItem.status == 50 && !submitAudit) {
                    val auditStatusItem = jobClsInfo.issue_status.firstOrNull { item ->
                        item.status == 501
                    }
                    if (auditStatusItem != null) {
                        return auditStatusItem.paperwork
                    }
                }

                return statusItem.paperwork
            }
        }

        // This fallback runs when there is no job info, no issue_status or no matching entry. Code
        // 50 picks the done or done-with-audit string by submitAudit, and unlisted codes give "".
        return when (status) {
            5 -> context.getString(R.string.collaboration_issue_status_record)
            10 -> context.getString(R.string.collaboration_issue_status_not_start)
            20 -> context.getString(R.string.collaboration_issue_status_doing)
            30 -> context.getString(R.string.collaboration_issue_status_wait_audit)
            40 -> context.getString(R.string.collaboration_issue_status_auditing)
            50 -> if (!submitAudit) {
                context.getString(R.string.collaboration_issue_status_done)
            } else {
                context.getString(R.string.collaboration_issue_status_done_with_audit)
            }
            -1 -> context.getString(R.string.collaboration_issue_status_closed)
            else -> ""
        }
    }

    /**
     * This follows the same lookup-then-fallback order as getIssueStatusText, but the caller
     * passes the job info and there is no 501 substitution. The fallback covers codes 0 to 3, and
     * any other code gives "".
     */
    fun getIssueGroupStatusText(context: Context, jobClsInfo: CollaborationJobClsInfo?, status: Int): String {
        if (jobClsInfo != null && jobClsInfo.issue_grp_status != null) {
            val statusItem = jobClsInfo.issue_grp_status.firstOrNull { item -> item.status == status }
            if (statusItem != null) {
                return statusItem.paperwork
            }
        }

        return when (status) {
            0 -> context.resources.getString(R.string.collaboration_total_issue_count)
            1 -> context.resources.getString(R.string.collaboration_wait_complete)
            2 -> context.resources.getString(R.string.collaboration_over_time)
            3 -> context.resources.getString(R.string.collaboration_completed)
            else -> ""
        }
    }

    // Maps an audit action code to its result code; unknown codes give 0
    fun toAuditTypeCode(auditType: Int): Int {
        // For example, 30 maps to 5, not 3, and 40 maps to 0.
        return when (auditType) {
            10 -> 1
            20 -> 2
            30 -> 5
            else -> 0
        }
    }
}
