/*
 * Opens category selection through SelectRouter when a field is picked in the filter, passing the
 * fragment's group id, its root category id list and the field's custom name.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.building.cache.SelectRouter
import cn.nordalix.collaboration.ui.epoxy.vm.IssueFilterState
import cn.nordalix.widget.filter.OnClearListener
import com.airbnb.epoxy.EpoxyController

internal class FieldPickerListener(
    private val field: CollaborationIssueField,
    private val controller: FilterEpoxyController,
    builder: EpoxyController,
    state: IssueFilterState
) : OnClearListener {

    override fun onFieldPicked() {
        // activity!! requires the fragment to be attached to an activity; if it is not, this call
        // throws a NullPointerException.
        SelectRouter.startSelectCategory(
            controller.fragment.activity!!,
            false,
            controller.fragment.groupId,
            controller.fragment.rootCategoryIdList,
            field.custom_name
        )
    }
}
