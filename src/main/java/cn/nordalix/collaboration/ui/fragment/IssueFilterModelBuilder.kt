/*
 * Turns the configured issue fields into Epoxy filter rows: one row per recognised field key,
 * added in the order the fields are listed. Each row takes its shown value from the passed
 * issueFilterState. Its listeners copy fragment.viewModel.issueFilterState with one field changed,
 * hand the copy to setIssueFilterState, and in most cases call requestModelBuild so the rows are
 * rebuilt from the new state. Choices that need another screen are opened with the fragment as
 * host, through startActivityForResult, IntentUtils member pickers or a DatePicker dialog. Keys
 * not handled by the when get no row.
 */
package cn.nordalix.collaboration.ui.fragment

import android.content.Intent
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.building.cache.IssueDisplayHelper
import cn.nordalix.collaboration.ui.epoxy.view.BasicItemFilterViewModel
import cn.nordalix.collaboration.ui.epoxy.view.BasicSelectItemFilterViewModel
import cn.nordalix.collaboration.ui.epoxy.view.NumberFilterViewModel
import cn.nordalix.collaboration.ui.epoxy.view.OrderSelectItemFilterViewModel
import cn.nordalix.collaboration.ui.epoxy.view.StatusFilterViewModel
import cn.nordalix.collaboration.ui.epoxy.view.TimeFilterViewModel
import cn.nordalix.collaboration.ui.epoxy.vm.EpoxyController as VmEpoxyController

import com.airbnb.epoxy.EpoxyController

/**
 * 问题列表筛选 Model Controller
 * 根据 issueFilterState 中的字段列表动态生成筛选项 Model
 */
internal class IssueFilterModelBuilder(private val fragment: IssueFilterFragment) {

