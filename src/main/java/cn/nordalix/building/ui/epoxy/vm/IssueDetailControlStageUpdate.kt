/*
 * Copies an IssueDetailState, setting control_stage to the captured value, which may be null.
 */
package cn.nordalix.building.ui.epoxy.vm

class IssueDetailControlStageUpdate(private val controlStage: String?) : Function1<IssueDetailState, IssueDetailState> {
    override fun invoke(it: IssueDetailState): IssueDetailState = it.copy(control_stage = controlStage)
}
