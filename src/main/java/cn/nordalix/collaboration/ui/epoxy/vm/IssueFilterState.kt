package cn.nordalix.collaboration.ui.epoxy.vm

import com.airbnb.mvrx.MvRxState

/**
 * 问题筛选界面的输入：数值区间的上下限、文本、时间区间和所选人员、区域、分类的名称；null 表示未填
 */
data class IssueFilterState(
        val minAmount: String? = null,
        val maxAmount: String? = null,
        val minFine: String? = null,
        val maxFine: String? = null,
        val minPeopleNum: String? = null,
        val maxPeopleNum: String? = null,
        val minExtraNum1: String? = null,
        val maxExtraNum1: String? = null,
        val minExtraNum2: String? = null,
        val maxExtraNum2: String? = null,
        val minExtraNum3: String? = null,
        val maxExtraNum3: String? = null,
        val desc: String? = null,
        val extraStr1: String? = null,
        val extraStr2: String? = null,
        val extraStr3: String? = null,
        val manageParty: String? = null,
        val planStartTime: Pair<String, String>? = null,
        val planEndTime: Pair<String, String>? = null,
        val managerNames: String? = null,
        val senderNames: String? = null,
        val recipientNames: String? = null,
        val auditorNames: String? = null,
        val areaName: String? = null,
        val categoryName: String? = null
) : MvRxState
