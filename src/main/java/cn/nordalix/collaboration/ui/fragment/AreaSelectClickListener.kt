/*
 * Handles a tap on an issue field by opening the area picker through SelectRouter. The picker gets
 * the fragment's job, group and project ids, the area ids and category key already held in the
 * add-issue state, and the issue group's area id. It then records the field key on the fragment.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.building.cache.SelectRouter
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import com.airbnb.epoxy.EpoxyController

class AreaSelectClickListener(private val field: CollaborationIssueField,
                              private val epoxyController: AddPileColumnFieldBuilder,
                              model: EpoxyController,
                              private val addIssueState: AddIssueState) : View.OnClickListener {

    override fun onClick(view: View?) {
        val fragment = epoxyController.fragment
        // If the fragment has no issue group, the last argument passed is null.
        SelectRouter.startSelectArea(fragment.activity!!,
                false,
                fragment.jobClsId,
                fragment.groupId,
                fragment.projectId,
                addIssueState.areaIds,
                addIssueState.categoryKey,
                fragment.issueGroup?.area_id)
        // The key is stored on the shared fragment, so a later tap on another field overwrites it
        // and only the last picker's field is kept.
        fragment.currentFieldKey = field.key
    }
}
