/*
 * Runnable that, when run, makes the controller's fragment set up its bottom buttons.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import com.airbnb.epoxy.EpoxyController

internal class SetupBottomButtonsRunnable(private val controller: PileColumnEpoxyController, epoxyController: EpoxyController, issueDetailState: IssueDetailState) : Runnable {
    override fun run() {
        controller.fragment.setupBottomButtons()
    }
}
