/*
 * Handles a tap on a field by opening the category picker through SelectRouter. The picker gets
 * the fragment's group id, the issue group's root category and the field's custom name. It then
 * records the field key on the fragment.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.building.cache.SelectRouter
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import com.airbnb.epoxy.EpoxyController

class GroupSelectClickListener(private val field: CollaborationIssueField,
                               private val epoxyController: AddPileColumnFieldBuilder,
                               model: EpoxyController,
                               addIssueState: AddIssueState) : View.OnClickListener {

    override fun onClick(view: View?) {
        val fragment = epoxyController.fragment
        SelectRouter.startSelectCategory(fragment.activity!!,
                false,
                fragment.groupId,
                fragment.issueGroup?.root_category_id?.let { listOf(it) }
                        ?: listOf(),
                field.custom_name)
        fragment.currentFieldKey = field.key
    }
}
