/*
 * Copies an IssueDetailState, concatenating appendDesc onto desc; for example "Crack" plus " wide"
 * gives "Crack wide", and a null desc counts as empty.
 */
package cn.nordalix.building.ui.epoxy.vm

class IssueDetailDescAppend(private val appendDesc: String) : Function1<IssueDetailState, IssueDetailState> {
    override fun invoke(it: IssueDetailState): IssueDetailState = it.copy(desc = StringBuilder().apply { append(it.desc ?: "") }.append(appendDesc).toString())
}
