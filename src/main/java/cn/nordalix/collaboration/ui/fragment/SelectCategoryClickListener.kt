/*
 * Opens category selection for a field when its row is tapped, then records that field's key on
 * the fragment.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.building.cache.SelectRouter
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import com.airbnb.epoxy.EpoxyController
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class SelectCategoryClickListener(
        private val field: CollaborationIssueField,
        private val controller: IssueDetailEpoxyController,
        epoxyController: EpoxyController,
        state: IssueDetailState) : View.OnClickListener {

    @Instrumented
    override fun onClick(v: View) {
        VdsAgent.onClick(this, v)
        // The root categories are a one-item list holding the issue group's root_category_id. When
        // issueGroup is null, an empty list is passed.
        SelectRouter.startSelectCategory(controller.fragment.activity!!,
            true, controller.fragment.groupId,
            controller.fragment.issueGroup?.let { listOf(it.root_category_id) } ?: listOf(),
            field.custom_name)
        // Set after the selection screen is started, on every tap.
        controller.fragment.currentFieldKey = field.key
    }
}
