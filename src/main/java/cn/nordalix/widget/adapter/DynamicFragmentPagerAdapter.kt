package cn.nordalix.widget.adapter

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter

open class DynamicFragmentPagerAdapter(private val fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    /**
     * Both maps go from the fragment hashCode (getItemId cut to Int) to its position as a string.
     */
    private val idPositions = SparseArray<String>()
    private val hashPositions = SparseArray<String>()

    private var primaryFragment: Fragment? = null

    /**
     * 刷新数据
     */
    private fun refresh() {
        // hashPositions is rebuilt before the notify so getItemPosition sees the new positions.
        // idPositions is rebuilt after, so during the notify it still holds the old ones.
        // Comparing the two shows whether a page moved.
        updateHashMap()
        notifyDataSetChanged()
        updateIdMap()
    }

    /**
     * 更新idPositions
     */
    private fun updateIdMap() {
        idPositions.clear()
        val fragmentCount = fragments.size
        for (i in 0 until fragmentCount) {
            idPositions.put(getItemId(i).toInt(), i.toString())
        }
    }

    /**
     * 更新hashPositions
     */
    private fun updateHashMap() {
        hashPositions.clear()
        val fragmentCount = fragments.size
        for (i in 0 until fragmentCount) {
            hashPositions.put(getItemId(i).toInt(), i.toString())
        }
    }

    /**
     * 动态添加Fragment
     */
    fun addFragment(fragment: Fragment, titles: String) {
        this.fragments.add(fragment)
        this.titles.add(titles)
        refresh()
    }

    override fun getCount(): Int {
        return fragments.size
    }

    /**
     * This returns POSITION_NONE for a fragment no longer in the list or now at a different index,
     * and POSITION_UNCHANGED otherwise, including when it has no old entry.
     */
    override fun getItemPosition(`object`: Any): Int {
        var newPosition: Int
        val hashCode = `object`.hashCode()
        val newIndex = hashPositions.get(hashCode)
        if (newIndex == null) {
            newPosition = PagerAdapter.POSITION_NONE
        } else {
            var oldPosition = PagerAdapter.POSITION_UNCHANGED
            val count = idPositions.size()
            for (i in 0 until count) {
                val key = idPositions.keyAt(i)
                if (key == hashCode) {
                    newPosition = if (newIndex == idPositions.get(key)) {
                        PagerAdapter.POSITION_UNCHANGED
                    } else {
                        PagerAdapter.POSITION_NONE
                    }
                    oldPosition = newPosition
                    break
                }
            }
            newPosition = oldPosition
        }
        return newPosition
    }

    override fun getPageTitle(position: Int): CharSequence {
        return titles[position]
    }

    /**
     * The id is the fragment's hashCode, so a page keeps its id when its position changes.
     */
    override fun getItemId(position: Int): Long {
        return fragments[position].hashCode().toLong()
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        primaryFragment = obj as Fragment

        super.setPrimaryItem(container, position, obj)
    }

    private fun detachFragment(fragment: Fragment) {
        val ft = fragmentManager.beginTransaction()
        ft.remove(fragment)
        ft.commitAllowingStateLoss()
    }

    fun getPrimaryFragment(): Fragment? {
        return primaryFragment
    }

    /**
     * A fragment not in the list is ignored. The title at the same index is removed so titles stay
     * aligned, and the fragment is detached before the maps are rebuilt.
     */
    fun removeFragment(fragment: Fragment) {
        val index = fragments.indexOf(fragment)
        if (index != -1) {
            fragments.remove(fragment)
            titles.removeAt(index)
            detachFragment(fragment)
            refresh()
        }
    }

    /**
     * index must already exist in titles; this replaces an entry and never adds one.
     */
    fun setTitle(index: Int, title: String) {
        titles[index] = title
        refresh()
    }



}
