/*
 * Reports the click to VdsAgent through VdsAgent.onClick, then asks the fragment to show its date
 * picker.
 */
package cn.nordalix.building.ui.fragment.issue

import android.view.View

import cn.nordalix.building.ui.epoxy.vm.AddIssueState

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

class TertiaryActionClickListener(
        private val controller: AddIssueEpoxyController,
        addIssueState: AddIssueState
) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        controller.fragment.showDatePicker()
    }
}
