/*
 * Refreshes the current fragment of IssueBatchActivity, if there is one, and then updates which
 * batch actions are visible.
 */
package cn.nordalix.house.ui.activity.issue

internal class InitCallbackAction(private val activity: IssueBatchActivity) : () -> Unit {

    override operator fun invoke() {
        val curFragment = activity.getCurrentFragment()
        if (null != curFragment) {
            curFragment.refreshAll()
        }

        activity.updateActionVisibility()
    }

}
