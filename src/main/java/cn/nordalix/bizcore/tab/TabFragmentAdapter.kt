/*
 * Pager adapter that serves fragments and their tab titles from two parallel lists filled by
 * addPage, so the page count equals the number of pages added.
 */
package cn.nordalix.bizcore.tab

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TabFragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    fun addPage(fragment: Fragment, title: String) {
        // Both lists grow together, so index i in each refers to the same page.
        fragments.add(fragment)
        titles.add(title)
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return titles[position]
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }
}
