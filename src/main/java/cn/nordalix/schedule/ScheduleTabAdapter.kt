/*
 * Serves a fixed list of fragments as pager pages, with titles taken by the same index.
 * mFragmentTitles must be at least as long as mFragments, or getPageTitle throws.
 */
package cn.nordalix.schedule

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ScheduleTabAdapter(fm: FragmentManager, private val mFragments: List<Fragment>, private var mFragmentTitles: List<String>) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    override fun getCount(): Int {
        return mFragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mFragmentTitles[position]
    }
}
