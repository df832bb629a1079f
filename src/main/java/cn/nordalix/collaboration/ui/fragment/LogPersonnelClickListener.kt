/*
 * Starts a person picker filtered by the field's role ids. The picker is scoped by the fragment's
 * issue group, job class and project, and the person already stored for this field is preset.
 * Afterwards it records field.key in the fragment's selectedFieldKey.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.building.cache.SelectRouter
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueLogState
import com.airbnb.epoxy.EpoxyController
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class LogPersonnelClickListener(
    private val field: CollaborationIssueField,
    private val epoxyController: AddIssueLogFieldsBuilder,
    epoxyController2: EpoxyController,
    private val state: AddIssueLogState
) : View.OnClickListener {

    @Instrumented
    override fun onClick(view: View?) {
        VdsAgent.onClick(this, view)
        val activity = epoxyController.fragment.activity!!
        val groupId = epoxyController.fragment.issueGroupId
        val title = field.custom_name ?: ""
        // customPersonInfo holds a pair per field key, and its first element is the preset. A
        // field with nothing stored passes an empty string, just as a missing custom_name gives an
        // empty title.
        val presetPerson = state.customPersonInfo[field.key]?.first ?: ""
        val jobId = epoxyController.fragment.jobClsId
        val projectId = epoxyController.fragment.projectId
        val roleIds = field.extra?.role_ids
        SelectRouter.startSelectPersonByRole(
            activity, groupId, true, title, presetPerson, jobId, projectId, roleIds
        )
        
        // Only one key is held, so opening another personnel field replaces the earlier one.
        epoxyController.fragment.selectedFieldKey = field.key
    }
}
