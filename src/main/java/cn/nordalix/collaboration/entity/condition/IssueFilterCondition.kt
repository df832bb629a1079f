/*
 * Carries an issue-list filter between screens as a Parcelable, and every field defaults to its
 * do-not-filter value. The filter-screen fields form one fixed group of nineteen strings.
 * filterTexts lists them for isConditionEmpty, and resetCondition clears the same ones, so the
 * condition reads as empty right after a reset. The companion builds the group filter rows from
 * the current module's issue field list and keeps only the rows whose backing field exists.
 */
package cn.nordalix.collaboration.entity.condition

import android.os.Parcelable
import android.text.TextUtils
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.biz.service.IssueService
import cn.nordalix.collaboration.building.cache.CollaborationJobInfoProvider
import cn.nordalix.collaboration.entity.bo.KeyNameProtoInfo
import com.alibaba.android.arouter.launcher.ARouter
import common.base.app.BaseApplication
import common.base.constant.BizConstant
import kotlinx.android.parcel.Parcelize

/**
 * 问题列表的过滤条件。id 为 BizConstant.LONG_INVALID_NUMBER、数值为 0、文本为空时该条件不参与过滤；
 * 区间条件（时间、数值）以 "起,止" 保存。
 */
@Parcelize
class IssueFilterCondition(
        var job_cls_id: Long = BizConstant.LONG_INVALID_NUMBER,
        var project_id: Long = BizConstant.LONG_INVALID_NUMBER,
        var issue_grp_id: Long = BizConstant.LONG_INVALID_NUMBER,
        var issue_related_type: Int = 0,
        var due: Int = 0,
        var status: Int = 0,
        var order: Int = 0,
        var level: Int = 0,
        var stage: Int = 0,
        var priority: Int = 0,
        var significance: Int = 0,
        var order_of_severity: Int = 0,
        var name: String = "",
        var desc: String = "",
        var issue_types: String = "",
        var category_keys: String = "",
        var area_ids: String = "",
        var manager_ids: String = "",
        var auditor_ids: String = "",
        var recipient_ids: String = "",
        var sender_ids: String = "",
        var plan_start_time: String = "",
        var plan_end_time: String = "",
        var actual_start_time: String = "",
        var actual_end_time: String = "",
        var manage_party: String = "",
        var num_of_people: String = "",
        var fines: String = "",
        var amounts: String = "",
        var extra_str_1: String = "",
        var extra_str_2: String = "",
        var extra_str_3: String = "",
        var extra_num_1: String = "",
        var extra_num_2: String = "",
        var extra_num_3: String = ""
) : Parcelable {

    /**
     * 筛选界面可设置的条件都为空
     */
    val isConditionEmpty: Boolean
        get() = filterTexts().all { TextUtils.isEmpty(it) }

    /**
     * 清空筛选界面可设置的条件；范围条件（项目、分组、关联类型、到期）不变
     */
    fun resetCondition() {
        // name, issue_types, the actual start and end times and the numeric fields such as status
        // and level stay as they are, and isConditionEmpty does not check any of them either.
        category_keys = ""
        area_ids = ""
        manager_ids = ""
        auditor_ids = ""
        recipient_ids = ""
        sender_ids = ""
        plan_start_time = ""
        plan_end_time = ""
        manage_party = ""
        num_of_people = ""
        fines = ""
        amounts = ""
        desc = ""
        extra_str_1 = ""
        extra_str_2 = ""
        extra_str_3 = ""
        extra_num_1 = ""
        extra_num_2 = ""
        extra_num_3 = ""
    }

    companion object {
        /**
         * 筛选界面上以选择设置的条件：分组（当前模块的类别）字段中的分类、区域、各类人员、计划起止时间（key 为条件字段名，
         * 名称为字段的自定义名称）；提交人每个问题都有
         */
        fun getIssueGroupFilterList(groupId: Long): List<KeyNameProtoInfo> {
            val context = BaseApplication.getContext()
            // Fields are looked up for the current module source id and this group. A null field
            // list becomes empty, which drops every row except the sender row.
            val fields = ARouter.getInstance().navigation(IssueService::class.java)
                    .getFieldList(CollaborationJobInfoProvider.getModuleSourceId(), groupId, 0)?.issue_fields.orEmpty()
            // Each triple holds the row key, the field key to look for among the group's fields,
            // and the string resource used when that field has no custom name.
            return listOf(Triple("category_keys", "category_key", R.string.collaboration_filter_category),
                    Triple("area_ids", "area_id", R.string.collaboration_filter_area),
                    Triple("manager_id", "manager_id", R.string.collaboration_filter_manager),
                    Triple("sender_id", null, R.string.collaboration_filter_sender),
                    Triple("recipient_ids", "recipient_ids", R.string.collaboration_filter_recipient),
                    Triple("auditor_ids", "auditor_ids", R.string.collaboration_filter_auditor),
                    Triple("plan_start_time", "plan_start_time", R.string.collaboration_filter_plan_start_time),
                    Triple("plan_end_time", "plan_end_time", R.string.collaboration_filter_plan_end_time)).mapNotNull { (key, fieldKey, name) ->
                val field = fields.find { it.key == fieldKey }
                // A row is dropped only when it names a field key that the group lacks. The sender
                // row has no field key, so it is always kept. Example: if the fields hold only
                // area_id, the result is the area row and the sender row.
                if (fieldKey != null && field == null) null else KeyNameProtoInfo().apply {
                    this.key = key
                    // An empty custom name counts as unset, so the resource name is used instead.
                    this.name = field?.custom_name?.takeIf { it.isNotEmpty() } ?: context.getString(name)
                }
            }
        }
    }

    /**
     * Keep this list and resetCondition in step, otherwise a freshly reset condition could still
     * read as non-empty.
     */
    private fun filterTexts() = listOf(category_keys, area_ids, manager_ids, auditor_ids, recipient_ids, sender_ids,
            plan_start_time, plan_end_time, manage_party, num_of_people, fines, amounts, desc,
            extra_str_1, extra_str_2, extra_str_3, extra_num_1, extra_num_2, extra_num_3)
}
