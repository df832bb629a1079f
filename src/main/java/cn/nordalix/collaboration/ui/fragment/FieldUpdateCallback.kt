/*
 * Stores a new custom percent string for one field under field.key in the AddIssueState captured
 * at construction.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState

internal class FieldUpdateCallback(
    private val fragment: AddIssueFragment,
    private val field: CollaborationIssueField,
    private val addIssueState: AddIssueState
) :
        (String) -> Unit {
            override fun invoke(newCustomPercentInfo: String) {
                // writes straight into the state's map, then refreshes the list
                val customPercentInfoTmp = addIssueState.customPercentInfo
                // The same key overwrites any earlier value. The map belongs to the state instance
                // given to the constructor, not to a state read fresh through withState.
                customPercentInfoTmp[field.key] = newCustomPercentInfo
                fragment.recyclerView.e()
            }
        }
