/*
 * Opens a role-filtered person picker for a person field. The picker is seeded with the people
 * already chosen and the fragment's group, job-class and project ids. The field key is then stored
 * on the fragment so the picker's result can be matched to this field.
 */
package cn.nordalix.collaboration.ui.fragment

import android.text.TextUtils
import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.building.cache.SelectRouter
import cn.nordalix.collaboration.ui.epoxy.view.IssuePersonItemView
import cn.nordalix.collaboration.ui.epoxy.view.IssuePersonItemViewModel
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.OnModelClickListener
import com.airbnb.epoxy.EpoxyController

/**
 * 选人
 */
class PersonSelectClickListener(
        private val field: CollaborationIssueField,
        private val parent: EpoxyControllerBuilder,
        model: EpoxyController,
        addIssueState: AddIssueState
) : OnModelClickListener<IssuePersonItemViewModel, IssuePersonItemView> {

    /**
     * The people already chosen come from the clicked model as ids joined by commas. For example,
     * ids 3 and 7 give "3,7". A null personList gives an empty string, and so does an empty list.
     * The title puts the field's custom name into a string resource, and role_ids may be null.
     */
    override fun onClick(itemModel: IssuePersonItemViewModel, issuePersonItemView: IssuePersonItemView, view: View, position: Int) {
        // 项目内根据角色过滤的选人页面
        SelectRouter.startSelectPersonByRole(
                parent.fragment.activity!!,
                parent.fragment.issueGroupId,
                true,
                String.format(parent.fragment.resources.getString(R.string.collaboration_issue_select_person_title), field.custom_name),
                itemModel.personList?.map { it.id }?.run { TextUtils.join(",", this) } ?: "",
                parent.fragment.jobClsId,
                parent.fragment.projectId,
                field.extra?.role_ids
        )
        // Set right after the launch call, so the key is in place when the picker's result is
        // handled.
        parent.fragment.currentFieldKey = field.key
    }
}
