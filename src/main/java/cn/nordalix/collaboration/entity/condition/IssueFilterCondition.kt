package cn.nordalix.collaboration.entity.condition

import android.os.Parcelable
import android.text.TextUtils
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.entity.bo.KeyNameProtoInfo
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
         * 筛选界面上以选择设置的条件：分类、区域、各类人员、计划起止时间（key 为条件字段名）
         */
        fun getIssueGroupFilterList(groupId: Long): List<KeyNameProtoInfo> {
            val context = BaseApplication.getContext()
            return listOf("category_keys" to R.string.collaboration_filter_category,
                    "area_ids" to R.string.collaboration_filter_area,
                    "manager_id" to R.string.collaboration_filter_manager,
                    "sender_id" to R.string.collaboration_filter_sender,
                    "recipient_ids" to R.string.collaboration_filter_recipient,
                    "auditor_ids" to R.string.collaboration_filter_auditor,
                    "plan_start_time" to R.string.collaboration_filter_plan_start_time,
                    "plan_end_time" to R.string.collaboration_filter_plan_end_time).map { (key, name) ->
                KeyNameProtoInfo().apply {
                    this.key = key
                    this.name = context.getString(name)
                }
            }
        }
    }

    private fun filterTexts() = listOf(category_keys, area_ids, manager_ids, auditor_ids, recipient_ids, sender_ids,
            plan_start_time, plan_end_time, manage_party, num_of_people, fines, amounts, desc,
            extra_str_1, extra_str_2, extra_str_3, extra_num_1, extra_num_2, extra_num_3)
}