    /**
     * Adds rows to controller and only reads issueFilterState, for its field list and the values
     * the rows start with. Nothing is added when issueFieldList or its issue_fields is null.
     * Several branches use fragment.context!!, which throws when the context is null, so this must
     * run while the fragment is attached. A key listed twice adds two models with the same id.
     */
    fun buildFilterModels(controller: EpoxyController, issueFilterState : EpoxyController) {
        val issueFieldList = issueFilterState.issueFieldList
        // Listeners read fragment.viewModel.issueFilterState when they fire, not the
        // issueFilterState captured here. So when one field is copied over, changes made to other
        // fields after this build are kept.
        issueFieldList?.issue_fields?.forEach { field ->
            when (field.key) {
                "status" -> {
                    // The status row reports its new value through onDataChangedListener. That
                    // value is stored as statusFilter, and this listener asks for no rebuild.
                    controller.add(StatusFilterViewModel().apply {
                        id("filter_status")
                        customName(field.custom_name)
                        onDataChangedListener {
                            fragment.viewModel.setIssueFilterState(
                                    fragment.viewModel.issueFilterState.copy(
                                            statusFilter = it
                                    ))
                        }
                        filterStatus(issueFilterState.statusFilter)
                    })
                }
                "priority" -> {
                    // The priority options are loaded again on every build. The row stores the id
                    // of the chosen item, so a selected item whose id is "2" is saved as
                    // priorityFilter = "2" and passed back to itemValue on the next build.
                    val priorityItems = IssueDisplayHelper.getPriorityEntries(fragment.context!!)
                    controller.add(BasicSelectItemFilterViewModel().apply {
                        id("filter_priority")
                        customName(field.custom_name)
                        // Saves the chosen id, then rebuilds so itemValue is read again from the
                        // new state.
                        onSelectListener {
                            fragment.viewModel.setIssueFilterState(
                                    fragment.viewModel.issueFilterState.copy(
                                            priorityFilter = it.id
                                    ))
                            controller.requestModelBuild()
                        }
                        // Reset writes an empty string back to priorityFilter and rebuilds, so the
                        // row is drawn from the cleared value.
                        onResetDataListener {
                            fragment.viewModel.setIssueFilterState(
                                    fragment.viewModel.issueFilterState.copy(
                                            priorityFilter = ""
                                    ))
                            controller.requestModelBuild()
                        }
                        itemList(priorityItems)
                        itemValue(issueFilterState.priorityFilter)
                    })
                }
                "order_of_severity" -> {
                    // Same select pattern as the priority row, backed by orderOfSeverityFilter,
                    // with options from getSeverityItems.
                    val orderItems = IssueDisplayHelper.getSeverityItems(fragment.context!!)
                    controller.add(BasicSelectItemFilterViewModel().apply {
                        id("filter_order_of_severity")
                        customName(field.custom_name)
                        // Saves the id of the selected severity item and rebuilds.
                        onSelectListener {
                            fragment.viewModel.setIssueFilterState(
                                    fragment.viewModel.issueFilterState.copy(
                                            orderOfSeverityFilter = it.id
                                    ))
                            controller.requestModelBuild()
                        }
                        // Reset empties orderOfSeverityFilter and rebuilds.
                        onResetDataListener {
                            fragment.viewModel.setIssueFilterState(
                                    fragment.viewModel.issueFilterState.copy(
                                            orderOfSeverityFilter = ""
                                    ))
                            controller.requestModelBuild()
                        }
                        itemList(orderItems)
                        itemValue(issueFilterState.orderOfSeverityFilter)
                    })
                }
                "significance" -> {
                    // The significance options come from getPriorityItems, which is a different
                    // helper from the getPriorityEntries list used by the priority row.
                    val significanceItems = IssueDisplayHelper.getPriorityItems(fragment.context!!)
                    controller.add(BasicSelectItemFilterViewModel().apply {
                        id("filter_significance")
                        customName(field.custom_name)
                        // Saves the selected id as significanceFilter and rebuilds.
                        onSelectListener {
                            fragment.viewModel.setIssueFilterState(
                                    fragment.viewModel.issueFilterState.copy(
                                            significanceFilter = it.id
                                    ))
                            controller.requestModelBuild()
                        }
                        onResetDataListener {
                            fragment.viewModel.setIssueFilterState(
                                    fragment.viewModel.issueFilterState.copy(
                                            significanceFilter = ""
                                    ))
                            controller.requestModelBuild()
                        }
                        itemList(significanceItems)
                        itemValue(issueFilterState.significanceFilter)
                    })
                }
                "stage" -> {
                    // Stage uses the same select pattern, stored in stageFilter, with options from
                    // getStageItems.
                    val stageItems = IssueDisplayHelper.getStageItems(fragment.context!!)
                    controller.add(BasicSelectItemFilterViewModel().apply {
                        id("filter_stage")
                        customName(field.custom_name)
                        onSelectListener {
                            fragment.viewModel.setIssueFilterState(
                                    fragment.viewModel.issueFilterState.copy(
                                            stageFilter = it.id
                                    ))
                            controller.requestModelBuild()
                        }
                        // Reset empties stageFilter and rebuilds.
                        onResetDataListener {
                            fragment.viewModel.setIssueFilterState(
                                    fragment.viewModel.issueFilterState.copy(
                                            stageFilter = ""
                                    ))
                            controller.requestModelBuild()
                        }
                        itemList(stageItems)
                        itemValue(issueFilterState.stageFilter)
                    })
                }
                "level" -> {
                    // 过滤掉 key 为 0 的选项
                    val items = IssueDisplayHelper.toBasicItemsFromValueSets(
                            field.extra?.value_set?.filter { it.key != 0 })
                    // items is null when the field has no extra or no value_set, because the ?.
                    // chain passes that null straight to toBasicItemsFromValueSets. Otherwise it
                    // comes from the remaining value_set entries.
                    controller.add(BasicSelectItemFilterViewModel().apply {
                        id("filter_level")
                        customName(field.custom_name)
                        // Saves the selected level id and rebuilds.
                        onSelectListener {
                            fragment.viewModel.setIssueFilterState(
                                    fragment.viewModel.issueFilterState.copy(
                                            levelFilter = it.id
                                    ))
                            controller.requestModelBuild()
                        }
                        onResetDataListener {
                            fragment.viewModel.setIssueFilterState(
                                    fragment.viewModel.issueFilterState.copy(
                                            levelFilter = ""
                                    ))
                            controller.requestModelBuild()
                        }
                        itemList(items)
                        itemValue(issueFilterState.levelFilter)
                    })
                }
                "sender_id" -> {
                    // The sender row opens a single-choice (TYPE_OF_RADIO) member picker, with
                    // senderIdFilter as the current selection. This listener writes no state; it
                    // only launches the picker with the fragment as host.
                    controller.add(BasicItemFilterViewModel().apply {
                        id("filter_sender_id")
                        customName(field.custom_name)
                        // The picker opens when the callback value is null or the model's own
                        // itemValue is null or empty. Otherwise the tap sets the model's value to
                        // an empty string instead of opening the picker.
                        onStartActivityForResultListener { vm, itemValue ->
                            if (itemValue == null || vm.itemValue()
                                            .isNullOrEmpty()) {
                                val pickerList = vm.getPickerListForSender()
                                IntentUtils.startMembersSelectActivity(
                                        ListPicker.TYPE_OF_RADIO, pickerList,
                                        fragment.viewModel.issueFilterState.senderIdFilter, false,
                                        fragment.viewModel.getCurOrgColor(), fragment)
                            } else {
                                vm.itemValue("")
                            }
                        }
                        // Reset empties senderIdFilter and rebuilds.
                        onResetDataListener {
                            fragment.viewModel.setIssueFilterState(
                                    fragment.viewModel.issueFilterState.copy(
                                            senderIdFilter = ""
                                    ))
                            controller.requestModelBuild()
                        }
                        itemValue(issueFilterState.senderIdFilter)
                    })
                }
                "recipient_ids" -> {
                    // The recipient row uses a multiple-choice (TYPE_OF_CHECKBOX) picker over the
                    // project's members. It is preselected from the viewmodel's
                    // recipientIdFilterList, not from the recipientIdFilter string.
                    controller.add(BasicItemFilterViewModel().apply {
                        id("filter_recipient_ids")
                        customName(field.custom_name)
                        // Only the callback value is tested here: when it is null or empty, the
                        // picker opens.
                        onStartActivityForResultListener { vm, itemValue ->
                            if (itemValue == null || itemValue.isEmpty()) {
                                val pickerList =
                                        vm.getPickerList(fragment.viewModel.projectId)
                                IntentUtils.startMembersSelectActivity(
                                        ListPicker.TYPE_OF_CHECKBOX, pickerList,
                                        fragment.viewModel.recipientIdFilterList.toIntArray(),
                                        false, fragment.viewModel.getCurOrgColor(), fragment)

                            } else {
                                vm.itemValue("")
                            }
                        }
                        onResetDataListener {
                            // The id list is cleared along with the string, so the next picker
                            // launch gets an empty preselection array.
                            fragment.viewModel.recipientIdFilterList.clear()
                            fragment.viewModel.setIssueFilterState(
                                    fragment.viewModel.issueFilterState.copy(
                                            recipientIdFilter = ""
                                    ))
                        }
                        itemValue(issueFilterState.recipientIdFilter)
                    })
                }
                "plan_start_time" -> {
                    // The id is built from the field key, so this row's id is
                    // "filter_time_plan_start_time". The field's custom name goes into title2.
                    controller.add(TimeFilterViewModel().apply {
                        id("filter_time_${field.key}")
                        title2(field.custom_name)
                        // Each tap builds a new DatePicker, passing the live planStartDateRange
                        // from the viewmodel state rather than the snapshot used for this build.
                        filterItem {
                            val planStartDateRange = DatePicker.Builder(true, fragment.viewModel.issueFilterState.planStartDateRange, true).build()
                            // Saves the selected range as planStartDateRange, then rebuilds so
                            // startTime and endTime are read again.
                            planStartDateRange.addOnValueSelectedListener {
                                fragment.viewModel.setIssueFilterState(
                                        fragment.viewModel.issueFilterState.copy(
                                                planStartDateRange = it))
                                controller.requestModelBuild()
                            }
                            // The dialog is shown on the parent fragment manager, not on the
                            // fragment's own child manager.
                            planStartDateRange.show(fragment.parentFragmentManager, DatePicker.TAG)
                        }
                        // Clearing stores an empty IntArray, not null, as the range.
                        onFilterChangeListener {
                            fragment.viewModel.setIssueFilterState(
                                    fragment.viewModel.issueFilterState.copy(
                                            planStartDateRange = intArrayOf()
                                    ))
                            controller.requestModelBuild()
                        }
                        // The start and end shown come from planStartStartValue and
                        // planStartEndValue of the passed state.
                        startTime(issueFilterState.planStartStartValue)
                        endTime(issueFilterState.planStartEndValue)
                    })
                }
                "plan_end_time" -> {
                    // Same flow as the plan start row, but bound to planEndDateRange. Its id
                    // becomes "filter_time_plan_end_time".
                    controller.add(TimeFilterViewModel().apply {
                        id("filter_time_${field.key}")
                        title2(field.custom_name)
                        filterItem {
                            val planEndDateRange = DatePicker.Builder(true, fragment.viewModel.issueFilterState.planEndDateRange, true).build()
                            // Saves the chosen end-time range and rebuilds.
                            planEndDateRange.addOnValueSelectedListener {
                                fragment.viewModel.setIssueFilterState(
                                        fragment.viewModel.issueFilterState.copy(
                                                planEndDateRange = it
                                        ))
                                controller.requestModelBuild()
                            }
                            planEndDateRange.show(fragment.parentFragmentManager, DatePicker.TAG)
                        }
                        // Clearing stores an empty IntArray for planEndDateRange and rebuilds.
                        onFilterChangeListener {
                            fragment.viewModel.setIssueFilterState(
                                    fragment.viewModel.issueFilterState.copy(
                                            planEndDateRange = intArrayOf()
                                    ))
                            controller.requestModelBuild()
                        }
                        startTime(issueFilterState.planEndStartValue)
                        endTime(issueFilterState.planEndEndValue)
                    })
                }
                "num_of_people" -> {
                    // This numeric filter is kept in two parts: a comparison symbol
                    // (numOfPeopleFilterSymbol) and the typed text (numOfPeopleFilterStr). The
                    // suffix and value shown are read from the passed state.
                    controller.add(NumberFilterViewModel().apply {
                        id("filter_num_of_people")
                        customName(field.custom_name)
                        // Choosing a symbol stores its id and also empties the typed text, so a
                        // number typed under the old symbol is dropped. For example, with "10"
                        // entered, picking another symbol leaves numOfPeopleFilterStr = "".
                        onValueSelectListener {
                            fragment.viewModel.setIssueFilterState(
                                    fragment.viewModel.issueFilterState.copy(
                                            numOfPeopleFilterSymbol = it.id,
                                            numOfPeopleFilterStr = ""
                                    ))
                            controller.requestModelBuild()
                        }
                        // Every text change is stored as given and triggers a rebuild.
                        onValueChangeListener {
                            fragment.viewModel.setIssueFilterState(
                                    fragment.viewModel.issueFilterState.copy(
                                            numOfPeopleFilterStr = it
                                    ))
                            controller.requestModelBuild()
                        }
                        suffix(issueFilterState.numOfPeopleSuffix)
                        value(issueFilterState.numOfPeopleValue)
                    })
                }
                "fines" -> {
                    // Same symbol-plus-text pattern as num_of_people, stored in finesFilterSymbol
                    // and finesFilterStr.
                    controller.add(NumberFilterViewModel().apply {
                        id("filter_fines")
                        customName(field.custom_name)
                        // A new symbol resets finesFilterStr to empty, just as for the other
                        // numeric rows.
                        onValueSelectListener {
                            fragment.viewModel.setIssueFilterState(
                                    fragment.viewModel.issueFilterState.copy(
                                            finesFilterSymbol = it.id,
                                            finesFilterStr = ""
                                    ))
                            controller.requestModelBuild()
                        }
                        onValueChangeListener {
                            fragment.viewModel.setIssueFilterState(
                                    fragment.viewModel.issueFilterState.copy(
                                            finesFilterStr = it
                                    ))
                            controller.requestModelBuild()
                        }
                        suffix(issueFilterState.finesSuffix)
                        value(issueFilterState.finesValue)
                    })
                }
                "amounts" -> {
                    // Same symbol-plus-text pattern for amounts. Its suffix is read from
                    // unitSuffix.
                    controller.add(NumberFilterViewModel().apply {
                        id("filter_amounts")
                        customName(field.custom_name)
                        // A new symbol empties amountFilterStr, so the user has to type the amount
                        // again.
                        onValueSelectListener {
                            fragment.viewModel.setIssueFilterState(
                                    fragment.viewModel.issueFilterState.copy(
                                            amountFilterSymbol = it.id,
                                            amountFilterStr = ""
                                    ))
                            controller.requestModelBuild()
                        }
                        onValueChangeListener {
                            fragment.viewModel.setIssueFilterState(
                                    fragment.viewModel.issueFilterState.copy(
                                            amountFilterStr = it
                                    ))
                            controller.requestModelBuild()
                        }
                        suffix(issueFilterState.unitSuffix)
                        value(issueFilterState.amountValue)
                    })
                }
                "desc" -> {
                    // A free-text filter edited on EditIssueFieldActivity. The intent carries the
                    // project id, the field key, the current descFilter and the custom name.
                    // Because it is started on the fragment, the result comes back to the fragment
                    // under the EDIT_ISSUE_FIELD request code.
                    controller.add(BasicItemFilterViewModel().apply {
                        id("filter_desc")
                        customName(field.custom_name)
                        onStartActivityForResultListener { vm, itemValue ->
                            if (itemValue == null || vm.itemValue()
                                            .isNullOrEmpty()) {
                                // fragment.context!! throws if the fragment is detached when the
                                // row is tapped.
                                fragment.startActivityForResult(
                                        Intent(fragment.context!!,
                                                EditIssueFieldActivity::class.java).apply {
                                            putExtra(
                                                    EditIssueFieldActivity.PROJECT_ID,
                                                    fragment.viewModel.projectId)
                                            putExtra(
                                                    EditIssueFieldActivity.FIELD_KEY,
                                                    field.key)
                                            putExtra(
                                                    EditIssueFieldActivity.FIELD_VALUE,
                                                    fragment.viewModel.issueFilterState.descFilter)
                                            putExtra(EditIssueFieldActivity.CUSTOM_NAME,
                                                    field.custom_name)
                                        },
                                        ActivityRequestCode.EDIT_ISSUE_FIELD.code
                                )
                            } else {
                                vm.itemValue("")
                            }
                        }
                        // Reset empties descFilter and rebuilds.
                        onResetDataListener {
                            fragment.viewModel.setIssueFilterState(
                                    fragment.viewModel.issueFilterState.copy(
                                            descFilter = ""
                                    ))
                            controller.requestModelBuild()
                        }
                        itemValue(issueFilterState.descFilter)

                    })
                }
                "area_id" -> {
                    // The area row opens JobClassListActivity with IS_ONLY_SELECT_END and
                    // IS_ALLOW_EDIT both false, and passes areaIdFilter as the selected id. The
                    // result returns to the fragment under the SELECT_JOB_CLASS code.
                    controller.add(BasicItemFilterViewModel().apply {
                        id("filter_area")
                        customName(field.custom_name)
                        // This listener has no else branch, so a tap while a value is set does
                        // nothing. Only onResetDataListener clears this filter.
                        onStartActivityForResultListener { vm, itemValue ->
                            if (itemValue == null || vm.itemValue()
                                            .isNullOrEmpty()) {
                                // The intent takes fragment.activity as its context, where the
                                // desc row uses fragment.context!!.
                                fragment.startActivityForResult(Intent(
                                        fragment.activity,
                                        JobClassListActivity::class.java).apply {
                                    putExtra(DataExtra.PROJECT_ID,
                                            fragment.viewModel.projectId)
                                    putExtra(JobClassListActivity.IS_ONLY_SELECT_END, false)
                                    putExtra(DataExtra.SELECTED_JOB_CLASS_ID,
                                            fragment.viewModel.issueFilterState.areaIdFilter)
                                    putExtra(DataExtra.TITLE,
                                            fragment.getString(R.string.action_area))
                                    putExtra(DataExtra.IS_ALLOW_EDIT, false)
                                }, ActivityRequestCode.SELECT_JOB_CLASS.code)
                            }
                        }
                        // Reset empties areaIdFilter and rebuilds.
                        onResetDataListener {
                            fragment.viewModel.setIssueFilterState(
                                    fragment.viewModel.issueFilterState.copy(
                                            areaIdFilter = ""
                                    ))
                            controller.requestModelBuild()
                        }
                        itemValue(issueFilterState.areaIdFilter)

                    })
                }
                "category_key" -> {
                    // Check items are picked in IssueFieldPickActivity. The selection is preset
                    // from the viewmodel's categoryKeyList, passed as ID_LIST, and the result
                    // returns under the FILTER_PICK_CHECK_ITEMS code.
                    controller.add(BasicItemFilterViewModel().apply {
                        // The model id is "filter_check_item" rather than being taken from the
                        // field key.
                        id("filter_check_item")
                        customName(field.custom_name)
                        onStartActivityForResultListener { vm, itemValue ->
                            if (itemValue == null || vm.itemValue()
                                            .isNullOrEmpty()) {
                                fragment.startActivityForResult(Intent(
                                        fragment.activity,
                                        IssueFieldPickActivity::class.java).apply {
                                    putExtra(DataExtra.PROJECT_ID,
                                            fragment.viewModel.projectId)
                                    putExtra(DataExtra.TITLE,
                                            fragment.getString(R.string.check_item))
                                    putExtra(DataExtra.ID_LIST,
                                            fragment.viewModel.categoryKeyList.toIntArray())
                                }, ActivityRequestCode.FILTER_PICK_CHECK_ITEMS.code)
                            } else {
                                vm.itemValue("")
                            }
                        }
                        onResetDataListener {
                            // categoryKeyList is cleared along with the string, so the next pick
                            // is sent an empty ID_LIST.
                            fragment.viewModel.categoryKeyList.clear()
                            fragment.viewModel.setIssueFilterState(
                                    fragment.viewModel.issueFilterState.copy(
                                            categoryKeyFilter = ""
                                    ))
                            controller.requestModelBuild()
                        }
                        itemValue(issueFilterState.categoryKeyFilter)

                    })
                }
                "manage_party"->{
                    // The manage party filter is edited on EditCustomName. That activity gets the
                    // project id, the field key and the current managePartyFilter, but no custom
                    // name.
                    controller.add(BasicItemFilterViewModel().apply {
                        id("filter_manage_party")
                        customName(field.custom_name)
                        onStartActivityForResultListener { vm, itemValue ->
                            if (itemValue == null || vm.itemValue().isNullOrEmpty()) {
                                // The result comes back to the fragment under the EDIT_CUSTOM_NAME
                                // request code.
                                fragment.startActivityForResult(
                                        Intent(fragment.context!!, EditCustomName::class.java).apply {
                                            putExtra(EditCustomName.PROJECT_ID, fragment.viewModel.projectId)
                                            putExtra(EditCustomName.FIELD_KEY, field.key)
                                            putExtra(EditCustomName.FIELD_VALUE, fragment.viewModel.issueFilterState.managePartyFilter)
                                        },
                                        ActivityRequestCode.EDIT_CUSTOM_NAME.code
                                )
                            } else {
                                vm.itemValue("")
                            }
                        }
                        // Reset empties managePartyFilter and rebuilds.
                        onResetDataListener {
                            fragment.viewModel.setIssueFilterState(fragment.viewModel.issueFilterState.copy(
                                    managePartyFilter = ""
                            ))
                            controller.requestModelBuild()
                        }
                        itemValue(issueFilterState.managePartyFilter)
                    })
                }

                "manager_id"->{
                    // The manager row opens a single-choice member picker, with managerIdFilter as
                    // its current selection.
                    controller.add(BasicItemFilterViewModel().apply {
                        id("filter_manager_id")
                        customName(field.custom_name)
                        onStartActivityForResultListener { vm, itemValue ->
                            if (itemValue == null || vm.itemValue()
                                            .isNullOrEmpty()) {
                                val pickerList = vm.getPickerListForSender()
                                val senderId = fragment.viewModel.issueFilterState.senderIdFilter
                                // While a sender filter is set, one more Picker built from 0 and
                                // MagicStrUtils.AUTHOR_SENDER is appended, so the list returned by
                                // getPickerListForSender has to be mutable.
                                if (!senderId.isNullOrEmpty()){
                                    pickerList.add(Picker(0, MagicStrUtils.AUTHOR_SENDER))
                                }
                                IntentUtils.startMembersSelectActivity(ListPicker.TYPE_OF_RADIO,pickerList, fragment.viewModel.issueFilterState.managerIdFilter, false,fragment.viewModel.getCurOrgColor(), fragment)
                            } else {
                                vm.itemValue("")
                            }
                        }
                        // Reset empties managerIdFilter and rebuilds.
                        onResetDataListener {
                            fragment.viewModel.setIssueFilterState(fragment.viewModel.issueFilterState.copy(
                                    managerIdFilter = ""
                            ))
                            controller.requestModelBuild()
                        }
                        itemValue(issueFilterState.managerIdFilter)
                    })
                }
                "auditor_ids"->{
                    // Unlike recipient_ids, the checked ids are kept in the state itself as
                    // auditorIdFilterList, and that list seeds the checkbox picker.
                    controller.add(BasicItemFilterViewModel().apply {
                        id("filter_auditor_ids")
                        customName(field.custom_name)
                        onStartActivityForResultListener { vm, itemValue ->
                            if (itemValue == null || itemValue.isNullOrEmpty()) {
                                val pickerList = vm.getPickerList(
                                        fragment.viewModel.projectId)
                                IntentUtils.startMembersSelectActivity(
                                        ListPicker.TYPE_OF_CHECKBOX,
                                        pickerList,
                                        fragment.viewModel.issueFilterState.auditorIdFilterList.toIntArray(),
                                        false, fragment.viewModel.getCurOrgColor(), fragment)

                            } else {
                                vm.itemValue("")
                            }
                        }
                        onResetDataListener {
                            // Reset replaces the string and the id list in a single copy. It uses
                            // a new empty list rather than clearing the old one, so earlier state
                            // objects that still hold the old list are left unchanged.
                            fragment.viewModel.setIssueFilterState(fragment.viewModel.issueFilterState.copy(
                                    auditorIdFilter = "",
                                    auditorIdFilterList = mutableListOf()
                            ))
                        }
                        itemValue(issueFilterState.auditorIdFilter)
                    })
                }

                "order"->{
                    // The order options arrive as a map from id to text, built by getOrderMap.
                    val orderMap = IssueDisplayHelper.getOrderMap(fragment.context!!)
                    controller.add(OrderSelectItemFilterViewModel().apply {
                        id("filter_order")
                        customName(field.custom_name)
                        // Only the second callback argument is kept, stored via toString(). For
                        // example, a value of 3 is saved as orderFilter = "3".
                        onSelectListener { s, value ->
                            fragment.viewModel.setIssueFilterState(fragment.viewModel.issueFilterState.copy(
                                    orderFilter = value.toString()
                            ))
                            controller.requestModelBuild()
                        }
                        onResetDataListener {
                            fragment.viewModel.setIssueFilterState(fragment.viewModel.issueFilterState.copy(
                                    orderFilter = ""
                            ))
                            controller.requestModelBuild()
                        }
                        itemIdToItemTextMap(orderMap)
                        // The stored orderFilter string is handed back to the row as its current
                        // value.
                        itemValueStr(issueFilterState.orderFilter)

                    })
                }

                "extra_num_1"->{
                    // Same symbol-plus-text numeric pattern, bound to extraNum1FilterSymbol and
                    // extraNum1FilterStr.
                    controller.add(NumberFilterViewModel().apply {
                        id("filter_extra_num_1")
                        customName(field.custom_name)
                        // A new symbol empties extraNum1FilterStr before the rebuild.
                        onValueSelectListener {
                            fragment.viewModel.setIssueFilterState(
                                    fragment.viewModel.issueFilterState.copy(
                                            extraNum1FilterSymbol = it.id,
                                            extraNum1FilterStr = ""
                                    ))
                            controller.requestModelBuild()
                        }
                        onValueChangeListener {
                            fragment.viewModel.setIssueFilterState(
                                    fragment.viewModel.issueFilterState.copy(
                                            extraNum1FilterStr = it
                                    ))
                            controller.requestModelBuild()
                        }
                        suffix(issueFilterState.extraNum1Suffix)
                        value(issueFilterState.extraNum1Value)
                    })
                }

                "extra_num_2"->{
                    // Same numeric pattern for the second extra number, using the extraNum2
                    // fields.
                    controller.add(NumberFilterViewModel().apply {
                        id("filter_extra_num_2")
                        customName(field.custom_name)
                        // A new symbol empties extraNum2FilterStr before the rebuild.
                        onValueSelectListener {
                            fragment.viewModel.setIssueFilterState(
                                    fragment.viewModel.issueFilterState.copy(
                                            extraNum2FilterSymbol = it.id,
                                            extraNum2FilterStr = ""
                                    ))
                            controller.requestModelBuild()
                        }
                        onValueChangeListener {
                            fragment.viewModel.setIssueFilterState(
                                    fragment.viewModel.issueFilterState.copy(
                                            extraNum2FilterStr = it
                                    ))
                            controller.requestModelBuild()
                        }
                        suffix(issueFilterState.extraNum2Suffix)
                        value(issueFilterState.extraNum2Value)
                    })
                }

                "extra_num_3"->{
                    // Same numeric pattern for the third extra number, using the extraNum3 fields.
                    controller.add(NumberFilterViewModel().apply {
                        id("filter_extra_num_3")
                        customName(field.custom_name)
                        onValueSelectListener {
                            fragment.viewModel.setIssueFilterState(
                                    fragment.viewModel.issueFilterState.copy(
                                            extraNum3FilterSymbol = it.id,
                                            extraNum3FilterStr = ""
                                    ))
                            controller.requestModelBuild()
                        }
                        // The typed text is saved to extraNum3FilterStr on every change, and the
                        // rows are rebuilt.
                        onValueChangeListener {
                            fragment.viewModel.setIssueFilterState(
                                    fragment.viewModel.issueFilterState.copy(
                                            extraNum3FilterStr = it
                                    ))
                            controller.requestModelBuild()
                        }
                        suffix(issueFilterState.extraNum3Suffix)
                        value(issueFilterState.extraNum3Value)
                    })
                }


                "extra_str_1"->{
                    // Edited in EditIssueFieldDialogActivity using DataExtra keys, and the result
                    // returns under the EDIT_ISSUE_FIELD_DIALOG code.
                    controller.add(BasicItemFilterViewModel().apply {
                        id("filter_extra_str_1")
                        customName(field.custom_name)
                        // Only the callback value is tested: when it is null or empty, the dialog
                        // opens. Otherwise the model's value is set to an empty string.
                        onStartActivityForResultListener { vm, itemValue ->
                            if (itemValue == null || itemValue.isEmpty()) {
                                val intent = Intent(fragment.context, EditIssueFieldDialogActivity::class.java).apply {
                                    putExtra(DataExtra.PROJECT_ID, fragment.viewModel.projectId)
                                    putExtra(DataExtra.FIELD_KEY, field.key)
                                    putExtra(DataExtra.FIELD_VALUE, fragment.viewModel.issueFilterState.extraStr1Filter)
                                    putExtra(DataExtra.CUSTOM_NAME,field.custom_name)
                                }
                                fragment.startActivityForResult(intent, ActivityRequestCode.EDIT_ISSUE_FIELD_DIALOG.code)
                            } else {
                                vm.itemValue("")
                            }
                        }
                        // Reset empties extraStr1Filter and rebuilds.
                        onResetDataListener {
                            fragment.viewModel.setIssueFilterState(
                                    fragment.viewModel.issueFilterState.copy(
                                            extraStr1Filter = ""
                                    ))
                            controller.requestModelBuild()
                        }
                        itemValue(issueFilterState.extraStr1Filter)
                    })
                }

                "extra_str_2"->{
                    // A single-choice picker over the project's members, preselected with
                    // extraStr2Filter. A tap while a value is set empties the model's value
                    // instead of opening the picker.
                    controller.add(BasicItemFilterViewModel().apply {
                        id("filter_extra_str_2")
                        customName(field.custom_name)
                        onStartActivityForResultListener { vm, itemValue ->
                            if (itemValue == null || vm.itemValue()
                                            .isNullOrEmpty()) {
                                IntentUtils.startMembersSelectActivity(ListPicker.TYPE_OF_RADIO,vm.getPickerList(fragment.viewModel.projectId), fragment.viewModel.issueFilterState.extraStr2Filter, false,fragment.viewModel.getCurOrgColor(), fragment)
                            } else {
                                vm.itemValue("")
                            }
                        }
                        onResetDataListener {
                            fragment.viewModel.setIssueFilterState(
                                    fragment.viewModel.issueFilterState.copy(
                                            extraStr2Filter = ""
                                    ))
                            controller.requestModelBuild()
                        }
                        itemValue(issueFilterState.extraStr2Filter)
                    })
                }

                "extra_str_3"->{
                    // Same single-choice member picker as extra_str_2, preselected with
                    // extraStr3Filter.
                    controller.add(BasicItemFilterViewModel().apply {
                        id("filter_extra_str_3")
                        customName(field.custom_name)
                        onStartActivityForResultListener { vm, itemValue ->
                            if (itemValue == null || vm.itemValue()
                                            .isNullOrEmpty()) {
                                IntentUtils.startMembersSelectActivity(ListPicker.TYPE_OF_RADIO,vm.getPickerList(fragment.viewModel.projectId), fragment.viewModel.issueFilterState.extraStr3Filter, false,fragment.viewModel.getCurOrgColor(), fragment)
                            } else {
                                vm.itemValue("")
                            }
                        }
                        // Reset empties extraStr3Filter and rebuilds.
                        onResetDataListener {
                            fragment.viewModel.setIssueFilterState(
                                    fragment.viewModel.issueFilterState.copy(
                                            extraStr3Filter = ""
                                    ))
                            controller.requestModelBuild()
                        }
                        itemValue(issueFilterState.extraStr3Filter)
                    })
                }

                else -> {
                }
            }
        }

    }
}
