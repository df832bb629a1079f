/*
 * Builds the issue filter screen as an Epoxy list whose rows come from the MvRx state in
 * IssueFilterViewModel, while an IssueFilterCondition read from the fragment arguments holds the
 * query values. Taps on group filter rows open category, area, user or date-range pickers, and
 * taps on the numeric and text rows open an input screen; each pick comes back through
 * onActivityResult or the date listener. Each pick updates the view model for display, and most
 * also write to the condition right away. Numeric min/max pairs are checked against each other
 * when they are entered. They are copied into the condition only when hide() finds every pair
 * either fully set or fully empty. The fields fieldKey and boundType carry the context of a launch
 * through to its result handler, so they must be set before each picker opens.
 */
package cn.nordalix.collaboration.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProviders
import common.base.constant.BizConstant
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.biz.service.IssueGroupService
import cn.nordalix.collaboration.biz.vm.UserSyncViewModel
import cn.nordalix.collaboration.entity.condition.IssueFilterCondition
import cn.nordalix.collaboration.attachment.AreaRepository
import cn.nordalix.collaboration.attachment.CategoryManager
import cn.nordalix.collaboration.attachment.UserManager
import cn.nordalix.collaboration.ui.dispatcher.ServiceActivityDispatcher
import cn.nordalix.collaboration.ui.epoxy.view.ItemEvent
import cn.nordalix.collaboration.ui.epoxy.view.edit_number_header
import cn.nordalix.collaboration.ui.epoxy.view.issue_edit_text_header
import cn.nordalix.collaboration.ui.epoxy.view.issue_filter_edit_number
import cn.nordalix.collaboration.ui.epoxy.view.issue_filter_edit_text
import cn.nordalix.collaboration.ui.epoxy.view.issue_grp_filter
import cn.nordalix.collaboration.ui.epoxy.vm.IssueFilterViewModel
import cn.nordalix.publicui.ui.activity.SelectPersonActivity
import cn.nordalix.publicui.ui.fragment.SelectDateRangeBottomDialogFragment
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.epoxy.BaseEpoxyFragment
import cn.nordalix.widget.epoxy.MvRxEpoxyController
import cn.nordalix.widget.epoxy.simpleController
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.alibaba.android.arouter.launcher.ARouter
import java.util.Calendar

/**
 * 问题分类筛选界面
 */
class IssueFilterFragment : BaseEpoxyFragment() {

    /**
     * Scoped to this fragment through MvRx. Every row the controller builds reads this view
     * model's state, and every setter call here triggers a rebuild of the list.
     */
    private val issueFilterViewModel by fragmentViewModel(IssueFilterViewModel::class)
    /**
     * Holds the invalid constant until onViewCreated reads GROUP_ID from the arguments. The
     * controller passes it to getIssueGroupFilterList to choose which group filter rows to show.
     */
    private var groupId: Long = BizConstant.LONG_INVALID_NUMBER
    /**
     * Taken from the arguments in onViewCreated and then changed in place by the pickers, the date
     * listener, hide() and resetFilter(). It stays null if no ISSUE_CONDITION was supplied, and
     * then each ?. write on it does nothing.
     */
    private var issueFilterCondition: IssueFilterCondition? = null

    /**
     * Returns the same instance this fragment mutates, so a caller reading it after hide() returns
     * true sees the "min,max" range strings written there.
     */
    fun getIssueFilterCondition(): IssueFilterCondition? {
        return issueFilterCondition
    }

    /**
     * Resolved through ARouter when the fragment is constructed. It is used only by
     * rootCategoryIdList to look up root category ids for the current group.
     */
    private val issueGroupService = ARouter.getInstance().navigation(IssueGroupService::class.java)

    /**
     * Created lazily on first use, which is the syncUsers call at the end of onViewCreated.
     */
    private val userViewModel by lazy {
        ViewModelProviders.of(this).get(UserSyncViewModel::class.java)
    }

    /**
     * Captured once on first access, so minDate, maxDate and the picker's initial range all use
     * the same instant for the life of the fragment.
     */
    private val today: Calendar by lazy {
        Calendar.getInstance()
    }

    /**
     * Copies today's time before shifting it, so today itself is not changed. The result is
     * exactly one calendar year earlier and is used as the picker's lower limit.
     */
    private val minDate: Calendar by lazy {
        Calendar.getInstance().apply {
            time = today.time
            add(Calendar.YEAR, -1)
        }
    }

    /**
     * Same as minDate but one year later. Together they give the date picker a window of two years
     * centred on today.
     */
    private val maxDate: Calendar by lazy {
        Calendar.getInstance().apply {
            time = today.time
            add(Calendar.YEAR, 1)
        }
    }

    /**
     * These fields carry state from opening a picker or input screen to handling its result:
     * fieldKey for pickers, boundType for numeric bounds, and unitName for the last input's title.
     */
    private var fieldKey = ""
    /**
     * Set on every gotoInputActivity call. No code shown in this file reads it back.
     */
    private var unitName = ""
    /**
     * Holds "MIN_VALUE", "MAX_VALUE" or "" for text fields. The numeric branches of
     * onActivityResult compare against it to choose whether the returned value is the lower or
     * upper bound.
     */
    private var boundType = ""

