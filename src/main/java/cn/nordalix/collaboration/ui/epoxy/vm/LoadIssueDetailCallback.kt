/*
 * Forwards to the parent's optional onComplete lambda and does nothing when it is null.
 */
package cn.nordalix.collaboration.ui.epoxy.vm

internal class LoadIssueDetailCallback(private val parent: LoadIssueDetailOnSubscribe) :
    () -> Unit {
    override fun invoke() {
        if (parent.onComplete != null) {
            parent.onComplete()
        }
    }

}
