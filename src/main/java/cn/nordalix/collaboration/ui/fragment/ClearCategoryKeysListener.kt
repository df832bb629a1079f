/*
 * Clears the category-keys filter when its filter view reports a reset, by emptying both the view
 * model's category keys and the filter condition's category_keys string.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.view.BasicItemFilterView
import cn.nordalix.collaboration.ui.epoxy.vm.EpoxyController as VmEpoxyController

import com.airbnb.epoxy.EpoxyController

class ClearCategoryKeysListener(field: CollaborationIssueField, private val controller: IssueFilterEpoxyController, modelCollector: EpoxyController, epoxyController: EpoxyController)
    : BasicItemFilterView.OnResetDataListener {
    override fun onReset() {
        // Both stores are looked up through the fragment held by the controller; the view model is
        // cleared first, and the condition is changed only when peekIssueFilterCondition returns
        // non-null.
        IssueFilterFragment.peekIssueFilterViewModel(controller.fragment).updateCategoryKeys(null)
        IssueFilterFragment.peekIssueFilterCondition(controller.fragment)?.category_keys = ""
    }
}
