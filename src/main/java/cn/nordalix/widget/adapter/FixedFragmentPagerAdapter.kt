/*
 * Gives a ViewPager a fixed list of fragments through FragmentPagerAdapter, using the title at the
 * same index for each page; titles needs at least as many entries as fragments, or getPageTitle
 * throws.
 */
package cn.nordalix.widget.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FixedFragmentPagerAdapter(fragmentManager: FragmentManager,
                                val fragments: List<Fragment>,
                                val titles: List<String>) : FragmentPagerAdapter(fragmentManager) {

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): String {
        return titles[position]
    }
}
