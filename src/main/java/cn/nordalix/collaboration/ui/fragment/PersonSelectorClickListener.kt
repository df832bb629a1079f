/*
 * When a person row is clicked, reads the add-issue state and opens the role-based person
 * selector. The selector's title is a string resource formatted with the field's custom name. The
 * fragment is then told which field the pick belongs to.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.building.cache.SelectRouter
import cn.nordalix.collaboration.ui.epoxy.view.IssuePersonItemView
import cn.nordalix.collaboration.ui.epoxy.view.IssuePersonItemViewModel
import com.airbnb.epoxy.OnModelClickListener
import com.airbnb.mvrx.withState

internal class PersonSelectorClickListener(
    private val fragment: AddIssueFragment,
    private val field: CollaborationIssueField
) :
        OnModelClickListener<IssuePersonItemViewModel, IssuePersonItemView> {
            override fun onClick(
                model: IssuePersonItemViewModel?,
                parentView: IssuePersonItemView?,
                clickedView: View?,
                position: Int
            ) {
                withState(fragment.addIssueViewModel) {
                    // The activity is asserted non-null, so a click on a detached fragment throws.
                    val context = fragment.activity!!
                    // The manager argument is the first manager's id as a string. It falls back to
                    // an empty string when there is no manager list, the list has no first entry
                    // or that entry has no id. The role ids come from the field's extra and may be
                    // null.
                    SelectRouter.startSelectPersonByRole(
                        context,
                        fragment.issueGroupId,
                        false,
                        String.format(
                            fragment.resources.getString(R.string.collaboration_issue_select_person_title),
                            field.custom_name
                        ),
                        it.managerInfo?.getOrNull(0)?.id?.toString() ?: "",
                        fragment.jobClsId,
                        fragment.projectId,
                        field.extra?.role_ids
                    )
                    // The key is stored after the selector has been started. A later click on
                    // another field's row overwrites it.
                    fragment.currentFieldKey = field.key
                }
            }
        }
