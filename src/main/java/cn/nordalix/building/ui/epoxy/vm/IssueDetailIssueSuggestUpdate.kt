/*
 * Copies an IssueDetailState, replacing only issueSuggest with the captured nullable string.
 */
package cn.nordalix.building.ui.epoxy.vm

class IssueDetailIssueSuggestUpdate(private val issueSuggest: String?) : Function1<IssueDetailState, IssueDetailState> {
    override fun invoke(it: IssueDetailState): IssueDetailState = it.copy(issueSuggest = issueSuggest)
}
