/*
 * A Runnable that replays a selection of page 0 through the given listener.
 */
package cn.nordalix.house.ui.activity.issue

internal class PageSelectRunnable(private val listener: PageChangeListener) : Runnable {

    override fun run() {
        listener.onPageSelected(0)
    }
}
