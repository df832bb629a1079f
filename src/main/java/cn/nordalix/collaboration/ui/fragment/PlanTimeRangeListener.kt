/*
 * Opens the shared date range bottom dialog for a plan time field when the clear callback fires.
 * It records the field key on the filter fragment first, then shows the dialog returned by
 * peekCalendarRangeFragment through the fragment's child fragment manager, and finally reports the
 * same dialog for tracking.
 */
package cn.nordalix.collaboration.ui.fragment

import androidx.fragment.app.DialogFragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.EpoxyController as VmEpoxyController
import cn.nordalix.publicui.ui.fragment.SelectDateRangeBottomDialogFragment
import cn.nordalix.widget.filter.OnClearListener

import com.airbnb.epoxy.EpoxyController
import com.growingio.android.sdk.autoburry.VdsAgent

class PlanTimeRangeListener(private val field: CollaborationIssueField, private val controller: IssueFilterEpoxyController, modelCollector: EpoxyController, epoxyController: EpoxyController)
    : OnClearListener {
    override fun onClear() {
        // Storing the key before showing the dialog tells the fragment which plan time field the
        // shared range dialog belongs to.
        controller.fragment.fieldKey = field.key
        val rangeFragment: DialogFragment = IssueFilterFragment.peekCalendarRangeFragment(controller.fragment)
        val childFragmentManager = controller.fragment.childFragmentManager
        // This tag is reused for the show call and the tracking call, so both refer to the same
        // dialog entry.
        val tag = SelectDateRangeBottomDialogFragment.TAG
        rangeFragment.show(childFragmentManager, tag)
        // let the GrowingIO SDK track the shown dialog
        VdsAgent.showDialogFragment(rangeFragment, childFragmentManager, tag)
    }
}
