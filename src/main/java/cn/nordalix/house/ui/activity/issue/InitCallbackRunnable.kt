/*
 * A Runnable wrapper that invokes the given InitCallbackAction when it runs.
 */
package cn.nordalix.house.ui.activity.issue

internal class InitCallbackRunnable(private val callback: InitCallbackAction) : Runnable {

    override fun run() {
        callback.invoke()
    }
}
