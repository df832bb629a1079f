/*
 * Stores new content for one custom field. It copies the captured state's custom percent map, puts
 * the content under the field's key and hands the copy to the view model.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import com.airbnb.epoxy.EpoxyController

internal class FieldTextUpdateLambda(private val field: CollaborationIssueField, private val controller: PileColumnEpoxyController, epoxyController: EpoxyController, private val issueDetailState: IssueDetailState) : Function1<String?, Unit> {
    override fun invoke(content: String?) {
        issueDetailState.customPercentInfo.let {
            // Copying leaves the state snapshot's map unchanged. A null content is stored as a
            // null value under the key.
            val customPercentInfo = HashMap(it)
            customPercentInfo.put(field.key, content)
            controller.fragment.issueDetailViewModel.setCustomPercentInfo(customPercentInfo)
        }
    }
}
