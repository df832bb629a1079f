/*
 * Holds the issue filter screen's inputs as strings and turns an IssueFilterCondition back into
 * them. Ranges stored as "min,max" are split into two fields, time ranges in seconds become
 * formatted dates, and user, area and category ids become display names. initFilterData clears the
 * state, so it has to run before initConditionData, or the filled values are wiped. The remaining
 * methods each replace one field through copy.
 */
package cn.nordalix.collaboration.ui.epoxy.vm

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import cn.nordalix.bizcore.service.base.UserService
import cn.nordalix.collaboration.attachment.AreaRepository
import cn.nordalix.collaboration.attachment.CategoryManager
import cn.nordalix.collaboration.attachment.UserManager
import cn.nordalix.collaboration.entity.condition.IssueFilterCondition
import cn.nordalix.util.common.DateUtil
import cn.nordalix.widget.epoxy.BaseEpoxyViewModel
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 问题筛选界面的状态：与 IssueFilterCondition 对应，区间以 "下限,上限" 保存在条件中
 */
class IssueFilterViewModel(state: IssueFilterState) : BaseEpoxyViewModel<IssueFilterState>(state) {

    /**
     * The view model is built straight from the state MvRx hands over.
     */
    companion object : MvRxViewModelFactory<IssueFilterViewModel, IssueFilterState> {
        override fun create(viewModelContext: ViewModelContext, state: IssueFilterState): IssueFilterViewModel {
            return IssueFilterViewModel(state)
        }
    }

    /**
     * 打开筛选界面时从空的输入开始，条件中已有的值由 initConditionData 填入
     */
    fun initFilterData(context: Context, owner: LifecycleOwner, jobClsId: Long, groupId: Long) = resetState()

    /**
     * 把条件中已有的值填入界面：区间拆成上下限，时间（秒）转成日期，人员、区域、分类的 id 转成名称
     */
    fun initConditionData(context: Context, condition: IssueFilterCondition?) {
        // With a null condition, the state stays as it is.
        condition ?: return
        // For example, "10,20" gives ("10", "20"), "10," gives ("10", ""), and "" or "5" gives
        // (null, null). Parts after the second are ignored.
        fun range(value: String): Pair<String?, String?> = value.split(",").let {
            if (it.size > 1) Pair(it[0], it[1]) else Pair(null, null)
        }
        // Both parts are read as seconds with toLong and each is formatted as a date. Fewer than
        // two parts gives null, which means no time range.
        fun dates(value: String): Pair<String, String>? = value.split(",").let {
            if (it.size > 1) Pair(DateUtil.formatDate(DateUtil.secondsToMillis(it[0].toLong())),
                    DateUtil.formatDate(DateUtil.secondsToMillis(it[1].toLong()))) else null
        }
        // An empty id string gives null. Otherwise, parts that are not numbers are dropped, the
        // users are looked up through the UserService found by ARouter, and UserManager turns them
        // into one names string.
        fun names(ids: String): String? = if (TextUtils.isEmpty(ids)) null else
            UserManager.getInstance().getUserNames(ARouter.getInstance().navigation(UserService::class.java)
                    .queryUsersByIds(ids.split(",").mapNotNull { it.toLongOrNull() }))
        val amounts = range(condition.amounts)
        val fines = range(condition.fines)
        val people = range(condition.num_of_people)
        val extra1 = range(condition.extra_num_1)
        val extra2 = range(condition.extra_num_2)
        val extra3 = range(condition.extra_num_3)
        // Everything is set in one copy. ifEmpty turns "" into null, so an empty condition value
        // reads as not filled.
        setState {
            copy(minAmount = amounts.first, maxAmount = amounts.second, minFine = fines.first, maxFine = fines.second,
                    minPeopleNum = people.first, maxPeopleNum = people.second,
                    minExtraNum1 = extra1.first, maxExtraNum1 = extra1.second,
                    minExtraNum2 = extra2.first, maxExtraNum2 = extra2.second,
                    minExtraNum3 = extra3.first, maxExtraNum3 = extra3.second,
                    desc = condition.desc.ifEmpty { null }, manageParty = condition.manage_party.ifEmpty { null },
                    extraStr1 = condition.extra_str_1.ifEmpty { null }, extraStr2 = condition.extra_str_2.ifEmpty { null },
                    extraStr3 = condition.extra_str_3.ifEmpty { null },
                    planStartTime = dates(condition.plan_start_time), planEndTime = dates(condition.plan_end_time),
                    managerNames = names(condition.manager_ids), senderNames = names(condition.sender_ids),
                    recipientNames = names(condition.recipient_ids), auditorNames = names(condition.auditor_ids),
                    areaName = condition.area_ids.toLongOrNull()?.let { AreaRepository.instance?.getAreaPathNameById(it) },
                    categoryName = if (TextUtils.isEmpty(condition.category_keys)) null
                    else CategoryManager.getInstance().buildPathName(condition.category_keys))
        }
    }

    /**
     * Every field goes back to null.
     */
    fun resetState() = setState { IssueFilterState() }

    fun setMinAmount(value: String?) = setState { copy(minAmount = value) }
    fun setMaxAmount(value: String?) = setState { copy(maxAmount = value) }
    fun setMinFine(value: String?) = setState { copy(minFine = value) }
    fun setMaxFine(value: String?) = setState { copy(maxFine = value) }
    fun setMinPeopleNum(value: String?) = setState { copy(minPeopleNum = value) }
    fun setMaxPeopleNum(value: String?) = setState { copy(maxPeopleNum = value) }
    fun setMinExtraNum1(value: String?) = setState { copy(minExtraNum1 = value) }
    fun setMaxExtraNum1(value: String?) = setState { copy(maxExtraNum1 = value) }
    fun setMinExtraNum2(value: String?) = setState { copy(minExtraNum2 = value) }
    fun setMaxExtraNum2(value: String?) = setState { copy(maxExtraNum2 = value) }
    fun setMinExtraNum3(value: String?) = setState { copy(minExtraNum3 = value) }
    fun setMaxExtraNum3(value: String?) = setState { copy(maxExtraNum3 = value) }
    fun setDesc(value: String?) = setState { copy(desc = value) }
    fun setExtraStr1(value: String?) = setState { copy(extraStr1 = value) }
    fun setExtraStr2(value: String?) = setState { copy(extraStr2 = value) }
    fun setExtraStr3(value: String?) = setState { copy(extraStr3 = value) }
    fun setManageParty(value: String?) = setState { copy(manageParty = value) }
    /**
     * The plan start time is itself a range, so start and end are set together; the same holds for
     * planEndTime below.
     */
    fun setPlanStartTime(start: String, end: String) = setState { copy(planStartTime = Pair(start, end)) }
    fun setPlanEndTime(start: String, end: String) = setState { copy(planEndTime = Pair(start, end)) }
    fun setManagerNames(value: String?) = setState { copy(managerNames = value) }
    fun setSenderNames(value: String?) = setState { copy(senderNames = value) }
    fun setRecipientNames(value: String?) = setState { copy(recipientNames = value) }
    fun setAuditorNames(value: String?) = setState { copy(auditorNames = value) }
    fun setAreaName(value: String?) = setState { copy(areaName = value) }
    fun setCategoryName(value: String?) = setState { copy(categoryName = value) }
}
