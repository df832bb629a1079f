/*
 * Opens the category picker for a role-category field and then stores the field key on the
 * fragment. The fragment's group id and the field's custom name go with the request.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.building.cache.SelectRouter
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import com.airbnb.epoxy.EpoxyController
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class SelectRoleCategoryClickListener(
    private val field: CollaborationIssueField,
    private val controller: IssueDetailEpoxyController,
    epoxyController: EpoxyController,
    state: IssueDetailState
) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        // The issue group's root category is sent as a one-item list. When the fragment has no
        // issue group, an empty list is sent.
        SelectRouter.startSelectCategory(
            controller.fragment.activity!!,
            true,
            controller.fragment.groupId,
            controller.fragment.issueGroup?.let { listOf(it.root_category_id) }
                ?: emptyList(),
            field.custom_name
        )
        controller.fragment.currentFieldKey = field.key
    }
}