    /**
     * Built once and reused for both date fields. The fieldKey stored by the last itemClick tells
     * the shared listener whether the range belongs to plan_start_time or plan_end_time.
     */
    private val calendarRangeFragment by lazy {
        SelectDateRangeBottomDialogFragment(object : SelectDateRangeBottomDialogFragment.DateRangeListener {
            // Nothing is reset when the dialog closes without a choice, so the condition keeps its
            // earlier date range.
            override fun onDismiss() {
            }

            override fun onDateRangeSelected(startDate: Long, endDate: Long) {
                // If either bound is 0, the selection is dropped and neither the view model nor
                // the condition changes.
                if (startDate != 0L && endDate != 0L) {
                    // 结束时间取到所选当天的最后一毫秒
                    when (fieldKey) {
                        "plan_start_time" -> {
                            // The view model receives formatted dates for display. Adding 86400000
                            // - 1 to an endDate at midnight gives 23:59:59.999 of that same day,
                            // so the end day is covered in full.
                            issueFilterViewModel.setPlanStartTime(DateUtil.formatDate(startDate), DateUtil.formatDate(endDate + 86400000 - 1))
                            // The condition stores the range as "start,end", with both values
                            // converted by DateUtil.millisToSeconds. The end value uses the same
                            // end-of-day adjustment as the display text.
                            issueFilterCondition?.plan_start_time = DateUtil.millisToSeconds(startDate).toString() + "," + DateUtil.millisToSeconds(endDate + 86400000 - 1)
                        }
                        "plan_end_time" -> {
                            issueFilterViewModel.setPlanEndTime(DateUtil.formatDate(startDate), DateUtil.formatDate(endDate + 86400000 - 1))
                            // Mirrors the plan_start_time branch exactly but writes plan_end_time.
                            // If this branch changes, the two date fields' formats will diverge.
                            issueFilterCondition?.plan_end_time = DateUtil.millisToSeconds(startDate).toString() + "," + DateUtil.millisToSeconds(endDate + 86400000 - 1)
                        }
                    }
                }
            }
        }, minDate.timeInMillis, maxDate.timeInMillis, today.timeInMillis, today.timeInMillis)
    }

    /**
     * Computed again on every category click from the current group. It dereferences
     * issueFilterCondition with !!, so it must not be read before onViewCreated has set the
     * condition.
     */
    private val rootCategoryIdList: List<Long?>
        get() = run {
        // If no specific group is set (the invalid constant), the category picker gets the root
        // category of every group listed for this project and job class.
        if (issueFilterCondition?.issue_grp_id == BizConstant.LONG_INVALID_NUMBER) {
            // Produces one entry per group returned by listIssueGroups. An empty service result
            // gives an empty list.
            issueGroupService.listIssueGroups(issueFilterCondition!!.project_id, issueFilterCondition!!.job_cls_id)
                    .map { it.root_category_id }
        } else {
            // For a concrete group, the result is a one-item list. That item is null when
            // getIssueGroup finds no such group.
            listOf(
                    issueGroupService.getIssueGroup(issueFilterCondition!!.issue_grp_id)?.root_category_id
            )
        }
    }

    /**
     * newInstance is the only shown way to set GROUP_ID and ISSUE_CONDITION. The keys must match
     * the ones onViewCreated reads.
     */
    companion object {
        /**
         * Used as the fragment-manager tag when the date range dialog is shown.
         */
        private val TAG = IssueFilterFragment::class.java.simpleName
        /**
         * Values are put in the arguments Bundle rather than in fields, so they are read again in
         * onViewCreated whenever the view is created.
         */
        fun newInstance(groupId: Long, condition: IssueFilterCondition) =
                IssueFilterFragment().apply {
                    arguments = Bundle().apply {
                        putLong("GROUP_ID", groupId)
                        putParcelable("ISSUE_CONDITION", condition)
                    }
                }
    }

