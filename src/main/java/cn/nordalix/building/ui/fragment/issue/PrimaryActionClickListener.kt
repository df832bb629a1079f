/*
 * Reports the click to VdsAgent, then asks the fragment to select a category.
 * SixthActionClickListener performs the same two steps.
 */
package cn.nordalix.building.ui.fragment.issue

import android.view.View

import cn.nordalix.building.ui.epoxy.vm.AddIssueState

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

class PrimaryActionClickListener(
        private val controller: AddIssueEpoxyController,
        addIssueState: AddIssueState
) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        controller.fragment.selectCategory()
    }
}
