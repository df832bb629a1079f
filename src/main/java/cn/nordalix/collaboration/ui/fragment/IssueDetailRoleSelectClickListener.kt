/*
 * Starts a person-by-role picker for one custom field. It passes the field's name, the first part
 * of any selection already stored under the field key in the shared state (or an empty string),
 * and the field's role_ids. It then records the field key on the fragment.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.building.cache.SelectRouter
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import com.airbnb.epoxy.EpoxyController

internal class IssueDetailRoleSelectClickListener(
        private val field: CollaborationIssueField,
        private val modelFragment: IssueDetailEpoxyController,
        epoxyModel: EpoxyController,
        private val state: IssueDetailState
) : View.OnClickListener {

    override fun onClick(v: View) {
        SelectRouter.startSelectPersonByRole(
                modelFragment.fragment.activity!!,
                modelFragment.fragment.issueGroupId,
                true,
                field.custom_name ?: "",
                state.customPersonInfo[field.key]?.first ?: "",
                modelFragment.fragment.jobClsId,
                modelFragment.fragment.projectId,
                field.extra?.role_ids
        )
        // The key is stored on the fragment, after the launch call returns, so that code there can
        // tell which field the picker was opened for.
        modelFragment.fragment.currentFieldKey = field.key
    }
}