    /**
     * Called for each state change. Each row's id is a fixed string, which keeps the rows stable
     * across rebuilds, so ids must stay unique within this list.
     */
    override fun epoxyController(): MvRxEpoxyController {
        return simpleController(issueFilterViewModel) { state ->

            issue_grp_filter {
                id("issue_grp_filter")
                // The rows shown depend on groupId. That value is only valid after onViewCreated,
                // so an earlier build would use the invalid constant.
                filterList(IssueFilterCondition.getIssueGroupFilterList(groupId))
                // fieldKey is assigned before the when, so every picker opened here, including the
                // date dialog, returns to a handler that knows which field was tapped.
                itemClick { key ->
                    fieldKey = key
                    when (key) {
                        "category_keys" -> {
                            // Passes the job class, the current category keys (empty string if
                            // none) and the root ids from rootCategoryIdList. That getter
                            // dereferences the condition with !!.
                            ServiceActivityDispatcher.CategoryActivity.startForResult(
                                    this@IssueFilterFragment,
                                    issueFilterCondition?.job_cls_id ?: BizConstant.LONG_INVALID_NUMBER,
                                    issueFilterCondition?.category_keys ?: "",
                                    rootCategoryIdList)
                        }
                        "area_ids" -> {
                            // Opens the area picker with the project id (0 if no condition) and
                            // the current area ids. With no condition, the invalid constant is
                            // passed as text.
                            ServiceActivityDispatcher.AreaActivity.startForResult(
                                    this@IssueFilterFragment,
                                    issueFilterCondition?.project_id ?: 0L,
                                    issueFilterCondition?.area_ids
                                            ?: BizConstant.LONG_INVALID_NUMBER.toString())
                        }
                        "manager_id", "sender_id", "recipient_ids", "auditor_ids" -> {
                            // All four user fields open the same picker with only the project id.
                            // The result branch later uses fieldKey to decide which condition
                            // field and which display name to update.
                            ServiceActivityDispatcher.UserActivity.startForResult(
                                    this@IssueFilterFragment,
                                    issueFilterCondition?.project_id ?: 0L)
                        }
                        "plan_start_time", "plan_end_time" -> calendarRangeFragment.show(activity!!.supportFragmentManager, TAG)
                    }
                }
            }

            // Section header for the amount pair. It only shows a title and has no events.
            edit_number_header {
                id("issue_edit_number_header")
                title(R.string.collaboration_chose_amount)
            }

            // The upper amount bound comes first, above the lower bound. The same max-then-min
            // order repeats for fines, people counts and extra numbers.
            issue_filter_edit_number {
                id("issue_max_amount")
                hint(resources.getString(R.string.collaboration_issue_max_amount))
                text(state.maxAmount)
                // Each event arrives as a triple: the second element is the event type and the
                // third is the row's text. UPDATE stores typed text directly, without the min/max
                // check that onActivityResult applies.
                itemEvent { triple ->
                    when (triple.second) {
                        ItemEvent.UPDATE -> issueFilterViewModel.setMaxAmount(triple.third)
                        // Records "MAX_VALUE" before launching, so the value typed on the input
                        // screen is checked against the current minimum and stored as the maximum.
                        ItemEvent.OnEditTextClick -> gotoInputActivity("amounts", "MAX_VALUE", resources.getString(R.string.collaboration_chose_amount), triple.third)
                    }
                }
            }
            issue_filter_edit_number {
                id("issue_min_amount")
                hint(resources.getString(R.string.collaboration_issue_min_amount))
                text(state.minAmount)
                itemEvent { triple ->
                    when (triple.second) {
                        ItemEvent.UPDATE -> issueFilterViewModel.setMinAmount(triple.third)
                        // Uses the same "amounts" key as the max row and differs only by bound.
                        // This is why boundType, not the key, chooses the setter on return.
                        ItemEvent.OnEditTextClick -> gotoInputActivity("amounts", "MIN_VALUE", resources.getString(R.string.collaboration_chose_amount), triple.third)
                    }
                }
            }
            edit_number_header {
                id("issue_edit_fine_header")
                title(R.string.collaboration_chose_fine)
            }

            issue_filter_edit_number {
                id("issue_max_fine")
                hint(resources.getString(R.string.collaboration_issue_max_fine))
                text(state.maxFine)
                itemEvent { triple ->
                    when (triple.second) {
                        ItemEvent.UPDATE -> issueFilterViewModel.setMaxFine(triple.third)
                        // Fines reuse the amount pattern. On return, the entered text is compared
                        // with the other bound as a Double.
                        ItemEvent.OnEditTextClick -> gotoInputActivity("fines", "MAX_VALUE", resources.getString(R.string.collaboration_chose_fine), triple.third)
                    }
                }
            }
            issue_filter_edit_number {
                id("issue_min_fine")
                hint(resources.getString(R.string.collaboration_issue_min_fine))
                text(state.minFine)
                itemEvent { triple ->
                    when (triple.second) {
                        ItemEvent.UPDATE -> issueFilterViewModel.setMinFine(triple.third)
                        ItemEvent.OnEditTextClick -> gotoInputActivity("fines", "MIN_VALUE", resources.getString(R.string.collaboration_chose_fine), triple.third)
                    }
                }
            }

            edit_number_header {
                id("issue_edit_rectification_number_header")
                title(R.string.collaboration_chose_rectification_amount)
            }

            // Rectification people count pair. Its values are compared as Long on return, so whole
            // numbers are expected, unlike amounts and fines.
            issue_filter_edit_number {
                id("issue_max_rectification_number")
                hint(resources.getString(R.string.collaboration_issue_max_rectification_number))
                text(state.maxPeopleNum)
                itemEvent { triple ->
                    when (triple.second) {
                        ItemEvent.UPDATE -> issueFilterViewModel.setMaxPeopleNum(triple.third)
                        ItemEvent.OnEditTextClick -> gotoInputActivity("num_of_people", "MAX_VALUE", resources.getString(R.string.collaboration_chose_rectification_amount), triple.third)
                    }
                }
            }
            issue_filter_edit_number {
                id("issue_min_rectification_number")
                hint(resources.getString(R.string.collaboration_issue_min_rectification_number))
                text(state.minPeopleNum)
                itemEvent { triple ->
                    when (triple.second) {
                        ItemEvent.UPDATE -> issueFilterViewModel.setMinPeopleNum(triple.third)
                        ItemEvent.OnEditTextClick -> gotoInputActivity("num_of_people", "MIN_VALUE", resources.getString(R.string.collaboration_chose_rectification_amount), triple.third)
                    }
                }
            }

            issue_edit_text_header {
                id("issue_desc_text_header")
                title(R.string.collaboration_description)
            }
            issue_filter_edit_text {
                id("issue_desc_text")
                hint(resources.getString(R.string.collaboration_issue_input_desc))
                // Free-text row. It binds state.desc, and its input result is written straight
                // into both the view model and the condition.
                text(state.desc)
                itemEvent { triple ->
                    when (triple.second) {
                        ItemEvent.UPDATE -> issueFilterViewModel.setDesc(triple.third)
                        // Passes an empty bound, which also clears boundType. Text results never
                        // look at it.
                        ItemEvent.OnEditTextClick -> gotoInputActivity("desc", "", resources.getString(R.string.collaboration_description), triple.third)
                    }
                }
            }

            edit_number_header {
                id("issue_expand_text_header")
                title(R.string.collaboration_extra_string)
            }
            // The three extra string rows share one title string and differ only by hint and key.
            issue_filter_edit_text {
                id("extra_str_1")
                hint(resources.getString(R.string.collaboration_issue_input_extra_str_1))
                text(state.extraStr1)
                itemEvent { triple ->
                    when (triple.second) {
                        ItemEvent.UPDATE -> issueFilterViewModel.setExtraStr1(triple.third)
                        ItemEvent.OnEditTextClick -> gotoInputActivity("extra_str_1", "", resources.getString(R.string.collaboration_extra_string), triple.third)
                    }
                }
            }
            issue_filter_edit_text {
                id("extra_str_2")
                hint(resources.getString(R.string.collaboration_issue_input_extra_str_2))
                text(state.extraStr2)
                itemEvent { triple ->
                    when (triple.second) {
                        ItemEvent.UPDATE -> issueFilterViewModel.setExtraStr2(triple.third)
                        ItemEvent.OnEditTextClick -> gotoInputActivity("extra_str_2", "", resources.getString(R.string.collaboration_extra_string), triple.third)
                    }
                }
            }
            issue_filter_edit_text {
                id("extra_str_3")
                hint(resources.getString(R.string.collaboration_issue_input_extra_str_3))
                text(state.extraStr3)
                itemEvent { triple ->
                    when (triple.second) {
                        ItemEvent.UPDATE -> issueFilterViewModel.setExtraStr3(triple.third)
                        ItemEvent.OnEditTextClick -> gotoInputActivity("extra_str_3", "", resources.getString(R.string.collaboration_extra_string), triple.third)
                    }
                }
            }

            edit_number_header {
                id("issue_expand_number_header")
                title(R.string.collaboration_extra_number)
            }
            // Extra numeric rows come in max/min pairs that share one hint. The id suffix is the
            // only thing that tells the two apart.
            issue_filter_edit_number {
                id("extra_num_1_max")
                hint(resources.getString(R.string.collaboration_issue_input_extra_num_1))
                text(state.maxExtraNum1)
                itemEvent { triple ->
                    when (triple.second) {
                        ItemEvent.UPDATE -> issueFilterViewModel.setMaxExtraNum1(triple.third)
                        // Extra numeric values use Long comparison on return, the same as the
                        // people count.
                        ItemEvent.OnEditTextClick -> gotoInputActivity("extra_num_1", "MAX_VALUE", resources.getString(R.string.collaboration_extra_number), triple.third)
                    }
                }
            }
            issue_filter_edit_number {
                id("extra_num_1_min")
                hint(resources.getString(R.string.collaboration_issue_input_extra_num_1))
                text(state.minExtraNum1)
                itemEvent { triple ->
                    when (triple.second) {
                        ItemEvent.UPDATE -> issueFilterViewModel.setMinExtraNum1(triple.third)
                        ItemEvent.OnEditTextClick -> gotoInputActivity("extra_num_1", "MIN_VALUE", resources.getString(R.string.collaboration_extra_number), triple.third)
                    }
                }
            }
            issue_filter_edit_number {
                id("extra_num_2_max")
                hint(resources.getString(R.string.collaboration_issue_input_extra_num_2))
                text(state.maxExtraNum2)
                itemEvent { triple ->
                    when (triple.second) {
                        ItemEvent.UPDATE -> issueFilterViewModel.setMaxExtraNum2(triple.third)
                        ItemEvent.OnEditTextClick -> gotoInputActivity("extra_num_2", "MAX_VALUE", resources.getString(R.string.collaboration_extra_number), triple.third)
                    }
                }
            }
            issue_filter_edit_number {
                id("extra_num_2_min")
                hint(resources.getString(R.string.collaboration_issue_input_extra_num_2))
                text(state.minExtraNum2)
                itemEvent { triple ->
                    when (triple.second) {
                        ItemEvent.UPDATE -> issueFilterViewModel.setMinExtraNum2(triple.third)
                        ItemEvent.OnEditTextClick -> gotoInputActivity("extra_num_2", "MIN_VALUE", resources.getString(R.string.collaboration_extra_number), triple.third)
                    }
                }
            }
            issue_filter_edit_number {
                id("extra_num_3_max")
                hint(resources.getString(R.string.collaboration_issue_input_extra_num_3))
                text(state.maxExtraNum3)
                itemEvent { triple ->
                    when (triple.second) {
                        ItemEvent.UPDATE -> issueFilterViewModel.setMaxExtraNum3(triple.third)
                        ItemEvent.OnEditTextClick -> gotoInputActivity("extra_num_3", "MAX_VALUE", resources.getString(R.string.collaboration_extra_number), triple.third)
                    }
                }
            }
            issue_filter_edit_number {
                id("extra_num_3_min")
                hint(resources.getString(R.string.collaboration_issue_input_extra_num_3))
                text(state.minExtraNum3)
                itemEvent { triple ->
                    when (triple.second) {
                        ItemEvent.UPDATE -> issueFilterViewModel.setMinExtraNum3(triple.third)
                        ItemEvent.OnEditTextClick -> gotoInputActivity("extra_num_3", "MIN_VALUE", resources.getString(R.string.collaboration_extra_number), triple.third)
                    }
                }
            }

        }

    }

