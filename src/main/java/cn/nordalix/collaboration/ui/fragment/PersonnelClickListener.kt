/*
 * Handles a tap on a field by opening a role-based person picker through SelectRouter. The picker
 * gets the fragment's issue group, job and project ids and the field's role ids. It then records
 * the field key on the fragment.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.building.cache.SelectRouter
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import com.airbnb.epoxy.EpoxyController

class PersonnelClickListener(private val field: CollaborationIssueField,
                              private val epoxyController: AddPileColumnFieldBuilder,
                              model: EpoxyController,
                              private val addIssueState: AddIssueState) : View.OnClickListener {

    override fun onClick(view: View?) {
        val fragment = epoxyController.fragment
        SelectRouter.startSelectPersonByRole(fragment.activity!!,
                fragment.issueGroupId,
                true,
                field.custom_name ?: "",
                addIssueState.customPersonInfo[field.key]?.first ?: "",
                fragment.jobClsId,
                fragment.projectId,
                field.extra?.role_ids)
        fragment.currentFieldKey = field.key
    }

}
