/*
 * Takes text from the edit row's audio text callback and stores it for one field in the view
 * model's custom text map.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRow
import com.airbnb.mvrx.withState

internal class TextInputListener(private val fragment: AddIssueFragment, private val field: CollaborationIssueField) :
        BasicIssueEditTextRow.AudioTextListener {
        override fun onAudioText(newResultText: String) {
            withState(fragment.viewModel) { state ->
        val customTextInfoTmp = HashMap(state.customTextInfo)
        customTextInfoTmp[field.key] = newResultText
        fragment.viewModel.setCustomTextInfo(customTextInfoTmp)
            }
        }
    }
