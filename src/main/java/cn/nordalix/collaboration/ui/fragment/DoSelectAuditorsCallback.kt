/*
 * Called with whether a node way must be chosen before auditors are picked. When it is true, the
 * matching audit setting items are loaded and stored on the fragment first. Otherwise the auditor
 * selection opens at once.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.view.IssuePersonItemViewModel

internal class DoSelectAuditorsCallback(
    private val fragment: AddIssueFragment,
    private val field: CollaborationIssueField,
    private val personModel: IssuePersonItemViewModel
) : (needSelectNodeWay: Boolean) -> Unit {
    override fun invoke(needSelectNodeWay: Boolean) {
        if (needSelectNodeWay) {
            // The selection opens only inside this callback, so it waits until the items have been
            // stored on the fragment.
            fragment.viewModel.getMatchAuditSettingItemList { auditSettingItems ->
                fragment.setAuditSettingItems(auditSettingItems)
                fragment.openAuditorSelection(field, personModel)
            }
        } else {
            fragment.openAuditorSelection(field, personModel)
        }
    }
}
