/*
 * Opens the area picker when the row is clicked, passing the fragment's job class, group and
 * project ids with the state's current area ids and category key, then marks this field as the one
 * being edited.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.building.cache.SelectRouter
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import com.airbnb.epoxy.EpoxyController

class AreaClickListener(private val field: CollaborationIssueField,
                        private val controller: EpoxyControllerBuilder,
                        model: EpoxyController,
                        private val state: AddIssueState) : View.OnClickListener {

    override fun onClick(v: View) {
        // The issue group's area id is passed as null when the fragment has no issue group, and
        // activity!! throws if the fragment is not attached.
        SelectRouter.startSelectArea(controller.fragment.activity!!, false, controller.fragment.jobClsId, controller.fragment.groupId, controller.fragment.projectId, state.areaIds, state.categoryKey, controller.fragment.issueGroup?.area_id)
        // The fragment holds a single current key, so each click replaces the key left by an
        // earlier pick.
        controller.fragment.currentFieldKey = field.key
    }
}
