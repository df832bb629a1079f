/*
 * Keeps IssueBatchActivity in step with its ViewPager. On each page selection, the matching tab is
 * selected, action visibility is updated, and then the current fragment, if any, refreshes. Scroll
 * callbacks do nothing.
 */
package cn.nordalix.house.ui.activity.issue

import androidx.viewpager.widget.ViewPager

class PageChangeListener internal constructor(private val activity: IssueBatchActivity) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        activity.selectTab(position)
        activity.updateActionVisibility()

        val curFragment = activity.getCurrentFragment()
        if (null != curFragment) {
            curFragment.refreshAll()
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

}
