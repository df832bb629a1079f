/*
 * A Runnable that asks the detail fragment, reached through the Epoxy controller, to rebuild its
 * bottom buttons.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import com.airbnb.epoxy.EpoxyController

class RefreshRunnable(private val controller: IssueDetailEpoxyController,
                      simpleController: EpoxyController,
                      issueDetailState: IssueDetailState) : Runnable {

    override fun run() {
        controller.fragment.setupBottomButtons()
    }
}
