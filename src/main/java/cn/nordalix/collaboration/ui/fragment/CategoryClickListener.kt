/*
 * Opens the category picker for a click on the category row, then records this field's key on the
 * fragment as the current field.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.building.cache.SelectRouter
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import com.airbnb.epoxy.EpoxyController

class CategoryClickListener(private val field: CollaborationIssueField,
                            private val controller: EpoxyControllerBuilder,
                            model: EpoxyController,
                            state: AddIssueState) : View.OnClickListener {
    override fun onClick(v: View) {
        SelectRouter.startSelectCategory(controller.fragment.activity!!, true, controller.fragment.groupId,
                controller.fragment.issueGroup?.let {
                    listOf(it.root_category_id)
                } ?: listOf(), field.custom_name)
        // Set after the launch call on every click, overwriting any key stored earlier.
        controller.fragment.currentFieldKey = field.key
    }

}