    /**
     * Arguments must be read before the view model is initialised, because both init calls and the
     * later pickers depend on groupId and the condition.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        groupId = arguments?.getLong("GROUP_ID", BizConstant.LONG_INVALID_NUMBER)
                ?: BizConstant.LONG_INVALID_NUMBER
        issueFilterCondition = arguments?.getParcelable("ISSUE_CONDITION")
        // A missing condition passes the invalid job class id. groupId also decides which filter
        // data the view model prepares.
        issueFilterViewModel.initFilterData(context!!, this, issueFilterCondition?.job_cls_id
                ?: BizConstant.LONG_INVALID_NUMBER, groupId)
        // Fills the view model state from the existing condition, so previously chosen values
        // appear when the screen opens.
        issueFilterViewModel.initConditionData(context!!, issueFilterCondition)

        // Starts a user sync for the project, using 0 when no condition is present. It runs after
        // the condition is read so the right project id is used.
        userViewModel.syncUsers(activity!!, issueFilterCondition?.project_id ?: 0L)
    }

    /**
     * 记录当前输入项的名称与上下限类型，并打开输入界面
     */
    private fun gotoInputActivity(filterKey: String, bound: String, unit: String, content: String?) {
        // Both fields must be set before the activity starts, because onActivityResult reads
        // boundType after the input screen returns.
        unitName = unit
        boundType = bound
        ServiceActivityDispatcher.InputActivity.startForResult(this, filterKey, unit, content)
    }

