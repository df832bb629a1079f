/*
 * An Epoxy click listener that passes the clicked person row's model, together with the field
 * bound at construction, to the fragment's doSelectAuditors.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.view.IssuePersonItemView
import cn.nordalix.collaboration.ui.epoxy.view.IssuePersonItemViewModel
import com.airbnb.epoxy.OnModelClickListener

internal class PersonItemClickListener(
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
                // The model is asserted non-null, so a click delivered without a model throws
                // NullPointerException here.
                fragment.doSelectAuditors(field, model!!)
            }
        }
