/*
 * Writes each new score, null included, to the captured AddIssueState and to the view model
 * through setScore.
 */
package cn.nordalix.building.ui.fragment.issue

import cn.nordalix.building.ui.epoxy.vm.AddIssueState

class ScoreEditTextListener(
        private val controller: AddIssueEpoxyController,
        val addIssueState: AddIssueState
) : Function1<Double?, Unit> {
    override fun invoke(score: Double?) {
        addIssueState.score = score
        controller.fragment.viewModel.setScore(score)
    }
}