    /**
     * Returns false and shows a tip at the first range that has only one bound set. It returns
     * true only after copying each complete range into the condition.
     */
    fun hide(): Boolean {
        // Takes a synchronous snapshot of the state, so all checks below see the same values.
        val state = withState(issueFilterViewModel) { it }
        // Checks run in this order: fines, people count, amount, then extra numbers 1 to 3. With
        // several half-filled pairs, only the first one's tip is shown.
        if (state.minFine != null && state.maxFine == null) {
            // The tip is formatted with the title of the pair being checked.
            ToastUtil.showFormattedToast(context, resources.getString(R.string.collaboration_issue_input_max_num_tip, resources.getString(R.string.collaboration_chose_fine)))
            return false
        }

        // The second resource tip reports the other missing side. Each pair gets two checks, one
        // for each bound.
        if (state.maxFine != null && state.minFine == null) {
            ToastUtil.showFormattedToast(context, resources.getString(R.string.collaboration_issue_input_min_num_tip, resources.getString(R.string.collaboration_chose_fine)))
            return false
        }

        if (state.minPeopleNum != null && state.maxPeopleNum == null) {
            ToastUtil.showFormattedToast(context, resources.getString(R.string.collaboration_issue_input_max_num_tip, resources.getString(R.string.collaboration_chose_rectification_amount)))
            return false
        }

        if (state.maxPeopleNum != null && state.minPeopleNum == null) {
            ToastUtil.showFormattedToast(context, resources.getString(R.string.collaboration_issue_input_min_num_tip, resources.getString(R.string.collaboration_chose_rectification_amount)))
            return false
        }

        if (state.minAmount != null && state.maxAmount == null) {
            ToastUtil.showFormattedToast(context, resources.getString(R.string.collaboration_issue_input_max_num_tip, resources.getString(R.string.collaboration_chose_amount)))
            return false
        }

        if (state.maxAmount != null && state.minAmount == null) {
            ToastUtil.showFormattedToast(context, resources.getString(R.string.collaboration_issue_input_min_num_tip, resources.getString(R.string.collaboration_chose_amount)))
            return false
        }

        // All three extra number pairs format their tip with the same title, so the message does
        // not say which extra number is incomplete.
        if (state.minExtraNum1 != null && state.maxExtraNum1 == null) {
            ToastUtil.showFormattedToast(context, resources.getString(R.string.collaboration_issue_input_max_num_tip, resources.getString(R.string.collaboration_extra_number)))
            return false
        }

        if (state.maxExtraNum1 != null && state.minExtraNum1 == null) {
            ToastUtil.showFormattedToast(context, resources.getString(R.string.collaboration_issue_input_min_num_tip, resources.getString(R.string.collaboration_extra_number)))
            return false
        }

        if (state.minExtraNum2 != null && state.maxExtraNum2 == null) {
            ToastUtil.showFormattedToast(context, resources.getString(R.string.collaboration_issue_input_max_num_tip, resources.getString(R.string.collaboration_extra_number)))
            return false
        }

        if (state.maxExtraNum2 != null && state.minExtraNum2 == null) {
            ToastUtil.showFormattedToast(context, resources.getString(R.string.collaboration_issue_input_min_num_tip, resources.getString(R.string.collaboration_extra_number)))
            return false
        }

        if (state.minExtraNum3 != null && state.maxExtraNum3 == null) {
            ToastUtil.showFormattedToast(context, resources.getString(R.string.collaboration_issue_input_max_num_tip, resources.getString(R.string.collaboration_extra_number)))
            return false
        }

        if (state.maxExtraNum3 != null && state.minExtraNum3 == null) {
            ToastUtil.showFormattedToast(context, resources.getString(R.string.collaboration_issue_input_min_num_tip, resources.getString(R.string.collaboration_extra_number)))
            return false
        }

        // Reached only when every pair is either complete or empty. A pair with both bounds set
        // becomes "min,max", for example min "10" and max "50" give "10,50".
        if (state.minFine != null && state.maxFine != null) {
            issueFilterCondition?.fines = "${state.minFine},${state.maxFine}"
        }

        // An empty pair leaves the condition field unchanged, so a range set earlier and then
        // cleared in the view model would stay in the condition.
        if (state.minPeopleNum != null && state.maxPeopleNum != null) {
            issueFilterCondition?.num_of_people = "${state.minPeopleNum},${state.maxPeopleNum}"
        }

        if (state.minAmount != null && state.maxAmount != null) {
            issueFilterCondition?.amounts = "${state.minAmount},${state.maxAmount}"
        }

        if (state.minExtraNum1 != null && state.maxExtraNum1 != null) {
            issueFilterCondition?.extra_num_1 = "${state.minExtraNum1},${state.maxExtraNum1}"
        }

        if (state.minExtraNum2 != null && state.maxExtraNum2 != null) {
            issueFilterCondition?.extra_num_2 = "${state.minExtraNum2},${state.maxExtraNum2}"
        }

        if (state.minExtraNum3 != null && state.maxExtraNum3 != null) {
            issueFilterCondition?.extra_num_3 = "${state.minExtraNum3},${state.maxExtraNum3}"
        }
        // Returned after every complete pair has been written; no bound values were checked here
        // beyond being non-null.
        return true
    }

