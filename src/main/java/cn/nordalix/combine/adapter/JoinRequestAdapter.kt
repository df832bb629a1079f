/*
 * Binds JoinRequest records into rows of a BaseQuickAdapter list, with one row per request.
 * convert fills the user line, the organization line, the request time and a result label. It
 * calls the private helpers to turn numeric codes into localized strings and to mask the phone
 * number.
 */
package cn.nordalix.combine.adapter

import cn.nordalix.bizcore.entity.biz.JoinRequest
import cn.nordalix.combine.R
import cn.nordalix.util.common.DateUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class JoinRequestAdapter(data: MutableList<JoinRequest>) : BaseQuickAdapter<JoinRequest, BaseViewHolder>(R.layout.combine_item_request_list, data) {

    override fun convert(helper: BaseViewHolder, item: JoinRequest) {
        helper.setText(R.id.tv_request_user_info, context.getString(R.string.combine_request_user_info,
                item.invitee_name, maskPhoneNumber(item.invitee_mobile)))

        helper.setText(R.id.tv_request_organization_name, context.getString(R.string.combine_request_organization_name,
                getOrganizationTypeName(item.type), item.org_name))

        helper.setText(R.id.tv_request_time, context.getString(R.string.combine_request_time, DateUtil.formatDateTime(item.create_at)))

        // State 0 shows the check result in the secondary text color. State 1 shows the waiting
        // text in the negative color.
        when (item.state) {
            // 已处理
            0 -> {
                helper.setTextColor(R.id.tv_deal_result, context.resources.getColor(R.color.second_text_color))
                helper.setText(R.id.tv_deal_result, getCheckResultText(item.check_result))
            }
            // 待处理
            1 -> {
                helper.setTextColor(R.id.tv_deal_result, context.resources.getColor(R.color.negative_color))
                helper.setText(R.id.tv_deal_result, R.string.wait_deal)
            }
        }
    }

    /**
     * Maps a check result code to its localized label: 1 is passed, 99 is rejected and 50 is
     * failed. Any other code yields an empty string.
     */
    fun getCheckResultText(checkResult: Int): String {
        return when (checkResult) {
            1 -> context.getString(R.string.combine_already_pass)
            99 -> context.getString(R.string.combine_already_reject)
            50 -> context.getString(R.string.combine_request_deal_failed)
            else -> ""
        }
    }

    /**
     * Maps an organization type code to its localized name: 1 is group, 2 is team and 99 is
     * project. Any other code gives an empty string.
     */
    private fun getOrganizationTypeName(type: Int): String {
        return when (type) {
            1 -> context.getString(R.string.group)
            2 -> context.getString(R.string.team)
            99 -> context.getString(R.string.project)
            else -> ""
        }
    }

    /**
     * Only an 11-character number is masked, keeping the first three and last four characters, so
     * 12345678901 becomes 123****8901. Any other length is shown unchanged.
     */
    private fun maskPhoneNumber(phoneNumber: String): String {
        return if (phoneNumber.length != 11) phoneNumber else phoneNumber.substring(0, 3).toString() + "****" + phoneNumber.subSequence(7, 11)
    }
}
