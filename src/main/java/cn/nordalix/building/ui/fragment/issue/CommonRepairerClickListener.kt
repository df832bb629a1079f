/*
 * Click listener that reports each click to the GrowingIO agent and then runs the fragment's
 * common repairer action.
 */
package cn.nordalix.building.ui.fragment.issue

import android.view.View
import cn.nordalix.building.ui.epoxy.vm.IssueDetailState

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class CommonRepairerClickListener(private val owner: IssueDetailRowBuilder,
                                        state: IssueDetailState,
                                        flag: Boolean) : View.OnClickListener {

    @Instrumented
    override fun onClick(view: View) {
        // Reported first, so the click reaches the agent even if the fragment call throws.
        VdsAgent.onClick(this, view)
        owner.fragment.commonRepairer()
    }
}