    fun resetFilter() {
        // The view model and the condition are both reset; resetting only one would leave the
        // displayed values and the query out of step.
        issueFilterViewModel.resetState()
        issueFilterCondition?.resetCondition()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are routed by request code. Inside each branch, fieldKey or the returned key
        // chooses the field to update.
        when (requestCode) {
            // 文本/数字输入
            4 -> {
                // Cancelled or failed input returns are ignored, leaving the state as it was.
                if (resultCode == Activity.RESULT_OK) {
                    // This branch uses the key sent back by the input screen rather than fieldKey,
                    // which was last set only by group filter clicks.
                    val keyName = data?.getStringExtra("issue_field_key")
                    val inputData = data?.getStringExtra("issue_field_input_data")
                    when (keyName) {
                        "amounts" -> {
                            // A null result is ignored for numeric keys. Numeric bounds are stored
                            // only in the view model here; hide() later writes them into the
                            // condition.
                            if (inputData != null) {
                                // For a lower bound, the value is accepted only if it does not
                                // exceed the current maximum. With max "100", entering "150" fails
                                // the check, shows a tip and keeps the old minimum.
                                if (boundType == "MIN_VALUE") {
                                    withState(issueFilterViewModel) { state ->
                                        if (state.maxAmount != null) {
                                            if (inputData.toDouble() <= state.maxAmount!!.toDouble()) {
                                                issueFilterViewModel.setMinAmount(inputData)
                                            } else {
                                                ToastUtil.showFormattedToast(context, resources.getString(R.string.collaboration_issue_min_num_illegal))
                                            }
                                        } else {
                                            // If no maximum is set yet, any minimum is accepted.
                                            // The pairing check in hide() then requires the
                                            // maximum before the screen can close.
                                            issueFilterViewModel.setMinAmount(inputData)
                                        }
                                    }
                                } else if (boundType == "MAX_VALUE") {
                                    withState(issueFilterViewModel) { state ->
                                        if (state.minAmount != null) {
                                            // For an upper bound, the value must be at least the
                                            // current minimum. Equal values pass, so "20" and "20"
                                            // make a valid range.
                                            if (inputData.toDouble() >= state.minAmount!!.toDouble()) {
                                                issueFilterViewModel.setMaxAmount(inputData)
                                            } else {
                                                ToastUtil.showFormattedToast(context, resources.getString(R.string.collaboration_issue_max_num_illegal))
                                            }
                                        } else {
                                            issueFilterViewModel.setMaxAmount(inputData)
                                        }
                                    }
                                }
                            }
                        }
                        "desc" -> {
                            // Text results go to both places at once, and a null result becomes an
                            // empty string in the condition.
                            issueFilterViewModel.setDesc(inputData)
                            issueFilterCondition?.desc = inputData ?: ""
                        }
                        "fines" -> {
                            // Fines follow the amount logic exactly, using Double comparison.
                            if (inputData != null) {
                                if (boundType == "MIN_VALUE") {
                                    withState(issueFilterViewModel) { state ->
                                        if (state.maxFine != null) {
                                            if (inputData.toDouble() <= state.maxFine!!.toDouble()) {
                                                issueFilterViewModel.setMinFine(inputData)
                                            } else {
                                                ToastUtil.showFormattedToast(context, resources.getString(R.string.collaboration_issue_min_num_illegal))
                                            }
                                        } else {
                                            issueFilterViewModel.setMinFine(inputData)
                                        }
                                    }
                                } else if (boundType == "MAX_VALUE") {
                                    withState(issueFilterViewModel) { state ->
                                        if (state.minFine != null) {
                                            if (inputData.toDouble() >= state.minFine!!.toDouble()) {
                                                issueFilterViewModel.setMaxFine(inputData)
                                            } else {
                                                ToastUtil.showFormattedToast(context, resources.getString(R.string.collaboration_issue_max_num_illegal))
                                            }
                                        } else {
                                            issueFilterViewModel.setMaxFine(inputData)
                                        }
                                    }
                                }
                            }
                        }
                        "num_of_people" -> {
                            if (inputData != null) {
                                if (boundType == "MIN_VALUE") {
                                    withState(issueFilterViewModel) { state ->
                                        if (state.maxPeopleNum != null) {
                                            if (inputData.toLong() <= state.maxPeopleNum!!.toLong()) {
                                                issueFilterViewModel.setMinPeopleNum(inputData)
                                            } else {
                                                ToastUtil.showFormattedToast(context, resources.getString(R.string.collaboration_issue_min_num_illegal))
                                            }
                                        } else {
                                            issueFilterViewModel.setMinPeopleNum(inputData)
                                        }
                                    }
                                } else if (boundType == "MAX_VALUE") {
                                    withState(issueFilterViewModel) { state ->
                                        if (state.minPeopleNum != null) {
                                            if (inputData.toLong() >= state.minPeopleNum!!.toLong()) {
                                                issueFilterViewModel.setMaxPeopleNum(inputData)
                                            } else {
                                                ToastUtil.showFormattedToast(context, resources.getString(R.string.collaboration_issue_max_num_illegal))
                                            }
                                        } else {
                                            issueFilterViewModel.setMaxPeopleNum(inputData)
                                        }
                                    }
                                }
                            }
                        }
                        "manage_party" -> {
                            // Like the other text keys, this writes to the view model and to the
                            // condition, turning null into an empty string.
                            issueFilterViewModel.setManageParty(inputData)
                            issueFilterCondition?.manage_party = inputData ?: ""
                        }
                        "extra_num_1" -> {
                            // The three extra number keys repeat the people-count logic with their
                            // own state fields and Long comparison.
                            if (inputData != null) {
                                if (boundType == "MIN_VALUE") {
                                    withState(issueFilterViewModel) { state ->
                                        if (state.maxExtraNum1 != null) {
                                            if (inputData.toLong() <= state.maxExtraNum1!!.toLong()) {
                                                issueFilterViewModel.setMinExtraNum1(inputData)
                                            } else {
                                                ToastUtil.showFormattedToast(context, resources.getString(R.string.collaboration_issue_min_num_illegal))
                                            }
                                        } else {
                                            issueFilterViewModel.setMinExtraNum1(inputData)
                                        }
                                    }
                                } else if (boundType == "MAX_VALUE") {
                                    withState(issueFilterViewModel) { state ->
                                        if (state.minExtraNum1 != null) {
                                            if (inputData.toLong() >= state.minExtraNum1!!.toLong()) {
                                                issueFilterViewModel.setMaxExtraNum1(inputData)
                                            } else {
                                                ToastUtil.showFormattedToast(context, resources.getString(R.string.collaboration_issue_max_num_illegal))
                                            }
                                        } else {
                                            issueFilterViewModel.setMaxExtraNum1(inputData)
                                        }
                                    }
                                }
                            }
                        }
                        "extra_num_2" -> {
                            if (inputData != null) {
                                if (boundType == "MIN_VALUE") {
                                    withState(issueFilterViewModel) { state ->
                                        if (state.maxExtraNum2 != null) {
                                            if (inputData.toLong() <= state.maxExtraNum2!!.toLong()) {
                                                issueFilterViewModel.setMinExtraNum2(inputData)
                                            } else {
                                                ToastUtil.showFormattedToast(context, resources.getString(R.string.collaboration_issue_min_num_illegal))
                                            }
                                        } else {
                                            issueFilterViewModel.setMinExtraNum2(inputData)
                                        }
                                    }
                                } else if (boundType == "MAX_VALUE") {
                                    withState(issueFilterViewModel) { state ->
                                        if (state.minExtraNum2 != null) {
                                            if (inputData.toLong() >= state.minExtraNum2!!.toLong()) {
                                                issueFilterViewModel.setMaxExtraNum2(inputData)
                                            } else {
                                                ToastUtil.showFormattedToast(context, resources.getString(R.string.collaboration_issue_max_num_illegal))
                                            }
                                        } else {
                                            issueFilterViewModel.setMaxExtraNum2(inputData)
                                        }
                                    }
                                }
                            }
                        }
                        "extra_num_3" -> {
                            if (inputData != null) {
                                if (boundType == "MIN_VALUE") {
                                    withState(issueFilterViewModel) { state ->
                                        if (state.maxExtraNum3 != null) {
                                            if (inputData.toLong() <= state.maxExtraNum3!!.toLong()) {
                                                issueFilterViewModel.setMinExtraNum3(inputData)
                                            } else {
                                                ToastUtil.showFormattedToast(context, resources.getString(R.string.collaboration_issue_min_num_illegal))
                                            }
                                        } else {
                                            issueFilterViewModel.setMinExtraNum3(inputData)
                                        }
                                    }
                                } else if (boundType == "MAX_VALUE") {
                                    withState(issueFilterViewModel) { state ->
                                        if (state.minExtraNum3 != null) {
                                            if (inputData.toLong() >= state.minExtraNum3!!.toLong()) {
                                                issueFilterViewModel.setMaxExtraNum3(inputData)
                                            } else {
                                                ToastUtil.showFormattedToast(context, resources.getString(R.string.collaboration_issue_max_num_illegal))
                                            }
                                        } else {
                                            issueFilterViewModel.setMaxExtraNum3(inputData)
                                        }
                                    }
                                }
                            }
                        }
                        "extra_str_1" -> {
                            // The extra string results write the view model and the condition
                            // together, in the same way as desc.
                            issueFilterViewModel.setExtraStr1(inputData)
                            issueFilterCondition?.extra_str_1 = inputData ?: ""
                        }
                        "extra_str_2" -> {
                            issueFilterViewModel.setExtraStr2(inputData)
                            issueFilterCondition?.extra_str_2 = inputData ?: ""
                        }
                        "extra_str_3" -> {
                            issueFilterViewModel.setExtraStr3(inputData)
                            issueFilterCondition?.extra_str_3 = inputData ?: ""
                        }
                    }
                }
            }
            // 人员选择
            104 -> {
                // If there is no USER_IDS extra, the id string falls back to
                // SelectPersonActivity.defaultText.
                var selectedUserId = data?.getStringExtra("USER_IDS") ?: SelectPersonActivity.defaultText
                var selectedUserList = data?.getParcelableArrayListExtra<User>("USERS")
                // A null or empty user list leaves every field unchanged, even though
                // selectedUserId was already computed.
                if (selectedUserList != null && !selectedUserList.isEmpty()) {
                    // Display names come from UserManager for the returned list, while the
                    // condition receives the raw id string from the result.
                    val selectedUserNames = UserManager.getInstance().getUserNames(selectedUserList)
                    // fieldKey still holds the key from the click that opened the picker. Because
                    // "manager_id" writes manager_ids, the key and the condition field name differ
                    // here.
                    when (fieldKey) {
                        "manager_id" -> {
                            issueFilterCondition?.manager_ids = selectedUserId
                            issueFilterViewModel.setManagerNames(selectedUserNames)
                        }
                        "sender_id" -> {
                            issueFilterCondition?.sender_ids = selectedUserId
                            issueFilterViewModel.setSenderNames(selectedUserNames)
                        }
                        "recipient_ids" -> {
                            issueFilterCondition?.recipient_ids = selectedUserId
                            issueFilterViewModel.setRecipientNames(selectedUserNames)
                        }
                        "auditor_ids" -> {
                            issueFilterCondition?.auditor_ids = selectedUserId
                            issueFilterViewModel.setAuditorNames(selectedUserNames)
                        }
                    }
                }
            }
            // 区域选择
            131 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A missing extra or a missing intent gives the invalid constant, which is
                    // then both looked up for a name and stored as the area id.
                    val areaId = data?.getLongExtra("AREA_ID", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
                    // The view model gets the full path name for display. If
                    // AreaRepository.instance is null, a null name is passed.
                    issueFilterViewModel.setAreaName(AreaRepository.instance?.getAreaPathNameById(areaId))
                    // The condition holds one area id as a decimal string, for example 42L becomes
                    // "42".
                    issueFilterCondition?.area_ids = areaId.toString()
                }
            }
            // 分类选择
            129 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A missing extra becomes an empty string, which the next check treats as no
                    // selection.
                    val categoryCode = data?.getStringExtra("CATEGORY_KEY") ?: ""
                    if (TextUtils.isEmpty(categoryCode)) {
                        return //未获取到有效的分类key，不更新筛选
                    }
                    // The path name is built from the key for display only. The condition stores
                    // the raw key itself.
                    val categoryPathName = CategoryManager.getInstance().buildPathName(categoryCode)
                    issueFilterViewModel.setCategoryName(categoryPathName)
                    issueFilterCondition?.category_keys = categoryCode
                }
            }
        }
    }

    /**
     * Only the condition changes. rootCategoryIdList reads the new group on the next category
     * click.
     */
    fun setIssueGroupId(groupId: Long) {
        issueFilterCondition?.issue_grp_id = groupId
    }
}
